/*
 * Static helpers that set and read the "fillNftSurvey" flag in the default preference store, and
 * report whether the user-research SDK is enabled.
 */
package prilaren.com.nft.prefs;

import com.prilaren.userresearch.UserResearchSdk;

import prilaren.com.nft.utils.prefs.PrefsManager;

public class SurveyFlags {
    public static void markSurveyFilled() {
        PrefsManager.getInstance().getDefaultStore()
                .putBoolean("fillNftSurvey", true);
    }

    public static boolean isSurveyFilled() {
        return PrefsManager.getInstance().getDefaultStore()
                .getBoolean("fillNftSurvey", false);
    }

    public static boolean isUserResearchEnabled() {
        return UserResearchSdk.getInstance().isEnabled();
    }
}
