/**
 * Stand-in for the app's servers, on loopback: the mint backend (MintApi's paths under /mint, DES
 * bodies as DesCrypto does them), OpenSea data passed through it, the chain scanner (/scan/api),
 * the RPC node (/rpc/{chainId}), IPFS upload (/mint/upload/nftimage) and the WalletConnect bridge
 * (/bridge, see {@link Bridge}) and the resource file host (/res/PATH: the file at PATH under stubs/res, or
 * the folder's zip where PATH ends in .zip and a folder of that name is stored). State lives in memory: users by wallet address, NFTs with their
 * states, hashes and token ids, collections and hot assets, tweets with favourites and reports,
 * UniBaby claims, API keys. Minting is a stand-in: the server makes up the hash and token id.
 * start() points the app's settings at it.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import app.common.HttpClientProvider;
import app.mint.api.ApiConfig;

/**
 * Routes each request by path prefix from one handler. /mint bodies are parsed as multipart, and
 * their data field is Base64-decoded, DES-decrypted with the app's key and IV and passed to
 * Backend.answer. Backend.answer gives a code and data pair, and the data goes back DES-encrypted
 * under a fixed IV, with no data field when it is null. /scan/api and /rpc/ go to Chain, /bridge
 * goes to Bridge, and /files/ and /res/ serve stored bytes. start() seeds four chain ids, each
 * with one random contract, scanner key and node key. stop() empties the shared state and sets the
 * mint switch back to true, so a later start() begins empty.
 */
public final class MintServer {
    static final ObjectMapper JSON = new ObjectMapper();
    private static HttpServer server;
    private static String base;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong IDS = new AtomicLong(1000);

    // ---- state ----
    static final Map<String, ObjectNode> usersByWallet = new LinkedHashMap<>();
    static final Map<String, String> walletByToken = new HashMap<>();
    static final Map<Long, ObjectNode> nfts = new LinkedHashMap<>();
    /** The chain stand-in: transaction hash → mined transfer (hash, tokenID, contractAddress, to, ...). */
    static final Map<String, ObjectNode> chain = new LinkedHashMap<>();
    static final Map<String, Long> nonces = new HashMap<>();
    static final List<ObjectNode> collections = new ArrayList<>();
    static final Map<String, List<ObjectNode>> assetsBySlug = new HashMap<>();
    static final List<ObjectNode> hotAssets = new ArrayList<>();
    static final List<ObjectNode> tweets = new ArrayList<>();
    static final Map<String, List<ObjectNode>> reports = new HashMap<>();
    static final List<Long> uniBabyPurchaseTimes = new ArrayList<>();
    static int uniBabyStock = 10;
    static final Map<Long, List<String>> scanKeys = new HashMap<>();
    static final Map<Long, List<String>> nodeKeys = new HashMap<>();
    static final Map<Long, List<String>> contracts = new HashMap<>();
    static final List<ObjectNode> journals = new ArrayList<>();
    static final Map<String, byte[]> files = new HashMap<>();
    /** The setting of the mint switch and chain details: the server mints (true), or the user's own wallet does. */
    public static volatile boolean serverMint = true;

    private MintServer() {
    }

    /** Starts the server on a free loopback port and points ApiConfig, the scanner and the RPC node at it. */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return base;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", MintServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiConfig.baseUrl = base + "/mint";
        System.setProperty("scan.api.url", base + "/scan/");
        System.setProperty("rpc.url", base + "/rpc/");
        System.setProperty("wc.bridge.url", base + "/bridge");
        core.lib.server.ServerConfig.getInstance().setResBaseUrl(base + "/res/");
        for (long chainId : new long[]{1L, 4L, 137L, 80001L}) {
            String contract = "0x" + hex(20);
            contracts.put(chainId, new ArrayList<>(Collections.singletonList(contract)));
            scanKeys.put(chainId, new ArrayList<>(Collections.singletonList("scan-" + hex(8))));
            nodeKeys.put(chainId, new ArrayList<>(Collections.singletonList("node-" + hex(8))));
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        synchronized (MintServer.class) {
            usersByWallet.clear(); walletByToken.clear(); nfts.clear(); chain.clear(); nonces.clear();
            collections.clear(); assetsBySlug.clear(); hotAssets.clear(); tweets.clear(); reports.clear();
            uniBabyPurchaseTimes.clear(); scanKeys.clear(); nodeKeys.clear(); contracts.clear();
            journals.clear(); files.clear();
            serverMint = true;
        }
        Bridge.reset();
    }

    public static String baseUrl() {
        return base;
    }

    // ---- data the operator puts in (OpenSea collections, hot assets, tweets) ----

    /** Adds a collection (OpenSea collection fields: slug, name, image_url...) and its assets. */
    public static synchronized void addCollection(ObjectNode collection, List<ObjectNode> assets) {
        collections.add(collection);
        assetsBySlug.put(collection.path("slug").asText(), new ArrayList<>(assets));
    }

    public static synchronized void addHotAsset(ObjectNode asset) {
        hotAssets.add(asset);
    }

    /** Adds a giveaway tweet (TweetItem fields), listed under twitterType (0 today, 1 ongoing) and tweetType. */
    public static synchronized void addTweet(ObjectNode tweet, int twitterType, int tweetType) {
        tweets.add(JSON.createObjectNode().put("twitterType", twitterType).put("tweetType", tweetType).set("tweet", tweet));
    }

    public static synchronized List<ObjectNode> nftsOf(String wallet) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode nft : nfts.values()) {
            if (wallet.equalsIgnoreCase(nft.path("walletAddress").asText())) {
                list.add(nft.deepCopy());
            }
        }
        return list;
    }

    public static synchronized ObjectNode user(String wallet) {
        ObjectNode user = usersByWallet.get(wallet.toLowerCase());
        return user == null ? null : user.deepCopy();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/mint/")) {
                Multipart form = new Multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
                String token = ex.getRequestHeaders().getFirst("GX-Auth-Token");
                JsonNode params = null;
                String data = form.text("data");
                if (data != null && !data.isEmpty()) {
                    params = JSON.readTree(des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data),
                            HttpClientProvider.getDesIv().getBytes(StandardCharsets.UTF_8)));
                }
                Object[] result;
                synchronized (MintServer.class) {
                    result = Backend.answer(path.substring("/mint".length()), params == null ? JSON.createObjectNode() : params, token, form);
                }
                ObjectNode out = JSON.createObjectNode();
                out.put("resultCode", (Integer) result[0]);
                if (result[1] != null) {
                    byte[] plain = JSON.writeValueAsBytes(result[1]);
                    out.put("data", Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, plain, new byte[]{1, 2, 3, 4, 5, 6, 7, 8})));
                }
                send(ex, 200, JSON.writeValueAsBytes(out), "application/json");
            } else if (path.startsWith("/scan/api")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                JsonNode answer;
                synchronized (MintServer.class) {
                    answer = Chain.scan(q);
                }
                send(ex, 200, JSON.writeValueAsBytes(answer), "application/json");
            } else if (path.startsWith("/rpc/")) {
                JsonNode answer;
                synchronized (MintServer.class) {
                    answer = Chain.rpc(JSON.readTree(body));
                }
                send(ex, 200, JSON.writeValueAsBytes(answer), "application/json");
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (MintServer.class) {
                    file = files.get(path.substring("/files/".length()));
                }
                if (file == null) {
                    send(ex, 404, new byte[0], "text/plain");
                } else {
                    send(ex, 200, file, "application/octet-stream");
                }
            } else if (path.startsWith("/res/")) {
                byte[] file = resource(path.substring("/res/".length()));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            } else if (path.startsWith("/bridge")) {
                Bridge.handle(ex, body);
            } else {
                send(ex, 404, new byte[0], "text/plain");
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** The folder the file host serves: the system property nft.res.dir, or stubs/res of the checkout. */
    static java.io.File resDir() {
        return new java.io.File(System.getProperty("nft.res.dir", "stubs/res"));
    }

    /**
     * The stored file at PATH under {@link #resDir()}, or, for PATH ending in .zip, the zip of the folder PATH
     * less ".zip" (its entries named relative to that folder), or null.
     */
    static byte[] resource(String path) throws IOException {
        java.io.File root = resDir().getCanonicalFile();
        java.io.File file = new java.io.File(root, path).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath())) {
            return null;
        }
        if (file.isFile()) {
            return java.nio.file.Files.readAllBytes(file.toPath());
        }
        java.io.File folder = new java.io.File(file.getParentFile(), file.getName().replaceAll("\\.zip$", ""));
        if (!path.endsWith(".zip") || !folder.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            addToZip(zip, folder, "");
        }
        return out.toByteArray();
    }

    private static void addToZip(java.util.zip.ZipOutputStream zip, java.io.File folder, String prefix) throws IOException {
        java.io.File[] children = folder.listFiles();
        java.util.Arrays.sort(children);
        for (java.io.File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                zip.putNextEntry(new java.util.zip.ZipEntry(prefix + child.getName()));
                zip.write(java.nio.file.Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** DES/CBC with PKCS#7 padding (the same as PKCS#5 for DES's 8-byte blocks), the app's key. */
    private static byte[] des(int mode, byte[] data, byte[] iv) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESKeySpec(HttpClientProvider.getDesKey().getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static long nextId() {
        return IDS.incrementAndGet();
    }

    static ArrayNode array(List<? extends JsonNode> items) {
        ArrayNode a = JSON.createArrayNode();
        for (JsonNode item : items) {
            a.add(item);
        }
        return a;
    }

    /** The parts of a multipart/form-data body by name: text, and file bytes with their file names. */
    static final class Multipart {
        final Map<String, byte[]> parts = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Multipart(String contentType, byte[] body) {
            if (contentType == null || !contentType.contains("boundary=")) {
                return;
            }
            byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length + 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                String name = attr(headers, "name");
                if (name != null) {
                    byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
                    System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                    parts.put(name, content);
                    String fileName = attr(headers, "filename");
                    if (fileName != null) {
                        fileNames.put(name, fileName);
                    }
                }
                pos = next;
            }
        }

        String text(String name) {
            byte[] b = parts.get(name);
            return b == null ? null : new String(b, StandardCharsets.UTF_8);
        }

        private static String attr(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = headers.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int s = i + key.length() + 3;
            return headers.substring(s, headers.indexOf('"', s));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
