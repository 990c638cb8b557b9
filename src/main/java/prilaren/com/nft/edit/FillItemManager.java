package prilaren.com.nft.edit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.callback.ResultCallback;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.utils.AssetUtils;

/**
 * Texture fills (FillItem type 3, tiled; assets config/fill_textures.json, images downloaded into
 * .fill/texture) and the fills that text and backgrounds take from them and from the gradients.
 */
public class FillItemManager {

    public static FillItemManager instance = new FillItemManager();
    public static FillItemManager INSTANCE = instance;

    private final List<FillItem> textures = new ArrayList<>();
    private volatile boolean loaded;

    private FillItemManager() {
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try (InputStream is = AssetUtils.instance.open("config/fill_textures.json")) {
            JSONArray array = JSON.parseArray(FileUtils.readStream(is));
            for (int i = 0; i < array.size(); i++) {
                FillItem item = array.getJSONObject(i).toJavaObject(FillItem.class);
                item.type = 3;
                textures.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<FillItem> getTextures() {
        load();
        return textures;
    }

    public List<FillItem> getGradients() {
        return ColorPresets.instance.getGradients();
    }

    /** The backgrounds a picture can be put on: the gradients, then the textures. */
    public List<FillItem> getBackgroundItems() {
        List<FillItem> items = new ArrayList<>(getGradients());
        items.addAll(getTextures());
        return items;
    }

    private static FillItem byImage(List<FillItem> items, String img) {
        if (img == null) {
            return null;
        }
        for (FillItem item : items) {
            if (img.equals(item.img)) {
                return item;
            }
        }
        return null;
    }

    public FillItem getGradient(String img) {
        return byImage(getGradients(), img);
    }

    public FillItem findGradientById(String img) {
        return getGradient(img);
    }

    public FillItem getTexture(String img) {
        return byImage(getTextures(), img);
    }

    public FillItem findTextureById(String img) {
        return getTexture(img);
    }

    // ---- files ----

    public String getImagePath(FillItem item) {
        return FileUtils.getDirPath(".fill/texture") + item.img;
    }

    public String getSavePath(FillItem item) {
        return getImagePath(item);
    }

    public String getImageUrl(FillItem item) {
        return ParamCodec.decodeParam("fill/texture/" + item.img);
    }

    public String getDownloadUrl(FillItem item) {
        return getImageUrl(item);
    }

    public static String getThumbUrl(String thumb) {
        return ParamCodec.decodeParam("fill/texture/thumb/" + thumb);
    }

    public static String getThumbPath(String thumb) {
        return getThumbUrl(thumb);
    }

    /** 1 when the texture's image is on disk, else 0. */
    public int getDownloadStatus(FillItem item) {
        return item != null && item.img != null && new File(getImagePath(item)).exists() ? 1 : 0;
    }

    public int checkExists(FillItem item) {
        return getDownloadStatus(item);
    }

    // ---- fills ----

    /** The gradient stretched over what it fills; null while its image is missing. */
    public Drawable createGradientFill(FillItem item) {
        Bitmap bitmap = item == null ? null : ColorPresets.instance.loadGradientBitmap(item);
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /** The texture tiled over what it fills; null while its image is missing. */
    public Drawable createTextureFill(FillItem item) {
        Bitmap bitmap = item == null ? null : BitmapFactory.decodeFile(getImagePath(item));
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable tile = new BitmapDrawable(Resources.getSystem(), bitmap);
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return tile;
    }

    /** The texture as the view's image: its background keeps the canvas colour. */
    public void showTexture(FillItem item, ImageView view) {
        Drawable fill = createTextureFill(item);
        if (fill != null) {
            view.setImageDrawable(fill);
        }
    }

    public void renderTexture(FillItem item, ImageView view, ResultCallback<Boolean> callback) {
        showTexture(item, view);
        toBackground(view);
        callback.onResult(getDownloadStatus(item) == 1);
    }

    /** Moves the fill that a show method put in the view's image to its background, which the exported picture is captured from. */
    static void toBackground(ImageView view) {
        Drawable fill = view.getDrawable();
        if (fill != null) {
            view.setImageDrawable(null);
            view.setBackground(fill);
        }
    }
}
