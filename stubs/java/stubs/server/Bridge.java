/**
 * Stand-in for the WalletConnect v1 bridge (plain HTTP: POST /bridge/{topic} publishes, GET takes
 * what waits) and for the wallet app on the other side: once setWallet has named an account, session
 * requests reach the wallet, approve() is its user's approval with that account, and
 * eth_sendTransaction is answered with a made-up transaction hash. The chain learns of the
 * transaction when the app reports the hash, and puts it under the contract it was sent to.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static stubs.server.MintServer.JSON;

public final class Bridge {
    private static final Map<String, ArrayNode> queues = new HashMap<>();
    /** The wallet's own topic of each approved session → the app's topic in that session. */
    private static final Map<String, String> sessions = new HashMap<>();
    /** Session requests that reached the wallet and wait for its user: the app's topic → the request id. */
    private static final Map<String, JsonNode> waiting = new HashMap<>();
    /** Each transaction the wallet sent: its hash → the contract it was sent to. */
    private static final Map<String, String> sent = new HashMap<>();
    private static String walletAccount;
    private static long walletChainId;

    private Bridge() {
    }

    /** The wallet app's account and chain; null leaves session requests unanswered, as with no wallet. */
    public static synchronized void setWallet(String account, long chainId) {
        walletAccount = account;
        walletChainId = chainId;
    }

    /** The wallet's user approves every session request that has reached the wallet; returns how many. */
    public static synchronized int approve() {
        int n = 0;
        for (Map.Entry<String, JsonNode> request : waiting.entrySet()) {
            String walletTopic = "wallet-" + MintServer.hex(8);
            sessions.put(walletTopic, request.getKey());
            ObjectNode result = JSON.createObjectNode().put("approved", true).put("chainId", walletChainId).put("peerId", walletTopic);
            result.set("accounts", JSON.createArrayNode().add(walletAccount));
            ObjectNode answer = JSON.createObjectNode().put("jsonrpc", "2.0");
            answer.set("id", request.getValue());
            answer.set("result", result);
            queues.computeIfAbsent(request.getKey(), k -> JSON.createArrayNode()).add(answer);
            n++;
        }
        waiting.clear();
        return n;
    }

    /** The contract a transaction the wallet sent went to; null for one it did not send. */
    static synchronized String contractOf(String hash) {
        return sent.get(hash);
    }

    static synchronized void reset() {
        queues.clear();
        sessions.clear();
        waiting.clear();
        sent.clear();
        walletAccount = null;
    }

    static void handle(HttpExchange ex, byte[] body) throws IOException {
        String topic = ex.getRequestURI().getPath().substring("/bridge".length()).replaceAll("^/+", "");
        if (topic.isEmpty()) {
            MintServer.send(ex, 404, new byte[0], "text/plain");
            return;
        }
        byte[] out;
        synchronized (Bridge.class) {
            if ("POST".equals(ex.getRequestMethod())) {
                JsonNode message = JSON.readTree(body);
                if (!walletHandles(topic, message)) {
                    queues.computeIfAbsent(topic, k -> JSON.createArrayNode()).add(message);
                }
                out = new byte[0];
            } else {
                ArrayNode waiting = queues.remove(topic);
                out = JSON.writeValueAsBytes(waiting == null ? JSON.createArrayNode() : waiting);
            }
        }
        MintServer.send(ex, 200, out, "application/json");
    }

    /** The wallet app's side: approves sessions and sends transactions for its account. */
    private static boolean walletHandles(String topic, JsonNode message) {
        if (walletAccount == null) {
            return false;
        }
        String method = message.path("method").asText();
        JsonNode param = message.path("params").path(0);
        ObjectNode answer = JSON.createObjectNode().put("jsonrpc", "2.0");
        answer.set("id", message.get("id"));
        if ("wc_sessionRequest".equals(method)) {
            waiting.put(param.path("peerId").asText(), message.get("id"));
            return true;
        }
        String app = sessions.get(topic);
        if (app != null && "eth_sendTransaction".equals(method)) {
            String from = param.path("from").asText().toLowerCase();
            if (!from.equals(walletAccount.toLowerCase())) {
                answer.set("error", JSON.createObjectNode().put("code", -32000).put("message", "unknown account"));
            } else {
                String hash = "0x" + MintServer.hex(32);
                sent.put(hash, param.path("to").asText());
                answer.put("result", hash);
            }
            queues.computeIfAbsent(app, k -> JSON.createArrayNode()).add(answer);
            return true;
        }
        if (app != null && "wc_sessionUpdate".equals(method) && !param.path("approved").asBoolean()) {
            sessions.remove(topic);
        }
        return app != null;
    }
}
