/**
 * Stand-in for the chain, its scanner (Etherscan-style module/action queries) and an RPC node. A
 * mint is a transfer from the zero address to the minter with a made-up hash and the contract's
 * next token id; nothing is executed.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubs.server.MintServer.JSON;

/**
 * Keeps mined transfers in MintServer.chain, keyed by hash, and answers scanner and RPC queries
 * from that map. mine and record add a transfer whose token id counts the earlier transfers to the
 * same contract, so two earlier ones give id 3. scan filters and pages the transfers, and
 * transaction and rpc reshape one into a node's reply. MintServer's handler holds its class lock
 * around scan and rpc.
 */
final class Chain {
    private static final String ZERO = "0x0000000000000000000000000000000000000000";

    private Chain() {
    }

    /** The server mints the NFT itself: a new transaction with a made-up hash. */
    static void mine(ObjectNode nft) {
        nft.put("txHash", "0x" + MintServer.hex(32)).put("state", Backend.HASHED);
        record(nft);
    }

    /**
     * Puts the NFT's transaction on the chain under its hash, with the contract's next token id: the
     * contract the wallet sent it to, else the NFT's own.
     */
    static void record(ObjectNode nft) {
        String hash = nft.path("txHash").asText();
        if (MintServer.chain.containsKey(hash)) {
            return;
        }
        String contract = Bridge.contractOf(hash) != null ? Bridge.contractOf(hash) : nft.path("contractAddress").asText("");
        long tokenId = 1;
        for (ObjectNode tx : MintServer.chain.values()) {
            if (contract.equalsIgnoreCase(tx.path("contractAddress").asText())) {
                tokenId++;
            }
        }
        String to = nft.path("transferAddress").asText("").isEmpty() ? nft.path("walletAddress").asText() : nft.path("transferAddress").asText();
        String from = nft.path("walletAddress").asText();
        long block = 1000 + MintServer.chain.size();
        ObjectNode tx = JSON.createObjectNode().put("hash", hash).put("blockNumber", String.valueOf(block))
                .put("blockHash", "0x" + MintServer.hex(32)).put("timeStamp", String.valueOf((System.currentTimeMillis() + 999) / 1000))
                .put("from", ZERO).put("to", to.toLowerCase()).put("contractAddress", contract.toLowerCase())
                .put("tokenID", String.valueOf(tokenId)).put("tokenName", nft.path("name").asText()).put("tokenSymbol", "NFT")
                .put("tokenDecimal", "0").put("confirmations", "1").put("sender", from.toLowerCase())
                .put("nonce", String.valueOf(MintServer.nonces.merge(from.toLowerCase(), 1L, Long::sum) - 1));
        MintServer.chain.put(hash, tx);
    }

    static JsonNode scan(Map<String, String> q) {
        String action = q.getOrDefault("action", "");
        if ("eth_getTransactionByHash".equals(action)) {
            return rpcAnswer(1, transaction(q.get("txhash")));
        }
        if ("tokennfttx".equals(action)) {
            String contract = q.getOrDefault("contractaddress", "");
            String address = q.getOrDefault("address", "");
            List<ObjectNode> found = new ArrayList<>();
            for (ObjectNode tx : MintServer.chain.values()) {
                if ((contract.isEmpty() || contract.equalsIgnoreCase(tx.path("contractAddress").asText()))
                        && (address.equalsIgnoreCase(tx.path("to").asText()) || address.equalsIgnoreCase(tx.path("from").asText()))) {
                    found.add(tx);
                }
            }
            if ("desc".equals(q.get("sort"))) {
                Collections.reverse(found);
            }
            int offset = Integer.parseInt(q.getOrDefault("offset", "100"));
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            int from = Math.min((page - 1) * offset, found.size());
            List<ObjectNode> items = found.subList(from, Math.min(from + offset, found.size()));
            ObjectNode out = JSON.createObjectNode().put("status", items.isEmpty() ? "0" : "1")
                    .put("message", items.isEmpty() ? "No transactions found" : "OK");
            out.set("result", MintServer.array(items));
            return out;
        }
        return JSON.createObjectNode().put("status", "0").put("message", "NOTOK").put("result", "Error! Invalid action");
    }

    private static JsonNode transaction(String hash) {
        ObjectNode tx = hash == null ? null : MintServer.chain.get(hash);
        if (tx == null) {
            return null;
        }
        // Gas, gas price, value, input and transaction index are fixed here, where a node reports
        // the transaction's own.
        return JSON.createObjectNode().put("hash", hash).put("blockHash", tx.path("blockHash").asText())
                .put("blockNumber", "0x" + Long.toHexString(tx.path("blockNumber").asLong()))
                .put("from", tx.path("sender").asText()).put("to", tx.path("contractAddress").asText())
                .put("nonce", "0x" + Long.toHexString(tx.path("nonce").asLong())).put("value", "0x0")
                .put("gas", "0x493e0").put("gasPrice", "0x3b9aca00").put("input", "0x").put("transactionIndex", "0x0");
    }

    static JsonNode rpc(JsonNode request) {
        int id = request.path("id").asInt(1);
        JsonNode params = request.path("params");
        switch (request.path("method").asText()) {
            case "eth_getTransactionCount":
                return rpcAnswer(id, JSON.getNodeFactory().textNode("0x" + Long.toHexString(
                        MintServer.nonces.getOrDefault(params.path(0).asText().toLowerCase(), 0L))));
            case "eth_getTransactionByHash":
                return rpcAnswer(id, transaction(params.path(0).asText()));
            case "eth_gasPrice":
                // A fixed price, where a node reports the current one.
                return rpcAnswer(id, JSON.getNodeFactory().textNode("0x3b9aca00"));
            case "eth_blockNumber":
                return rpcAnswer(id, JSON.getNodeFactory().textNode("0x" + Long.toHexString(1000 + MintServer.chain.size())));
            default:
                ObjectNode out = JSON.createObjectNode().put("jsonrpc", "2.0").put("id", id);
                out.set("error", JSON.createObjectNode().put("code", -32601).put("message", "method not found"));
                return out;
        }
    }

    private static JsonNode rpcAnswer(int id, JsonNode result) {
        ObjectNode out = JSON.createObjectNode().put("jsonrpc", "2.0").put("id", id);
        out.set("result", result);
        return out;
    }
}
