/*
 * Plays a scripted run of the app. play starts the local backend, points the SDK host properties
 * at it, fills the device with apps and pictures, boots the launcher through Driver and runs each
 * line of a steps file. After every step it prints any toast that is new since the last step and
 * any error-level log lines not yet printed, so the console reads as a transcript. main starts the
 * run outside a test runner, takes the steps path as its first argument, and exits 0 only when
 * JUnit reports success.
 */
package com.milavo.az.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): boots the app from its launcher in Robolectric, with the backend stand-in on
 * loopback, on a device with three installed apps and four pictures in its gallery (device()), and plays a
 * steps file, one step a line:
 * tap ID, type ID TEXT, back, wait MS, js Module.method JSON-ARGS, start CLASS [KEY=VALUE ...], screen,
 * shot FILE.png.
 * Not a test: surefire leaves this package out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    /**
     * The toast already printed, compared by identity, so one toast is not printed again after
     * each later step.
     */
    private static android.widget.Toast lastToast;
    /**
     * Number of ShadowLog entries already scanned, so each log entry is checked once across all
     * steps.
     */
    private static int logsShown;

    public static void main(String[] args) {
        // Passed on as a system property because play() is started by JUnit and takes no
        // arguments.
        if (args.length > 0) System.setProperty("steps", args[0]);
        Result result = JUnitCore.runClasses(StartRun.class);
        result.getFailures().forEach(f -> System.out.println("start: " + f.getMessage() + "\n" + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // One base address serves the API, game and JuHe hosts, all set before the device is
        // filled and the launcher boots.
        String base = backend.BackendServer.start();
        System.setProperty("qcp.api.host", base);
        System.setProperty("qcp.game.host", base);
        System.setProperty("qcp.oss.endpoint", backend.BackendServer.storage());
        System.setProperty("juhe.api.host", base);
        System.out.println("start: backend stand-in at " + base);
        device(RuntimeEnvironment.getApplication());
        Driver driver = new Driver();
        try {
            Activity first = driver.boot(com.milavo.az.app.MyPandoraEntry.class);
            System.out.println("start: booted " + first.getClass().getName() + ", top " + name(driver));
            // The path defaults to steps/privacy.txt relative to the working directory; blank
            // lines and lines starting with '#' are skipped.
            List<String> steps = Files.readAllLines(Paths.get(System.getProperty("steps", "steps/privacy.txt")), StandardCharsets.UTF_8);
            for (String line : steps) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                step(driver, line);
                android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
                if (toast != null && toast != lastToast) {
                    System.out.println("  toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                    lastToast = toast;
                }
                List<org.robolectric.shadows.ShadowLog.LogItem> logs = org.robolectric.shadows.ShadowLog.getLogs();
                for (; logsShown < logs.size(); logsShown++) {
                    if (logs.get(logsShown).type == android.util.Log.ERROR) System.out.println("  log: " + logs.get(logsShown).tag + ": " + logs.get(logsShown).msg);
                }
            }
        } finally {
            // The backend is stopped even when a step throws.
            backend.BackendServer.stop();
        }
    }

    /**
     * The device's own files: three installed apps (APK files under the app's files; 随手记 300 KB,
     * 相机大师 2 MB, 轻听音乐 120 KB; each with a launcher activity) and four PNG pictures (海边, 城市, 森林, 雪山)
     * that the media store lists.
     */
    public static void device(Application app) throws Exception {
        // The same ANDROID_ID goes into both Secure and System settings, so code reading either
        // one sees one id.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4086");
        android.provider.Settings.System.putString(app.getContentResolver(), "android_id", "5f3a9c2e7b1d4086");
        String[][] apps = {{"com.example.notes", "随手记", "1.2.0", "300"}, {"com.example.camera", "相机大师", "2.0.1", "2048"},
                {"com.example.music", "轻听音乐", "3.1", "120"}};
        File apks = new File(app.getFilesDir(), "apks");
        apks.mkdirs();
        for (String[] a : apps) {
            File apk = new File(apks, a[0] + ".apk");
            // The last column is in KB: "2048" gives 2048 × 1024 = 2,097,152 bytes. They are
            // random, seeded by the package name's hash, so each APK has the same content on every
            // run.
            byte[] code = new byte[Integer.parseInt(a[3]) * 1024];
            new Random(a[0].hashCode()).nextBytes(code);
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(code);
            }
            PackageInfo p = new PackageInfo();
            p.packageName = a[0];
            p.versionName = a[2];
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = a[0];
            p.applicationInfo.nonLocalizedLabel = a[1];
            // Both source paths point at the zip just written, so code reading an app's APK path
            // finds a real file.
            p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).installPackage(p);
            ComponentName main = new ComponentName(a[0], a[0] + ".MainActivity");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        String[] names = {"海边.png", "城市.png", "森林.png", "雪山.png"};
        int[] colors = {0xff2a9df4, 0xff7a7a7a, 0xff2e8b57, 0xffeeeeee};
        File[] pictures = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            pictures[i] = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), names[i]);
            // Widths are 64, 96, 128 and 160 pixels at a height of 64, each image filled with one
            // color, so the four PNGs differ in size.
            Bitmap bitmap = Bitmap.createBitmap(64 + 32 * i, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(pictures[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Both permissions are granted, so the gallery is readable whichever of the two the code
        // checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(columns);
                for (int i = 0; i < pictures.length; i++) {
                    Object[] row = new Object[columns.length];
                    for (int k = 0; k < columns.length; k++) {
                        row[k] = columns[k].equals(MediaStore.Images.Media._ID) ? (Object) (i + 1L)
                                : columns[k].equals(MediaStore.Images.Media.DATA) ? pictures[i].getPath()
                                : columns[k].equals(MediaStore.Images.Media.DISPLAY_NAME) ? pictures[i].getName() : (Object) pictures[i].length();
                    }
                    c.addRow(row);
                }
                return c;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static void step(Driver driver, String line) throws Exception {
        // Split into at most three parts so the third keeps its spaces: "type name hello world"
        // types "hello world" into name.
        String[] part = line.split("\\s+", 3);
        switch (part[0]) {
            case "tap":
                // tap takes everything after the word, so an id or text containing spaces still
                // works.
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
                // When no arguments follow the method, "[]" is passed.
                Object result = driver.js(part[1], part.length > 2 ? part[2] : "[]");
                if (result != null) System.out.println("  returned " + result);
                break;
            case "screen":
                System.out.println("  top: " + name(driver));
                for (String t : driver.texts()) System.out.println("  | " + t.replace('\n', ' '));
                break;
            case "start":
                java.util.Map<String, String> extras = new java.util.LinkedHashMap<>();
                // Every word with '=' anywhere in the line becomes an extra, split at its first
                // '='. For example, "start com.x.A id=7 url=a=b" gives id "7" and url "a=b".
                for (String pair : line.split("\\s+")) {
                    if (pair.contains("=")) extras.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                driver.start(part[1], extras);
                System.out.println("  top: " + name(driver));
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
        // "(none)" when no activity is on the stack.
        return driver.top() == null ? "(none)" : driver.top().getClass().getName();
    }
}
