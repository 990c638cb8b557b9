/*
 * Saves, finds, updates and deletes NFT profiles, user info and tweets through the DatabaseManager
 * singleton against the Robolectric database in one scenario. Each step relies on the rows the
 * step before left behind, so the order of the calls matters.
 */
package app.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranonix.mintlib.dao.db.MTDBNftProfile;
import com.dranonix.mintlib.dao.db.MTDBUserInfo;
import com.dranonix.mintlib.model.twitter.TweetItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void profilesUserInfoAndTweetsGoThroughTheUserDatabase() {
        DatabaseManager db = DatabaseManager.getInstance();

        MTDBNftProfile first = profile(11, "0xaaa", "First");
        db.saveNftProfile(first);
        db.saveNftProfile(profile(12, "0xbbb", "Second"));
        // The save writes the generated row id back into the same object.
        assertTrue("the saved row gets its row id", first.id > 0);

        MTDBNftProfile found = db.findNftProfileById(11);
        assertEquals("First", found.getName());
        found.setState(2);
        assertTrue(db.updateNftProfile(found));
        assertEquals(2, db.findNftProfileById(11).getState());
        // findNftProfiles takes a raw SQL where clause, so the text value is quoted.
        List<MTDBNftProfile> mine = db.findNftProfiles("walletAddress = '0xbbb'");
        assertEquals(1, mine.size());
        assertEquals(12, mine.get(0).getNftId());

        // Returns the number of deleted rows, two here.
        assertEquals(2, db.deleteAllNftProfiles());
        assertNull(db.findNftProfileById(11));

        MTDBUserInfo user = new MTDBUserInfo();
        user.name = "old";
        db.saveUserInfo(user);
        MTDBUserInfo replaced = new MTDBUserInfo();
        replaced.name = "new";
        // A second user row takes the place of the first, so index 0 afterwards is the "new" one.
        assertTrue(db.saveUserInfo(replaced));
        assertEquals("new", db.findUserInfo(0).name);

        TweetItem tweet = new TweetItem();
        tweet.setTweetId("777");
        assertTrue(db.saveTweetItem(tweet));
        assertEquals(1, db.findAllTweetItems().size());
        // Deleting by the same item object leaves the tweet table empty.
        db.deleteTweetItem(tweet);
        assertTrue(db.findAllTweetItems().isEmpty());
    }

    private static MTDBNftProfile profile(long nftId, String wallet, String name) {
        MTDBNftProfile p = new MTDBNftProfile();
        p.setNftId(nftId);
        p.setWalletAddress(wallet);
        p.setName(name);
        return p;
    }
}
