/*
 * Describes a font entry: which scripts it supports, how its name is shown, and runtime state such
 * as download status, import details and selection. fontLanguageFlag reduces the charSet map to
 * one script code. The two name methods turn "|", "/" and "\" in the name into underscores.
 */
package prilaren.com.nft.feature.text;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class TextFontItem {
    public String name;
    public String file;
    public String category;
    public int pro;
    public int byteCount;

    public Map<String, Boolean> charSet;

    public Map<String, String> preview; //小语言处理 "fa"

    /**
     * zh-Hans wins over zh-Hant, and Chinese is checked before Arabic, so {"zh-Hant": true, "ar":
     * true} gives 2. A Chinese key without a true zh-Hans or zh-Hant value falls through to the
     * Arabic check, and a null charSet gives 0.
     */
    @JsonIgnore
    public int fontLanguageFlag() {
        if(charSet == null){
            return 0;
        }

        //1: 简体  2: 繁体 8 阿拉伯语
        if (charSet.containsKey("zh") || charSet.containsKey("zh-Hans") || charSet.containsKey("zh-Hant")) {
            boolean t = Boolean.TRUE.equals(charSet.get("zh-Hans"));
            boolean f = Boolean.TRUE.equals(charSet.get("zh-Hant"));
            if (t) {
                return 1;
            } else if (f) {
                return 2;
            }
        }

        if(charSet.containsKey("ar")){
            boolean is = charSet.get("ar");
            if (is) {
                return 8;
            }
        }

        return 0;
    }

    public DownloadState downloadState = DownloadState.FAIL;
    public String importFontLocalPath;

    public boolean importFontFromLocal;

    public String displayCode;
    public String displayName;

    public long importFontTime;

    public boolean isSelect;

    @JsonIgnore
    public String getPreviewName() {
        if(name == null || name.length() == 0){
            return "";
        }

        // For language code 9, a "fa" preview entry replaces the name. Otherwise the name comes
        // back with separators turned into underscores, for example "Noto/Sans|Bold" →
        // "Noto_Sans_Bold".
        if(preview != null && preview.containsKey("fa") && AppUtils.getLanguageCode() == 9){
            return preview.get("fa");
        }
        return name.replace("|", "_").replace("/", "_").replace("\\", "_");
    }

    /**
     * Same replacement as getPreviewName, without the "fa" substitution.
     */
    @JsonIgnore
    public String getFitName() {
        if(name == null || name.length() == 0){
            return "";
        }
        return name.replace("|", "_").replace("/", "_").replace("\\", "_");
    }

}
