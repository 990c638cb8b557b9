/*
 * Describes one selectable shader as Jackson maps it: a name, category, class and config names, a
 * thumbnail file name and a pro flag. getThumbnailUrl builds the thumbnail path from the fixed
 * base directory and passes it through ParamCodec.decodeParam.
 */
package prilaren.com.nft.bean.unidream;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;

import prilaren.com.nft.codec.ParamCodec;

public class ShaderItem {
    private static final String BASE_DIR = "unidream/thumbnail/shader";

    private String zaldeRioName;
    private String thumbnail;
    private String category;
    private String clsName;
    private String configName;
    /**
     * The JSON key "isVIP" maps to the pro field for both reading and writing.
     */
    @JsonProperty("isVIP")
    private boolean pro;

    public ShaderItem() {
    }

    public ShaderItem(String zaldeRioName) {
        this.zaldeRioName = zaldeRioName;
    }

    public String getZaldeRioName() {
        return zaldeRioName;
    }

    public String getCategory() {
        return category;
    }

    public String getClsName() {
        return clsName;
    }

    public String getConfigName() {
        return configName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailUrl() {
        // With "/" as separator, thumbnail "a.png" becomes "unidream/thumbnail/shader/a.png"
        // before decoding; a null thumbnail yields a path ending in "null".
        return ParamCodec.decodeParam(BASE_DIR + File.separator + thumbnail);
    }

    public static String getBaseDir() {
        return BASE_DIR;
    }

    public boolean isPro() {
        return pro;
    }

    public void setZaldeRioName(String zaldeRioName) {
        this.zaldeRioName = zaldeRioName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
