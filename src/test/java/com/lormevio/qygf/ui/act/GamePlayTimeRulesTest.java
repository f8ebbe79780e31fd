/*
 * Checks the play-time rules of three game screens: QualeRioPlayYsActivity through
 * launchYsGamePlayPage, PhoneOfficialGamePlayYsActivity through launchGamePlayPage, and
 * QualeRioPlayActivity started by intent. Each test seeds play time through GameRun and drives
 * dialogs by tapping view ids or button texts. It then asserts on backend call counts, toasts and
 * the event logs of both StandIn classes. Screens that end are awaited with isFinishing, and a
 * one-second wait comes before each later launch in the loops.
 */
package com.lormevio.qygf.ui.act;

import android.app.Activity;

import com.smart.sdk.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The play-time rules the game screens rest on: no time left, countdown end, download reward. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTimeRulesTest {

    @After
    public void stop() {
        GameRun.stop();
    }

    private static long streams(String prefix) {
        // Counts the log events with this prefix; the resume test uses it to show that a single
        // stream start served the whole session.
        return StandIn.EVENTS.stream().filter(e -> e.startsWith(prefix)).count();
    }

    @Test
    public void noTimeLeftEndsEachScreenBeforeAnyStream() throws Exception {
        // Game 1002 gets zero seconds, so every screen below opens with no time left.
        GameRun run = new GameRun(1800, 0);
        run.launch("launchYsGamePlayPage", "1002", "0", "");
        run.await("ys game over", () -> GameRun.dialog() != null);
        QualeRioPlayYsActivity ys = (QualeRioPlayYsActivity) run.top();
        // Tapping tvNegative on the ys game-over dialog ends that screen.
        run.driver.tap("tvNegative");
        run.await("ys finish", ys::isFinishing);

        // The exit dialog follows the download status: installed, not installed, refused reward.
        String[][] cases = {{"3", "", "秒玩体验结束", "启动游戏"}, {"2", "", "秒玩时长已耗尽", null},
                {"0", ",\"isReceivedDownloadReward\":true", "秒玩时长已耗尽", "立即下载"}};
        // Each case holds the download status, extra params, the dialog text to wait for and the
        // expected positive label, which is null where the label is not checked.
        for (String[] c : cases) {
            run.driver.waitMs(1000);
            run.launch("launchGamePlayPage", "1002", c[0], c[1]);
            run.await("exit dialog " + c[0], () -> run.driver.find(c[2]) != null);
            PhoneOfficialGamePlayYsActivity official = (PhoneOfficialGamePlayYsActivity) run.top();
            if (c[3] != null) assertEquals(c[3], run.text("tvPositive"));
            // Tapping the positive button ends the official screen in all three cases.
            run.driver.tap("tvPositive");
            run.await("official finish " + c[0], official::isFinishing);
        }

        Activity bd = run.startBd("1002");
        run.await("bd game over", () -> GameRun.dialog() != null);
        run.driver.tap("tvPositive");
        run.await("bd finish", bd::isFinishing);

        // The event list is the failure message, so any stream start that slipped through is
        // shown.
        assertTrue(StandIn.EVENTS.toString(), StandIn.EVENTS.isEmpty());
        assertTrue(com.mci.commonplaysdk.StandIn.EVENTS.isEmpty());
        // Neither token endpoint was called, so no screen asked for a stream.
        assertEquals(0, GameRun.served("instance/get-server-token") + GameRun.served("yunplay/yun-game-token"));
    }

    @Test
    public void serverErrorOnPlayTimeEndsEachScreenWithItsMessage() throws Exception {
        GameRun run = new GameRun(1800, 0);
        // null stands for the intent-started screen, and game 9999 makes each screen end with the
        // backend's game-not-found message.
        for (String method : new String[]{"launchYsGamePlayPage", "launchGamePlayPage", null}) {
            if (method != null) run.launch(method, "9999", "0", "");
            else run.startBd("9999");
            // A screen has ended when the page is on top again and a toast has been shown.
            run.await(method + " ends", () -> run.top() instanceof io.dcloud.WebAppActivity && ShadowToast.getTextOfLatestToast() != null);
            assertEquals("游戏不存在[9999]", ShadowToast.getTextOfLatestToast());
            // The reset keeps this toast from being read as the next screen's toast.
            ShadowToast.reset();
            run.driver.waitMs(1000);
        }
        assertTrue(StandIn.EVENTS.isEmpty());
    }

    @Test
    public void ysRewardPollTakesOnlyAGrantAsRewardNotTheRunningDownTime() throws Exception {
        GameRun run = new GameRun(1800, 0);
        run.launch("launchYsGamePlayPage", "1001", "1", "");
        // Waiting for two play-time requests lets the reward poll run at least once before the
        // no-dialog check.
        run.await("first poll", () -> GameRun.served("instance/get-user-time") >= 2);
        run.driver.waitMs(500);
        // The server's time going down between polls must not be shown as a reward.
        assertNull("time running down is no reward", GameRun.dialog());

        // Only a real grant, from the download log, brings up the reward dialog.
        GameRun.hostReportsDownload("1001");
        run.await("reward dialog", () -> GameRun.dialog() != null);
        // The grant (600 s) less the seconds the local countdown lags the server's clock, in whole minutes.
        assertTrue(run.driver.texts().toString(), run.driver.texts().stream().anyMatch(t -> t.matches("恭喜获得(9|10)分钟游戏时长")));
        // 1800 + 600 = 2400 seconds, which shows as 39 minutes once counting.
        run.await("countdown", () -> run.text("tvCountDown").startsWith("剩余时长 39："));
    }

    @Test
    public void ysCountdownEndPausesAndGameOverDownloadTellsHostThenEnds() throws Exception {
        // Three seconds of play, so the countdown ends almost at once.
        GameRun run = new GameRun(3, 0);
        run.launch("launchYsGamePlayPage", "1001", "0", "");
        QualeRioPlayYsActivity ys = (QualeRioPlayYsActivity) run.top();
        run.await("game over", () -> GameRun.dialog() != null);
        // When the countdown ends, the stream is paused, not stopped.
        assertTrue(StandIn.EVENTS.contains("CloudAppSdk: pause"));

        // On this dialog the positive button sends gameDownloadEvent to the page, stops the stream
        // and reports game over.
        run.driver.tap("tvPositive");
        run.await("finish", ys::isFinishing);
        assertTrue(GameRun.events("launchYsGamePlayPage").contains("gameDownloadEvent"));
        assertTrue(StandIn.EVENTS.contains("CloudAppSdk: stop"));
        run.await("game-over", () -> GameRun.served("instance/game-over") >= 1);
    }

    @Test
    public void officialCountdownEndOffersRewardAndTheGrantResumesTheStream() throws Exception {
        GameRun run = new GameRun(3, 0);
        run.launch("launchGamePlayPage", "1001", "0", ",\"downloadRewardTime\":10");
        run.await("exit dialog", () -> run.driver.find("立即下载并领取") != null);
        assertTrue(StandIn.EVENTS.contains("CloudAppSdk: pause"));

        run.driver.tap("立即下载并领取");
        GameRun.hostReportsDownload("1001");
        // A second bind after the grant, a resume event and still just one start show that the
        // paused stream went on rather than a new one starting.
        run.await("bound again", () -> GameRun.served("instance/bind-instance") == 2);
        assertTrue(StandIn.EVENTS.contains("CloudAppSdk: resume"));
        assertEquals(1, streams("CloudAppSdk: start "));
        // The ten rewarded minutes show as 09 once counting.
        run.await("countdown", () -> run.text("tvCountDown") != null && run.text("tvCountDown").startsWith("剩余时长 09："));
    }

    @Test
    public void officialRewardThatNeverArrivesEndsTheSessionAfterThePolls() throws Exception {
        GameRun run = new GameRun(1800, 0);
        // Game 1002 has no time and no download is reported, so the reward never arrives.
        run.launch("launchGamePlayPage", "1002", "0", "");
        run.await("exit dialog", () -> run.driver.find("立即下载并领取") != null);
        PhoneOfficialGamePlayYsActivity official = (PhoneOfficialGamePlayYsActivity) run.top();
        run.driver.tap("立即下载并领取");
        run.await("finish", official::isFinishing);
        assertEquals("领取失败，请尝试重新领取~", ShadowToast.getTextOfLatestToast());
        // The backend saw exactly five play-time requests by the time the screen gave up with the
        // failure toast.
        assertEquals(5, GameRun.served("instance/get-user-time"));
    }
}
