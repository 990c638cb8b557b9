/*
 * Snapshot of the images for one edit step. The constructor copies each source image into the temp
 * directory and keeps both the source paths and the copies. clearCacheImage later deletes the
 * source files. Null, empty or missing sources map to a null copy.
 */
package prilaren.com.nft.bean;

import com.prilaren.utils.FileUtils;

import java.io.File;

import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.utils.BitmapUtils;

public class OperateImageBean {
    public long id;
    public String willDeleteShowImage;
    public String willDeleteCombineCropEraserReshapeImage;
    public String willDeleteEraserHandlerImage;
    public String willDeleteEraserOriginalImage;
    public String showImage;
    public String combineCropEraserReshapeImage;
    public String eraserHandlerImage;
    public String eraserOriginalImage;

    /**
     * Parameter order differs from field order: the handler and original images come before the
     * combined image, so callers must pass them in that order.
     */
    public OperateImageBean(long id, String willDeleteShowImage, String willDeleteEraserHandlerImage, String willDeleteEraserOriginalImage,
                            String willDeleteCombineCropEraserReshapeImage) {
        this.id = id;
        this.willDeleteShowImage = willDeleteShowImage;
        this.willDeleteEraserHandlerImage = willDeleteEraserHandlerImage;
        this.willDeleteEraserOriginalImage = willDeleteEraserOriginalImage;
        this.willDeleteCombineCropEraserReshapeImage = willDeleteCombineCropEraserReshapeImage;
        showImage = saveCacheImage(willDeleteShowImage);
        eraserHandlerImage = saveCacheImage(willDeleteEraserHandlerImage);
        eraserOriginalImage = saveCacheImage(willDeleteEraserOriginalImage);
        combineCropEraserReshapeImage = saveCacheImage(willDeleteCombineCropEraserReshapeImage);
    }

    /**
     * Deletes three of the source paths; willDeleteShowImage and the temp copies are left in
     * place.
     */
    public void clearCacheImage() {
        FileUtils.deleteFile(willDeleteCombineCropEraserReshapeImage);
        FileUtils.deleteFile(willDeleteEraserOriginalImage);
        FileUtils.deleteFile(willDeleteEraserHandlerImage);
    }

    public String saveCacheImage(String image) {
        if (image != null && image.length() != 0) {
            File file = new File(image);
            if (!file.exists()) {
                return null;
            }
            // The copy is named after the source file name only. Two sources with the same name
            // therefore share one temp path, and the second is not copied again.
            String path = StoragePaths.getInstance().getTempDir() + file.getName();
            File newFile = new File(path);
            if (!newFile.exists()) {
                BitmapUtils.copyFile(image, path);
            }
            return path;
        }
        return null;
    }

}
