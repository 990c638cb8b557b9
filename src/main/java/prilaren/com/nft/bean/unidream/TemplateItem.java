/*
 * Describes one template as Jackson maps it: project type, thumbnail and config file names, canvas
 * width and height, and a pro flag. getThumbnailUrl joins the thumbnail directory and file name
 * and passes the result through ParamCodec.decodeParam.
 */
package prilaren.com.nft.bean.unidream;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;

import prilaren.com.nft.codec.ParamCodec;

public class TemplateItem {
    @JsonIgnore
    public static final String CONFIG_DIR = "template";
    @JsonIgnore
    private static final String THUMBNAIL_DIR = "unidream/template_thumbnail";

    /**
     * Holds one of the ProjectType values 0, 1 or 2; the annotation marks intent only and does not
     * stop other ints.
     */
    @ProjectType
    private int type;
    private String thumbnailName;
    private String configName;
    private int width;
    private int height;
    /**
     * Read and written under the JSON key "isVIP" rather than "pro".
     */
    @JsonProperty("isVIP")
    private boolean pro;

    public String getConfigName() {
        return configName;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public String getThumbnailUrl() {
        // With "/" as separator, "t1.png" becomes "unidream/template_thumbnail/t1.png" before
        // decoding.
        return ParamCodec.decodeParam(THUMBNAIL_DIR + File.separator + thumbnailName);
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPro() {
        return pro;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints pro under the label isVIP to match the JSON key.
        return "TemplateItem{" +
                "type=" + type +
                ", thumbnailName='" + thumbnailName + '\'' +
                ", configName='" + configName + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isVIP=" + pro +
                '}';
    }
}
