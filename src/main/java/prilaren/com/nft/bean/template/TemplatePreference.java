/*
 * A selectable template preference with a localized category, an icon name and a list of
 * substitutions. The static helpers keep the chosen preference group id in the default PrefsStore
 * under preferenceGroupId, reading 0 when none was saved.
 */
package prilaren.com.nft.bean.template;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class TemplatePreference implements Serializable {
    public LocalizedCategory localizedCategory;
    public String category;
    public String icon;
    public List<String> substitutions;

    @JsonIgnore
    public static int getPreferenceGroupId() {
        PrefsStore spWrapper = PrefsManager.getInstance().getDefaultStore();
        return spWrapper.getInt("preferenceGroupId", 0);
    }

    @JsonIgnore
    public static void savePreferenceGroupId(int groupId) {
        PrefsStore spWrapper = PrefsManager.getInstance().getDefaultStore();
        spWrapper.putInt2("preferenceGroupId", groupId);
    }

    @JsonIgnore
    public String getIconPath(boolean isHead) {
        // For example, icon star gives templates/preferences/star_selected.png under the asset URI
        // when isHead is true, and star_def.png otherwise.
        return "file:///android_asset/templates/preferences/" + icon + (isHead ? "_selected.png" : "_def.png");
    }

    @JsonIgnore
    public String getLcCategory() {
        return AppUtils.getLocalizedText(localizedCategory, category);
    }
}
