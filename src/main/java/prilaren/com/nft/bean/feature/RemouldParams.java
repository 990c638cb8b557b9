/*
 * Names the extra images a remould step uses (dripping mask, lookup image, clip source) plus
 * colour and placement values. Each image name becomes either a local path under the images
 * directory or a ParamCodec.decodeParam value, and both use the same "templates/extra/<kind>/"
 * segment for that kind.
 */
package prilaren.com.nft.bean.feature;

import java.io.File;
import java.io.Serializable;

import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;

public class RemouldParams implements Serializable {
    public String drippingMask;
    public boolean asSource;
    public String lookupImgName;
    public float ratio;
    public String sourceImgName;
    public boolean aspectFill;
    public float r;
    public float g;
    public float b;
    public int pos;


    /**
     * Creates the dripping folder on every call where it is missing, so even asking for the path
     * touches the file system. The name is then appended, and a null drippingMask makes the path
     * end in "null".
     */
    public String getDrippingMaskLocalPath() {
        String root = StoragePaths.getInstance().getImagesDir() + "templates/extra/dripping/";
        File file = new File(root);
        if (!file.exists()) {
            file.mkdirs();
        }
        return root + drippingMask;
    }

    public String getDrippingMaskUrl() {
        return ParamCodec.decodeParam("templates/extra/dripping/" + drippingMask);
    }

    /**
     * Same pattern for the lookup folder; getSourceImgLocalPath below does the same for the clip
     * folder.
     */
    public String getLookupImgLocalPath() {
        String root = StoragePaths.getInstance().getImagesDir() + "templates/extra/lookup/";
        File file = new File(root);
        if (!file.exists()) {
            file.mkdirs();
        }
        return root + lookupImgName;
    }

    public String getLookupImgUrl() {
        return ParamCodec.decodeParam("templates/extra/lookup/" + lookupImgName);
    }

    public String getSourceImgLocalPath() {
        String root = StoragePaths.getInstance().getImagesDir() + "templates/extra/clip/";
        File file = new File(root);
        if (!file.exists()) {
            file.mkdirs();
        }
        return root + sourceImgName;
    }

    public String getSourceImgUrl() {
        return ParamCodec.decodeParam("templates/extra/clip/" + sourceImgName);
    }
}
