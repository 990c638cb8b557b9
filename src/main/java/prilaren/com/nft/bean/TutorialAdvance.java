/*
 * Describes one advanced tutorial read from JSON by Jackson: a show file and a list of materials,
 * all stored under the images folder's tutorials_advance/ path. The show file and each Material
 * take their local path and download address from the same relative key. Each Material also
 * carries a runtime downloadState that the material adapter drives.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.download.DownloadState;

/**
 * An advanced tutorial of config/tutorials_advance.json: a show video (showName) and the materials
 * the user practises on, each downloaded under the images folder as tutorials_advance/&lt;file&gt;.
 */
public class TutorialAdvance implements Serializable {
    public int id;
    public String name;
    public LocalizedCategory localizedCategory;
    public String showName;
    public List<Material> materials = new ArrayList<>();
    @JsonIgnore
    private boolean downloaded;

    /**
     * The key shared by local paths and download addresses, e.g. "a.png" gives
     * "tutorials_advance/a.png".
     */
    private static String relative(String file) {
        return "tutorials_advance/" + file;
    }

    @JsonIgnore
    public String getShowUrl() {
        return ParamCodec.decodeParam(relative(showName));
    }

    @JsonIgnore
    public String getShowPath() {
        return StoragePaths.getInstance().getImagesDir() + relative(showName);
    }

    @JsonIgnore
    public String getLocalizedName() {
        return AppUtils.getLocalizedText(localizedCategory, name);
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public static class Material implements Serializable {
        public String name;
        @JsonIgnore
        public DownloadState downloadState = DownloadState.FAIL;

        @JsonIgnore
        public String getFilePath() {
            return StoragePaths.getInstance().getImagesDir() + relative(name);
        }
    }
}
