/*
 * Exercises the web page's NativeViewModule calls and the MilaVoWebView dialog under Robolectric.
 * It covers the dialog opening and closing, its back button, and its file chooser through
 * FilePickerActivity. It also covers toasts, the notification permission report, and
 * gesture-navigation edge-to-edge. Each test starts from cleared callJs payloads and a freshly
 * set-up WebAppActivity, and reads results from shadows or from payloads recorded per call name.
 * The gesture test switches the default display's navigation mode through reflection, so tearDown
 * re-enables the navigation bar controller and puts the display back to no navigation bar.
 */
package com.milavo.az;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavo.az.utils.SystemNavigationBarController;
import com.milavo.az.view.FilePickerActivity;
import com.milavo.az.view.MilaVoWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import io.dcloud.WebAppActivity;

import static io.dcloud.WebAppActivity.callJs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NativeViewModule: the web dialog (back, close bridge, file chooser), toast, gesture navigation, notification permission. */
@RunWith(RobolectricTestRunner.class)
public class ShellNativeViewTest {

    /**
     * Compared with the shadow WebView's last loaded URL.
     */
    private static final String URL = "https://example.org/help";
    private Activity page;

    @Before
    public void setUp() {
        // Cleared so index 0 of payloads(name) is this test's first result.
        WebAppActivity.clearPayloads();
        // setup takes the activity to resumed, so callJs has a live page.
        page = Robolectric.buildActivity(WebAppActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        SystemNavigationBarController.setEnabled(true, null);
        navigation("NO_NAVIGATION_BAR");
    }

    private static WebView webOf(Dialog dialog) {
        // The WebView must be the container's first child, or the cast fails.
        return (WebView) ((ViewGroup) dialog.findViewById(R.id.web_view_container)).getChildAt(0);
    }

    @Test
    public void openUrlViewShowsOneWebDialogThatThePageScriptCloses() throws Exception {
        // Dialogs are counted from here, so dialogs from earlier tests do not matter.
        int before = ShadowDialog.getShownDialogs().size();
        callJs("NativeViewModule.openUrlView", "[\"" + URL + "\",\"帮助中心\",false]");
        // A second identical call must not open a second dialog, as the count check shows.
        callJs("NativeViewModule.openUrlView", "[\"" + URL + "\",\"帮助中心\",false]");
        // Idling lets posted UI work, such as showing the dialog, run before it is inspected.
        ShellKit.idle(50);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MilaVoWebView && dialog.isShowing());
        assertEquals("帮助中心", ((TextView) dialog.findViewById(R.id.baseFull_title)).getText().toString());
        assertEquals(URL, shadowOf(webOf(dialog)).getLastLoadedUrl());

        // window.android.closeWebview(msg) runs on the WebView's bridge thread.
        Object bridge = shadowOf(webOf(dialog)).getJavascriptInterface("android");
        Method close = bridge.getClass().getMethod("closeWebview", String.class);
        // setAccessible lets the reflective call work even if the bridge class is not public.
        close.setAccessible(true);
        // Calling from a separate thread mirrors the WebView bridge thread; join and then idle let
        // the close reach the main thread before the check.
        Thread thread = new Thread(() -> {
            try {
                close.invoke(bridge, "done");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        thread.start();
        thread.join();
        ShellKit.idle(50);
        assertFalse(dialog.isShowing());
    }

    /** Back steps through the page history, then closes; with webBack it closes at once. */
    @Test
    public void backGoesBackThroughHistoryUnlessWebBack() {
        // The last argument false means back first walks the page history.
        MilaVoWebView dialog = new MilaVoWebView(page, URL, "帮助", false);
        dialog.show();
        // With history available, the first click goes back and keeps the dialog open; the shadow
        // counts the goBack.
        shadowOf(webOf(dialog)).setCanGoBack(true);
        View back = dialog.findViewById(R.id.baseFull_backButton_LinearLayout);
        back.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf(webOf(dialog)).getGoBackInvocations());
        // Without history, the next click closes the dialog.
        shadowOf(webOf(dialog)).setCanGoBack(false);
        back.performClick();
        assertFalse(dialog.isShowing());

        // Passing true makes back close the dialog even though history exists.
        MilaVoWebView closing = new MilaVoWebView(page, URL, "帮助", true);
        closing.show();
        shadowOf(webOf(closing)).setCanGoBack(true);
        closing.findViewById(R.id.baseFull_backButton_LinearLayout).performClick();
        assertFalse(closing.isShowing());
    }

    /**
     * The page's file input opens FilePickerActivity, whose chooser hands the picked files back; a cancel hands back null.
     * No storage permission is asked on Android 13+; an input without accept picks any type.
     */
    @Test
    public void fileChooserPicksThroughFilePickerActivity() {
        MilaVoWebView dialog = new MilaVoWebView(page, URL, "上传", false);
        dialog.show();
        WebView web = webOf(dialog);
        // Arrays let the lambda store results, one slot per round.
        Uri[][] got = new Uri[2][];
        boolean[] answered = new boolean[2];
        Uri a = Uri.parse("content://media/external/images/media/1"), b = Uri.parse("content://media/external/images/media/2");

        for (int round = 0; round < 2; round++) {
            // A final copy of round for the lambda.
            int r = round;
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> {
                got[r] = uris;
                answered[r] = true;
            }, new Params(r == 0 ? "image/*" : "")));
            // The dialog's chooser starts FilePickerActivity from the page activity.
            Intent toPicker = shadowOf(page).getNextStartedActivity();
            assertEquals(FilePickerActivity.class.getName(), toPicker.getComponent().getClassName());
            // Built with that intent so the picker sees the page's params.
            Activity picker = Robolectric.buildActivity(FilePickerActivity.class, toPicker).setup().get();
            ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(r == 0 ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT, pick.getAction());
            if (r == 1) assertEquals("*/*", pick.getType());
            assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            Intent data = new Intent();
            // Two picked URIs are returned through ClipData, so multiple selection is exercised.
            ClipData clip = ClipData.newRawUri("", a);
            clip.addItem(new ClipData.Item(b));
            data.setClipData(clip);
            // Round 1 cancels with the same data, so the null that comes back shows a cancel
            // ignores data.
            shadowOf(picker).receiveResult(chooser.intent, r == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            // The picker finishes after either result.
            assertTrue(picker.isFinishing());
        }
        assertArrayEquals(new Uri[]{a, b}, got[0]);
        // answered tells apart a callback called with null from one never called.
        assertTrue(answered[1]);
        assertNull(got[1]);
    }

    @Test
    public void showToastEchoesAndNotificationPermissionIsReported() {
        callJs("NativeViewModule.showToast", "[\"已复制\"]");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // The toast text is also echoed back to the page as the call's payload.
        assertEquals("已复制", WebAppActivity.payloads("NativeViewModule.showToast").get(0));

        // Notifications are disabled before the check, so false is the expected answer.
        shadowOf((NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        callJs("NativeViewModule.checkNotificationPermission", null);
        // The payload is an object, serialized here to compare its exact JSON.
        assertEquals("{\"authorized\":false}", JSON.toJSONString(WebAppActivity.payloads("NativeViewModule.checkNotificationPermission").get(0)));
    }

    /** With gesture navigation JS can have the page draw under the bar and turn it off again; without a navigation bar it is no gesture mode. */
    @Test
    public void gestureNavigationLetsThePageGoEdgeToEdge() throws Exception {
        // Gestural mode is set before building the activity, so the new window starts in it.
        navigation("GESTURAL_NAVIGATION");
        Window window = Robolectric.buildActivity(WebAppActivity.class).setup().get().getWindow();
        callJs("NativeViewModule.setGestureNavigationEdgeToEdgeEnabled", "[true]");
        callJs("NativeViewModule.isGestureNavigation", null);
        ShellKit.idle(50);
        assertEquals(true, WebAppActivity.payloads("NativeViewModule.isGestureNavigation").get(0));
        assertTrue(edgeToEdge(window));
        // Edge-to-edge also leaves the navigation bar colour at 0, fully transparent.
        assertEquals(0, window.getNavigationBarColor());

        callJs("NativeViewModule.setGestureNavigationEdgeToEdgeEnabled", "[false]");
        ShellKit.idle(50);
        assertFalse(edgeToEdge(window));

        // With no navigation bar, a new activity reports no gesture mode; index 1 is this test's
        // second payload.
        navigation("NO_NAVIGATION_BAR");
        window = Robolectric.buildActivity(WebAppActivity.class).setup().get().getWindow();
        callJs("NativeViewModule.setGestureNavigationEdgeToEdgeEnabled", "[true]");
        callJs("NativeViewModule.isGestureNavigation", null);
        ShellKit.idle(50);
        assertEquals(false, WebAppActivity.payloads("NativeViewModule.isGestureNavigation").get(1));
        assertFalse(edgeToEdge(window));
    }

    private static boolean edgeToEdge(Window window) {
        // Edge-to-edge is read from the layout-hide-navigation system UI flag.
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0;
    }

    /** Robolectric's system UI for the default display (package-private there). */
    private static void navigation(String behavior) throws Exception {
        // Reached through reflection because the class is package-private.
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDisplay = systemUi.getMethod("systemUiForDefaultDisplay");
        // The behavior name selects one of the class's constants.
        java.lang.reflect.Field value = systemUi.getField(behavior);
        forDisplay.setAccessible(true);
        value.setAccessible(true);
        // The setter is found by name, not by parameter types, and is invoked on the default
        // display's system UI.
        for (Method m : systemUi.getMethods()) {
            if (m.getName().equals("setNavigationBarBehavior")) {
                m.setAccessible(true);
                m.invoke(forDisplay.invoke(null), value.get(null));
            }
        }
    }

    /** A page's file input asking for several images. */
    private static final class Params extends WebChromeClient.FileChooserParams {
        /**
         * The single accept entry, which may be an empty string.
         */
        private final String accept;
        Params(String accept) { this.accept = accept; }
        /**
         * Multiple mode, so the picker intent should allow several files.
         */
        @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
        @Override public String[] getAcceptTypes() { return new String[]{accept}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }
}
