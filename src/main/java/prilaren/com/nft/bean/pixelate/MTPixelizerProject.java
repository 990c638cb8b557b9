/*
 * Stores a pixelation project: relative file names for the source and result images, a block size,
 * a pro flag and an edit time. The JsonIgnore accessors resolve full paths through the
 * PixelateDataManager singleton and are left out of Jackson serialization.
 */
package prilaren.com.nft.bean.pixelate;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.config.PixelateDataManager;

public class MTPixelizerProject extends BaseProject {
    public long id;

    public boolean pro;

    public String originalPath;     // 源

    public String resultPath;     // 结果

    public float blockSize;

    public long editTime;

    /**
     * Reports editTime as the update time, hidden from JSON so only the editTime field is
     * serialized.
     */
    @JsonIgnore
    @Override
    public long getUpdateTime() {
        return editTime;
    }
    @JsonIgnore
    public String getOriginalUsedPath() {
        // Joins the manager's project directory and the stored name with the platform separator; a
        // null originalPath yields a path ending in the text null.
        return PixelateDataManager.getInstance().getProjectDir(this) + File.separator + originalPath;
    }

    @JsonIgnore
    public String getResultUsedPath() {
        return PixelateDataManager.getInstance().getProjectDir(this) + File.separator + resultPath;
    }

    @JsonIgnore
    @Override
    public void deleteProject() {
        PixelateDataManager.getInstance().removeProject(this);
    }
}
