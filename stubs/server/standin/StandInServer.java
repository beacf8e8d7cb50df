// Stand-in server for the outside HTTP services that can't be had here, on a free port of this machine:
// the exam site's pages and images, served from the files under stubs/site/; the object storage's listing and
// files, from stubs/oss/. The tests and the start command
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
import java.util.Arrays;

public final class StandInServer {
    private final HttpServer server;
    private final File stubs;

    private StandInServer(File stubs) throws IOException {
        this.stubs = stubs;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::site);
        server.createContext("/oss/", this::storage);
        server.start();
    }

    /** Starts the server on a free port with the files of the stubs folder, and points the app's settings at it. */
    public static StandInServer start(File stubs) throws IOException {
        StandInServer standIn = new StandInServer(stubs);
        System.setProperty("kaoshi.site", standIn.url());
        System.setProperty("kaoshi.storage", standIn.url() + "oss/");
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

    /** GET /oss/?prefix=P lists the files under P as a ListBucketResult; GET /oss/KEY serves the file. */
    private void storage(HttpExchange exchange) throws IOException {
        File root = new File(stubs, "oss");
        String key = exchange.getRequestURI().getPath().substring("/oss/".length());
        if (!key.isEmpty()) {
            File file = new File(root, key);
            if (key.contains("..") || !file.isFile()) {
                send(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "video/mp4", Files.readAllBytes(file.toPath()));
            }
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        String prefix = query != null && query.startsWith("prefix=") ? query.substring("prefix=".length()) : "";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult>"
                + "<Prefix>" + prefix + "</Prefix>");
        File dir = new File(root, prefix);
        File[] files = prefix.contains("..") ? null : dir.listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                xml.append("<Contents><Key>").append(prefix).append(file.getName()).append("</Key><Size>")
                        .append(file.length()).append("</Size></Contents>");
            }
        }
        send(exchange, 200, "application/xml", xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
