package com.milavo.az.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start (README): boots the app from its launcher in Robolectric, with the backend stand-in on
 * loopback, and plays a steps file, one step a line:
 * tap ID, type ID TEXT, back, wait MS, js Module.method JSON-ARGS, screen, shot FILE.png.
 * Not a test: surefire leaves this package out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("steps", args[0]);
        Result result = JUnitCore.runClasses(StartRun.class);
        result.getFailures().forEach(f -> System.out.println("start: " + f.getMessage() + "\n" + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        String base = backend.BackendServer.start();
        System.setProperty("qcp.api.host", base);
        System.setProperty("qcp.game.host", base);
        System.out.println("start: backend stand-in at " + base);
        Driver driver = new Driver();
        try {
            Activity first = driver.boot(com.milavo.az.app.MyPandoraEntry.class);
            System.out.println("start: booted " + first.getClass().getName() + ", top " + name(driver));
            List<String> steps = Files.readAllLines(Paths.get(System.getProperty("steps", "steps/privacy.txt")), StandardCharsets.UTF_8);
            for (String line : steps) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                step(driver, line);
            }
        } finally {
            backend.BackendServer.stop();
        }
    }

    private static void step(Driver driver, String line) throws Exception {
        String[] part = line.split("\\s+", 3);
        switch (part[0]) {
            case "tap":
                if (!driver.tap(line.substring(4).trim())) System.out.println("  no view " + line.substring(4).trim());
                break;
            case "type":
                if (!driver.type(part[1], part.length > 2 ? part[2] : "")) System.out.println("  no text field " + part[1]);
                break;
            case "back":
                driver.back();
                break;
            case "wait":
                driver.waitMs(Long.parseLong(part[1]));
                break;
            case "js":
                Object result = driver.js(part[1], part.length > 2 ? part[2] : "[]");
                if (result != null) System.out.println("  returned " + result);
                break;
            case "screen":
                System.out.println("  top: " + name(driver));
                for (String t : driver.texts()) System.out.println("  | " + t.replace('\n', ' '));
                break;
            case "shot":
                driver.shot(part[1]);
                System.out.println("  wrote " + part[1]);
                break;
            default:
                System.out.println("  unknown step " + part[0]);
        }
    }

    private static String name(Driver driver) {
        return driver.top() == null ? "(none)" : driver.top().getClass().getName();
    }
}
