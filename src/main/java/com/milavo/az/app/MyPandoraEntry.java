/*
 * Serves as the app's entry activity on top of DCloud's PandoraEntry, running init after the base
 * onCreate. The private helpers switch Android components on or off through PackageManager with
 * DONT_KILL_APP, so the change applies without stopping the process. changeIcon disables
 * componentName1 before enabling componentName2.
 */
package com.milavo.az.app;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.dcloud.PandoraEntry;

/**
 * 应用入口
 */
public class MyPandoraEntry extends PandoraEntry {

    boolean isDefault = true;

    private PackageManager pm;
    private ComponentName componentName1;
    private ComponentName componentName2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

    }

    private void changeIcon() {
        disableComponent(componentName1);
        enableComponent(componentName2);
    }

    private void enableComponent(ComponentName componentName) {
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
