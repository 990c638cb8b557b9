/*
 * Holds one canvas size with its template projects or collage layout names, read from a JSON
 * asset. When the class loads, the collage group is read from the collage config asset, and its
 * item names are turned into CollageLayout objects through ConfigManager. If the asset cannot be
 * read, a 60 by 60 group titled with the localized photo collage string is used instead.
 */
package prilaren.com.nft.bean.template;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.collage.CollageLayout;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;

/**
 * 包含画布大小及其对应的模板列表/拼图模板列表
 */
public class TemplateGroup implements Serializable {

    private static final String COLLAGE_TEMPLATES_FILE = "config/cfg_collage_template.json";

    /**
     * This must stay above featuredCollageLayouts, because static fields initialize in textual
     * order and the next line reads this group's itemNames.
     */
    public static final TemplateGroup collageTemplateGroup = getTemplateGroup(COLLAGE_TEMPLATES_FILE);
    public static final List<CollageLayout> featuredCollageLayouts = getCollageLayout(collageTemplateGroup.itemNames);

    public String category;
    public LocalizedCategory localizedCategory;
    public LocalizedPriority localizedPriority;
    public int width;
    public int height;
    public List<TemplateProject> items;
    public List<String> itemNames;

    public TemplateGroup() {
    }

    public static List<CollageLayout> getCollageLayout(List<String> names) {
        List<CollageLayout> collageLayouts = new ArrayList<>();
        // A null list, as in the fallback group whose itemNames is never set, gives an empty
        // result. Unknown names are skipped, so the result can be shorter than the input.
        if (names != null) {
            for (String name : names) {
                CollageLayout collageLayout = ConfigManager.getInstance().getCollageLayoutByName(name);
                if (collageLayout != null) collageLayouts.add(collageLayout);
            }
        }
        return collageLayouts;
    }

    public static TemplateGroup getTemplateGroup(String file) {
        try {
            String json = FileUtils.readStream(AssetUtils.instance.openAsset(file));
            return JsonUtil.readValue(json, TemplateGroup.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new TemplateGroup(App.appContext.getString(R.string.Photo_Collage_title), 60, 60);
    }

    @JsonIgnore
    public String getLcName() {
        return AppUtils.getLocalizedText(localizedCategory, category);
    }

    public TemplateGroup(String category, List<TemplateProject> items, List<String> itemNames) {
        this.category = category;
        this.items = items;
        this.itemNames = itemNames;
    }

    public TemplateGroup(String category, int width, int height) {
        this.category = category;
        this.width = width;
        this.height = height;
    }
}
