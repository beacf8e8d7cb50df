// Stand-in server for the outside HTTP services that can't be had here, on a free port of this machine:
// the exam site's pages and images, served from the files under stubs/site/; the object storage's listing and
// files, from stubs/oss/; the app's account server (api/..., with a user store of its own and the VIP goods of
// stubs/vip_goods.json); and the pay service (pay/unifiedorder), which answers every order unpaid unless a test
// calls payOrders(true). The tests and the start command
// run it and point the app's address settings (AppSettings) at it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    private final HttpServer server;
    private final File stubs;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private volatile boolean paying;

    private StandInServer(File stubs) throws IOException {
        this.stubs = stubs;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::site);
        server.createContext("/oss/", this::storage);
        server.createContext("/api/", this::account);
        server.createContext("/pay/", this::pay);
        server.start();
    }

    /** Starts the server on a free port with the files of the stubs folder, and points the app's settings at it. */
    public static StandInServer start(File stubs) throws IOException {
        StandInServer standIn = new StandInServer(stubs);
        System.setProperty("kaoshi.site", standIn.url());
        System.setProperty("kaoshi.storage", standIn.url() + "oss/");
        System.setProperty("kaoshi.account", standIn.url());
        System.setProperty("kaoshi.pay", standIn.url());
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
                // Every file goes out as video/mp4 whatever its key, where object storage answers
                // with the content type stored for the object.
                send(exchange, 200, "video/mp4", Files.readAllBytes(file.toPath()));
            }
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        // The prefix counts only as the first query parameter and is not URL-decoded, where object
        // storage decodes its parameters in any order.
        String prefix = query != null && query.startsWith("prefix=") ? query.substring("prefix=".length()) : "";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult>"
                + "<Prefix>" + prefix + "</Prefix>");
        File dir = new File(root, prefix);
        // Only files directly in the prefix folder are listed, with Key and Size alone and no
        // paging; an object storage listing without a delimiter also gives keys in deeper folders,
        // more fields per key, and IsTruncated for long lists.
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

    /** Makes the pay service settle (true) or refuse (false, the default) the orders that come after. */
    public void payOrders(boolean pay) {
        paying = pay;
    }

    private void pay(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        if (paying) {
            paidOrders.add(form.get("out_trade_no"));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "支付成功");
        } else {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "订单未支付");
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The account server: each call answers {code, msg, obj}, code 200 on success. */
    private void account(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        String username = form.get("username");
        JsonObject user = username == null ? null : users.get(username);
        JsonElement obj = null;
        int code = 200;
        String msg = "";
        switch (call) {
            case "doRegister":
                if (user != null) {
                    code = 1;
                    msg = "账号已存在";
                    break;
                }
                user = new JsonObject();
                user.addProperty("appid", form.get("appid"));
                user.addProperty("username", username);
                user.addProperty("password", form.get("pwd"));
                user.addProperty("loginType", form.get("loginType"));
                user.addProperty("nickName", form.getOrDefault("nickName", username));
                user.addProperty("isVip", 0);
                users.put(username, user);
                obj = user;
                break;
            case "dologin":
                if (user == null) {
                    code = 0;
                    msg = "账号不存在";
                } else if (!user.get("password").getAsString().equals(form.get("pwd"))) {
                    code = 0;
                    msg = "密码错误";
                } else {
                    obj = user;
                }
                break;
            case "updatePsw":
                if (user == null || !user.get("password").getAsString().equals(form.get("oldPsw"))) {
                    code = 0;
                    msg = "旧密码错误";
                } else {
                    user.addProperty("password", form.get("newPsw"));
                    obj = user;
                }
                break;
            case "delAccount":
                if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                    code = 0;
                    msg = "账号或密码错误";
                } else {
                    users.remove(username);
                }
                break;
            case "queryVipPriceByKey":
                obj = JsonParser.parseString(new String(Files.readAllBytes(new File(stubs, "vip_goods.json").toPath()),
                        StandardCharsets.UTF_8));
                break;
            case "updateVip":
                if (user == null || !user.get("password").getAsString().equals(form.get("psw"))) {
                    code = 0;
                    msg = "账号或密码错误";
                } else if (!paidOrders.contains(form.get("orderNo"))) {
                    code = 0;
                    msg = "订单未支付";
                } else {
                    String vipType = form.get("vipType");
                    user.addProperty("isVip", 1);
                    user.addProperty("vipType", vipType);
                    user.addProperty("orderNo", form.get("orderNo"));
                    user.addProperty("vipDay", "1".equals(vipType) ? "365" : "2".equals(vipType) ? "30" : null);
                    obj = user;
                }
                break;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("obj", obj);
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
