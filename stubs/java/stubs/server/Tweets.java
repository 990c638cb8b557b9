/** Stand-in for the backend's giveaway tweet paths, over the tweets MintServer holds (newest source first). */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.MintServer.JSON;

final class Tweets {
    private Tweets() {
    }

    private static List<ObjectNode> listed(int twitterType, int tweetType) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode t : MintServer.tweets) {
            if (t.path("twitterType").asInt() == twitterType && (tweetType < 0 || t.path("tweetType").asInt() == tweetType)) {
                list.add((ObjectNode) t.get("tweet"));
            }
        }
        list.sort(Comparator.comparingLong((ObjectNode n) -> n.path("source").asLong()).reversed());
        return list;
    }

    static Object[] answer(String path, JsonNode p) {
        int size = Math.max(1, p.path("size").asInt(20));
        int twitterType = p.path("twitterType").asInt();
        switch (path) {
            case "/twitter/selectAllStateTweet": {
                ObjectNode map = JSON.createObjectNode();
                for (ObjectNode t : MintServer.tweets) {
                    if (t.path("twitterType").asInt() == twitterType) {
                        String key = t.path("tweetType").asText();
                        if (!map.has(key)) {
                            List<ObjectNode> all = listed(twitterType, t.path("tweetType").asInt());
                            map.set(key, MintServer.array(all.subList(0, Math.min(size, all.size()))));
                        }
                    }
                }
                return new Object[]{Backend.SUCCESS, JSON.createObjectNode().set("tweetMap", map)};
            }
            case "/twitter/selectTweetByPage": {
                long before = p.path("prePageMinSource").asLong();
                List<ObjectNode> page = new ArrayList<>();
                long min = before;
                for (ObjectNode t : listed(twitterType, p.path("tweetType").asInt())) {
                    long source = t.path("source").asLong();
                    if ((before == 0 || source < before) && page.size() < size) {
                        page.add(t);
                        min = source;
                    }
                }
                ObjectNode out = JSON.createObjectNode().put("curPageMinSource", min);
                out.set("tweetItemList", MintServer.array(page));
                return new Object[]{Backend.SUCCESS, out};
            }
            default: { // selectTopRankTweet: the live tweet with the most fans
                long now = p.path("curTime").asLong(System.currentTimeMillis());
                ObjectNode top = null;
                for (ObjectNode t : MintServer.tweets) {
                    ObjectNode tweet = (ObjectNode) t.get("tweet");
                    if (tweet.path("endTime").asLong() >= now
                            && (top == null || tweet.path("fansCount").asInt() > top.path("fansCount").asInt())) {
                        top = tweet;
                    }
                }
                ObjectNode out = JSON.createObjectNode();
                out.set("tweetItem", top);
                return new Object[]{Backend.SUCCESS, out};
            }
        }
    }
}
