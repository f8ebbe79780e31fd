/*
 * Covers the launch path from the launcher entry through the privacy screen to the page. It checks
 * module registration, the splash showing its privacy view, the disagree tip, agreeing, and the
 * agreement link opening a web dialog. next() reads started activities from the application's
 * queue. Consent is reset before each test, so every test begins as a first start.
 */
package com.milavo.az;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lormevio.qygf.api.QcpOemSDK;
import com.milavo.az.app.MyPandoraEntry;
import com.milavo.az.utils.ProtocolManager;
import com.milavo.az.view.MilaVoWebView;
import com.taobao.weex.WXSDKEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the privacy gate. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    /**
     * Consent is set back to not agreed so that each splash shows its privacy view.
     */
    @Before
    public void firstStart() {
        // SpUtil keeps one SharedPreferences across Robolectric's fresh applications.
        ProtocolManager.getInstance().savePrivacyStatus(false);
    }

    /**
     * Takes the next activity start recorded on the application, or null when none is pending;
     * each call consumes one.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void appRegistersModulesAndLauncherLeadsToPrivacyScreen() {
        // containsAll allows other registered modules besides these six.
        assertTrue(WXSDKEngine.getModules().keySet().containsAll(Arrays.asList("RecordSDKModule", "PackageManagerModule",
                "PushModule", "CLSDK-ShanYanSDKModule", "NativeViewModule", "CloudPhoneSDKModule")));

        Activity launcher = Robolectric.buildActivity(MyPandoraEntry.class).setup().get();
        Intent intent = next();
        assertEquals(PandoraEntryActivity.class.getName(), intent.getComponent().getClassName());
        // The launcher only forwards to PandoraEntryActivity and then finishes itself.
        assertTrue(launcher.isFinishing());

        Activity splash = Robolectric.buildActivity(PandoraEntryActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.main_privacy_view).getVisibility());
    }

    @Test
    public void privacyGateDisagreeTipThenAgreeOpensPageAndIsRemembered() {
        PandoraEntryActivity splash = Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.agreement_text);
        assertTrue(text.getText().toString().contains("《隐私政策》"));

        Button disagree = splash.findViewById(R.id.disagree_privacy);
        // The first tap on disagree does not leave the app: it turns title, text and button label
        // into a tip, stores nothing and starts nothing.
        disagree.performClick();
        assertEquals("温馨提示", ((TextView) splash.findViewById(R.id.agreement_title)).getText().toString());
        assertEquals("离开", disagree.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_content_tip), text.getText().toString());
        assertFalse(ProtocolManager.getInstance().isPrivacyAgreed());
        assertEquals(null, next());

        splash.findViewById(R.id.agree_privacy).performClick();
        // The main looper is idled so work queued by the agree click runs before consent, SDK
        // state and the started page are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ProtocolManager.getInstance().isPrivacyAgreed());
        assertTrue(QcpOemSDK.isValid());
        assertEquals(WebAppActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash finds the stored consent, hides the privacy view and goes straight on to
        // the page.
        PandoraEntryActivity again = Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.main_privacy_view).getVisibility());
        assertEquals(WebAppActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void agreementLinkOpensWebDialog() {
        PandoraEntryActivity splash = Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.agreement_text);
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        int at = spanned.toString().indexOf("《服务协议》");
        // The span under the first character of "《服务协议》" is clicked directly, as a tap on that
        // text would be.
        spanned.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(text);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MilaVoWebView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
