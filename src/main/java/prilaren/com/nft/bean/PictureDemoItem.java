/*
 * Demo picture file item whose preview name gives both a ParamCodec string under pictureDemo and a
 * local file in the .pictureDemo directory, with every & replaced by _.
 */
package prilaren.com.nft.bean;

import prilaren.com.nft.codec.ParamCodec;
import com.prilaren.utils.FileUtils;

public class PictureDemoItem extends FileItem {

    private static final String TAG = "PictureDemoItem";

    public String preview;

    public String getImageUrl() {
        return ParamCodec.decodeParam("pictureDemo/" + preview);
    }

    public String getLocalPath() {
        String name = preview.replace("&", "_");
        return FileUtils.getDirPath(".pictureDemo") + name;
    }

    public PictureDemoItem(String path) {
        super("", path, "");
        // preview must be set before getLocalPath runs, because getLocalPath reads it.
        preview = path;
        setFilePath(getLocalPath());
    }

    public PictureDemoItem(String id, String filePath, String url) {
        super(id, filePath, url);
    }
}
