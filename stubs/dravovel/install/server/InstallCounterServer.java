/*
 * Stand-in for the install counter's server, which can't be had here: a JDK-only HTTP server on
 * 127.0.0.1 that reads TLInstallCounter's GET ?data=token#TL#Base64(app name)#TL#Base64(package)#TL#,
 * records the install and replies "Success"; data it can't read gets another reply.
 * Start it with: java stubs/dravovel/install/server/InstallCounterServer.java PORT
 */
package dravovel.install.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstallCounterServer {

    /** Each install read: the token, the app's name and its package. */
    public final List<String[]> installs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public InstallCounterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            String[] install = read(exchange.getRequestURI().getRawQuery());
            installs.add(install);
            System.out.println("install: token=" + install[0] + " app=" + install[1] + " package=" + install[2]);
            reply = "Success";
        } catch (IllegalArgumentException e) {
            reply = "Unreadable: " + e.getMessage();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String[] read(String query) {
        if (query == null || !query.startsWith("data=")) {
            throw new IllegalArgumentException("no data");
        }
        String data = URLDecoder.decode(query.substring("data=".length()), StandardCharsets.UTF_8);
        String[] parts = data.split("#TL#");
        if (parts.length != 3 || !data.endsWith("#TL#")) {
            throw new IllegalArgumentException("not token#TL#app#TL#package#TL#");
        }
        return new String[]{parts[0], decode(parts[1]), decode(parts[2])};
    }

    /** Base64 as the counter sends it, broken into lines. */
    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64.replaceAll("\\s", "")), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        new InstallCounterServer(Integer.parseInt(args[0]));
        System.out.println("install counter server on 127.0.0.1:" + args[0]);
    }
}
