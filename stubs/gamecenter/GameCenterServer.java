// Stand-in for the game-center server that the game reaches through the WAP gateway.
// It registers users, pages through the recommended games and serves their pictures,
// listening on 127.0.0.1 only. Its data comes from apps.txt, games.txt and img/ beside it.
package gamecenter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameCenterServer {

    /** The real host name the client must give in the X-Online-Host header. */
    public static final String HOST = "gmc.example";
    private static final String PREFIX = "/cmgcenter";
    private static final Pattern OP_PATH = Pattern.compile("/op/games/([^/]+)(/.*)");
    private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.png");

    private final HttpServer server;
    /** gameId -> {key, secret} */
    private final Map<String, String[]> apps = new HashMap<String, String[]>();
    /** {name, userNum, imageFile}, in the order of games.txt */
    private final List<String[]> games = new ArrayList<String[]>();
    /** uid -> ub of the users registered with this server */
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private final AtomicInteger lastUid = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    private GameCenterServer(int port) throws IOException {
        for (String line : readLines("apps.txt")) {
            String[] f = line.split("\\s+");
            apps.put(f[0], new String[] {f[1], f[2]});
        }
        for (String line : readLines("games.txt")) {
            games.add(line.split("\\|"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static GameCenterServer start(int port) throws IOException {
        return new GameCenterServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        GameCenterServer s = start(port);
        System.out.println("game center stand-in on 127.0.0.1:" + s.port());
        // the server's own (non-daemon) thread keeps the program running
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(PREFIX + "/op/")) {
                answerOperation(ex, path.substring(PREFIX.length()));
            } else if (path.startsWith(PREFIX + "/images/")) {
                answerImage(ex, path.substring((PREFIX + "/images/").length()));
            } else {
                sendEmpty(ex, 404);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void answerOperation(HttpExchange ex, String uri) throws IOException {
        String xml;
        int status;
        String problem = "";
        try {
            xml = operation(ex, uri);
            status = 0;
        } catch (Refusal r) {
            status = r.status;
            xml = response(status, r.getMessage(), "");
        } catch (Exception e) {
            problem = " (" + e + ")";
            status = 1006;
            xml = response(status, "由于网络、接口出错，或是社区数据库出现问题", "");
        }
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
        log(ex, 200, " status " + status + problem);
    }

    /** Runs the checks in order, then the operation; returns the XML answer. */
    private String operation(HttpExchange ex, String uri) throws Refusal, IOException {
        Headers headers = ex.getRequestHeaders();
        if (!HOST.equals(headers.getFirst("X-Online-Host"))) {
            throw new Refusal(1000, "用户未使用正确的接入点");
        }
        Matcher m = OP_PATH.matcher(uri);
        if (!m.matches()) {
            throw new Refusal(1005, "用户发起的请求尚未开发");
        }
        String[] app = apps.get(m.group(1));
        if (app == null || !app[0].equals(headers.getFirst("X-OF-Key"))) {
            throw new Refusal(1001, "系统在调用应用接口参数出错");
        }
        String params = decodeQuery(ex.getRequestURI().getRawQuery());
        String secret = app[1];
        String expected = hmacSha1Hex(uri + "+" + secret + "+GET+" + params, secret + "&");
        if (!expected.equals(headers.getFirst("X-OF-Signature"))) {
            throw new Refusal(1002, "有用户使用非正常方式进行登陆");
        }
        String op = m.group(2);
        if (op.equals("/auto_reg")) {
            return register();
        }
        if (op.equals("/gameStore/recommended_game_list")) {
            String ub = headers.getFirst("UB");
            String uid = headers.getFirst("UID");
            if (uid == null || ub == null || !ub.equals(users.get(uid))) {
                throw new Refusal(1003, "服务端会话过期");
            }
            return recommendedGames(parseParams(params));
        }
        throw new Refusal(1005, "用户发起的请求尚未开发");
    }

    private String register() {
        String uid = String.valueOf(lastUid.incrementAndGet());
        byte[] token = new byte[8];
        random.nextBytes(token);
        String ub = hex(token);
        users.put(uid, ub);
        return response(0, "成功", "<user>" + element("uid", uid) + element("ub", ub)
                + element("nickName", "玩家" + uid) + "</user>");
    }

    private String recommendedGames(Map<String, String> params) {
        int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "10").trim());
        int pageNo = Integer.parseInt(params.getOrDefault("pageNo", "1").trim());
        if (pageSize < 1) {
            throw new IllegalArgumentException("pageSize must be at least 1");
        }
        int pageCount = Math.max(1, (games.size() - 1) / pageSize + 1);
        pageNo = Math.min(Math.max(pageNo, 1), pageCount);
        int first = (pageNo - 1) * pageSize;
        int end = (int) Math.min(games.size(), (long) first + pageSize);

        StringBuilder xml = new StringBuilder();
        xml.append("<gameList pagecount=\"").append(pageCount)
           .append("\" currentPage=\"").append(pageNo).append("\">");
        for (int i = first; i < end; i++) {
            String[] game = games.get(i);
            xml.append("<gameInfo>")
               .append(element("productName", game[0]))
               .append(element("typeName", "休闲"))
               .append(element("gameDesc", game[0] + "，随时随地玩一局"))
               .append(element("userNum", game[1]))
               .append(element("gameImgUrl", "http://" + HOST + PREFIX + "/images/" + game[2]))
               .append(element("gameDetailsUrl", "http://" + HOST + PREFIX + "/games/" + (i + 1) + "/detail"))
               .append("</gameInfo>");
        }
        xml.append("</gameList>");
        return response(0, "成功", xml.toString());
    }

    private void answerImage(HttpExchange ex, String file) throws IOException {
        InputStream in = IMAGE_NAME.matcher(file).matches()
                ? GameCenterServer.class.getResourceAsStream("img/" + file) : null;
        if (in == null) {
            sendEmpty(ex, 404);
            return;
        }
        byte[] body;
        try {
            body = readAll(in);
        } finally {
            in.close();
        }
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
        log(ex, 200, "");
    }

    private void sendEmpty(HttpExchange ex, int httpStatus) throws IOException {
        ex.sendResponseHeaders(httpStatus, -1);
        log(ex, httpStatus, "");
    }

    private static void log(HttpExchange ex, int httpStatus, String extra) {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + httpStatus + extra);
    }

    /** A failed check: its status code and message go back to the client. */
    private static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---- helpers ----

    /** Splits the raw query on '&', URL-decodes each part and joins them again with '&'. */
    static String decodeQuery(String rawQuery) throws UnsupportedEncodingException {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return "";
        }
        List<String> parts = new ArrayList<String>();
        for (String part : rawQuery.split("&", -1)) {
            parts.add(URLDecoder.decode(part, "UTF-8"));
        }
        return String.join("&", parts);
    }

    /** "a=1&b=2" -> {a=1, b=2} */
    private static Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** Lowercase hex of HMAC-SHA1(data) with the given key, both as UTF-8. */
    static String hmacSha1Hex(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String response(int status, String message, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + element("status", String.valueOf(status))
                + element("message", message) + content + "</response>";
    }

    /** An element with escaped text; nothing at all when the text is empty. */
    private static String element(String name, String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** Non-blank lines of a data file next to this class (lines starting with # are skipped). */
    private static List<String> readLines(String name) throws IOException {
        InputStream in = GameCenterServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing resource /gamecenter/" + name);
        }
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    lines.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
