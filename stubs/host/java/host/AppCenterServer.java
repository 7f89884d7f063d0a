/*
 * Stand-in for the app-center server (self-upgrade check, file download, cloud-config check) on the
 * loopback server. It keeps the APKs and config zips put there (putApk, putConfig, as an operator would
 * upload them), offers them to the update checks with their MD5 and serves them for download; the
 * requests' signs are checked as the app computes them. The app's "Upgrade_IP" setting is ipPort().
 */
package host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppCenterServer {
    private static final Map<String, Upload> apks = new HashMap<>();      // by package name
    private static final Map<String, Upload> configs = new HashMap<>();   // by package name
    private static final Map<String, byte[]> files = new HashMap<>();     // by file id

    private static final class Upload {
        String version;
        String updateWay;
        String fileId;
        String md5Hex;
    }

    private AppCenterServer() {
    }

    public static void install() {
        LoopbackServer server = LoopbackServer.get();
        server.handle("/appCenter/api/update/getSelfUpdateVersion", ex -> {
            Map<String, String> p = params(ex);
            Map<String, Object> answer = new LinkedHashMap<>();
            Upload apk;
            synchronized (AppCenterServer.class) {
                apk = apks.get(p.get("packName"));
            }
            if (!signOk(p)) {
                answer.put("success", "false");
                answer.put("msg", "sign error");
            } else if (apk == null || compareVersions(apk.version, p.get("curVersion")) <= 0) {
                answer.put("success", "false");
                answer.put("msg", "no new version");
            } else {
                answer.put("success", "true");
                answer.put("msg", "new version " + apk.version);
                Map<String, String> data = new LinkedHashMap<>();
                data.put("updateWay", apk.updateWay);
                data.put("fileId", apk.fileId);
                data.put("md5Hex", apk.md5Hex);
                answer.put("data", data);
            }
            send(ex, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
        server.handle("/appCenter/api/config/getConfigUpdateFile", ex -> {
            Map<String, String> p = params(ex);
            Map<String, Object> answer = new LinkedHashMap<>();
            Upload config;
            synchronized (AppCenterServer.class) {
                config = configs.get(p.get("packName"));
            }
            if (!signOk(p) || config == null) {
                answer.put("success", "false");
                answer.put("msg", config == null ? "no config" : "sign error");
            } else {
                answer.put("success", "true");
                Map<String, String> data = new LinkedHashMap<>();
                data.put("versionNum", config.version);
                data.put("fileId", config.fileId);
                data.put("md5Hex", config.md5Hex);
                answer.put("data", data);
            }
            send(ex, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
        server.handle("/appCenter/api/update/downLoadFile", ex -> {
            Map<String, String> p = params(ex);
            String fileId = p.get("fileId");
            byte[] file;
            synchronized (AppCenterServer.class) {
                file = fileId == null ? null : files.get(fileId);
            }
            if (file == null || !md5("fileId" + fileId).toUpperCase().equals(p.get("sign"))) {
                send(ex, 404, "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, file);
            }
        });
    }

    /** host:port, the form of the app's upgrade server setting (the app prefixes http://). */
    public static String ipPort() {
        LoopbackServer server = LoopbackServer.get();
        return server.host() + ":" + server.port();
    }

    /** Uploads an APK of the package; later checks from an older version are offered it. */
    public static synchronized void putApk(String packName, String versionName, String updateWay, byte[] apk) {
        apks.put(packName, store(versionName, updateWay, apk));
    }

    /** Uploads the cloud-config zip of the package. */
    public static synchronized void putConfig(String packName, String versionNum, byte[] zip) {
        configs.put(packName, store(versionNum, null, zip));
    }

    private static Upload store(String version, String updateWay, byte[] bytes) {
        Upload u = new Upload();
        u.version = version;
        u.updateWay = updateWay;
        u.fileId = String.valueOf(files.size() + 1);
        u.md5Hex = md5(bytes);
        files.put(u.fileId, bytes.clone());
        return u;
    }

    private static boolean signOk(Map<String, String> p) {
        String sign = md5("packName" + p.get("packName") + "curVersion" + p.get("curVersion")
                + "account" + p.get("account")).toUpperCase();
        return sign.equals(p.get("sign"));
    }

    /** Dotted numeric versions: "2.0.0.1" > "1.0". */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The query string and, for a POST, the form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                body.write(buf, 0, len);
            }
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
