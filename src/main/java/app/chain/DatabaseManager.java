/*
 * Keeps one LitePal database registered for four model classes and offers save, delete and lookup
 * helpers over it. The single instance is built when the class loads, which registers the models
 * and makes this database current. Every helper except saveNftProfile and updateNftProfile calls
 * switchToUserDb first, so the user database is active again if other code pointed LitePal
 * elsewhere. Those two save against whatever database is current at the time.
 */
package app.chain;

import com.dranonix.mintlib.dao.db.MTDBNftProfile;
import com.dranonix.mintlib.dao.db.MTDBUserInfo;
import com.dranonix.mintlib.model.twitter.TweetItem;
import com.dranonix.mintlib.model.twitter.TweetItemCalendar;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.litepal.crud.DataSupport;
import org.litepal.parser.LitePalAttr;

public class DatabaseManager {
    /**
     * Built when the class loads, so the constructor's initDatabase has already run by the first
     * getInstance call.
     */
    private static DatabaseManager instance = new DatabaseManager();
    private LitePalDB database;
    private final String dbName = "user.nft";

    private DatabaseManager() {
        initDatabase();
    }

    /**
     * Reads the active database name from LitePalAttr and returns early when it is "user.nft.db";
     * otherwise it calls LitePal.use with the stored database. Any Throwable is printed and
     * swallowed, so callers carry on with whichever database is current.
     */
    private void switchToUserDb() {
        try {
            String currentDbName = LitePalAttr.getInstance().getDbName();
            if (currentDbName != null && currentDbName.equals("user.nft.db")) {
                return;
            }
            Logger.log( "MTDatabaseManager", "changeUseDB: 因为反馈可能用到数据库,所以每次使用前需要切换回数据库哦" + currentDbName);
            LitePal.use(this.database);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    private void initDatabase() {
        // LitePal compares this version with the stored one to decide on a table upgrade, so it
        // has to be raised when a registered model's fields change.
        this.database = new LitePalDB(this.dbName, 4);
        // Only the classes added here get tables in this database.
        this.database.addClassName(MTDBUserInfo.class.getName());
        this.database.addClassName(MTDBNftProfile.class.getName());
        this.database.addClassName(TweetItem.class.getName());
        this.database.addClassName(TweetItemCalendar.class.getName());
        LitePal.use(this.database);
    }

    public boolean saveTweetItem(TweetItem item) {
        this.switchToUserDb();
        // The switch happens before the null check, so a null item still changes the active
        // database and then yields false.
        if (item == null) {
            return false;
        }
        return item.save();

    }

    public boolean saveNftProfile(MTDBNftProfile mUserInfo) {
        if (mUserInfo == null) {
            return false;
        }
        mUserInfo.save();
        return false;
    }

    public boolean saveTweetCalendar(TweetItemCalendar item) {
        this.switchToUserDb();
        if (item == null) {
            return false;
        }
        return item.save();
    }

    public int deleteAllNftProfiles() {
        this.switchToUserDb();
        // The table name comes from the class's simple name; the result is the number of rows
        // deleted.
        return DataSupport.deleteAll(MTDBNftProfile.class.getSimpleName());
    }

    public int deleteAllUserInfo() {
        this.switchToUserDb();
        return DataSupport.deleteAll(MTDBUserInfo.class.getSimpleName());
    }

    public void deleteTweetItem(TweetItem item) {
        this.switchToUserDb();
        // Only the last row with this tweetId is removed, so earlier duplicates stay. item must
        // not be null, since getTweetId is read before any check.
        TweetItem findFirst = DataSupport.where("tweetId = " + item.getTweetId()).findLast(TweetItem.class);
        if (findFirst != null) {
            DataSupport.delete(TweetItem.class, findFirst.id);
        }
    }

    public void deleteTweetCalendar(long tweetId) {
        this.switchToUserDb();
        // The parameter is matched against reminderId, and only the last matching row is deleted.
        TweetItem findFirst = DataSupport.where("reminderId = " + tweetId).findLast(TweetItemCalendar.class);
        if (findFirst != null) {
            DataSupport.delete(TweetItemCalendar.class, findFirst.id);
        }
    }

    public List<MTDBNftProfile> findNftProfiles(String account) {
        this.switchToUserDb();
        // account is used as the whole where condition, not as a value to match.
        return DataSupport.where(account).find(MTDBNftProfile.class);
    }

    public MTDBNftProfile findNftProfileById(long id) {
        this.switchToUserDb();
        // Returns the last row whose nftid equals id, or null when none matches.
        return DataSupport.where("nftid = " + id).findLast(MTDBNftProfile.class);
    }

    public MTDBUserInfo findUserInfo(long id) {
        this.switchToUserDb();
        // Returns the first stored row or null. saveUserInfo clears the table before each save.
        List<MTDBUserInfo> list = DataSupport.findAll(MTDBUserInfo.class);
        return list != null && list.size() != 0 ? list.get(0) : null;
    }

    public List<TweetItem> findAllTweetItems() {
        this.switchToUserDb();
        List<TweetItem> items = DataSupport.findAll(TweetItem.class);
        // A missing result becomes an empty list, so callers can iterate without a null check.
        return (items == null) ? new ArrayList<>() : items;
    }

    public List<TweetItemCalendar> findAllTweetCalendars() {
        this.switchToUserDb();
        List<TweetItemCalendar> items = DataSupport.findAll(TweetItemCalendar.class);
        return (items == null) ? new ArrayList<>() : items;
    }

    public boolean saveUserInfo(MTDBUserInfo mUserInfo) {
        if (mUserInfo == null) {
            return false;
        }
        this.switchToUserDb();
        // Clearing the table first means a successful save leaves this record as the only user
        // row.
        DataSupport.deleteAll(MTDBUserInfo.class.getSimpleName());
        return mUserInfo.save();
    }

    public boolean updateNftProfile(MTDBNftProfile mtdbNftProfile) {
        if (mtdbNftProfile == null) {
            return false;
        }
        // LitePal's save inserts a new row, or updates the existing one when the record was
        // already saved.
        return mtdbNftProfile.save();
    }
}
