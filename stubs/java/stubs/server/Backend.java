/**
 * Stand-in for the mint backend's paths (as MintApi and FileUploadService call them), answering from
 * MintServer's state. Each answer is {resultCode, data}; data is sent DES-encrypted.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.MintServer.JSON;

final class Backend {
    static final int SUCCESS = 0, PARAM_ERROR = -7, USER_NOT_LOGIN = -10001, TX_HASH_NOT_EXIST = -20001,
            NFT_NOT_FOUND = -20002, NO_PURCHASE_COUNT = -35000, NO_MORE_NFT = -35001;
    /** NFT states as the app reads them: 1 committed, 2 hash known, 3 minted, 4 failed, 7/8 UniBaby transfer. */
    static final int COMMITTED = 1, HASHED = 2, MINTED = 3, FAILED = 4, TRANSFERRING = 7;

    private Backend() {
    }

    private static Object[] ok(Object data) {
        return new Object[]{SUCCESS, data};
    }

    private static Object[] fail(int code) {
        return new Object[]{code, null};
    }

    /** A plain success body for the calls that read MTResponseBase back. */
    private static ObjectNode done() {
        return JSON.createObjectNode().put("resultCode", SUCCESS);
    }

    static Object[] answer(String path, JsonNode p, String token, MintServer.Multipart form) {
        String wallet = token == null ? null : MintServer.walletByToken.get(token);
        ObjectNode user = wallet == null ? null : MintServer.usersByWallet.get(wallet);
        switch (path) {
            case "/user/login": {
                String address = p.path("walletAddress").asText("").toLowerCase();
                if (address.isEmpty()) {
                    return fail(PARAM_ERROR);
                }
                ObjectNode profile = MintServer.usersByWallet.get(address);
                if (profile == null) {
                    profile = JSON.createObjectNode().put("uid", MintServer.nextId()).put("name", "")
                            .put("email", "").put("avatar", "").put("registerTime", System.currentTimeMillis())
                            .put("twitter", "").put("discord", "");
                    MintServer.usersByWallet.put(address, profile);
                }
                String newToken = MintServer.hex(16);
                MintServer.walletByToken.put(newToken, address);
                ObjectNode out = JSON.createObjectNode().put("token", newToken);
                out.set("userProfile", profile.deepCopy());
                return ok(out);
            }
            case "/journal/getTouristId":
                return ok(JSON.createObjectNode().put("touristId", MintServer.nextId()));
            case "/journal/commitJournal":
                MintServer.journals.add((ObjectNode) p);
                return ok(done());
            case "/nft/queryContract": {
                ObjectNode out = JSON.createObjectNode();
                out.set("chainIdContractMap", JSON.valueToTree(MintServer.contracts));
                out.set("forbidChainIdContractMap", JSON.createObjectNode());
                out.set("dangerIdContractMap", JSON.createObjectNode());
                return ok(out);
            }
            case "/nft/queryApiKey":
                return ok(JSON.createObjectNode().set("apiKeysMap", JSON.valueToTree(MintServer.scanKeys)));
            case "/nft/queryNodeApiKey":
                return ok(JSON.createObjectNode().set("apiKeysMap", JSON.valueToTree(MintServer.nodeKeys)));
            case "/opensea/collectionInfos":
                return collectionInfos(p);
            case "/opensea/collectionPage":
                return collectionPage(p);
            case "/opensea/hotAssetPage":
                return page(MintServer.hotAssets, p.path("pageNum").asInt(), "assets");
            case "/twitter/selectAllStateTweet":
            case "/twitter/selectTweetByPage":
            case "/twitter/selectTopRankTweet":
                return Tweets.answer(path, p);
            case "/upload/nftimage":
                return upload(form);
            // the mint form reads the chains before its wallet connects
            case "/nft/mintdetailinfov2": {
                ObjectNode map = JSON.createObjectNode();
                for (Long chainId : MintServer.contracts.keySet()) {
                    map.set(String.valueOf(chainId), mintInfo(chainId).put("mintEnable", 1).put("serverMintEnable", MintServer.serverMint ? 1 : 0));
                }
                return ok(JSON.createObjectNode().set("mintDetailInfoMap", map));
            }
            default:
                break;
        }
        // everything below belongs to a signed-in user
        if (user == null) {
            return fail(USER_NOT_LOGIN);
        }
        switch (path) {
            case "/user/loginState":
                return ok(done());
            case "/user/logout":
                MintServer.walletByToken.remove(token);
                return ok(done());
            case "/user/updatename":
                user.put("name", p.path("name").asText(""));
                return ok(done());
            case "/user/updateUserInfo":
                user.put("email", p.path("email").asText(""));
                user.put("discord", p.path("discord").asText(""));
                user.put("twitter", p.path("twitter").asText(""));
                return ok(done());
            case "/user/updateavatar": {
                String url = store(form, "file");
                if (url == null) {
                    return fail(PARAM_ERROR);
                }
                user.put("avatar", url);
                return ok(JSON.createObjectNode().put("fileUrl", url));
            }
            case "/trans/cmReport":
                MintServer.journals.add(((ObjectNode) p.deepCopy()).put("report", true));
                return ok(done());
            case "/twitter/tweetReport":
                MintServer.reports.computeIfAbsent(p.path("tweetId").asText(), k -> new ArrayList<>()).add((ObjectNode) p);
                return ok(null);
            case "/nft/mintswitch":
                return ok(JSON.createObjectNode().put("metaId", MintServer.nextId()).put("mintEnable", 1)
                        .put("serverMintEnable", MintServer.serverMint ? 1 : 0).put("wcBridgeUrl", MintServer.baseUrl() + "/bridge"));
            case "/nft/mintinfo":
                return ok(mintInfo(p.path("chainId").asLong()));
            case "/nft/commitmint":
                return commitMint(p, wallet);
            case "/nft/updateHash":
            case "/nft/updateState":
            case "/nft/updateTokenId":
            case "/nft/queryhash":
            case "/nft/remint":
            case "/user/deleteFailedNft":
                return nftUpdate(path, p, wallet);
            case "/user/nft_all_state":
                return allStates(wallet);
            case "/user/nft_page":
                return nftPage(p, wallet);
            case "/trans/uniBabyNftInfo": {
                ObjectNode out = JSON.createObjectNode().put("nftSoldOut", MintServer.uniBabyStock <= 0);
                out.set("uniBabyPurchaseTimes", JSON.valueToTree(MintServer.uniBabyPurchaseTimes));
                return ok(out);
            }
            case "/trans/takeUniBabyNft":
                return takeUniBaby(p, wallet);
            case "/trans/queryNftState": {
                ObjectNode nft = MintServer.nfts.get(p.path("nftId").asLong());
                if (nft == null) {
                    return fail(NFT_NOT_FOUND);
                }
                // the transfer completes the first time the app asks after it began
                if (nft.path("state").asInt() == TRANSFERRING) {
                    nft.put("state", 8);
                }
                return ok(JSON.createObjectNode().put("stateCode", nft.path("state").asInt()));
            }
            default:
                return fail(PARAM_ERROR);
        }
    }

    private static ObjectNode mintInfo(long chainId) {
        List<String> c = MintServer.contracts.get(chainId);
        String contract = c == null || c.isEmpty() ? "" : c.get(0);
        return JSON.createObjectNode().put("usdPrice", "0").put("clientContractAddress", contract)
                .put("serverContractAddress", contract).put("gasLimit", "0x493e0").put("gasPrice", "0x3b9aca00");
    }

    private static Object[] commitMint(JsonNode p, String wallet) {
        if (p.path("name").asText("").trim().isEmpty()) {
            return fail(PARAM_ERROR);
        }
        ObjectNode nft = ((ObjectNode) p.deepCopy());
        long id = MintServer.nextId();
        long now = System.currentTimeMillis();
        nft.put("nftId", id).put("createTime", now).put("state", COMMITTED).put("tokenId", "").put("txHash", "")
                .put("uri", p.path("metaUri").asText("")).put("walletAddress", wallet).put("nftType", 0);
        nft.remove(java.util.Arrays.asList("metaUri", "sensitive", "osVersion", "osLanguage", "device", "appVersion"));
        MintServer.nfts.put(id, nft);
        if (nft.path("isServer").asInt() == 1) {
            // the server mints it itself: the transaction goes on the chain stand-in at once
            Chain.mine(nft);
        }
        return ok(JSON.createObjectNode().put("nftId", id).put("createTime", now));
    }

    private static Object[] nftUpdate(String path, JsonNode p, String wallet) {
        ObjectNode nft = MintServer.nfts.get(p.path("nftId").asLong());
        if (nft == null || !wallet.equalsIgnoreCase(nft.path("walletAddress").asText())) {
            return fail(NFT_NOT_FOUND);
        }
        switch (path) {
            case "/nft/updateHash":
                // the wallet sent the transaction: it lands on the chain stand-in under this hash
                nft.put("txHash", p.path("txHash").asText());
                nft.put("state", HASHED);
                Chain.record(nft);
                return ok(done());
            case "/nft/updateState":
                nft.put("state", p.path("state").asInt());
                return ok(done());
            case "/nft/updateTokenId":
                nft.put("tokenId", p.path("tokenId").asText());
                nft.put("state", MINTED);
                return ok(done());
            case "/nft/queryhash":
                if (nft.path("txHash").asText("").isEmpty()) {
                    return fail(TX_HASH_NOT_EXIST);
                }
                return ok(JSON.createObjectNode().put("txHash", nft.path("txHash").asText()));
            case "/nft/remint":
                if (nft.path("state").asInt() != FAILED) {
                    return ok(JSON.createObjectNode().put("stateCode", nft.path("state").asInt()).put("isServer", nft.path("isServer").asInt()));
                }
                nft.put("state", COMMITTED).put("txHash", "").put("createTime", System.currentTimeMillis());
                if (nft.path("isServer").asInt() == 1) {
                    Chain.mine(nft);
                }
                return ok(JSON.createObjectNode().put("stateCode", SUCCESS)
                        .put("remintTime", nft.path("createTime").asLong()).put("isServer", nft.path("isServer").asInt()));
            default: // /user/deleteFailedNft
                if (nft.path("state").asInt() != FAILED) {
                    return fail(PARAM_ERROR);
                }
                MintServer.nfts.remove(nft.path("nftId").asLong());
                return ok(done());
        }
    }

    /** The user's NFTs by kind: 0 minting, 1 minted, 2 failed, 3 UniBaby. */
    static int kindOf(JsonNode nft) {
        if (nft.path("nftType").asInt() == 1) {
            return 3;
        }
        if (nft.path("state").asInt() == FAILED) {
            return 2;
        }
        return nft.path("tokenId").asText("").isEmpty() ? 0 : 1;
    }

    private static List<ObjectNode> newestFirst(String wallet) {
        List<ObjectNode> list = MintServer.nftsOf(wallet);
        list.sort(Comparator.comparingLong((ObjectNode n) -> n.path("createTime").asLong()).reversed());
        return list;
    }

    private static Object[] allStates(String wallet) {
        ObjectNode map = JSON.createObjectNode();
        for (ObjectNode nft : newestFirst(wallet)) {
            String key = String.valueOf(kindOf(nft));
            if (!map.has(key)) {
                map.set(key, JSON.createArrayNode());
            }
            ((ArrayNode) map.get(key)).add(nft);
        }
        return ok(JSON.createObjectNode().set("nftMap", map));
    }

    private static Object[] nftPage(JsonNode p, String wallet) {
        long before = p.path("prePageMinTime").asLong();
        int size = Math.max(1, p.path("pageSize").asInt(20));
        List<ObjectNode> page = new ArrayList<>();
        long min = before;
        for (ObjectNode nft : newestFirst(wallet)) {
            long t = nft.path("createTime").asLong();
            if (kindOf(nft) == p.path("mintState").asInt() && (before <= 0 || t < before) && page.size() < size) {
                page.add(nft);
                min = t;
            }
        }
        ObjectNode out = JSON.createObjectNode().put("curPageMinTime", min);
        out.set("nftProfiles", MintServer.array(page));
        return ok(out);
    }

    private static Object[] takeUniBaby(JsonNode p, String wallet) {
        long purchaseTime = p.path("purchaseTime").asLong();
        if (MintServer.uniBabyStock <= 0) {
            return fail(NO_MORE_NFT);
        }
        if (purchaseTime <= 0 || MintServer.uniBabyPurchaseTimes.contains(purchaseTime)) {
            return fail(NO_PURCHASE_COUNT);
        }
        MintServer.uniBabyStock--;
        MintServer.uniBabyPurchaseTimes.add(purchaseTime);
        long id = MintServer.nextId();
        List<String> c = MintServer.contracts.get(137L);
        ObjectNode nft = JSON.createObjectNode().put("nftId", id).put("chainId", 137L)
                .put("contractAddress", c == null ? "" : c.get(0)).put("tokenId", String.valueOf(id))
                .put("state", TRANSFERRING).put("txHash", "0x" + MintServer.hex(32)).put("name", "UniBaby #" + id)
                .put("walletAddress", wallet).put("createTime", System.currentTimeMillis()).put("nftType", 1).put("isServer", 1);
        MintServer.nfts.put(id, nft);
        ObjectNode out = JSON.createObjectNode().put("rarity", (int) (id % 4));
        out.set("nftProfile", nft.deepCopy());
        return ok(out);
    }

    private static Object[] collectionInfos(JsonNode p) {
        ObjectNode out = JSON.createObjectNode().put("dataUpdateTime", System.currentTimeMillis());
        ArrayNode infos = JSON.createArrayNode();
        ArrayNode names = JSON.createArrayNode();
        for (ObjectNode c : MintServer.collections) {
            infos.add(JSON.createObjectNode().set("collection", c).toString());
            names.add(c.path("name").asText(""));
        }
        for (String list : new String[]{"trend", "top", "editable"}) {
            out.set(list + "CollectionInfos", infos.deepCopy());
            out.set(list + "CreatorNames", names.deepCopy());
        }
        return ok(out);
    }

    private static Object[] collectionPage(JsonNode p) {
        List<ObjectNode> assets = MintServer.assetsBySlug.get(p.path("collectionSlug").asText());
        if (assets == null) {
            return fail(NFT_NOT_FOUND);
        }
        if (p.path("collectionType").asInt() == 1) {
            // the collection's activity: one transfer event per asset
            List<ObjectNode> events = new ArrayList<>();
            for (ObjectNode a : assets) {
                ObjectNode e = JSON.createObjectNode().put("event_type", "transfer");
                e.set("asset", a);
                events.add(e);
            }
            return page(events, p.path("pageNum").asInt(), "asset_events");
        }
        return page(assets, p.path("pageNum").asInt(), "assets");
    }

    /** Ten items a page, page numbers from 0 (1-based numbers are read as the page before). */
    private static Object[] page(List<ObjectNode> all, int pageNum, String key) {
        int size = 10;
        int from = Math.max(0, pageNum) * size;
        List<ObjectNode> items = all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        ObjectNode content = JSON.createObjectNode();
        content.set(key, MintServer.array(items));
        return ok(JSON.createObjectNode().put("pageContent", content.toString()).put("lastPage", from + size >= all.size()));
    }

    private static Object[] upload(MintServer.Multipart form) {
        String url = store(form, "file");
        if (url == null) {
            return fail(PARAM_ERROR);
        }
        String thumb = store(form, "fileThumb");
        String cid = url.substring(url.lastIndexOf('/') + 1);
        return ok(JSON.createObjectNode().put("fileUrl", url).put("thumbnailUrl", thumb == null ? url : thumb)
                .put("ipfsUri", "ipfs://" + cid));
    }

    private static String store(MintServer.Multipart form, String part) {
        byte[] file = form.parts.get(part);
        if (file == null || file.length == 0) {
            return null;
        }
        String name = MintServer.hex(16);
        MintServer.files.put(name, file);
        return MintServer.baseUrl() + "/files/" + name;
    }
}
