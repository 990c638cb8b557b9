/*
 * Holds a word-art style read from JSON: hex color strings, shadow, stroke and spacing values,
 * alignment, font, texture and three ornament images (header, footer, bottom). For each ornament
 * it builds a local path under ".wordart/textornament" and a ParamCodec-decoded remote path. The
 * isHeaderDownload, isBottomDownload and isFooterDownload checks return 1 when the image is not
 * needed, is bundled in the app assets, or already exists on disk, and 0 otherwise. bottomInsets
 * parses the bottom image's inset string into four floats.
 */
package prilaren.com.nft.feature.text;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;

import prilaren.com.nft.App;
import prilaren.com.nft.codec.ParamCodec;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class TextArtItem {
    @JsonProperty("name")
    public String name;

    @JsonProperty("textColorHexString")
    public String textColorHexString;
    @JsonProperty("backgroundColorHexString")
    public String backgroundColorHexString;
    @JsonProperty("strokeColorHexString")
    public String strokeColorHexString;
    @JsonProperty("shadowColorHexString")
    public String shadowColorHexString;

    @JsonProperty("shadowRadius")
    public float shadowRadius;
    @JsonProperty("shadowOpacity")
    public float shadowOpacity;
    @JsonProperty("shadowOffset")
    public float shadowOffset;
    @JsonProperty("shadowAngle")
    public float shadowAngle;
    @JsonProperty("lineSpacing")
    public float lineSpacing;
    @JsonProperty("strokeWidth")
    public float strokeWidth;
    @JsonProperty("textSpacing")
    public float textSpacing;
    @JsonProperty("backgroundAlpha")
    public float backgroundAlpha;
    @JsonProperty("textAlignment")
    public int textAlignment;

    @JsonProperty("fontName")
    public String fontName;

    @JsonProperty("textTextureName")
    public String textTextureName;
    @JsonProperty("bottomImageName")
    public String bottomImageName;
    @JsonProperty("headerImageName")
    public String headerImageName;
    @JsonProperty("footerImageName")
    public String footerImageName;

    @JsonProperty("bottomCenterTiltAngle")
    public float bottomCenterTiltAngle;
    @JsonProperty("bottomImageInsets")
    public String bottomImageInsets;

    /**
     * Expects a "{a,b,c,d}" string: the braces are stripped and the rest is split on commas. So
     * "{1.5, 2, 3, 4}" gives [1.5, 2.0, 3.0, 4.0], since parseDouble ignores the surrounding
     * spaces. A null string or any part count other than four returns null, and a part that is not
     * a number throws NumberFormatException.
     */
    @JsonIgnore
    public float[] bottomInsets() {
        if(bottomImageInsets == null){
            return null;
        }
        String content = bottomImageInsets.replace("{", "").replace("}", "");
        String[] mutex = content.split(",");
        if(mutex.length != 4){
            return null;
        }
        return new float[] {(float) Double.parseDouble(mutex[0]), (float) Double.parseDouble(mutex[1]), (float) Double.parseDouble(mutex[2]), (float) Double.parseDouble(mutex[3])};
    }

    /**
     * A null name gives an empty string instead of a path; the header and footer variants below
     * follow the same rule.
     */
    public String getBottomLocalPath(){
        if(bottomImageName == null){
            return "";
        }
        return FileUtils.getDirPath(".wordart/textornament") + bottomImageName;
    }

    public String getHeaderLocalPath(){
        if(headerImageName == null){
            return "";
        }
        return FileUtils.getDirPath(".wordart/textornament") + headerImageName;
    }

    public String getFooterLocalPath(){
        if(footerImageName == null){
            return "";
        }
        return FileUtils.getDirPath(".wordart/textornament") + footerImageName;
    }

    /**
     * Remote counterpart of the local path, built from the same name under
     * "wordart/textornament/"; a null name gives an empty string.
     */
    public String getBottomUrl(){
        if(bottomImageName == null){
            return "";
        }
        return ParamCodec.decodeParam("wordart/textornament/" + bottomImageName);
    }

    public String getHeaderUrl(){
        if(headerImageName == null){
            return "";
        }
        return ParamCodec.decodeParam("wordart/textornament/" + headerImageName);
    }

    public String getFooterUrl(){
        if(footerImageName == null){
            return "";
        }
        return ParamCodec.decodeParam("wordart/textornament/" + footerImageName);
    }

    @JsonProperty("text")
    public String text;

    /**
     * UI selection and download status, both kept out of JSON; download status starts as FAIL.
     */
    @JsonIgnore
    public boolean isSelect;

    @JsonIgnore
    public DownloadState downloadState = DownloadState.FAIL;

    /**
     * A missing or empty name counts as downloaded, since there is nothing to fetch. Otherwise it
     * scans the bundled "wordart/textornament" asset list for an exact name match and then checks
     * the local file. Any exception from the asset lookup is ignored and falls through to the file
     * check. The asset list is read again on every call.
     */
    @JsonIgnore
    public int isHeaderDownload() {
        if(headerImageName == null || headerImageName.length() == 0){
            return 1;
        }
        try {
            String[] mFile = App.appContext.getAssets().list("wordart/textornament");
            for (int i = 0; i < mFile.length; i++) {
                if (mFile[i].equals(headerImageName)) {
                    return 1;
                }
            }
        } catch (Exception e) {
        }
        String headerPath = getHeaderLocalPath();
        if (new File(headerPath).exists()) {
            return 1;
        }
        return 0;
    }

    /**
     * Same lookup order as isHeaderDownload, applied to the bottom image.
     */
    @JsonIgnore
    public int isBottomDownload() {
        if(bottomImageName == null || bottomImageName.length() == 0){
            return 1;
        }
        try {
            String[] mFile = App.appContext.getAssets().list("wordart/textornament");
            for (int i = 0; i < mFile.length; i++) {
                if (mFile[i].equals(bottomImageName)) {
                    return 1;
                }
            }
        } catch (Exception e) {
        }
        String bottomPath = getBottomLocalPath();
        if (new File(bottomPath).exists()) {
            return 1;
        }
        return 0;
    }

    /**
     * Same lookup order again for the footer image; the final file test yields 1 or 0 directly.
     */
    @JsonIgnore
    public int isFooterDownload() {
        if(footerImageName == null || footerImageName.length() == 0){
            return 1;
        }
        try {
            String[] mFile = App.appContext.getAssets().list("wordart/textornament");
            for (int i = 0; i < mFile.length; i++) {
                if (mFile[i].equals(footerImageName)) {
                    return 1;
                }
            }
        } catch (Exception e) {
        }
        String footerPath = getFooterLocalPath();
        return new File(footerPath).exists() ? 1 : 0;
    }

}
