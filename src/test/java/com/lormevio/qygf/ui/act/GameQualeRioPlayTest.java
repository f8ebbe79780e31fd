/*
 * Starts QualeRioPlayActivity by intent for game 1001 with four seconds of play and follows one
 * session. Game data and the game token are fetched once each, then BgsSdk starts the stream with
 * appId 51001 and the countdown shows. The game-over dialog follows, along with stopGame, and the
 * screen finishes after tvNegative. The events are read from the commonplaysdk StandIn log
 * imported here.
 */
package com.lormevio.qygf.ui.act;

import com.mci.commonplaysdk.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** QualeRioPlayActivity started by its intent with params_game_id. */
@RunWith(RobolectricTestRunner.class)
public class GameQualeRioPlayTest {

    @After
    public void stop() {
        GameRun.stop();
    }

    @Test
    public void gameDataTokenStreamTimerThenGameOverDialog() throws Exception {
        GameRun run = new GameRun(4, 0);
        QualeRioPlayActivity game = (QualeRioPlayActivity) run.startBd("1001");
        run.await("stream", () -> StandIn.EVENTS.stream().anyMatch(e -> e.startsWith("BgsSdk: startGame appId=51001 token=gst-")));
        assertEquals(1, GameRun.served("yunplay/get-game-data"));
        assertEquals(1, GameRun.served("yunplay/yun-game-token"));
        // Four seconds shows as 00 minutes and a single-digit second count.
        run.await("menu", () -> run.text("tvCountDown") != null && run.text("tvCountDown").startsWith("剩余时长 00：0"));

        run.await("game over", () -> GameRun.dialog() != null);
        assertTrue(StandIn.EVENTS.contains("BgsSdk: stopGame"));
        run.driver.tap("tvNegative");
        run.await("finish", game::isFinishing);
    }
}
