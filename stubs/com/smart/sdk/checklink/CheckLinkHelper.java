// Stand-in for the vendor cloud-phone SDK (com.smart): the network check. It really measures the
// link to the cloud host (see com.smart.sdk.StandIn.cloudEndpoint): for every address of the host,
// a TCP line (connect time) and an HTTP line (request round trip), 5 samples each, 300 ms apart, on
// a background thread. destroy() stops it; nothing is reported after that.
package com.smart.sdk.checklink;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.smart.sdk.StandIn;
import com.smart.sdk.checklink.bean.LinkType;
import com.smart.sdk.checklink.socket.callback.CheckLinkCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CheckLinkHelper {
    private static final int SAMPLES = 5;
    private static final int TIMEOUT_MS = 3000;

    private final Application application;
    private volatile CheckLinkCallback callback;
    private volatile boolean delay;
    private volatile boolean destroyed;
    private volatile Thread worker;
    private volatile Socket openSocket;

    private CheckLinkHelper(Application application) {
        this.application = application;
    }

    public static CheckLinkHelper create(Application application) {
        return new CheckLinkHelper(application);
    }

    /** Whether delay and loss are measured and reported (OnResult). */
    public void setDelay(boolean delay) {
        this.delay = delay;
    }

    public void setCheckLinkCallback(CheckLinkCallback callback) {
        this.callback = callback;
    }

    /** Checks the links the phone with this code is reached by. */
    public void checkLinkInfo(String instanceCode) {
        StandIn.record("CheckLinkHelper", "checkLinkInfo " + instanceCode);
        Thread t = new Thread(() -> run(instanceCode), "smart-checklink");
        t.setDaemon(true);
        worker = t;
        t.start();
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        StandIn.record("CheckLinkHelper", "destroy");
        destroyed = true;
        callback = null;
        Thread t = worker;
        if (t != null) {
            t.interrupt();
        }
        Socket s = openSocket;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
                // closing only unblocks the worker
            }
        }
    }

    private void run(String instanceCode) {
        String taskId = instanceCode + "-" + System.currentTimeMillis();
        InetSocketAddress endpoint = StandIn.cloudEndpoint();
        if (endpoint == null) {
            CheckLinkCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.OnReqError(404);
            }
            return;
        }
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(endpoint.getHostString());
        } catch (Exception e) {
            CheckLinkCallback cb = callback;
            if (!destroyed && cb != null) {
                cb.OnReqError(1001);
            }
            return;
        }
        String operator = operatorName();
        for (InetAddress address : addresses) {
            for (LinkType type : LinkType.values()) {
                if (destroyed) {
                    return;
                }
                checkLine(taskId, address, endpoint, type, operator);
            }
        }
        CheckLinkCallback cb = callback;
        if (!destroyed && cb != null) {
            cb.onEndAll();
        }
    }

    private void checkLine(String taskId, InetAddress address, InetSocketAddress endpoint, LinkType type, String operator) {
        String key = type.name().toLowerCase() + "://" + address.getHostAddress() + ":" + endpoint.getPort();
        CheckLinkCallback cb = callback;
        if (destroyed || cb == null) {
            return;
        }
        cb.onStart(taskId, key, type);
        int ok = 0;
        long total = 0;
        boolean reported = false;
        for (int i = 0; i < SAMPLES && !destroyed; i++) {
            if (i > 0 && !sleep(300)) {
                return;
            }
            long start = System.nanoTime();
            String local;
            try {
                local = sample(address, endpoint, type);
            } catch (Exception e) {
                if (destroyed) {
                    return;
                }
                if (!reported) {
                    reported = true;
                    cb = callback;
                    if (cb != null) {
                        cb.OnNetQualityError(taskId, key, type, 1002, String.valueOf(e.getMessage()));
                    }
                }
                continue;
            }
            total += System.nanoTime() - start;
            ok++;
            if (!reported) {
                reported = true;
                cb = callback;
                if (destroyed || cb == null) {
                    return;
                }
                cb.OnNetQualityMessage(taskId, key, type, address.getHostAddress(), "本机地址：" + local, operator);
            }
        }
        cb = callback;
        if (destroyed || cb == null) {
            return;
        }
        if (delay && ok > 0) {
            float delayMs = total / 1_000_000f / ok;
            float loss = (SAMPLES - ok) / (float) SAMPLES;
            cb.OnResult(taskId, key, type, Math.round(delayMs * 10f) / 10f, loss);
        }
        cb.onEnd(taskId, key, type);
    }

    /** One measurement; returns the local address used. */
    private String sample(InetAddress address, InetSocketAddress endpoint, LinkType type) throws Exception {
        try (Socket socket = new Socket()) {
            openSocket = socket;
            socket.connect(new InetSocketAddress(address, endpoint.getPort()), TIMEOUT_MS);
            if (type == LinkType.HTTP) {
                socket.setSoTimeout(TIMEOUT_MS);
                OutputStream out = socket.getOutputStream();
                out.write(("HEAD / HTTP/1.1\r\nHost: " + endpoint.getHostString() + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                InputStream in = socket.getInputStream();
                if (in.read() < 0) {
                    throw new java.io.IOException("no response");
                }
            }
            return socket.getLocalAddress().getHostAddress();
        } finally {
            openSocket = null;
        }
    }

    private boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
            return !destroyed;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private String operatorName() {
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null || name.isEmpty() ? "未知" : name;
        } catch (RuntimeException e) {
            return "未知";
        }
    }
}
