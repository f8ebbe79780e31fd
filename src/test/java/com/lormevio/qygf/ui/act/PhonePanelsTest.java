/*
 * Covers the screen's less common paths. These are the professional panel's keys and resolution,
 * and switching phones from the name list or the menu: a Gy switch keeps the same screen, while
 * another supplier opens a new one. Also covered are dragging the float ball and keeping its
 * position, forwarding sensors only when sensorStatus allows, and the keyboard, network lines and
 * restart. A final test checks the camera permission against the mic. Each test connects through
 * PhoneRun and checks StandIn.EVENTS, the toasts and the backend's served count.
 */
package com.lormevio.qygf.ui.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;

import app.ui.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the phone screen's controls rest on: the professional panels, switching phones, the float ball, sensors, restart and lines. */
@RunWith(RobolectricTestRunner.class)
public class PhonePanelsTest {
    /**
     * Builds the connect JSON for a supplier 1 phone with camera and mic off; more is appended raw
     * inside the object, so it must begin with a comma.
     */
    private static String bd(String code, String more) {
        return "{\"instanceSupplierId\":1,\"instanceCode\":\"" + code + "\",\"cameraStatus\":0,\"micStatus\":0" + more + "}";
    }

    @After
    public void stop() {
        PhoneRun.stop();
    }

    @Test
    public void professionalPanelsSetResolutionAndSwitchToAnotherPhone() throws Exception {
        PhoneRun run = new PhoneRun();
        Activity first = run.connect(bd("BD7001", ""), "BD7001");
        run.menu();
        run.tap("专业模式");
        run.tap("llVolDown");
        PhoneRun.sent("BgsSdk: sendKeyEvent -1 114 (volume down)");
        run.tap("llResolution");
        run.tap("高清");
        PhoneRun.sent("BgsSdk: setStreamConfig 720x1280 bitrate=8192 fps=30");
        assertEquals("高清", run.text("tvResolution"));

        run.tap("llPhoneName");
        // The list loads asynchronously, so the test waits until its entries show.
        run.await("phone list", () -> run.driver.find("维护中云机(7009)") != null);
        run.tap("维护中云机(7009)"); // not usable: the list just closes
        assertSame(first, run.top());
        run.tap("llPhoneName");
        run.await("phone list", () -> run.driver.find("百度云机2(7002)") != null);
        run.tap("百度云机2(7002)");
        // connected waits for BD7002's connectSuccess event and then returns the new top screen.
        Activity second = run.connected("BD7002");
        // A switch to another Bd phone replaces the screen rather than reusing it, unlike the Gy
        // switch in the next test.
        assertTrue(first.isDestroyed());
        assertTrue(second instanceof NorriNiaBdActivity);
        PhoneRun.sent("BgsSdk: startPhone token=BD70****");
    }

    @Test
    public void gyPhoneSwitchStaysOnItsScreenAnotherSupplierReopens() throws Exception {
        PhoneRun run = new PhoneRun();
        Activity gy = run.connect("{\"instanceSupplierId\":3,\"instanceCode\":\"GY8001\",\"cameraStatus\":0,\"micStatus\":0}", "GY8001");
        run.menu();
        run.tap("归元云机2(8002)");
        // A Gy switch keeps the same screen and calls changeInstance with the new key pair.
        run.connected("GY8002");
        PhoneRun.sent("CloudPhoneSdk: changeInstance GY8002 accessKey=gy-ak-8002 secret=gy-s****");
        assertSame(gy, run.top());

        run.menu();
        // A supplier 1 phone needs the Bd screen, so picking it from the Gy screen destroys the Gy
        // one.
        run.tap("百度云机3(7003)");
        assertTrue(run.connected("BD7003") instanceof NorriNiaBdActivity);
        assertTrue(gy.isDestroyed());
    }

    @Test
    public void floatBallDragIsKeptInThePageAndSavedForTheNextScreen() throws Exception {
        PhoneRun run = new PhoneRun();
        NorriNiaBdActivity phone = (NorriNiaBdActivity) run.connect(bd("BD7001", ""), "BD7001");
        // The ball is the float window's content view; the saved position is later read back from
        // the window params.
        View ball = phone.getMFloatWindow().getContentView();
        int width = phone.getWindow().getDecorView().getWidth();
        // Drags 5000 px right and 5000 px up from (10,10), and the ball is clamped to the page.
        // For example, on a 1080 px wide page with a 100 px ball the saved value is 980,0.
        drag(ball, 5000, -5000); // far right, above the top
        // The position is stored as "x,y" in the shared preference store, which PhoneRun clears at
        // the start.
        String saved = PreferenceStore.getInstance().getStringValue("qcp_float_position_v2_1");
        assertEquals((width - ball.getWidth()) + ",0", saved);

        run.menu();
        run.tap("百度云机2(7002)");
        NorriNiaBdActivity next = (NorriNiaBdActivity) run.connected("BD7002");
        // The next screen reads the saved value and places its window there.
        assertEquals(saved, next.getMFloatWindow().getWindowParams().x + "," + next.getMFloatWindow().getWindowParams().y);
    }

    /**
     * Sends down, move and up events 50 ms apart, moved by dx and dy, straight to the view without
     * going through the window.
     */
    private void drag(View view, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    @Test
    public void sensorsTheCloudPhoneAsksForAreForwardedWhenAllowed() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // Registers an accelerometer with the shadow SensorManager so the screen has a sensor to
        // listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        PhoneRun run = new PhoneRun();
        run.connect(bd("BD7001", ",\"sensorStatus\":1"), "BD7001");
        // A request for sensor id 202 only makes the screen listen because this connect had
        // sensorStatus 1.
        com.mci.commonplaysdk.StandIn.requestSensor(202, true);
        run.await("listening", () -> !shadow.getListeners().isEmpty());
        // The values must reach the SDK unchanged, tagged with the requested id.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9.5f}).build());
        run.await("sent", () -> com.smart.sdk.StandIn.EVENTS.contains("BgsSdk: sendSensorData 202 [1.0, 2.0, 9.5]"));
        com.mci.commonplaysdk.StandIn.requestSensor(202, false);
        run.await("stopped", () -> shadow.getListeners().isEmpty());

        // Not allowed by the host page: the request is ignored.
        run.connect(bd("BD7002", ""), "BD7002");
        com.mci.commonplaysdk.StandIn.requestSensor(202, true);
        // A fixed wait, because nothing is sent that could be awaited when the listener must not
        // appear.
        run.driver.waitMs(300);
        assertTrue(shadow.getListeners().isEmpty());
    }

    @Test
    public void keyboardNetLineAndRestartReachThePhone() throws Exception {
        PhoneRun run = new PhoneRun();
        Activity phone = run.connect(bd("BD7001", ""), "BD7001");
        run.menu();
        run.tap("键盘");
        // The first tap on 键盘 sends false to the remote keyboard.
        PhoneRun.sent("BgsSdk: setRemoteKeyboardActive false");

        run.menu();
        run.tap("clPhoneNetMsg");
        ViewGroup lines = (ViewGroup) run.driver.find("rvLine");
        // rvLine lists four network lines.
        assertEquals(4, lines.getChildCount());
        // Clicks the switch inside the second row; the choice shows as the cmccLine call and as
        // the 当前移动 label once the panel is opened again.
        lines.getChildAt(1).findViewById(com.lormevio.qygf.R.id.tvSwitch).performClick(); // 移动
        run.driver.waitMs(300);
        PhoneRun.sent("BgsSdk: switchBackupServer cmccLine");
        run.menu();
        run.tap("clPhoneNetMsg");
        assertTrue(run.driver.texts().toString(), run.driver.texts().contains("当前移动"));
        run.driver.back();

        run.menu();
        run.tap("重启");
        // Confirms the restart dialog, after which the backend must have served restart-device
        // once and the screen closes.
        run.tap("tvPositive");
        run.await("closed", phone::isDestroyed);
        assertEquals(1, PhoneRun.served("instance/restart-device"));
        // An immediate reconnect is refused by the backend while the device restarts.
        run.launch(bd("BD7001", ""));
        run.await("refused", () -> "连接失败[设备重启中，请稍后再试]".equals(PhoneRun.toast()));
    }

    @Test
    public void cameraOpensOnceAllowedAndGrantedMicStaysOffWhenNotAllowed() throws Exception {
        PhoneRun run = new PhoneRun();
        NorriNiaBdActivity phone = (NorriNiaBdActivity) run.connect(
                "{\"instanceSupplierId\":1,\"instanceCode\":\"BD7001\",\"cameraStatus\":1,\"micStatus\":0}", "BD7001");
        // With cameraStatus 1 the screen asks for CAMERA before opening the camera, and the log
        // records the permission it needs.
        PhoneRun.sent("BgsSdk: openCamera needs android.permission.CAMERA");
        ShadowActivity.PermissionsRequest asked = shadowOf(phone).getLastRequestedPermission();
        assertEquals("[android.permission.CAMERA]", Arrays.toString(asked.requestedPermissions));
        shadowOf(phone).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand with the code of the last request, and only after that
        // must openCamera appear.
        phone.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(com.smart.sdk.StandIn.dump(), com.smart.sdk.StandIn.EVENTS.contains("BgsSdk: openCamera"));
        // micStatus 0 keeps openMic out of the log altogether.
        assertFalse(com.smart.sdk.StandIn.dump().contains("openMic"));
    }
}
