// Stand-in for the JPush client SDK: init registers the device (a registration id made from the
// device's ANDROID_ID, or an id kept for this install when there is none) and tells the app's
// JPushMessageReceiver (onRegister, onConnected) by broadcast. There is no push server here:
// deliverCustomMessage is what the server's delivery does, so a run can push a custom message
// to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "cn.jpush.android.TYPE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION_OPENED = "notification_opened";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_CONNECTED = "connected";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;
    /** The application that connected (init); a new application (a new process) starts unconnected. */
    private static volatile WeakReference<Context> connectedApp = new WeakReference<>(null);
    private static int messageSeq;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (connectedApp.get() == app) {
            return;
        }
        String registrationId = prefs(app).getString(KEY_REGISTRATION_ID, "");
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = makeRegistrationId(app);
            prefs(app).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        connectedApp = new WeakReference<>(app);
        log("init: registered " + registrationId);
        System.out.println("jpush registered " + registrationId);
        Intent register = newIntent(app, TYPE_REGISTER);
        register.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        app.sendBroadcast(register);
        Intent connect = newIntent(app, TYPE_CONNECTED);
        connect.putExtra(EXTRA_CONNECTED, true);
        app.sendBroadcast(connect);
    }

    /** "" until the device has registered (init). */
    public static String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Stand-in only (the push server's side): delivers a custom message to the app's
     * JPushMessageReceiver, as JPush does once the device is connected. Returns false when the
     * device has not connected (init) yet; the message is then dropped.
     */
    public static boolean deliverCustomMessage(Context context, String title, String message, String extra) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (connectedApp.get() != app) {
            log("deliverCustomMessage: not connected, dropped " + message);
            System.out.println("jpush not connected, message dropped: " + message);
            return false;
        }
        Intent intent = newIntent(app, TYPE_MESSAGE);
        String msgId;
        synchronized (JPushInterface.class) {
            msgId = String.valueOf(System.currentTimeMillis()) + (++messageSeq);
        }
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_CONTENT_TYPE, "text");
        intent.putExtra(EXTRA_EXTRA, extra);
        System.out.println("jpush deliver custom message " + msgId + ": " + message);
        app.sendBroadcast(intent);
        return true;
    }

    private static Intent newIntent(Context app, String type) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    private static String makeRegistrationId(Context app) {
        String seed = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(seed)) {
            seed = UUID.randomUUID().toString();
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((app.getPackageName() + ":" + seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 19);
        } catch (Exception e) {
            return UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
