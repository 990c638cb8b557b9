/*
 * Maps a tutorial index to its banner drawable, its cover drawable and the activity that shows it,
 * and can start that activity. All four methods compare the index against the ten index fields in
 * the same if-else order. An index that matches no field falls back to MTCourseActivity or to the
 * what-is-an-NFT images, so every lookup returns a value.
 */
package prilaren.com.nft.config;

import android.content.Context;
import android.content.Intent;

import com.dranonix.nft.R;

import prilaren.com.nft.activity.mint.tutorial.MTAddNFTToMetaMaskCourseActivity;
import prilaren.com.nft.activity.mint.tutorial.MTChangeNetCourseActivity;
import prilaren.com.nft.activity.mint.tutorial.MTCourseActivity;
import prilaren.com.nft.activity.mint.tutorial.MTHowToGetMoreNftActivity;
import prilaren.com.nft.activity.mint.tutorial.MTKeepBlockchainWalletCourseActivity;
import prilaren.com.nft.activity.mint.tutorial.MTMintQuestionActivity;
import prilaren.com.nft.activity.mint.tutorial.MTSetNFTOnOpenSeaActivity;
import prilaren.com.nft.activity.mint.tutorial.MTStartedWithWalletActivity;
import prilaren.com.nft.activity.mint.tutorial.MTWhatIsGasFeeActivity;
import prilaren.com.nft.activity.mint.tutorial.MTWhatIsNFTActivity;

public class TutorialCourseNavigator {
    /**
     * These indices are public, static and not final. The methods compare against their current
     * values, so changing one moves that course to another number, and if two are made equal the
     * earlier branch wins.
     */
    public static int courseIndex = 0;
    public static int whatIsNftIndex = 1;
    public static int changeNetIndex = 2;
    public static int mintQuestionIndex = 3;
    public static int addToMetaMaskIndex = 4;
    public static int setOnOpenSeaIndex = 5;
    public static int startedWalletIndex = 6;
    public static int gasFeeIndex = 7;
    public static int keepSafetyIndex = 8;
    public static int getMoreNftIndex = 9;

    /**
     * courseIndex has no banner of its own, so 0 falls through to the default, the same drawable
     * as whatIsNftIndex.
     */
    public static int getBannerResId(int index) {
        if (index == whatIsNftIndex) {
            // Banners, covers and activities share one index set, so a new course needs a branch
            // in all four methods.
            return R.drawable.what_is_an_nft;
        }
        else if (index == changeNetIndex) {
            return R.drawable.switch_network;
        }
        else if (index == mintQuestionIndex) {
            return R.drawable.faq;
        }
        else if (index == addToMetaMaskIndex) {
            return R.drawable.add_nft_top_banner;
        }
        else if (index == setOnOpenSeaIndex) {
            return R.drawable.public_nft_top_banner;
        }
        else if (index == startedWalletIndex) {
            return R.drawable.connect_wallet;
        }
        else if (index == gasFeeIndex) {
            return R.drawable.what_is_gas_fee;
        }
        else if (index == keepSafetyIndex) {
            return R.drawable.keep_safety_top_banner;
        }
        else if (index == getMoreNftIndex) {
            return R.drawable.get_more_nft;
        }
        // Any unmatched index, such as -1 or 10, also gets this banner.
        return R.drawable.what_is_an_nft;
    }

    /**
     * Builds the intent without starting it, so callers can add extras or flags first.
     */
    public static Intent createCourseIntent(Context context, int index) {
        // Unlike the two drawable lookups, courseIndex has its own branch here.
        if (index == courseIndex) {
            return new Intent(context, MTCourseActivity.class);
        }
        else if (index == whatIsNftIndex) {
            return new Intent(context, MTWhatIsNFTActivity.class);
        }
        else if (index == changeNetIndex) {
            return new Intent(context, MTChangeNetCourseActivity.class);
        }
        else if (index == mintQuestionIndex) {
            return new Intent(context, MTMintQuestionActivity.class);
        }
        else if (index == addToMetaMaskIndex) {
            return new Intent(context, MTAddNFTToMetaMaskCourseActivity.class);
        }
        else if (index == setOnOpenSeaIndex) {
            return new Intent(context, MTSetNFTOnOpenSeaActivity.class);
        }
        else if (index == startedWalletIndex) {
            return new Intent(context, MTStartedWithWalletActivity.class);
        }
        else if (index == gasFeeIndex) {
            return new Intent(context, MTWhatIsGasFeeActivity.class);
        }
        else if (index == keepSafetyIndex) {
            return new Intent(context, MTKeepBlockchainWalletCourseActivity.class);
        }
        else if (index == getMoreNftIndex) {
            return new Intent(context, MTHowToGetMoreNftActivity.class);
        }
        // Unknown indices open MTCourseActivity, the same target as courseIndex.
        return new Intent(context, MTCourseActivity.class);
    }

    /**
     * Cover numbers do not follow index order: for example changeNetIndex gets cover4 and
     * startedWalletIndex gets cover2.
     */
    public static int getCoverResId(int index) {
        if (index == whatIsNftIndex) {
            return R.drawable.home_tutorial_cover1;
        }
        else if (index == changeNetIndex) {
            return R.drawable.home_tutorial_cover4;
        }
        else if (index == mintQuestionIndex) {
            return R.drawable.home_tutorial_cover8;
        }
        else if (index == addToMetaMaskIndex) {
            return R.drawable.home_tutorial_cover5;
        }
        else if (index == setOnOpenSeaIndex) {
            return R.drawable.home_tutorial_cover6;
        }
        else if (index == startedWalletIndex) {
            return R.drawable.home_tutorial_cover2;
        }
        else if (index == gasFeeIndex) {
            return R.drawable.home_tutorial_cover3;
        }
        else if (index == keepSafetyIndex) {
            return R.drawable.home_tutorial_cover7;
        }
        else if (index == getMoreNftIndex) {
            return R.drawable.home_tutorial_cover9;
        }
        // courseIndex and any unmatched index share this fallback with whatIsNftIndex.
        return R.drawable.home_tutorial_cover1;
    }

    /**
     * Starts the activity from the context as given, adding no intent flags, so the caller's
     * context decides the task it joins.
     */
    public static void startCourse(Context context, int index) {
        // Each branch matches one in createCourseIntent, so startCourse(c, i) launches the same
        // activity as starting createCourseIntent(c, i).
        if (index == courseIndex) {
            context.startActivity(new Intent(context, MTCourseActivity.class));
        }
        else if (index == whatIsNftIndex) {
            context.startActivity(new Intent(context, MTWhatIsNFTActivity.class));
        }
        else if (index == changeNetIndex) {
            context.startActivity(new Intent(context, MTChangeNetCourseActivity.class));
        }
        else if (index == mintQuestionIndex) {
            context.startActivity(new Intent(context, MTMintQuestionActivity.class));
        }
        else if (index == addToMetaMaskIndex) {
            context.startActivity(new Intent(context, MTAddNFTToMetaMaskCourseActivity.class));
        }
        else if (index == setOnOpenSeaIndex) {
            context.startActivity(new Intent(context, MTSetNFTOnOpenSeaActivity.class));
        }
        else if (index == startedWalletIndex) {
            context.startActivity(new Intent(context, MTStartedWithWalletActivity.class));
        }
        else if (index == gasFeeIndex) {
            context.startActivity(new Intent(context, MTWhatIsGasFeeActivity.class));
        }
        else if (index == keepSafetyIndex) {
            context.startActivity(new Intent(context, MTKeepBlockchainWalletCourseActivity.class));
        }
        else if (index == getMoreNftIndex) {
            context.startActivity(new Intent(context, MTHowToGetMoreNftActivity.class));
        }
        else {
            // Unknown indices open MTCourseActivity, matching the fallback in createCourseIntent.
            context.startActivity(new Intent(context, MTCourseActivity.class));
        }
    }
}
