package prilaren.com.nft.bean.face;

import java.io.File;

import prilaren.com.nft.config.StoragePaths;

/** One aging look of cfg_aging_categories.json: its name, preview and texture file. */
public class AgingItem {
    public String name;
    public String preview;
    public String texture;

    /** Where a downloaded texture is kept, beside the bundled "aging/texture/" assets. */
    public String getImagePath() {
        return StoragePaths.getInstance().getRootDir() + ".aging" + File.separator + "texture" + File.separator + texture;
    }
}
