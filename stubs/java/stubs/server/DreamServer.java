/**
 * Stand-in for the UniDream AI-art server, on loopback: /token/synctime, /token/generate2,
 * /textart/ainfer, /textart/result, /textart/cancel and the generated files under /files/. Bodies
 * come as the form field "data" encoded by com.s.Se, the token in X-Auth-Token likewise; the token
 * payload goes back encoded, the rest as plain JSON in the {resultCode, data} envelope. It keeps
 * tokens, jobs and each user's daily card counts. The generation is a stand-in: a solid 512x512 PNG
 * whose colour comes from the prompt. start() sets unidream.api.url to it.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.feedback.crypto.DesDecryptor;
import com.s.Se;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves every path from one handler. synctime and /files/ need no body. generate2 checks the
 * authKey's pattern, the app id and a timestamp within ten minutes before it issues a token, and
 * every other path needs a known token before answer() runs. An accepted ainfer request charges
 * the user's daily or VIP count, queues the render on a single worker thread and returns a key.
 * result polls that key until the PNG is set, and cancel gives the count back only while no image
 * exists. The static maps are read and written under the class lock, and stop() clears them so a
 * later start() begins empty.
 */
public final class DreamServer {
    static final int DAILY_MAX = 2, VIP_MAX = 20;
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern AUTH_KEY = Pattern.compile("^[0-9a-f-]{12}_f@%u#cki&@ngt\\^\\^oke\\(n\\)~_(\\d+)$");
    private static HttpServer server;
    private static ExecutorService generator;
    private static String base;
    static final Set<String> tokens = new HashSet<>();
    static final Map<String, Job> jobs = new HashMap<>();
    /** uuid → {day, daily used, vip used}. */
    static final Map<String, Object[]> cards = new HashMap<>();

    static final class Job {
        final String uuid, prompt;
        final boolean vip;
        volatile byte[] png;
        volatile boolean cancelled;

        Job(String uuid, String prompt, boolean vip) {
            this.uuid = uuid;
            this.prompt = prompt;
            this.vip = vip;
        }
    }

    private DreamServer() {
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", DreamServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            generator = Executors.newSingleThreadExecutor();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("unidream.api.url", base);
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            generator.shutdownNow();
            server = null;
        }
        tokens.clear();
        jobs.clear();
        cards.clear();
    }

    /** The prompts the server has received, in the form the app sent them (decoded from Base64). */
    public static synchronized Map<String, String> prompts() {
        Map<String, String> out = new HashMap<>();
        jobs.forEach((k, j) -> out.put(k, j.prompt));
        return out;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/token/synctime")) {
                send(ex, String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            if (path.startsWith("/files/")) {
                Job job;
                synchronized (DreamServer.class) {
                    job = jobs.get(path.substring(7).replace(".png", ""));
                }
                if (job == null || job.png == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                } else {
                    send(ex, job.png, "image/png");
                }
                return;
            }
            String data = DesDecryptor.decrypt(formField(ex, "data"));
            ObjectNode reply;
            if (data == null) {
                reply = envelope(-102, "INVALID INPUT");
            } else if (path.equals("/token/generate2")) {
                reply = token(JSON.readTree(data));
            } else {
                String token = DesDecryptor.decrypt(ex.getRequestHeaders().getFirst("X-Auth-Token"));
                boolean valid;
                synchronized (DreamServer.class) {
                    valid = token != null && tokens.contains(token);
                }
                reply = !valid ? envelope(-106, "INVALID TOKEN") : answer(path, JSON.readTree(data));
            }
            send(ex, JSON.writeValueAsBytes(reply), "application/json");
        } catch (Exception e) {
            send(ex, JSON.writeValueAsBytes(envelope(-101, "SERVER ERROR")), "application/json");
        }
    }

    private static synchronized ObjectNode token(JsonNode req) throws Exception {
        Matcher m = AUTH_KEY.matcher(req.path("authKey").asText());
        if (!"textart".equals(req.path("appid").asText()) || !m.matches()) {
            return envelope(-102, "INVALID INPUT");
        }
        if (Math.abs(Long.parseLong(m.group(1)) - System.currentTimeMillis()) > 10 * 60 * 1000) {
            return envelope(-114, "TIME OUT OF SYNC");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        ObjectNode t = JSON.createObjectNode().put("token", token);
        return envelope(100, Se.e(JSON.writeValueAsString(t)));
    }

    private static synchronized ObjectNode answer(String path, JsonNode req) {
        String uuid = req.path("uuid").asText("");
        boolean vip = req.path("vt").asInt() == 1;
        switch (path) {
            case "/textart/ainfer": {
                String prompt = new String(Base64.getDecoder().decode(req.path("prompt").asText("")), StandardCharsets.UTF_8);
                if (uuid.isEmpty() || prompt.trim().isEmpty()) {
                    return envelope(-102, "INVALID INPUT");
                }
                Object[] card = card(uuid);
                int index = vip ? 2 : 1;
                if ((int) card[index] >= (vip ? VIP_MAX : DAILY_MAX)) {
                    return envelope(-220, "NO PRO CARD");
                }
                card[index] = (int) card[index] + 1;
                String key = UUID.randomUUID().toString().replace("-", "");
                Job job = new Job(uuid, prompt, vip);
                jobs.put(key, job);
                generator.execute(() -> job.png = render(prompt));
                ObjectNode out = JSON.createObjectNode().put("key", key).put("pos", 0).put("sec", 3);
                out.set("procards", procards(uuid));
                return envelope(100, out);
            }
            case "/textart/result": {
                String key = req.path("key").asText();
                Job job = jobs.get(key);
                if (job == null || !job.uuid.equals(uuid) || job.cancelled) {
                    return envelope(-102, "INVALID INPUT");
                }
                ObjectNode out = JSON.createObjectNode();
                out.putObject("results").set(key, job.png == null ? envelope(-112, "TASK UN FINISH")
                        : envelope(100, base + "/files/" + key + ".png"));
                out.set("procards", procards(uuid));
                return envelope(100, out);
            }
            case "/textart/cancel": {
                Job job = jobs.get(req.path("key").asText());
                if (job == null || !job.uuid.equals(uuid) || job.cancelled || job.png != null) {
                    return envelope(-111, "TASK CANCEL FAILED");
                }
                job.cancelled = true;
                Object[] card = card(uuid);
                int index = job.vip ? 2 : 1;
                card[index] = Math.max(0, (int) card[index] - 1);
                return envelope(100, procards(uuid));
            }
            default:
                return envelope(-102, "INVALID INPUT");
        }
    }

    /** Today's counts for a user; they start again each day. */
    private static Object[] card(String uuid) {
        Object[] card = cards.get(uuid);
        if (card == null || !LocalDate.now().toString().equals(card[0])) {
            card = new Object[]{LocalDate.now().toString(), 0, 0};
            cards.put(uuid, card);
        }
        return card;
    }

    private static ObjectNode procards(String uuid) {
        Object[] card = card(uuid);
        return JSON.createObjectNode().put("extra", 0)
                .put("daily", DAILY_MAX - (int) card[1]).put("dailyMax", DAILY_MAX)
                .put("vip", VIP_MAX - (int) card[2]).put("vipMax", VIP_MAX);
    }

    private static byte[] render(String prompt) {
        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((prompt.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ObjectNode envelope(int code, Object data) {
        ObjectNode node = JSON.createObjectNode().put("resultCode", code);
        if (data instanceof JsonNode) {
            node.set("data", (JsonNode) data);
        } else {
            node.put("data", String.valueOf(data));
        }
        return node;
    }

    /** The value of one field of a multipart/form-data body. */
    private static String formField(HttpExchange ex, String name) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"" + name + "\"")) {
                String value = part.substring(split + 4);
                return value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
