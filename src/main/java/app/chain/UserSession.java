/*
 * Holds the logged-in user's token and profile in memory and mirrors them to the database and to
 * the HTTP helper's auth token. saveSession stores a login response, restoreSession rebuilds the
 * in-memory state from the stored row, and logout clears memory, the stored user and NFT data, and
 * polling. Login state depends only on the token being non-empty.
 */
package app.chain;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.nft.NftPollingManager;

import com.dranonix.mintlib.dao.MTUserInfoResponse;
import com.dranonix.mintlib.dao.MTUserProfile;
import com.dranonix.mintlib.dao.db.MTDBUserInfo;
import com.dranonix.mintlib.request.http.HttpRequestHelper;
import com.dranonix.mintlib.utils.BeanUtil;

public class UserSession {
    private static UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private UserSession() {
    }

    private String token;

    private MTUserProfile profile;

    @Nullable
    public MTUserProfile getProfile() {
        return profile;
    }

    public void restoreSession() {
        // Looks up the stored user under key 0L. When no row exists, the session stays logged out
        // and the auth token is left untouched.
        MTDBUserInfo userInfo = DatabaseManager.getInstance().findUserInfo(0L);
        if (userInfo == null) {
            return;
        }
        this.token = userInfo.token;
        profile = new MTUserProfile();
        profile.name = userInfo.getName();
        profile.avatar = userInfo.getAvatar();
        profile.email = userInfo.getEmail();
        profile.discord = userInfo.getDiscord();
        profile.twitter = userInfo.getTwitter();
        profile.registerTime = userInfo.getRegisterTime();

        // Restores the wallet account from the stored address and chain id so that the wallet and
        // the session agree, then re-arms HTTP requests with the token.
        WalletConnectManager.getInstance().restoreAccount(userInfo.walletAddress,userInfo.chainId);
        HttpRequestHelper.setAuthToken(token);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(this.token);
    }

    public void logout() {
        // Polling is stopped before the data it works on is deleted. The auth token is cleared by
        // setting it to an empty string.
        NftPollingManager.getInstance().stopPolling();
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setProfile(null);
        // 登出时. 清空用户信息和NFT信息
        DatabaseManager.getInstance().deleteAllUserInfo();
        DatabaseManager.getInstance().deleteAllNftProfiles();
        HttpRequestHelper.setAuthToken("");
        NftPollingManager.getInstance().setPolling(false);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void saveSession(MTUserInfoResponse response) {
        if (response == null) {
            return;
        }
        token = response.token;
        profile = response.userProfile;
        MTDBUserInfo userInfo = new MTDBUserInfo();
        // Copies matching properties from the profile first, then sets the token and the listed
        // fields explicitly; the avatar URL also serves as the thumbnail. userProfile must be
        // non-null, or profile.name throws.
        BeanUtil.copyProperties(profile, userInfo);
        userInfo.setToken(response.token);
        userInfo.setName(profile.name);
        userInfo.setAvatar(profile.avatar);
        userInfo.setAvatarThumb(profile.avatar);
        userInfo.setUid(response.userProfile.uid);
        userInfo.setRegisterTime(profile.registerTime);

        // Records the wallet account and chain id current at login so that restoreSession can
        // reconnect the same account.
        userInfo.walletAddress = (WalletConnectManager.getInstance().getAccount());
        userInfo.chainId = (WalletConnectManager.getInstance().getChainId());

        DatabaseManager.getInstance().saveUserInfo(userInfo);
        HttpRequestHelper.setAuthToken(token);
    }

    public void setProfile(MTUserProfile profile) {
        this.profile = profile;
    }

}
