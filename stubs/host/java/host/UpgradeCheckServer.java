/*
 * Stand-in for the upgrade server that UpgradeUtils asks (GET /CheckVersion.aspx?MSIS=&AppID=&Version=
 * &ProductInfo=), on the loopback server. It keeps the APK put there (offer, as an operator would upload
 * it): a request whose Version is below the offered version code gets the APK's download url, others get
 * "Equal"; the APK is served at /upgrade/<file>. The app's AppStore KEY_UPGRADE_URL is url().
 */
package host;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class UpgradeCheckServer {
    private static int versionCode;
    private static String file;
    private static byte[] apk;
    private static String lastQuery;

    private UpgradeCheckServer() {
    }

    public static void install() {
        LoopbackServer server = LoopbackServer.get();
        server.handle("/CheckVersion.aspx", UpgradeCheckServer::check);
        server.handle("/upgrade/", UpgradeCheckServer::download);
    }

    /** The url the app's upgrade setting points at. */
    public static String url() {
        return LoopbackServer.get().base() + "/CheckVersion.aspx";
    }

    public static synchronized void offer(int code, String name, byte[] bytes) {
        versionCode = code;
        file = name;
        apk = bytes;
    }

    public static synchronized String lastQuery() {
        return lastQuery;
    }

    private static void check(HttpExchange exchange) throws IOException {
        String answer;
        synchronized (UpgradeCheckServer.class) {
            lastQuery = exchange.getRequestURI().getRawQuery();
            int version = -1;
            for (String pair : lastQuery == null ? new String[0] : lastQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("Version")) {
                    try {
                        version = Integer.parseInt(URLDecoder.decode(kv[1], "UTF-8"));
                    } catch (NumberFormatException e) {
                        version = -1;
                    }
                }
            }
            if (version < 0) {
                answer = "Error";
            } else if (apk != null && version < versionCode) {
                answer = LoopbackServer.get().base() + "/upgrade/" + file;
            } else {
                answer = "Equal";
            }
        }
        send(exchange, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (UpgradeCheckServer.class) {
            boolean found = apk != null && exchange.getRequestURI().getPath().equals("/upgrade/" + file);
            body = found ? apk : null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else {
            send(exchange, body);
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
