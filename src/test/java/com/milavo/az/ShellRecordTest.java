/*
 * Checks what RecordSDKModule hands the page: the promote id, Android id, IMEI and OAID, the
 * network and carrier info, the full device info and the activation game id. It also checks the
 * order in which the promote channel and the two ad ids fall back. setUp fixes the telephony
 * shadow (device id, ready SIM, operator code) and a connected Wi-Fi network, and each test then
 * changes only what it probes. Results either come back directly from callJs or arrive as recorded
 * payloads, which last() parses as JSON.
 */
package com.milavo.az;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.hume.readapk.HumeSDK;
import com.gartavia.models.JuHeAdCtrl;
import com.gartavia.oaid.JuHeSdkOaidImp;
import com.gartavia.toufang.JuHeTencentChannelTool;
import com.kwai.monitor.payload.TurboHelper;
import com.milavo.az.utils.ChannelManager;
import com.milavo.az.utils.ProtocolManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;
import java.util.Map;

import io.dcloud.PandoraEntryActivity;
import io.dcloud.WebAppActivity;

import static io.dcloud.WebAppActivity.callJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RecordSDKModule: ids, device and network info, the activation game id; the channel and adid fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class ShellRecordTest {

    private static final String IMEI = "860000012345674";
    /** VasDolly block the JuHe adid is read from (JuHeAdCtrl.getAdId). */
    private static final int JUHE_ADID_BLOCK = -2012129795;

    /**
     * Shadow of the app's telephony service, kept so a test can change the SIM state and network
     * type after setUp.
     */
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        WebAppActivity.clearPayloads();
        ShellKit.androidId();
        phone = shadowOf((TelephonyManager) ShellKit.app().getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId(IMEI);
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        phone.setSimOperator("46001");
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Installs a connected active network of the given ConnectivityManager type, so
     * getDeviceNetInfo sees either Wi-Fi or mobile data.
     */
    private static void network(int type) {
        shadowOf((ConnectivityManager) ShellKit.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static JSONObject last(String call) {
        List<Object> got = WebAppActivity.payloads(call);
        // A call name can collect several payloads over one test, so only the newest is parsed;
        // this throws if the call never posted anything.
        return JSON.parseObject(String.valueOf(got.get(got.size() - 1)));
    }

    @Test
    public void idsAndDeviceInfoReachThePage() {
        // Granted before the page is built, because getImei is expected to return the IMEI here,
        // while the mobile test below gets "其他" without this permission.
        ShellKit.grant(Manifest.permission.READ_PHONE_STATE);
        ProtocolManager.getInstance().savePrivacyStatus(true);
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        Activity page = Robolectric.buildActivity(WebAppActivity.class).setup().get();
        String oaid = JuHeSdkOaidImp.getInstance(page).getOaid();
        assertFalse(oaid.isEmpty());

        // With no channel block packed into the APK, the promote id falls back to "1".
        assertEquals("1", callJs("RecordSDKModule.getNeedlePromoteId", null));
        assertEquals(ShellKit.ANDROID_ID, callJs("RecordSDKModule.getAndroidId", null));
        assertEquals(IMEI, callJs("RecordSDKModule.getImei", null));
        callJs("RecordSDKModule.getOAID", null);
        // getOAID answers with a payload rather than a return value, so the first recorded payload
        // is compared with the SDK's own OAID.
        assertEquals(oaid, WebAppActivity.payloads("RecordSDKModule.getOAID").get(0));

        callJs("RecordSDKModule.getDeviceNetInfo", null);
        assertEquals("WiFi", last("RecordSDKModule.getDeviceNetInfo").getString("network"));
        assertEquals("中国联通", last("RecordSDKModule.getDeviceNetInfo").getString("net_isp"));

        callJs("RecordSDKModule.getDeviceInfoFull", null);
        JSONObject full = last("RecordSDKModule.getDeviceInfoFull");
        assertEquals(ShellKit.ANDROID_ID, full.getString("android_id"));
        assertEquals(oaid, full.getString("oaid"));
        assertEquals(IMEI, full.getString("imei"));
        assertEquals(callJs("PushModule.getRegistrationID", null), full.getString("jiguang_registration_id"));
        assertEquals("com.milavo.az", full.getString("bundle_id"));
        // The device string keeps the same value on a second call, which the next two lines check.
        assertTrue(full.getString("device").startsWith("0_0_0_0_0_"));
        callJs("RecordSDKModule.getDeviceInfoFull", null);
        assertEquals(full.getString("device"), last("RecordSDKModule.getDeviceInfoFull").getString("device"));

        callJs("RecordSDKModule.getActivateSceneGameId", null);
        // With no activation scene, the page receives gameId as an empty string.
        assertEquals("{\"gameId\":\"\"}", JSON.toJSONString(WebAppActivity.payloads("RecordSDKModule.getActivateSceneGameId").get(0)));
    }

    /** Mobile data: no READ_PHONE_STATE gives "其他", LTE "4G"; a SIM that is not ready names no carrier. */
    @Test
    public void mobileNetworkNeedsPhoneStateAndCarrierNeedsReadySim() {
        Robolectric.buildActivity(WebAppActivity.class).setup();
        network(ConnectivityManager.TYPE_MOBILE);
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        callJs("RecordSDKModule.getDeviceNetInfo", null);
        // Without READ_PHONE_STATE the LTE network is reported as "其他"; it only becomes "4G" once
        // the permission is granted below.
        assertEquals("其他", last("RecordSDKModule.getDeviceNetInfo").getString("network"));

        ShellKit.grant(Manifest.permission.READ_PHONE_STATE);
        // An absent SIM changes only the carrier: the network still reads "4G", while net_isp
        // falls back to "其他".
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        callJs("RecordSDKModule.getDeviceNetInfo", null);
        assertEquals("4G", last("RecordSDKModule.getDeviceNetInfo").getString("network"));
        assertEquals("其他", last("RecordSDKModule.getDeviceNetInfo").getString("net_isp"));
    }

    /** Promote id: the packed channel, else "1". Page adid: Hume, else the promote channel. JuHe adid: Hume, Tencent, Kwai, ..., its own block, else "0". */
    @Test
    public void channelAndAdIdFallBackInTheirOrder() throws Exception {
        Activity page = Robolectric.buildActivity(WebAppActivity.class).setup().get();
        // First APK holds channel "88" and the text "null" in the JuHe block. The promote id and
        // page adid both take "88", while the JuHe adid treats "null" as no value and gives "0".
        ShellKit.installedApk(page, Map.of(ChannelManager.CHANNEL_BLOCK_ID, "88", JUHE_ADID_BLOCK, "null"));
        assertEquals("88", callJs("RecordSDKModule.getNeedlePromoteId", null));
        assertEquals("88", callJs("RecordSDKModule.getAdId", null));
        assertEquals("0", JuHeAdCtrl.instance().getAdId(page));

        // The Tencent block "gdt2" wins the JuHe adid over Kwai's "ks3" and the JuHe block's "55".
        // The page adid has no Hume value and stays at "88".
        ShellKit.installedApk(page, Map.of(ChannelManager.CHANNEL_BLOCK_ID, "88", JUHE_ADID_BLOCK, "55",
                TurboHelper.CHANNEL_BLOCK_ID, "ks3", JuHeTencentChannelTool.CHANNEL_BLOCK_ID, "gdt2"));
        assertEquals("88", callJs("RecordSDKModule.getAdId", null));
        assertEquals("gdt2", JuHeAdCtrl.instance().getAdId(page));

        // A Hume block comes first in both lookups, so both ad ids become "hume7".
        ShellKit.installedApk(page, Map.of(ChannelManager.CHANNEL_BLOCK_ID, "88", JUHE_ADID_BLOCK, "55",
                TurboHelper.CHANNEL_BLOCK_ID, "ks3", HumeSDK.CHANNEL_BLOCK_ID, "hume7"));
        assertEquals("hume7", callJs("RecordSDKModule.getAdId", null));
        assertEquals("hume7", JuHeAdCtrl.instance().getAdId(page));
    }
}
