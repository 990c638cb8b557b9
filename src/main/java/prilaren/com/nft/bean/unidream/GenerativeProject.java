/*
 * Generative art project stored as one folder per projectID, with its config in info.json and a
 * rendered thumbnail in result.png, folders located through GenerativeManager. artBlocks is the
 * ordered list of blocks. The add and remove helpers check positions and quietly ignore invalid
 * input, while swap does not check. Saving writes the image, then the JSON config with a fresh
 * lastModifiedDate, then asks GenerativeManager to save its id list. clone copies each block so
 * edits on the copy stay off the original.
 */
package prilaren.com.nft.bean.unidream;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import image.bitmap.BitmapUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.p5js.UniDreamConfigManager;

public class GenerativeProject extends BaseProject {
    @JsonIgnore
    public static final String PREFIX = "AI_Generative_Art-";
    @JsonIgnore
    private static final String CONFIG_NAME = "info.json";
    @JsonIgnore
    private static final String IMAGE_NAME = "result.png";
    public String projectID;
    public boolean isRandomProject;
    public @NonNull List<GenerativeZaldeRio> artBlocks = new ArrayList<>();
    public String thumbnail = IMAGE_NAME;
    /**
     * Set to the creation time when the object is constructed; a value read from JSON replaces it.
     */
    public double createDate = System.currentTimeMillis();
    public double lastModifiedDate;

    public void addZaldeRio(int position, GenerativeZaldeRio zaldeRio) {
        // position may equal size, which appends; for example, with 3 blocks, positions 0 to 3 are
        // accepted and 4 is ignored, as are null blocks.
        if (position < 0) return;
        if (this.artBlocks.size() < position) return;
        if (zaldeRio == null) return;

        this.artBlocks.add(position, zaldeRio);
    }

    public static String getThumbnailPath(String name) {
        return getProjectPath(name) + File.separator + IMAGE_NAME;
    }

    public static String getProjectConfigPath(String name) {
        return getProjectPath(name) + File.separator + CONFIG_NAME;
    }

    private static String getProjectPath(String projectID) {
        return GenerativeManager.getInstance().getProjectDir(String.valueOf(projectID));
    }

    /**
     * Counts blocks whose category is exactly "Mix Color", skipping null entries.
     */
    public int getMixColorCount() {
        int result = 0;
        for (GenerativeZaldeRio zaldeRio : this.artBlocks) {
            if (zaldeRio == null) continue;
            if ("Mix Color".equals(zaldeRio.category)) {
                result++;
            }
        }

        return result;
    }

    public GenerativeZaldeRio getZaldeRioByName(String zaldeRioName) {
        // Returns the first block with that name, or null for an empty name or no match.
        if (TextUtils.isEmpty(zaldeRioName)) return null;

        for (GenerativeZaldeRio zaldeRio : this.artBlocks) {
            if (zaldeRio == null) continue;

            if (zaldeRioName.equals(zaldeRio.zaldeRioName)) {
                return zaldeRio;
            }
        }

        return null;
    }

    public void removeZaldeRio(int position) {
        if (position < 0) return;
        // Valid positions run from 0 to size-1; anything else is ignored.
        if (this.artBlocks.size() <= position) return;

        this.artBlocks.remove(position);
    }

    public void swap(int positionA, int positionB) {
        // Has no bounds check: Collections.swap throws IndexOutOfBoundsException for a position
        // outside the list.
        Collections.swap(this.artBlocks, positionA, positionB);
    }

    @Override
    public long getUpdateTime() {
        return (long) this.lastModifiedDate;
    }

    @Override
    public void deleteProject() {
        FileUtils.deleteDir(getProjectPath(this.projectID));
        GenerativeManager.getInstance().removeProject(this);
    }

    public boolean useVipShader() {
        for (GenerativeZaldeRio zaldeRio : this.artBlocks) {
            if (UniDreamConfigManager.getInstance().isProZaldeRio(zaldeRio.zaldeRioName)) {
                return true;
            }
        }

        return false;
    }

    public void saveProject(Bitmap image) {
        // A null or recycled bitmap skips saving entirely, so the config is not rewritten either.
        if (image == null || image.isRecycled()) return;

        BitmapUtil.writeBitmapToFile(image, getThumbnailPath(this.projectID));

        this.saveProjectConfig();
    }

    public void saveProjectConfig() {
        // The timestamp is set before serialising so the written JSON carries it; an empty JSON
        // string skips both the write and the id save, and an IOException is only printed.
        this.lastModifiedDate = System.currentTimeMillis();

        try {
            String content = JsonUtil.writeValueAsString(this);
            if (TextUtils.isEmpty(content)) return;

            String configPath = getProjectConfigPath(this.projectID);
            FileUtils.writeStringToFile(content, configPath);
            GenerativeManager.getInstance().saveProjectIds();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public GenerativeProject clone() {
        try {
            GenerativeProject clone = (GenerativeProject) super.clone();
            // Each non-null block is cloned into a new list, so the copy's list and blocks are
            // separate from the original's; null entries are dropped. Returns null if super.clone
            // throws.
            List<GenerativeZaldeRio> cloneArtBlocks = new ArrayList<>();

            if (this.artBlocks.size() != 0) {
                for (GenerativeZaldeRio zaldeRio : this.artBlocks) {
                    if (zaldeRio == null) continue;

                    cloneArtBlocks.add(zaldeRio.clone());
                }
            }
            clone.artBlocks = cloneArtBlocks;
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

}
