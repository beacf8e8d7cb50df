// Stand-in server for the outside HTTP services that can't be had here, on a free port of this machine:
// the exam site's pages and images, served from the files under stubs/site/. The tests and the start command
// run it and point the app's address settings (AppSettings) at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StandInServer {
    private final HttpServer server;
    private final File stubs;

    private StandInServer(File stubs) throws IOException {
        this.stubs = stubs;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::site);
        server.start();
    }

    /** Starts the server on a free port with the files of the stubs folder, and points the app's settings at it. */
    public static StandInServer start(File stubs) throws IOException {
        StandInServer standIn = new StandInServer(stubs);
        System.setProperty("kaoshi.site", standIn.url());
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void site(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(new File(stubs, "site"), path.endsWith("/") ? path + "index.html" : path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
