/*
 * Keeps daily usage counters and identity values in the "JournalData" preference store and reports
 * them to the server as an MTJournalRequest. sync first fetches a tourist id when none is stored
 * (-1). After that, sync uploads on a background thread when the stored date is not today.
 * buildRequest gathers the membership level, counters, draft counts and email. A successful commit
 * calls resetDaily, which stamps today's date and time and zeroes the counters.
 */
package prilaren.com.nft.prefs;

import app.chain.UserSession;
import app.chain.WalletConnectManager;
import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;

import com.dranonix.mintlib.dao.MTJournalRequest;
import com.dranonix.mintlib.dao.MTTouristResponse;
import com.dranonix.mintlib.request.http.MTResponseBase;

import java.text.SimpleDateFormat;
import java.util.Locale;

import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.PixelateDataManager;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.StringChecks;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class JournalData {

    private static JournalData instance;
    private final PrefsStore store;

    private JournalData() {
        store = PrefsManager.getInstance().getStore("JournalData");
    }

    public static JournalData getInstance() {
        if (instance == null) {
            synchronized (JournalData.class) {
                if (instance == null) {
                    instance = new JournalData();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is called after every response, successful or not, so it cannot tell the two
     * apart.
     */
    private void pushJournal(Listener l) {
        MTJournalRequest req = getInstance().buildRequest();
        MintApi.commitJournal(req, new ResponseCallback<MTResponseBase>() {

            @Override
            public void onResult(MTResponseBase obj, MTResponseBase resp) {
                // A failed commit keeps the counters and the old date, so needsUpload stays true
                // and the next sync tries again.
                if (resp != null && resp.isSuccess()) {
                    resetDaily();
                }
                if (l != null) {
                    l.onDone();
                }
            }
        });
    }

    private void resetDaily() {
        setDate(getDateString());
        // This time becomes the request's time field on the next upload.
        setTime(System.currentTimeMillis());
        setNftEditorCount(0);
        setMintNftCount(0);
        setPixelizerCount(0);
        setCmCount(0);
    }

    public int getCmCount() {
        return store.getInt("cm", 0);
    }

    public String getDateString() {
        // Eight digits for year, month and day in the device's default time zone; comparing these
        // strings decides whether a day has changed.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
    }

    public MTJournalRequest buildRequest() {
        MTJournalRequest request = new MTJournalRequest();
        request.walletAddress = WalletConnectManager.getInstance().getAccount();
        request.touristId = getTouristId();
        // The checks run monthly, then yearly, then forever, so if several are true the first one
        // decides the level.
        if (BillingManager2.hasMonthlySub()) {
            request.isVip = 1;//月会员
        } else if (BillingManager2.hasYearlySub()) {
            request.isVip = 2;//年会员
        } else if (BillingManager2.hasForeverVip()) {
            request.isVip = 3;//永久会员
        } else {
            request.isVip = 0;//非会员
        }
        request.wasVip = getWasVip();
        // wasVip keeps the highest level seen; for example, a stored 1 with a yearly plan now
        // gives 2, and a later lapse to 0 still sends 2.
        if (request.wasVip < request.isVip) {
            request.wasVip = request.isVip;
            setWasVip(request.wasVip);
        }
        request.nftEditor = getNftEditorCount();
        // When the list is null, nftEditorDraft keeps its default value; cmDraft below works the
        // same way.
        if (DataManager.getInstance().getProjectList() != null) {
            request.nftEditorDraft = DataManager.getInstance().getProjectList().size();
        }
        request.mintNft = getMintNftCount();
        request.pixelizer = getPixelizerCount();
        request.pixelizerDraft = PixelateDataManager.getInstance().getProjects().size();
        request.cm = getCmCount();
        if (CMDraftManager.getInstance().getDrafts() != null) {
            request.cmDraft = CMDraftManager.getInstance().getDrafts().size();
        }
        request.platform = 2;
        // With no profile, an empty email is sent rather than null.
        if (UserSession.getInstance().getProfile() != null) {
            request.email = UserSession.getInstance().getProfile().email;
        } else {
            request.email = "";
        }
        // The time of the last successful reset or tourist-id fetch, not the current time.
        request.time = getLastTime();

        return request;
    }

    public int getMintNftCount() {
        return store.getInt("mintNft", 0);
    }

    public int getNftEditorCount() {
        return store.getInt("nftEditor", 0);
    }

    public int getPixelizerCount() {
        return store.getInt("pixelizer", 0);
    }

    public long getLastTime() {
        return store.getLong("time", 0L);
    }

    public long getTouristId() {
        // The key is spelled "toursitId"; renaming it would lose stored ids. -1 means no id yet,
        // which sync tests for.
        return store.getLong("toursitId", -1L);
    }

    public int getWasVip() {
        return store.getInt("wasVip", 0);
    }

    public boolean needsUpload() {
        String today = getDateString();
        // The date is stored under the key "data"; setDate must write the same key.
        String lastDate = store.getString("data", null);
        if (StringChecks.isEmpty(lastDate) || !lastDate.equals(today)) {
            return true;
        }
        return false;
    }

    public void uploadAsync(Listener l) {
        // pushJournal runs on ThreadUtils' executor; the listener may be null.
        ThreadUtils.execute(() -> {
            pushJournal(l);
        });
    }

    public void sync() {
        if (getInstance().getTouristId() == -1) {
            MintApi.getTouristId(new ResponseCallback<MTTouristResponse>() {
                @Override
                public void onResult(MTTouristResponse obj, MTResponseBase resp) {
                    if (resp != null && resp.isSuccess()) {
                        // The date is set to today here, so the first journal upload waits until
                        // the day changes; counters are not reset at this point.
                        getInstance().setTouristId(obj.touristId);
                        getInstance().setDate(getInstance().getDateString());
                        getInstance().setTime(System.currentTimeMillis());
                    }
                }
            });
        } else {
            // When today has already been reported, nothing is sent.
            if (getInstance().needsUpload()) {
                uploadAsync(null);
            }
        }
    }

    public void setCmCount(int count) {
        store.putInt("cm", count);
    }

    public void setDate(String date) {
        store.putString("data", date);
    }

    public void setMintNftCount(int count) {
        store.putInt("mintNft", count);
    }

    public void setNftEditorCount(int count) {
        store.putInt("nftEditor", count);
    }

    public void setPixelizerCount(int count) {
        store.putInt("pixelizer", count);
    }

    public void setTime(long time) {
        store.putLong("time", time);
    }

    public void setTouristId(long id) {
        store.putLong("toursitId", id);
    }

    public void setWasVip(int count) {
        store.putInt("wasVip", count);
    }

    /**
     * Called once a commit response arrives, whatever its outcome.
     */
    public interface Listener {
        void onDone();
    }

}
