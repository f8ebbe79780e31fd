/*
 * Stand-in for the backend's object storage (the Aliyun OSS object API, path style:
 * /<bucket>/<key>), not the real service: objects are kept in memory. Answers what an OSS client
 * sends for an upload: HEAD and GET of an object, PUT of an object, and the multipart calls of a
 * resumable upload (initiate, upload part, list parts, complete, abort). A request must be signed
 * ("Authorization: OSS <accessKeyId>:<signature>") with an access key id that
 * instance/get-upload-data handed out; the signature itself is not checked.
 *
 * Served on its own loopback port by a small plain-socket HTTP/1.1 listener (listen()), which
 * writes header names exactly as OSS spells them (ETag, Content-Type, x-oss-request-id...): the
 * OSS client looks them up by exact name, and the JDK HttpServer would rewrite them (Etag).
 */
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps every object and every open multipart upload in two in-memory maps that close() leaves in
 * place and that are lost with the instance, and handle() works on them under the store's own
 * lock. Several OSS rules are not enforced here; the comments below mark each one.
 */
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

    /** One request read from a connection, and its reply written with the header names as given. */
    static final class Exchange {
        final String method;
        final Map<String, String> requestHeaders;
        final Map<String, String> responseHeaders = new LinkedHashMap<>();
        private final OutputStream out;

        Exchange(String method, Map<String, String> requestHeaders, OutputStream out) {
            this.method = method;
            this.requestHeaders = requestHeaders;
            this.out = out;
        }

        String header(String name) {
            return requestHeaders.get(name.toLowerCase(Locale.ROOT));
        }

        /** Writes the reply (no body for HEAD, whose Content-Length is the object's); returns the status. */
        int send(int status, byte[] body) throws IOException {
            responseHeaders.putIfAbsent("Content-Length", String.valueOf(body.length));
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(status < 300 ? " OK" : " Error").append("\r\n");
            for (Map.Entry<String, String> h : responseHeaders.entrySet()) sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(method)) out.write(body);
            out.flush();
            return status;
        }
    }

    private ServerSocket listener;

    /** Serves the storage on a free loopback port, each request answered printed through log; returns the endpoint. */
    String listen(Consumer<String> log) {
        try {
            listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerSocket server = listener;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket, log), "storage-stand-in");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "storage-stand-in");
        accept.setDaemon(true);
        accept.start();
        return "http://127.0.0.1:" + listener.getLocalPort();
    }

    void close() {
        try {
            if (listener != null) listener.close();
        } catch (IOException ignored) {
        }
    }

    /** HTTP/1.1 with keep-alive: request line, headers, a Content-Length or chunked body. */
    private void serve(Socket socket, Consumer<String> log) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String request;
            while ((request = line(in)) != null) {
                if (request.isEmpty()) continue;
                String[] part = request.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                String h;
                while ((h = line(in)) != null && !h.isEmpty()) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                byte[] body = body(in, headers);
                int q = part[1].indexOf('?');
                String path = (q < 0 ? part[1] : part[1].substring(0, q)).replaceAll("/{2,}", "/").replaceFirst("^/", "");
                Map<String, String> query = new LinkedHashMap<>();
                BackendServer.parseForm(q < 0 ? null : part[1].substring(q + 1), query);
                Exchange exchange = new Exchange(part[0], headers, out);
                String outcome;
                try {
                    outcome = String.valueOf(buckets.contains(path.split("/", 2)[0]) ? handle(exchange, path, query, body)
                            : error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist."));
                } catch (RuntimeException e) {
                    outcome = exchange.send(500, new byte[0]) + " " + e;
                }
                log.accept("backend: " + part[0] + " " + path + " -> " + outcome);
                if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            }
        } catch (IOException ignored) {
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(String.valueOf(line(in)).split(";")[0].trim(), 16)) > 0; line(in)) {
                all.write(in.readNBytes(size));
            }
            while (!String.valueOf(line(in)).isEmpty()) {
                // trailers
            }
            return all.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    /** Answers one OSS request; returns the status sent. */
    int handle(Exchange exchange, String path, Map<String, String> query, byte[] body) throws IOException {
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), StandardCharsets.UTF_8);
        String method = exchange.method;
        String auth = String.valueOf(exchange.header("Authorization"));
        Matcher m = Pattern.compile("^OSS ([^:]+):").matcher(auth);
        if (!m.find() || !state.knowsAccessKey(m.group(1))) {
            return error(exchange, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        // Unlike OSS, where a request on the bucket itself (such as a GET listing its objects) is
        // valid, this stub answers every bucket-level request with InvalidObjectName.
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
                            // The part number is not range-checked here, while OSS only accepts 1
                            // to 10000. The part's size is not checked either, while OSS rejects
                            // parts below its minimum (all but the last) when the upload
                            // completes.
                            number = Integer.parseInt(query.get("partNumber"));
                        } catch (RuntimeException e) {
                            return error(exchange, 400, "InvalidArgument", "partNumber is invalid.");
                        }
                        Part part = new Part(body, System.currentTimeMillis());
                        upload.parts.put(number, part);
                        return empty(exchange, 200, part.etag);
                    }
                    case "GET": {
                        // The max-parts and part-number-marker query parameters are ignored. Every
                        // part is listed with IsTruncated false, while OSS pages the list.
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
                        // Only the part numbers are read from the completion body. OSS also
                        // compares each listed ETag with the stored part (InvalidPart on mismatch)
                        // and requires ascending order (InvalidPartOrder); neither check is made
                        // here.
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
                    // The stub ignores the request's Content-MD5 and Content-Type headers. OSS
                    // rejects a body whose digest does not match Content-MD5 and stores the
                    // Content-Type with the object.
                    objects.put(id, body);
                    return empty(exchange, 200, etag(body));
                }
                case "HEAD":
                case "GET": {
                    byte[] data = objects.get(id);
                    if (data == null) return error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                    exchange.responseHeaders.put("ETag", etag(data));
                    // The Content-Type is always octet-stream here, whereas OSS returns the type
                    // stored with the object.
                    exchange.responseHeaders.put("Content-Type", "application/octet-stream");
                    // Last-Modified is the time of this request, not the time the object was
                    // stored as OSS reports it.
                    exchange.responseHeaders.put("Last-Modified", http(System.currentTimeMillis()));
                    headers(exchange);
                    // A Range header is ignored, so the whole object always comes back with 200,
                    // whereas OSS answers a valid range with 206 and just those bytes.
                    return exchange.send(200, data);
                }
                case "DELETE":
                    objects.remove(id);
                    return empty(exchange, 204, null);
                default:
                    return error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        }
    }

    private static void headers(Exchange exchange) {
        exchange.responseHeaders.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT));
        exchange.responseHeaders.put("Date", http(System.currentTimeMillis()));
        exchange.responseHeaders.put("Server", "AliyunOSS");
    }

    private static int empty(Exchange exchange, int status, String etag) throws IOException {
        headers(exchange);
        if (etag != null) exchange.responseHeaders.put("ETag", etag);
        return exchange.send(status, new byte[0]);
    }

    private static int xml(Exchange exchange, int status, String xml, String etag) throws IOException {
        headers(exchange);
        if (etag != null) exchange.responseHeaders.put("ETag", etag);
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.responseHeaders.put("Content-Type", "application/xml");
        return exchange.send(status, bytes);
    }

    private static int error(Exchange exchange, int status, String code, String message) throws IOException {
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
