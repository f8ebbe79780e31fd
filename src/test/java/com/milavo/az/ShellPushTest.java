/*
 * Sends custom push messages through JPushInterface.deliverCustomMessage and reads what reached
 * the page's listener from the payloads that WebAppActivity records under each call name. setUp
 * clears the static listener and the recorded payloads and stores privacy consent. Only then does
 * it build the entry and page activities, so each test starts with push ready and no listener
 * registered.
 */
package com.milavo.az;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavo.az.push.SJPushManager;
import com.milavo.az.utils.ProtocolManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.dcloud.PandoraEntryActivity;
import io.dcloud.WebAppActivity;

import static io.dcloud.WebAppActivity.callJs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PushModule and the push receiver: the registration id, custom messages to the page's listener. */
@RunWith(RobolectricTestRunner.class)
public class ShellPushTest {

    private static final String LISTENER = "PushModule.setCustomMsgListener";

    @Before
    public void setUp() {
        // The listener is held statically by SJPushManager and the payloads by WebAppActivity, and
        // both outlive a single test, so they are reset before any activity is built.
        SJPushManager.setCustomMsgListener(null);
        WebAppActivity.clearPayloads();
        ProtocolManager.getInstance().savePrivacyStatus(true);
        Robolectric.buildActivity(PandoraEntryActivity.class).setup();
        Robolectric.buildActivity(WebAppActivity.class).setup();
    }

    private static void push(String title, String message, String extra) {
        assertTrue(JPushInterface.deliverCustomMessage(ShellKit.app(), title, message, extra));
        // ShellKit.idle(50) is called after each delivery so the message is handled before any
        // payload is read.
        ShellKit.idle(50);
    }

    @Test
    public void customMessagesReachTheListenerAndRegistrationIdIsJPushs() {
        String id = (String) callJs("PushModule.getRegistrationID", null);
        assertFalse(id.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(ShellKit.app()), id);

        callJs(LISTENER, null);
        push("活动", "{\"type\":\"coupon\"}", "{\"k\":1}");
        push("通知", "second", null);
        List<Object> got = WebAppActivity.payloads(LISTENER);
        // Each payload is a JSON string with title, message and extra; for the second message only
        // the message field is checked.
        assertEquals(2, got.size());
        JSONObject first = JSON.parseObject((String) got.get(0));
        assertEquals("活动", first.getString("title"));
        assertEquals("{\"type\":\"coupon\"}", first.getString("message"));
        assertEquals("{\"k\":1}", first.getString("extra"));
        assertEquals("second", JSON.parseObject((String) got.get(1)).getString("message"));
    }

    /** A message before any listener is dropped; a page's new listener replaces the old one, so each message arrives once. */
    @Test
    public void messagesGoOnlyToTheNewestListener() {
        push("t", "early", null);
        assertTrue(WebAppActivity.payloads(LISTENER).isEmpty());

        callJs(LISTENER, null);
        // A second page registers its own listener. The single payload after the next push shows
        // that the first listener no longer receives messages.
        Robolectric.buildActivity(WebAppActivity.class).setup();
        callJs(LISTENER, null);
        push("t", "late", null);
        assertEquals(1, WebAppActivity.payloads(LISTENER).size());
    }
}
