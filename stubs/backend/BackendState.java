/*
 * Stand-in for the cloud-phone backend (API host and game host), not the real service: the
 * in-memory state behind BackendServer and the rules each path applies to it. Seeded from the
 * class-path resource /backend/seed.json (apps, users, instances with their supplier ids and
 * service tokens, groups, games, play time granted per user and game, grade icons, upload-task
 * timing). Play time runs down with the clock while a play is on; nothing is granted for free.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class BackendState {

    /** A business error, answered as {"code": code, "msg": message, "data": null}. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final int BAD_PARAMS = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int NO_PLAY_TIME = 409;
    public static final int NO_SPACE = 413;

    /** Upload-task statuses as the app reads them: 1 done, 2 failed, anything else still going. */
    public static final int TASK_PENDING = 0;
    public static final int TASK_DONE = 1;
    public static final int TASK_FAILED = 2;
    public static final int TASK_RUNNING = 3;

    static final class User {
        String userCode;
        String appKey;
        String token;
        String customerCode;
        long spaceTotal;
        final List<JsonObject> records = new ArrayList<>();
    }

    static final class Instance {
        long id;
        String code;
        String owner;
        String name;
        String gradeName;
        int supplierId;
        JsonElement serviceToken;
        String expireTime;
        boolean disabled;
        String disabledText;
        long freeSpace;
        long controlMillis;
        long connectedAt = -1;
        long restartUntil = -1;
        final List<JsonObject> files = new ArrayList<>();
    }

    static final class Group {
        int id;
        String name;
        String owner;
        final List<String> codes = new ArrayList<>();
    }

    static final class Game {
        String gameId;
        String appCode;
        long downloadRewardSeconds;
    }

    /** Play time of one user in one game. */
    static final class PlayAccount {
        String userCode;
        String gameId;
        long grantedMillis;
        long usedMillis;
        long runningSince = -1;
        boolean downloaded;
        String useId;
    }

    static final class UploadTask {
        String taskId;
        String instanceCode;
        String owner;
        String url;
        String md5;
        String fileName;
        String filePackage;
        boolean autoInstall;
        long size = -1;
        long createdAt;
        int finalStatus = -1;
        String reason;
    }

    private static final Gson GSON = new Gson();

    private final Map<String, String> apps = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Instance> instances = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<String, Game> games = new LinkedHashMap<>();
    private final Map<String, PlayAccount> play = new LinkedHashMap<>();
    private final Map<String, UploadTask> tasks = new LinkedHashMap<>();
    private final Map<String, JsonObject> stsCredentials = new LinkedHashMap<>();
    private final JsonArray grades;
    private final List<String> buckets = new ArrayList<>();
    private final long taskPendingMs;
    private final long taskRunningMs;
    private final long restartMs;
    private long sequence = 1000;

    /** The state seeded from the class-path resource /backend/seed.json. */
    public static BackendState fromSeed() {
        InputStream in = BackendState.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IllegalStateException("class-path resource /backend/seed.json is missing");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new BackendState(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static BackendState fromJson(String seedJson) {
        return new BackendState(JsonParser.parseString(seedJson).getAsJsonObject());
    }

    private BackendState(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            JsonObject o = e.getAsJsonObject();
            apps.put(o.get("appKey").getAsString(), str(o, "name"));
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userCode = o.get("userCode").getAsString();
            u.appKey = o.get("appKey").getAsString();
            u.token = o.get("token").getAsString();
            u.customerCode = o.get("customerCode").getAsString();
            u.spaceTotal = o.get("cloudSpaceTotal").getAsLong();
            if (o.has("records")) {
                for (JsonElement r : o.getAsJsonArray("records")) u.records.add(r.getAsJsonObject().deepCopy());
            }
            users.put(u.userCode, u);
        }
        for (JsonElement e : seed.getAsJsonArray("instances")) {
            JsonObject o = e.getAsJsonObject();
            Instance i = new Instance();
            i.id = o.get("id").getAsLong();
            i.code = o.get("instanceCode").getAsString();
            i.owner = o.get("owner").getAsString();
            i.name = str(o, "userInstanceName");
            i.gradeName = str(o, "gradeName");
            i.supplierId = o.get("supplierId").getAsInt();
            i.serviceToken = o.get("serviceToken").deepCopy();
            i.expireTime = str(o, "expireTime");
            i.disabled = o.has("disabled") && o.get("disabled").getAsBoolean();
            i.disabledText = o.has("disabledText") ? str(o, "disabledText") : "不可用";
            i.freeSpace = o.get("freeSpace").getAsLong();
            instances.put(i.code, i);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.id = o.get("groupId").getAsInt();
            g.name = str(o, "name");
            g.owner = o.get("owner").getAsString();
            for (JsonElement c : o.getAsJsonArray("instanceCodes")) g.codes.add(c.getAsString());
            groups.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("games")) {
            JsonObject o = e.getAsJsonObject();
            Game g = new Game();
            g.gameId = o.get("gameId").getAsString();
            g.appCode = str(o, "appCode");
            g.downloadRewardSeconds = o.has("downloadRewardSeconds") ? o.get("downloadRewardSeconds").getAsLong() : 0;
            games.put(g.gameId, g);
        }
        for (JsonElement e : seed.getAsJsonArray("playTime")) {
            JsonObject o = e.getAsJsonObject();
            PlayAccount a = account(o.get("userCode").getAsString(), o.get("gameId").getAsString());
            a.grantedMillis = o.get("grantedSeconds").getAsLong() * 1000;
        }
        if (seed.has("buckets")) {
            for (JsonElement b : seed.getAsJsonArray("buckets")) buckets.add(b.getAsString());
        }
        grades = seed.has("grades") ? seed.getAsJsonArray("grades").deepCopy() : new JsonArray();
        JsonObject timing = seed.has("uploadTask") ? seed.getAsJsonObject("uploadTask") : new JsonObject();
        taskPendingMs = timing.has("pendingMs") ? timing.get("pendingMs").getAsLong() : 2000;
        taskRunningMs = timing.has("runningMs") ? timing.get("runningMs").getAsLong() : 3000;
        restartMs = seed.has("restartMs") ? seed.get("restartMs").getAsLong() : 3000;
    }

    /** The storage buckets uploads go to. */
    public List<String> buckets() {
        return new ArrayList<>(buckets);
    }

    private long now() {
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- reads for tests and runs

    /** The files that finished arriving on an instance (JSON text). */
    public synchronized String filesOn(String instanceCode) {
        Instance i = instances.get(instanceCode);
        return i == null ? "[]" : GSON.toJson(i.files);
    }

    // ---------------------------------------------------------------- credentials

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new ApiError(BAD_PARAMS, "缺少参数 " + key);
        return v.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The user whose session token (customerCode) and appKey came with the request. */
    private User authenticate(Map<String, String> p) {
        String appKey = p.get("appKey");
        String token = p.get("token");
        if (empty(appKey) || !apps.containsKey(appKey)) throw new ApiError(UNAUTHORIZED, "appKey无效");
        if (empty(token)) throw new ApiError(UNAUTHORIZED, "未登录，请先同步用户信息");
        for (User u : users.values()) {
            if (u.customerCode.equals(token) && u.appKey.equals(appKey)) return u;
        }
        throw new ApiError(UNAUTHORIZED, "登录已失效，请重新同步用户信息");
    }

    /** user/sync-user-info: appKey, userCode and the host app's user token must match a seeded user. */
    public synchronized JsonElement syncUserInfo(Map<String, String> p) {
        String appKey = p.get("appKey");
        String userCode = p.get("userCode");
        String token = p.get("token");
        if (empty(appKey) || empty(userCode) || empty(token)) throw new ApiError(UNAUTHORIZED, "授权信息缺失");
        if (!apps.containsKey(appKey)) throw new ApiError(UNAUTHORIZED, "appKey无效");
        User u = users.get(userCode);
        if (u == null || !u.appKey.equals(appKey)) throw new ApiError(UNAUTHORIZED, "用户不存在");
        if (!u.token.equals(token)) throw new ApiError(UNAUTHORIZED, "用户token校验失败");
        JsonObject data = new JsonObject();
        data.addProperty("customerCode", u.customerCode);
        data.addProperty("userCode", u.userCode);
        return data;
    }

    // ---------------------------------------------------------------- instances

    private Instance ownedInstance(User u, String code) {
        Instance i = instances.get(code);
        if (i == null) throw new ApiError(NOT_FOUND, "设备不存在[" + code + "]");
        if (!i.owner.equals(u.userCode)) throw new ApiError(FORBIDDEN, "设备不属于当前用户[" + code + "]");
        return i;
    }

    private boolean expired(Instance i) {
        if (empty(i.expireTime)) return false;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return f.parse(i.expireTime).getTime() <= now();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private long expireSeconds(Instance i) {
        if (empty(i.expireTime)) return 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return Math.max(0, (f.parse(i.expireTime).getTime() - now()) / 1000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The token string the mci (Bd/Rf) player takes; instances of the smart player get an object. */
    private static String tokenString(Instance i) {
        return i.serviceToken.isJsonPrimitive() ? i.serviceToken.getAsString() : "";
    }

    private boolean unavailable(Instance i) {
        return i.disabled || expired(i) || i.restartUntil > now();
    }

    private String statusText(Instance i) {
        if (i.disabled) return i.disabledText;
        if (expired(i)) return "已到期";
        if (i.restartUntil > now()) return "重启中";
        return "运行中";
    }

    private JsonObject instanceJson(Instance i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(i.id));
        o.addProperty("instanceCode", i.code);
        o.addProperty("userInstanceName", i.name);
        o.addProperty("gradeName", i.gradeName);
        o.addProperty("supplierId", i.supplierId);
        o.addProperty("serverToken", tokenString(i));
        o.addProperty("isDisable", unavailable(i));
        o.addProperty("statusTxt", statusText(i));
        o.addProperty("expireTime", i.expireTime);
        return o;
    }

    /** instance/customer-instance-data: the user's instances, or the one named by instanceCode. */
    public synchronized JsonElement customerInstances(Map<String, String> p) {
        User u = authenticate(p);
        String code = p.get("instanceCode");
        JsonArray list = new JsonArray();
        for (Instance i : instances.values()) {
            if (!i.owner.equals(u.userCode)) continue;
            if (!empty(code) && !i.code.equals(code.trim())) continue;
            list.add(instanceJson(i));
        }
        return list;
    }

    /** instance/user-group-list: the user's groups, each with its instances. */
    public synchronized JsonElement groupList(Map<String, String> p) {
        User u = authenticate(p);
        JsonArray list = new JsonArray();
        for (Group g : groups.values()) {
            if (!g.owner.equals(u.userCode)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("groupId", g.id);
            o.addProperty("name", g.name);
            JsonArray members = new JsonArray();
            for (String c : g.codes) {
                Instance i = instances.get(c);
                if (i != null) members.add(instanceJson(i));
            }
            o.addProperty("num", members.size());
            o.add("instanceList", members);
            list.add(o);
        }
        return list;
    }

    /** instance/get-service-token: the connect token of one instance the user owns and may use. */
    public synchronized JsonElement serviceToken(Map<String, String> p) {
        User u = authenticate(p);
        Instance i = ownedInstance(u, need(p, "instanceCode"));
        if (i.disabled) throw new ApiError(FORBIDDEN, "设备" + i.disabledText);
        if (expired(i)) throw new ApiError(FORBIDDEN, "设备已到期");
        if (i.restartUntil > now()) throw new ApiError(FORBIDDEN, "设备重启中，请稍后再试");
        i.connectedAt = now();
        JsonObject o = new JsonObject();
        o.addProperty("expireTime", i.expireTime);
        o.addProperty("uToken", "qcp-" + u.customerCode);
        o.addProperty("expireTimeInt", (int) Math.min(Integer.MAX_VALUE, expireSeconds(i)));
        o.addProperty("gradeName", i.gradeName);
        o.addProperty("instanceCode", i.code);
        o.addProperty("instanceControlTime", String.valueOf(i.controlMillis / 1000));
        o.add("serviceToken", i.serviceToken.deepCopy());
        o.addProperty("supplierId", String.valueOf(i.supplierId));
        o.addProperty("userInstanceName", i.name);
        o.addProperty("pkgName", "");
        o.addProperty("cToken", "");
        o.addProperty("cloudPhoneToken", tokenString(i));
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    /** instance/restart-device: the instance restarts and cannot be connected for a few seconds. */
    public synchronized JsonElement restart(Map<String, String> p) {
        User u = authenticate(p);
        Instance i = ownedInstance(u, need(p, "instanceCode"));
        if (i.disabled || expired(i)) throw new ApiError(FORBIDDEN, "设备不可用");
        i.restartUntil = now() + restartMs;
        i.connectedAt = -1;
        return new JsonObject();
    }

    /** instance/save-control-time: adds the time since the last connect to the instance's control time. */
    public synchronized JsonElement saveControlTime(Map<String, String> p) {
        User u = authenticate(p);
        Instance i = ownedInstance(u, need(p, "instanceCode"));
        if (i.connectedAt >= 0) {
            i.controlMillis += Math.max(0, now() - i.connectedAt);
            i.connectedAt = now();
        }
        return new JsonArray();
    }

    /** instance/stream-pushing: one connect event of the player, for an instance the user owns (not kept). */
    public synchronized JsonElement streamPushing(Map<String, String> p) {
        User u = authenticate(p);
        ownedInstance(u, need(p, "instanceId"));
        return JsonNull.INSTANCE;
    }

    /** instance/grade-list: the grade names and their icons. */
    public synchronized JsonElement gradeList(Map<String, String> p) {
        authenticate(p);
        return grades.deepCopy();
    }

    // ---------------------------------------------------------------- cloud space and uploads

    /** instance/get-upload-data: short-lived storage credentials for the user. */
    public synchronized JsonElement uploadCredentials(Map<String, String> p) {
        User u = authenticate(p);
        JsonObject o = new JsonObject();
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        o.addProperty("accessKeyId", id);
        o.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("securityToken", Base64.getEncoder().encodeToString((u.customerCode + ":" + now()).getBytes(StandardCharsets.UTF_8)));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("expiration", iso.format(new Date(now() + 3600_000L)));
        stsCredentials.put(id, o.deepCopy());
        return o;
    }

    /** True if the access key id was handed out by get-upload-data and has not expired. */
    public synchronized boolean knowsAccessKey(String accessKeyId) {
        return stsCredentials.containsKey(accessKeyId);
    }

    private long usedSpace(User u) {
        long used = 0;
        for (JsonObject r : u.records) used += parseLong(str(r, "file_size"), 0);
        return used;
    }

    private static long parseLong(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** upload/customer-log: the user's cloud space and the files recorded in it, newest first. */
    public synchronized JsonElement customerLog(Map<String, String> p) {
        User u = authenticate(p);
        long used = usedSpace(u);
        JsonObject o = new JsonObject();
        o.addProperty("file_size", u.spaceTotal);
        o.addProperty("user_size", used);
        double left = u.spaceTotal <= 0 ? 0 : (u.spaceTotal - used) * 100.0 / u.spaceTotal;
        o.addProperty("remaining_Percentage", String.format(Locale.US, "%.2f%%", left));
        JsonArray list = new JsonArray();
        for (int k = u.records.size() - 1; k >= 0; k--) list.add(u.records.get(k).deepCopy());
        o.add("list", list);
        o.addProperty("page", 1);
        o.addProperty("count", String.valueOf(list.size()));
        return o;
    }

    /**
     * upload/set-upload-log: records a file put into the user's cloud space (same md5 replaces).
     * A file the app found already stored comes with file_size -1: storedSize (the size of the
     * object at file_path when this server holds it, else -1) is taken then.
     */
    public synchronized JsonElement setUploadLog(Map<String, String> p, long storedSize) {
        User u = authenticate(p);
        String md5 = need(p, "file_md5").toLowerCase(Locale.ROOT);
        long size = parseLong(need(p, "file_size"), -1);
        if (size < 0) size = storedSize;
        if (size < 0) throw new ApiError(BAD_PARAMS, "file_size无效");
        JsonObject old = null;
        for (JsonObject r : u.records) if (md5.equals(str(r, "file_md5"))) old = r;
        long used = usedSpace(u) - (old == null ? 0 : parseLong(str(old, "file_size"), 0));
        if (used + size > u.spaceTotal) throw new ApiError(NO_SPACE, "云空间不足");
        if (old != null) u.records.remove(old);
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(++sequence));
        r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now())));
        r.addProperty("customer_id", u.customerCode);
        r.addProperty("file_name", need(p, "file_name"));
        r.addProperty("file_path", need(p, "file_path"));
        r.addProperty("file_size", String.valueOf(size));
        r.addProperty("file_md5", md5);
        r.addProperty("file_type", need(p, "file_type"));
        r.addProperty("file_version", p.getOrDefault("file_version", ""));
        r.addProperty("file_image", p.getOrDefault("file_image", ""));
        r.addProperty("file_package_name", p.getOrDefault("file_package_name", ""));
        r.addProperty("remake", "");
        r.addProperty("status", "1");
        u.records.add(r);
        return new JsonArray();
    }

    private long knownSize(User u, String md5, long storedSize) {
        if (storedSize >= 0) return storedSize;
        for (JsonObject r : u.records) {
            if (md5.equals(str(r, "file_md5"))) return parseLong(str(r, "file_size"), -1);
        }
        return -1;
    }

    /**
     * instance/instance-upload: queues a file (already in storage at file_url) for an instance.
     * The task goes pending -> running -> done (or failed when the instance has no room) over time.
     * storedSize is the size of the object when this server holds it, else -1.
     */
    public synchronized JsonElement instanceUpload(Map<String, String> p, long storedSize) {
        User u = authenticate(p);
        Instance i = ownedInstance(u, need(p, "instanceCode"));
        String url = need(p, "file_url");
        String md5 = need(p, "file_md5").toLowerCase(Locale.ROOT);
        String name = need(p, "file_name");
        JsonObject res = new JsonObject();
        JsonArray success = new JsonArray();
        JsonArray fail = new JsonArray();
        long size = knownSize(u, md5, storedSize);
        if (unavailable(i) || size > i.freeSpace) {
            fail.add(i.code);
        } else {
            UploadTask t = new UploadTask();
            t.taskId = "T" + (++sequence);
            t.instanceCode = i.code;
            t.owner = u.userCode;
            t.url = url;
            t.md5 = md5;
            t.fileName = name;
            t.filePackage = p.getOrDefault("file_package", "");
            t.autoInstall = "true".equalsIgnoreCase(p.get("auto_install")) || "1".equals(p.get("auto_install"));
            t.size = size;
            t.createdAt = now();
            tasks.put(t.taskId, t);
            success.add(taskJson(t, TASK_PENDING));
        }
        res.add("successList", success);
        res.add("failList", fail);
        return res;
    }

    private JsonObject taskJson(UploadTask t, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("instance_id", t.instanceCode);
        o.addProperty("status", status);
        o.addProperty("task_id", t.taskId);
        o.addProperty("url", t.url);
        if (t.reason != null) o.addProperty("msg", t.reason);
        return o;
    }

    private int status(UploadTask t, long now) {
        if (t.finalStatus >= 0) return t.finalStatus;
        long age = now - t.createdAt;
        if (age < taskPendingMs) return TASK_PENDING;
        if (age < taskPendingMs + taskRunningMs) return TASK_RUNNING;
        Instance i = instances.get(t.instanceCode);
        if (i == null || t.size > i.freeSpace) {
            t.finalStatus = TASK_FAILED;
            t.reason = "云手机存储空间不足";
        } else {
            i.freeSpace -= Math.max(0, t.size);
            JsonObject f = new JsonObject();
            f.addProperty("fileName", t.fileName);
            f.addProperty("url", t.url);
            f.addProperty("md5", t.md5);
            f.addProperty("size", t.size);
            f.addProperty("package", t.filePackage);
            f.addProperty("installed", t.autoInstall && !t.filePackage.isEmpty());
            i.files.add(f);
            t.finalStatus = TASK_DONE;
        }
        return t.finalStatus;
    }

    /** instance/get-instance-task-status: the status of each task in taskCode (comma-separated). */
    public synchronized JsonElement taskStatus(Map<String, String> p) {
        User u = authenticate(p);
        JsonObject res = new JsonObject();
        JsonArray success = new JsonArray();
        JsonArray fail = new JsonArray();
        long now = now();
        for (String id : need(p, "taskCode").split(",")) {
            id = id.trim();
            if (id.isEmpty()) continue;
            UploadTask t = tasks.get(id);
            if (t == null || !t.owner.equals(u.userCode)) {
                fail.add(id);
            } else {
                success.add(taskJson(t, status(t, now)));
            }
        }
        res.add("successList", success);
        res.add("failList", fail);
        return res;
    }

    // ---------------------------------------------------------------- game play time

    private PlayAccount account(String userCode, String gameId) {
        return play.computeIfAbsent(userCode + "/" + gameId, k -> {
            PlayAccount a = new PlayAccount();
            a.userCode = userCode;
            a.gameId = gameId;
            return a;
        });
    }

    private long leftMillis(PlayAccount a, long now) {
        long used = a.usedMillis + (a.runningSince >= 0 ? now - a.runningSince : 0);
        long left = a.grantedMillis - used;
        if (left <= 0 && a.runningSince >= 0) {
            // The time is used up: the play stops here.
            a.usedMillis = a.grantedMillis;
            a.runningSince = -1;
        }
        return Math.max(0, left);
    }

    private Game game(Map<String, String> p) {
        String id = need(p, "gameId");
        Game g = games.get(id);
        if (g == null) throw new ApiError(NOT_FOUND, "游戏不存在[" + id + "]");
        return g;
    }

    private PlayAccount startPlay(User u, Game g) {
        PlayAccount a = account(u.userCode, g.gameId);
        long now = now();
        if (leftMillis(a, now) <= 0) throw new ApiError(NO_PLAY_TIME, "游玩时长已用完");
        if (a.runningSince < 0) a.runningSince = now;
        a.useId = String.valueOf(++sequence + 880000);
        return a;
    }

    private void stopPlay(PlayAccount a) {
        long now = now();
        leftMillis(a, now);
        if (a.runningSince >= 0) {
            a.usedMillis += now - a.runningSince;
            a.runningSince = -1;
        }
    }

    /** instance/get-user-time: seconds of play left (granted minus used, the running play included). */
    public synchronized JsonElement userTime(Map<String, String> p) {
        User u = authenticate(p);
        Game g = game(p);
        JsonObject o = new JsonObject();
        o.addProperty("play_time", leftMillis(account(u.userCode, g.gameId), now()) / 1000);
        return o;
    }

    /** yunplay/get-game-data: the game's app code and the play time left. */
    public synchronized JsonElement gameData(Map<String, String> p) {
        User u = authenticate(p);
        Game g = game(p);
        JsonObject o = new JsonObject();
        o.addProperty("app_code", g.appCode);
        o.addProperty("play_time", leftMillis(account(u.userCode, g.gameId), now()) / 1000);
        return o;
    }

    /** yunplay/yun-game-token: starts the play for the player's clientToken; the clock runs from here. */
    public synchronized JsonElement yunGameToken(Map<String, String> p) {
        User u = authenticate(p);
        Game g = game(p);
        String clientToken = need(p, "clientToken");
        PlayAccount a = startPlay(u, g);
        JsonObject o = new JsonObject();
        o.addProperty("serverToken", "gst-" + g.gameId + "-" + a.useId + "-" + Integer.toHexString(clientToken.hashCode()));
        o.addProperty("play_time", leftMillis(a, now()) / 1000);
        return o;
    }

    /** instance/get-server-token (game host): starts the play and hands the stream keys and the play id. */
    public synchronized JsonElement gameServerToken(Map<String, String> p) {
        User u = authenticate(p);
        Game g = game(p);
        PlayAccount a = startPlay(u, g);
        JsonObject token = new JsonObject();
        token.addProperty("accessKey", "ak-" + g.gameId + "-" + u.customerCode);
        token.addProperty("accessSecretKey", UUID.nameUUIDFromBytes((a.useId + u.token).getBytes(StandardCharsets.UTF_8)).toString());
        token.addProperty("useId", Long.parseLong(a.useId));
        JsonObject o = new JsonObject();
        o.add("msg", token);
        return o;
    }

    private PlayAccount byUseId(User u, String useId) {
        if (empty(useId)) return null;
        // Some screens URL-encode the id before it goes into the query, so it arrives encoded once more.
        String decoded = null;
        try {
            decoded = java.net.URLDecoder.decode(useId.trim(), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            // not URL-encoded: the raw id
        }
        for (PlayAccount a : play.values()) {
            if (!a.userCode.equals(u.userCode) || a.useId == null) continue;
            if (a.useId.equals(useId.trim()) || a.useId.equals(decoded)) return a;
        }
        return null;
    }

    /** instance/bind-instance: the running play (useId) must exist and the stream instance be named (not kept). */
    public synchronized JsonElement bindInstance(Map<String, String> p) {
        User u = authenticate(p);
        PlayAccount a = byUseId(u, p.get("useId"));
        if (a == null) throw new ApiError(NOT_FOUND, "游玩记录不存在");
        need(p, "instanceId");
        return new JsonArray();
    }

    /** instance/game-over: stops the play named by useId (or the user's play of gameId); the clock stops. */
    public synchronized JsonElement gameOver(Map<String, String> p) {
        User u = authenticate(p);
        PlayAccount a = byUseId(u, p.get("useId"));
        if (a == null && !empty(p.get("gameId"))) a = play.get(u.userCode + "/" + game(p).gameId);
        if (a == null) throw new ApiError(NOT_FOUND, "游玩记录不存在");
        stopPlay(a);
        return new JsonArray();
    }

    /** yunplay/download-log: records the game's download; the first one earns the game's download reward. */
    public synchronized JsonElement downloadLog(Map<String, String> p) {
        User u = authenticate(p);
        Game g = game(p);
        PlayAccount a = account(u.userCode, g.gameId);
        if (!a.downloaded) {
            a.downloaded = true;
            leftMillis(a, now());
            a.grantedMillis += g.downloadRewardSeconds * 1000;
        }
        return new JsonArray();
    }
}
