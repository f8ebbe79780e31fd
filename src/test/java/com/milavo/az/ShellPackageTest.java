/*
 * Checks, through calls the page makes into PackageManagerModule, that the install permission
 * follows the package manager's flag and that asking for it opens the unknown-sources settings
 * screen for this app. It also checks that an installed package with a launcher activity is
 * reported and started while an absent one is neither, and that closing moves the task to the
 * back. Every step runs against one Robolectric page activity, whose shadowed package manager the
 * test prepares before the call that depends on it.
 */
package com.milavo.az;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import io.dcloud.WebAppActivity;

import static io.dcloud.WebAppActivity.callJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PackageManagerModule: install permission and its settings screen, installed packages, launching one, closing. */
@RunWith(RobolectricTestRunner.class)
public class ShellPackageTest {

    @Test
    public void installPermissionPackagesLaunchAndClose() {
        Activity page = Robolectric.buildActivity(WebAppActivity.class).setup().get();
        ShadowPackageManager pm = shadowOf(page.getPackageManager());

        // The permission is false until the shadow package manager allows install requests; the
        // next line turns that on, so the same call then returns true.
        assertEquals(false, callJs("PackageManagerModule.checkPackageInstallPermission", null));
        pm.setCanRequestPackageInstalls(true);
        assertEquals(true, callJs("PackageManagerModule.checkPackageInstallPermission", null));
        callJs("PackageManagerModule.toOpenPackageInstallPermission", null);
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.milavo.az", settings.getDataString());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        // Installing makes the package known, but launchPackage needs an activity that answers
        // MAIN with the LAUNCHER category, so the component and its filter are added as well.
        pm.installPackage(game);
        ComponentName main = new ComponentName("com.example.game", "com.example.game.MainActivity");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        assertEquals(true, callJs("PackageManagerModule.isPackageInstall", "[\"com.example.game\"]"));
        assertEquals(false, callJs("PackageManagerModule.isPackageInstall", "[\"com.example.none\"]"));

        assertEquals(true, callJs("PackageManagerModule.launchPackage", "[\"com.example.game\"]"));
        Intent launch = shadowOf(page).getNextStartedActivity();
        assertEquals(main, launch.getComponent());
        assertEquals(false, callJs("PackageManagerModule.launchPackage", "[\"com.example.none\"]"));
        // The failed launch must start nothing, so the queue is empty once the earlier launch
        // intent has been taken from it.
        assertNull(shadowOf(page).getNextStartedActivity());

        callJs("PackageManagerModule.closeApp", null);
        assertTrue(shadowOf(page).isTaskMovedToBack());
    }
}
