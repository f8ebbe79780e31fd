/*
 * Helpers the Shell* tests share. One sets the emulated device's ANDROID_ID, another grants
 * permissions, and idle waits a fixed time through PhoneRun.waitFor. installedApk writes a minimal
 * APK holding an APK Signing Block with given id-value pairs and points the app's sourceDir at it,
 * so code reading channel values from the installed APK finds them. AdHost serves HTTP on a
 * loopback port and publishes its address in the juhe.api.host system property. It records each
 * request as a field map, and close must run to clear that property and stop the server.
 */
package com.milavo.az;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.lormevio.qygf.ui.act.PhoneRun;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the Shell* tests: the device's ids, waiting on the main looper, an attribution host, a channel-packed APK. */
final class ShellKit {

    /**
     * A fixed id, so tests can compare against it.
     */
    static final String ANDROID_ID = "7b4a2c9d1e3f5a60";

    private ShellKit() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device has an ANDROID_ID (Robolectric's Settings.System does not forward the moved key to Secure as Android does). */
    static void androidId() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // The literal key is also written under System, as the comment above explains.
        Settings.System.putString(app().getContentResolver(), "android_id", ANDROID_ID);
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    static void idle(long ms) {
        // The condition is never true, so this always waits the full ms.
        PhoneRun.waitFor(() -> false, ms);
    }

    /** This app's installed APK becomes one carrying the given signing-block values (as a channel packer writes them). */
    static void installedApk(Context context, Map<Integer, String> values) throws IOException {
        // An in-memory ZIP with one entry; ZipOutputStream writes no archive comment, which the
        // offset arithmetic below relies on.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[]{0x64, 0x65, 0x78});
            out.closeEntry();
        }
        byte[] z = zip.toByteArray();
        // Without a comment the end-of-central-directory record is the last 22 bytes, and its
        // offset 16 holds where the central directory starts.
        int cd = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN).getInt(z.length - 22 + 16);
        ByteArrayOutputStream pairs = new ByteArrayOutputStream();
        for (Map.Entry<Integer, String> e : values.entrySet()) {
            byte[] v = e.getValue().getBytes(StandardCharsets.UTF_8);
            // Each pair is an 8-byte length covering id plus value (4 + v), the 4-byte id, then
            // the value, so 12 + v bytes; a 7-byte value gives 19 bytes.
            pairs.write(ByteBuffer.allocate(12 + v.length).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(4 + v.length).putInt(e.getKey()).put(v).array());
        }
        // The block size counts the pairs, the repeated size (8) and the magic (16), but not the
        // leading size field, hence the extra 8; one 7-byte value gives size 43 and a 51-byte
        // block.
        long size = pairs.size() + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).put(pairs.toByteArray()).putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer apk = ByteBuffer.allocate(z.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes between the last entry and the central directory, where the signing block
        // format places it.
        apk.put(z, 0, cd).put(block.array()).put(z, cd, z.length - cd);
        // The end record moves with the tail but stays the last 22 bytes, so the same end-relative
        // offset now stores cd plus the block length.
        apk.putInt(apk.capacity() - 22 + 16, cd + block.capacity());
        File file = File.createTempFile("shell", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk.array());
        // Only the given context's ApplicationInfo is changed.
        context.getApplicationInfo().sourceDir = file.getPath();
    }

    /**
     * The ad-attribution (JuHe) host on loopback, set as "juhe.api.host": keeps each report's decoded
     * data fields (plus "path" and "signed": sign == SHA-256 of data + secret) and answers with status.
     */
    static final class AdHost implements AutoCloseable {
        /**
         * The server thread adds and test threads read, so the list is synchronized and of holds
         * its lock while iterating.
         */
        final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
        /**
         * volatile so a status set by a test is seen by the server thread answering the next
         * request.
         */
        volatile int status = 200;
        private final HttpServer server;

        AdHost() throws IOException {
            // Port 0 asks for a free port, which is read back when publishing the host.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                // Outer form fields are URL-decoded, but fields inside the base64 data are kept as
                // written.
                Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
                String data = form.getOrDefault("data", "");
                // The MIME decoder skips line breaks that a base64 encoder may insert in data.
                Map<String, String> report = fields(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8), false);
                report.put("path", exchange.getRequestURI().getPath());
                // Without a juhe.api.secret property the signature is computed over data alone.
                report.put("signed", String.valueOf(sha256(data + System.getProperty("juhe.api.secret", "")).equals(form.get("sign"))));
                reports.add(report);
                byte[] body = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
                // Any status, including 500, still gets the same body, so only the status code
                // differs.
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            System.setProperty("juhe.api.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }

        /** Reports with do=<what>, waiting up to 10 s for at least n of them. */
        List<Map<String, String>> await(String what, int n) {
            // waitFor returns when enough reports arrive or after 10 s; the assertion then reports
            // what did arrive.
            PhoneRun.waitFor(() -> of(what).size() >= n, 10_000);
            List<Map<String, String>> got = of(what);
            assertTrue("expected " + n + " do=" + what + " reports, got " + reports, got.size() >= n);
            return got;
        }

        List<Map<String, String>> of(String what) {
            List<Map<String, String>> out = new ArrayList<>();
            synchronized (reports) {
                // Reports are matched on their "do" field; a report without one matches nothing.
                for (Map<String, String> r : reports) if (what.equals(r.get("do"))) out.add(r);
            }
            return out;
        }

        @Override
        public void close() {
            System.clearProperty("juhe.api.host");
            server.stop(0);
        }

        private static Map<String, String> fields(String text, boolean urlEncoded) {
            Map<String, String> out = new LinkedHashMap<>();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty key are skipped; an empty value is kept.
                if (eq <= 0) continue;
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                out.put(key, urlEncoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
            return out;
        }

        private static String sha256(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    // Two lowercase hex digits per byte, 64 characters in all.
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                // Every Java platform must provide SHA-256, so the checked exception is only
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
