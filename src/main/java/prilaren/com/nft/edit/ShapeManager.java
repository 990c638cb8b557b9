/*
 * Loads the bundled shape catalog and turns a shape image into a mask bitmap sized for a canvas.
 * loadGroups parses config/shape.json once into groups and copies each group's category onto its
 * items; getGroups triggers it on demand. getMaskBitmap builds the mask file on first use through
 * generateMask. generateMask copies the shape from assets when needed and recolors it.
 * getMaskBitmap then decodes the mask scaled to fit the canvas.
 */
package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.feature.shape.ShapeGroup;
import prilaren.com.nft.feature.shape.ShapeItem;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.BitmapUtils;

public class ShapeManager {

    public static ShapeManager instance = new ShapeManager();
    private List<ShapeGroup> shapeGroups = new ArrayList<>();
    /**
     * Set after the first load attempt, whether it succeeded or not; volatile so that readers on
     * other threads see the update.
     */
    private volatile boolean loaded = false;

    private ShapeManager() {

    }

    public List<ShapeGroup> getGroups() {
        // Because loadGroups returns early once loaded is set, a list left empty by a failed load
        // stays empty on later calls.
        if (shapeGroups == null || shapeGroups.size() == 0) {
            loadGroups();
        }
        return shapeGroups;
    }

    /**
     * Returns 1 if the shape opens under the shape/ assets, 2 if only its image file exists on
     * disk, and 0 otherwise. An asset open failure falls through to the file check.
     */
    public int checkShapeStatus(ShapeItem shapeItem) {

        // check assets
        try {
            InputStream stream = AssetUtils.instance.open("shape/" + shapeItem.name);
            if (stream != null) {
                stream.close();
                return 1;
            }
        } catch (Exception e) {
        }

        // check image file
        File file = new File(shapeItem.getImagePath());
        if (file.exists()) {
            return 2;
        }
        return 0;
    }

    public synchronized void loadGroups() {
        if (loaded) {
            return;
        }

        try {
            if (shapeGroups == null) {
                shapeGroups = new ArrayList<>();
            }
            shapeGroups.clear();

            InputStream is = AssetUtils.instance.open("config/shape.json");
            String json = FileUtils.readStream(is);
            is.close();

            JSONArray jsonArray = JSON.parseArray(json);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject group = jsonArray.getJSONObject(i);

                ShapeGroup shapeGroup = group.toJavaObject(ShapeGroup.class);
                shapeGroups.add(shapeGroup);
                // 设置category
                for (int j = 0; j < shapeGroup.items.size(); j++) {
                    ShapeItem shapeItem = shapeGroup.items.get(j);
                    shapeItem.category = shapeGroup.category;
                }
            }
        } catch (Exception e) {
        }
        loaded = true;
    }

    private void generateMask(ShapeItem shapeItem) {
        try {
            File image = new File(shapeItem.getImagePath());
            // The source image is copied from assets on first use, so later decodes read it from
            // disk.
            if (!image.exists()) {
                FileUtils.copyAssetToFile(App.appContext, "shape/" + shapeItem.name, shapeItem.getImagePath());
            }

            Bitmap srcBitmap = BitmapFactory.decodeFile(shapeItem.getImagePath());
            int maskWidth = srcBitmap.getWidth();
            int maskHeight = srcBitmap.getHeight();

            int[] pixel = new int[maskWidth * maskHeight];
            srcBitmap.getPixels(pixel, 0, maskWidth, 0, 0, maskWidth, maskHeight);
            // white pixels become transparent, all others semi-opaque black
            for (int i = 0; i < maskHeight; i++) {
                for (int j = 0; j < maskWidth; j++) {
                    int pixelColor = pixel[i * maskWidth + j];
                    // Only exactly opaque white becomes fully transparent (0). Every other pixel,
                    // including near-white or translucent ones, becomes black at alpha 0xC0, which
                    // is 192 of 255.
                    if (pixelColor == 0xFFFFFFFF) {
                        pixel[i * maskWidth + j] = 0;
                    } else {
                        pixel[i * maskWidth + j] = 0xC0000000;
                    }
                }
            }

            srcBitmap.recycle();
            Bitmap maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
            maskBitmap.setPixels(pixel, 0, maskWidth, 0, 0, maskWidth, maskHeight);
            com.prilaren.utils.FileUtils.saveBitmap(maskBitmap, shapeItem.getMaskPath());
            maskBitmap.recycle();
        } catch (Exception e) {
        } catch (Error error) {
        }
    }

    /**
     * Synchronized so that two callers cannot generate the same mask file at once.
     */
    public synchronized Bitmap getMaskBitmap(ShapeItem shapeItem, int canvasWidth, int canvasHeight) {
        float canvasRatio = canvasWidth * 1.0f / canvasHeight;

        String path = shapeItem.getMaskPath();
        if (!new File(path).exists()) {
            generateMask(shapeItem);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read here; the pixels are decoded once the target size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float rawWidth = options.outWidth;
        float rawHeight = options.outHeight;
        float imageRatio = rawWidth / rawHeight;

        // The mask is fitted inside the canvas without upscaling. Width is limited first, and if
        // the canvas ratio is wider than the image ratio, height limits instead. Example: a
        // 1000x500 canvas (ratio 2) and an 800x800 mask (ratio 1) first give 800x800, and the
        // branch then yields 500x500.
        int targetWidth = (int) Math.min(canvasWidth, rawWidth);
        int targetHeight = (int) (targetWidth / imageRatio);
        if (canvasRatio > imageRatio) {
            targetHeight = (int) Math.min(canvasHeight, rawHeight);
            targetWidth = (int) (targetHeight * imageRatio);
        }

        return BitmapUtils.decodeScaledBitmap(path, targetWidth, targetHeight);
    }

}
