/*
 * Drives one game session end to end through the JS module's launchYsGamePlayPage. It waits for
 * the backend to serve bind-instance, then checks the play screen, the SDK start and the load
 * event. It then changes the stream profile, injects a pay message that must open the pay page,
 * returns, and quits. Each step waits on the visible effect of the one before it, so the steps
 * only work in this order.
 */
package com.lormevio.qygf.ui.act;

import com.lormevio.qygf.basic.PayWebActivity;
import com.smart.sdk.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** launchYsGamePlayPage: QualeRioPlayYsActivity through the JS module. */
@RunWith(RobolectricTestRunner.class)
public class GameYsPlayTest {

    /**
     * JUnit runs this after each test, a failing one included, so GameRun.stop is reached whatever
     * the test did.
     */
    @After
    public void stop() {
        GameRun.stop();
    }

    @Test
    public void ysGameStreamsBindsShowsMenuOpensPayPageAndQuits() throws Exception {
        GameRun run = new GameRun(1800, 0);
        run.launch("launchYsGamePlayPage", "1001", "0", "");
        run.await("bind-instance", () -> GameRun.served("instance/bind-instance") == 1);
        assertTrue(run.top() instanceof QualeRioPlayYsActivity);
        assertTrue(StandIn.EVENTS.toString(), StandIn.EVENTS.stream().anyMatch(e -> e.startsWith("CloudAppSdk: start accessKey=ak-1001-C10001 ")));
        assertTrue(GameRun.events("launchYsGamePlayPage").contains("gameLoadSuccessEvent"));
        // The countdown label uses full-width colons and must read 30：00 or 29：ss, which lets up
        // to a minute pass between the start and this check.
        assertTrue(run.text("tvCountDown"), run.text("tvCountDown").matches("剩余时长 (30：00|29：\\d\\d)"));
        run.await("delay", () -> run.text("tvNet").matches("\\d+ms"));

        run.driver.tap("llResolution");
        run.driver.tap("高清");
        assertTrue(StandIn.EVENTS.contains("CloudAppSdk: setStreamProfile 720x1280 fps=30 bitrate=8192"));
        assertEquals("高清", run.text("tvResolution"));

        // A PAY message from the game package carries the order URL, and the pay page must receive
        // it unchanged in its url extra.
        StandIn.transMsg("com.qcp.demo.game", "{\"type\":\"PAY\",\"data\":\"https://pay.example.com/order?id=9\"}");
        run.await("pay page", () -> run.top() instanceof PayWebActivity);
        assertEquals("https://pay.example.com/order?id=9", run.top().getIntent().getStringExtra("url"));
        run.driver.back();

        // Taken after back has returned to the game, so the finish wait below watches this exact
        // screen.
        QualeRioPlayYsActivity game = (QualeRioPlayYsActivity) run.top();
        run.driver.tap("llQuit");
        run.await("finish", game::isFinishing);
        run.await("game-over", () -> GameRun.served("instance/game-over") >= 1);
    }
}
