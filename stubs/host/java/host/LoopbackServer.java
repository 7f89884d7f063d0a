/*
 * Stand-in for the project's HTTP servers (app center, upgrade, SOS, media server, web APIs): one small
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver), started by the host side (tests, Launch).
 * Each server's paths are added by its own class in this package through handle(...); the app's settings
 * are pointed at base().
 */
package host;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

public final class LoopbackServer {
    private static LoopbackServer instance;

    private final HttpServer server;
    private final Set<String> paths = new HashSet<>();

    private LoopbackServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static synchronized LoopbackServer get() {
        if (instance == null) {
            try {
                instance = new LoopbackServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String host() {
        return server.getAddress().getAddress().getHostAddress();
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://" + host() + ":" + port();
    }

    /** Adds a path once; later calls for the same path keep the first handler. */
    public synchronized void handle(String path, HttpHandler handler) {
        if (paths.add(path)) {
            server.createContext(path, handler);
        }
    }
}
