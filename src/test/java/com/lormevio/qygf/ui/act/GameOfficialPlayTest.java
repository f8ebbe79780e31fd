/*
 * Runs PhoneOfficialGamePlayYsActivity through launchGamePlayPage with play time seeded by
 * GameRun. It checks the stream start in StandIn.EVENTS, the events sent back to the page, backend
 * calls counted by path and the countdown text. The tests cover a full session with a download
 * reward and a quit, a session with no time where the reward starts the game, and
 * sendGamePlayEvent changing only the running game's button. GameRun.stop ends each run after its
 * test.
 */
package com.lormevio.qygf.ui.act;

import com.smart.sdk.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** launchGamePlayPage (PhoneOfficialGamePlayYsActivity) and sendGamePlayEvent. */
@RunWith(RobolectricTestRunner.class)
public class GameOfficialPlayTest {

    @After
    public void stop() {
        GameRun.stop();
    }

    @Test
    public void gamePlaysCountsDownDownloadsForRewardAndQuits() throws Exception {
        // Seeds 1800 seconds of play for game 1001 and none for game 1002.
        GameRun run = new GameRun(1800, 0);
        run.launch("launchGamePlayPage", "1001", "0", "");
        run.await("bind-instance", () -> GameRun.served("instance/bind-instance") == 1);
        PhoneOfficialGamePlayYsActivity game = (PhoneOfficialGamePlayYsActivity) run.top();
        // The stream's access key carries the game id 1001 and C10001.
        assertTrue(StandIn.EVENTS.stream().anyMatch(e -> e.startsWith("CloudAppSdk: start accessKey=ak-1001-C10001 ")));
        assertTrue(GameRun.events("launchGamePlayPage").contains("gameLoadSuccessEvent"));
        // 1800 seconds is 30 minutes, so once the countdown has ticked it shows 29 minutes.
        run.await("countdown", () -> run.text("tvCountDown").startsWith("剩余时长 29："));

        run.driver.tap("llDownload");
        assertEquals("下载中", run.text("tvDownload"));
        assertTrue(GameRun.events("launchGamePlayPage").contains("gameDownloadEvent"));
        // Passing 2300 seconds means a reward was added to the 1800 seeded, and the 39 minutes
        // awaited below fits 1800 + 600 = 2400.
        run.await("reward", () -> game.getCountDownSeconds() > 2300);
        assertTrue(game.getGamePlayParams().isReceivedDownloadReward());
        assertEquals(1, GameRun.served("yunplay/download-log"));
        run.await("countdown", () -> run.text("tvCountDown").startsWith("剩余时长 39："));

        // Quitting finishes the screen, and the backend then sees a game-over call.
        run.driver.tap("llQuit");
        run.await("finish", game::isFinishing);
        run.await("game-over", () -> GameRun.served("instance/game-over") >= 1);
    }

    @Test
    public void noPlayTimeShowsExitDialogAndDownloadRewardStartsTheGame() throws Exception {
        GameRun run = new GameRun(1800, 0);
        // Game 1002 has zero seconds, so the screen opens on the exit dialog, and
        // downloadRewardTime 5 is the minutes its text offers.
        run.launch("launchGamePlayPage", "1002", "0", ",\"downloadRewardTime\":5");
        run.await("exit dialog", () -> run.driver.find("立即下载并领取") != null);
        assertTrue(run.driver.texts().contains("哎呀，今日时长已用完。现在下载游戏，立即加赠 5 分钟秒玩特权，助你战个痛快！"));
        // An empty event log shows no stream started while there was no time.
        assertTrue(StandIn.EVENTS.isEmpty());

        run.driver.tap("立即下载并领取");
        assertTrue(GameRun.events("launchGamePlayPage").contains("gameDownloadEvent"));
        // The reward arrives only once the backend has the download log, which is written here as
        // the host page would.
        GameRun.hostReportsDownload("1002");
        run.await("game after reward", () -> GameRun.served("instance/bind-instance") == 1);
        assertTrue(StandIn.EVENTS.stream().anyMatch(e -> e.startsWith("CloudAppSdk: start accessKey=ak-1002-C10001 ")));
        // The five rewarded minutes show as 04 once counting starts.
        run.await("countdown", () -> run.text("tvCountDown") != null && run.text("tvCountDown").startsWith("剩余时长 04："));
    }

    @Test
    public void sendGamePlayEventSetsTheRunningScreensDownloadButton() throws Exception {
        GameRun run = new GameRun(1800, 0);
        run.launch("launchGamePlayPage", "1001", "0", "");
        run.await("menu", () -> run.text("tvDownload") != null);
        assertEquals("下载", run.text("tvDownload"));

        // Status 2 for the running game 1001 turns the button to install. Status 3 for game 1002
        // changes nothing, because that event is for another game.
        run.sendDownloadStatus("1001", "2");
        assertEquals("安装", run.text("tvDownload"));
        run.sendDownloadStatus("1002", "3");
        assertEquals("安装", run.text("tvDownload"));
    }
}
