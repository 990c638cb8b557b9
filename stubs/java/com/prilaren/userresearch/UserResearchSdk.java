// Stand-in for the maker's user-research (survey) SDK (not served): there is no survey service here,
// so it reports itself disabled and shows no survey; the callback is never called.
package com.prilaren.userresearch;

import android.app.Activity;

import androidx.core.util.Consumer;

public class UserResearchSdk {
    private static final UserResearchSdk INSTANCE = new UserResearchSdk();

    public static UserResearchSdk getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public void showSurvey(Activity activity, boolean fullScreen, String surveyId, Consumer<Integer> callback) {
    }
}
