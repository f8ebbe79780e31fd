// Stand-in for the vendor cloud-phone SDK (com.smart): not part of the vendor API. It records what
// the app sends to the SDKs (EVENTS, printable by a run: StandIn.dump()), plays the cloud phone's
// side (transMsg, disconnect reach the live sessions' callbacks) and finds the cloud host: system
// property "standin.cloud.host" (a URL or host:port), else the app's network host setting
// (com.drake.net.NetConfig.host).
package com.smart.sdk;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandIn {
    private static final int MAX_EVENTS = 5000;

    /** Every call the app made, e.g. "CloudPhoneSdk: sendKey 4 (back)", oldest first. */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    static final List<BaseSdk> LIVE = new CopyOnWriteArrayList<>();

    private StandIn() {
    }

    public static void record(String sdk, String what) {
        String line = sdk + ": " + what;
        EVENTS.add(line);
        while (EVENTS.size() > MAX_EVENTS) {
            EVENTS.remove(0);
        }
        Log.i("SmartSdk", line);
        System.out.println("sdk: " + line);
    }

    /** The recorded events, one a line. */
    public static String dump() {
        StringBuilder sb = new StringBuilder();
        for (String e : EVENTS) {
            sb.append(e).append('\n');
        }
        return sb.toString();
    }

    public static void clear() {
        EVENTS.clear();
    }

    /** An app inside the cloud phone sent a message (e.g. {"type":"PAY","data":"https://..."} or RESTART). */
    public static void transMsg(String packageName, String msg) {
        for (BaseSdk sdk : LIVE) {
            sdk.remoteTransMsg(packageName, msg);
        }
    }

    /** The stream broke with this code. */
    public static void disconnect(int code) {
        for (BaseSdk sdk : LIVE) {
            sdk.remoteDisconnect(code);
        }
    }

    /** Host and port of the cloud, or null when no setting names one. */
    public static InetSocketAddress cloudEndpoint() {
        String value = System.getProperty("standin.cloud.host");
        if (value == null || value.trim().isEmpty()) {
            value = appHost();
        }
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        value = value.trim();
        try {
            URI uri = URI.create(value.contains("://") ? value : "tcp://" + value);
            String host = uri.getHost();
            if (host == null) {
                return null;
            }
            int port = uri.getPort();
            if (port < 0) {
                port = "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
            return InetSocketAddress.createUnresolved(host, port);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Time of a TCP connect to address:port in ms, or -1 when it fails. Not for the main thread. */
    public static int measureConnect(String address, int port, int timeoutMs) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), timeoutMs);
            return (int) Math.max(1, (System.nanoTime() - start) / 1_000_000L);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String appHost() {
        try {
            Class<?> cls = Class.forName("com.drake.net.NetConfig");
            try {
                Method m = cls.getMethod("getHost");
                Object target = java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : cls.getField("INSTANCE").get(null);
                Object v = m.invoke(target);
                return v == null ? null : v.toString();
            } catch (NoSuchMethodException e) {
                Field f = cls.getField("host");
                Object v = f.get(null);
                return v == null ? null : v.toString();
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public static List<String> toStrings(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof Object[]) {
            for (Object o : (Object[]) value) {
                out.add(String.valueOf(o));
            }
        } else if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) {
                out.add(String.valueOf(o));
            }
        } else if (value != null) {
            out.add(value.toString());
        }
        return out;
    }

    /** The instance code a token names: tokens are "<instanceCode>:<secret>"; other forms name none. */
    public static String codeOf(String token) {
        if (token == null) {
            return "";
        }
        int i = token.indexOf(':');
        return i > 0 ? token.substring(0, i) : "";
    }

    public static String mask(String secret) {
        if (secret == null || secret.isEmpty()) {
            return "<empty>";
        }
        return secret.length() <= 4 ? "****" : secret.substring(0, 4) + "****";
    }

    /** A number from an SDK parameter map (a Number or a numeric String), else the fallback. */
    public static int intParam(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                return fallback;
            }
        }
        return fallback;
    }
}
