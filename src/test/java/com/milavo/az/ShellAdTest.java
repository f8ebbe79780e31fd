/*
 * Checks that ad attribution reports reach a loopback AdHost only after privacy consent. They must
 * carry the OAID, the channel gid and a signature the host can verify. A separate test covers the
 * OAID SDK answering its caller when its start fails. Each test clears consent and sets an
 * ANDROID_ID, opens PandoraEntryActivity as the splash, and reads the reports the host collected.
 * Saved consent and which gid has already reported carry across starts within a test, and the
 * retry and once-per-gid checks depend on that.
 */
package com.milavo.az;

import android.app.Activity;
import android.provider.Settings;

import com.gartavia.oaid.JuHeSdkOaidImp;
import com.milavo.az.utils.ChannelManager;
import com.milavo.az.utils.ProtocolManager;
import com.milavo.az.utils.oaidUtils.OaIdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.dcloud.PandoraEntryActivity;
import io.dcloud.WebAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ad attribution (install report, register/login reports) and the privacy gate in front of it. */
@RunWith(RobolectricTestRunner.class)
public class ShellAdTest {

    /**
     * A fresh host per test; tearDown closes it so its juhe.api.host property does not leak into
     * the next test.
     */
    private ShellKit.AdHost host;

    @Before
    public void setUp() throws Exception {
        // Consent is cleared first so every test begins at the gate; tests that need consent save
        // it again themselves.
        ProtocolManager.getInstance().savePrivacyStatus(false);
        // The ANDROID_ID is set before each test because the failure test blanks it.
        ShellKit.androidId();
        host = new ShellKit.AdHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static Activity start() {
        return Robolectric.buildActivity(PandoraEntryActivity.class).setup().get();
    }

    /** Nothing starts before consent; agreeing gets the OAID, then one signed install report for the gid; a later start sends none. */
    @Test
    public void installReportFollowsConsentAndOaidOncePerGid() {
        Activity splash = start();
        // Idling 300 ms lets any posted work run, so an empty report list really means nothing was
        // sent.
        ShellKit.idle(300);
        assertTrue(host.reports.isEmpty());
        // An empty push registration id shows push is also held back until consent.
        assertEquals("", JPushInterface.getRegistrationID(splash));
        assertEquals("", JuHeSdkOaidImp.getInstance(splash).getOaid());

        splash.findViewById(R.id.agree_privacy).performClick();
        // Waits for the install report, which only goes out after the OAID is known.
        Map<String, String> install = host.await("active", 1).get(0);
        String oaid = JuHeSdkOaidImp.getInstance(splash).getOaid();
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, install.get("oaid"));
        assertEquals(ChannelManager.CHANNEL_AD_GID, install.get("gid"));
        assertEquals("/ad/report", install.get("path"));
        // "true" means the host's SHA-256 over data plus the secret matched the sent sign.
        assertEquals("true", install.get("signed"));

        ShellKit.idle(300);
        // A second start with the same gid must send no new report, hence the longer idle before
        // counting.
        start();
        ShellKit.idle(500);
        assertEquals(1, host.reports.size());
    }

    /** An OAID SDK start that fails (a device without an ANDROID_ID) still answers the caller. */
    @Test
    public void failedOaidStartAnswersTheCaller() throws Exception {
        // With an empty ANDROID_ID the OAID SDK start is made to fail.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        Field cached = OaIdManager.class.getDeclaredField("lastKnownOaId");
        cached.setAccessible(true);
        // The field is static, so it is set with a null receiver.
        cached.set(null, ""); // an OAID an earlier test left in the process
        String[] failure = new String[1];
        OaIdManager.initOaIdSdk(RuntimeEnvironment.getApplication(), new OaIdManager.OaIdCallback() {
            @Override public void onSuccess(String oaid) { failure[0] = "success " + oaid; }
            @Override public void onFailure(String errorMessage) { failure[0] = errorMessage; }
        });
        // Checked straight after the call, so onFailure must run before initOaIdSdk returns.
        assertEquals("OAID SDK 初始化失败: 1008612", failure[0]);
    }

    /** Only an answered install report counts: a failed one is sent again next start; another gid reports its own install. */
    @Test
    public void unansweredInstallReportIsRetriedAndEachGidReportsOnce() {
        ProtocolManager.getInstance().savePrivacyStatus(true);
        // A 500 answer leaves the first install report unanswered, so the next start must send it
        // again.
        host.status = 500;
        start();
        host.await("active", 1);
        ShellKit.idle(300);
        host.status = 200;
        start();
        host.await("active", 2);
        ShellKit.idle(300);
        start();
        ShellKit.idle(500);
        // Two active reports in total: the failed one and its successful resend; the third start
        // adds none.
        assertEquals(2, host.of("active").size());

        String gid = ChannelManager.CHANNEL_AD_GID;
        // The gid is swapped inside try/finally, so later tests see the original value even if the
        // assertion fails.
        ChannelManager.CHANNEL_AD_GID = "2000999";
        try {
            start();
            // Index 2 is the third active report, the one sent for the new gid.
            assertEquals("2000999", host.await("active", 3).get(2).get("gid"));
        } finally {
            ChannelManager.CHANNEL_AD_GID = gid;
        }
    }

    /** The page's register and login records reach the host for the user; setIsOpenNativeRecordSDK(false) stops them. */
    @Test
    public void registerAndLoginRecordsAreReportedUntilTurnedOff() {
        ProtocolManager.getInstance().savePrivacyStatus(true);
        start();
        // A live WebAppActivity is needed for callJs to reach RecordSDKModule.
        Robolectric.buildActivity(WebAppActivity.class).setup();
        WebAppActivity.callJs("RecordSDKModule.registerRecord", "[\"{\\\"userId\\\":\\\"u10001\\\"}\"]");
        WebAppActivity.callJs("RecordSDKModule.loginRecord", "[\"{\\\"userId\\\":\\\"u10001\\\"}\"]");
        Map<String, String> reg = host.await("reg", 1).get(0);
        Map<String, String> login = host.await("login", 1).get(0);
        assertEquals("u10001", reg.get("user_name"));
        assertEquals("u10001", login.get("user_name"));
        assertEquals(ChannelManager.CHANNEL_AD_GID, login.get("gid"));
        assertEquals("true", login.get("signed"));

        // Turning recording off is undone in finally so later tests start with it on.
        WebAppActivity.callJs("RecordSDKModule.setIsOpenNativeRecordSDK", "[false]");
        try {
            WebAppActivity.callJs("RecordSDKModule.registerRecord", "[\"{\\\"userId\\\":\\\"u10002\\\"}\"]");
            WebAppActivity.callJs("RecordSDKModule.loginRecord", "[\"{\\\"userId\\\":\\\"u10002\\\"}\"]");
            ShellKit.idle(500);
            // The counts stay at 1, so the u10002 calls produced no reports.
            assertEquals(1, host.of("reg").size());
            assertEquals(1, host.of("login").size());
        } finally {
            WebAppActivity.callJs("RecordSDKModule.setIsOpenNativeRecordSDK", "[true]");
        }
    }
}
