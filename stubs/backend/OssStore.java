/*
 * Stand-in for the backend's object storage (the Aliyun OSS object API, path style:
 * /<bucket>/<key>), not the real service: objects are kept in memory. Answers what an OSS client
 * sends for an upload: HEAD and GET of an object, PUT of an object, and the multipart calls of a
 * resumable upload (initiate, upload part, list parts, complete, abort). A request must be signed
 * ("Authorization: OSS <accessKeyId>:<signature>") with an access key id that
 * instance/get-upload-data handed out; the signature itself is not checked.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OssStore {

    private static final class Part {
        final byte[] data;
        final String etag;
        final long time;

        Part(byte[] data, long time) {
            this.data = data;
            this.etag = etag(data);
            this.time = time;
        }
    }

    private static final class Upload {
        final String bucket;
        final String key;
        final TreeMap<Integer, Part> parts = new TreeMap<>();

        Upload(String bucket, String key) {
            this.bucket = bucket;
            this.key = key;
        }
    }

    private final List<String> buckets;
    private final BackendState state;
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();

    OssStore(List<String> buckets, BackendState state) {
        this.buckets = new ArrayList<>(buckets);
        this.state = state;
    }

    /** True if the path (without its leading "/") names one of the buckets. */
    boolean handles(String path) {
        int slash = path.indexOf('/');
        return buckets.contains(slash < 0 ? path : path.substring(0, slash));
    }

    /** The size of an object, looked up by its key or by a URL ending in it; -1 if not held. */
    synchronized long sizeOf(String url) {
        String path = url.replaceFirst("^[a-zA-Z]+://[^/]+", "").replaceAll("/{2,}", "/");
        if (path.startsWith("/")) path = path.substring(1);
        for (String bucket : buckets) {
            byte[] exact = objects.get(bucket + "/" + path);
            if (exact != null) return exact.length;
            if (path.startsWith(bucket + "/") && objects.containsKey(path)) return objects.get(path).length;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            if (!name.isEmpty() && e.getKey().endsWith("/" + name)) return e.getValue().length;
        }
        return -1;
    }

    /** Keys of the objects held, as "bucket/key". */
    synchronized List<String> keys() {
        return new ArrayList<>(objects.keySet());
    }

    /** Answers one OSS request; returns the status sent. */
    int handle(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Matcher m = Pattern.compile("^OSS ([^:]+):").matcher(auth);
        if (!m.find() || !state.knowsAccessKey(m.group(1))) {
            return error(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (key.isEmpty()) return error(exchange, 400, "InvalidObjectName", "The object name is empty.");
        String id = bucket + "/" + key;
        synchronized (this) {
            if ("POST".equals(method) && query.containsKey("uploads")) {
                String uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
                uploads.put(uploadId, new Upload(bucket, key));
                return xml(exchange, 200, "<InitiateMultipartUploadResult><Bucket>" + esc(bucket) + "</Bucket><Key>" + esc(key)
                        + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>", null);
            }
            if (query.containsKey("uploadId")) {
                Upload upload = uploads.get(query.get("uploadId"));
                if (upload == null || !upload.key.equals(key) || !upload.bucket.equals(bucket)) {
                    return error(exchange, 404, "NoSuchUpload", "The specified upload does not exist.");
                }
                switch (method) {
                    case "PUT": {
                        int number;
                        try {
                            number = Integer.parseInt(query.get("partNumber"));
                        } catch (RuntimeException e) {
                            return error(exchange, 400, "InvalidArgument", "partNumber is invalid.");
                        }
                        Part part = new Part(body, System.currentTimeMillis());
                        upload.parts.put(number, part);
                        return empty(exchange, 200, part.etag);
                    }
                    case "GET": {
                        StringBuilder sb = new StringBuilder("<ListPartsResult><Bucket>").append(esc(bucket)).append("</Bucket><Key>")
                                .append(esc(key)).append("</Key><UploadId>").append(query.get("uploadId"))
                                .append("</UploadId><PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>")
                                .append(upload.parts.isEmpty() ? 0 : upload.parts.lastKey())
                                .append("</NextPartNumberMarker><MaxParts>1000</MaxParts><IsTruncated>false</IsTruncated>");
                        for (Map.Entry<Integer, Part> e : upload.parts.entrySet()) {
                            sb.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
                                    .append(iso(e.getValue().time)).append("</LastModified><ETag>").append(e.getValue().etag)
                                    .append("</ETag><Size>").append(e.getValue().data.length).append("</Size></Part>");
                        }
                        return xml(exchange, 200, sb.append("</ListPartsResult>").toString(), null);
                    }
                    case "POST": {
                        ByteArrayOutputStream all = new ByteArrayOutputStream();
                        StringBuilder etags = new StringBuilder();
                        Matcher parts = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>")
                                .matcher(new String(body, StandardCharsets.UTF_8));
                        int count = 0;
                        while (parts.find()) {
                            Part part = upload.parts.get(Integer.parseInt(parts.group(1)));
                            if (part == null) return error(exchange, 400, "InvalidPart", "One or more of the specified parts could not be found.");
                            all.write(part.data);
                            etags.append(part.etag);
                            count++;
                        }
                        if (count == 0) return error(exchange, 400, "MalformedXML", "No part was listed.");
                        objects.put(id, all.toByteArray());
                        uploads.remove(query.get("uploadId"));
                        String etag = "\"" + md5(etags.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT) + "-" + count + "\"";
                        return xml(exchange, 200, "<CompleteMultipartUploadResult><Location>/" + esc(id) + "</Location><Bucket>" + esc(bucket)
                                + "</Bucket><Key>" + esc(key) + "</Key><ETag>" + etag + "</ETag></CompleteMultipartUploadResult>", etag);
                    }
                    case "DELETE":
                        uploads.remove(query.get("uploadId"));
                        return empty(exchange, 204, null);
                    default:
                        return error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
                }
            }
            switch (method) {
                case "PUT": {
                    objects.put(id, body);
                    return empty(exchange, 200, etag(body));
                }
                case "HEAD":
                case "GET": {
                    byte[] data = objects.get(id);
                    if (data == null) return error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                    exchange.getResponseHeaders().set("ETag", etag(data));
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.getResponseHeaders().set("Last-Modified", http(System.currentTimeMillis()));
                    headers(exchange);
                    if ("HEAD".equals(method)) {
                        exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                        exchange.sendResponseHeaders(200, -1);
                        exchange.close();
                    } else {
                        exchange.sendResponseHeaders(200, data.length);
                        try (OutputStream out = exchange.getResponseBody()) {
                            out.write(data);
                        }
                    }
                    return 200;
                }
                case "DELETE":
                    objects.remove(id);
                    return empty(exchange, 204, null);
                default:
                    return error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        }
    }

    private static void headers(HttpExchange exchange) {
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        exchange.getResponseHeaders().set("Date", http(System.currentTimeMillis()));
        exchange.getResponseHeaders().set("Server", "AliyunOSS");
    }

    private static int empty(HttpExchange exchange, int status, String etag) throws IOException {
        headers(exchange);
        if (etag != null) exchange.getResponseHeaders().set("ETag", etag);
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
        return status;
    }

    private static int xml(HttpExchange exchange, int status, String xml, String etag) throws IOException {
        headers(exchange);
        if (etag != null) exchange.getResponseHeaders().set("ETag", etag);
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return status;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        return status;
    }

    private static int error(HttpExchange exchange, int status, String code, String message) throws IOException {
        return xml(exchange, status, "<Error><Code>" + code + "</Code><Message>" + esc(message)
                + "</Message><RequestId>stand-in</RequestId><HostId>127.0.0.1</HostId></Error>", null);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String etag(byte[] data) {
        return "\"" + md5(data).toUpperCase(Locale.ROOT) + "\"";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    private static String http(long time) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }
}
