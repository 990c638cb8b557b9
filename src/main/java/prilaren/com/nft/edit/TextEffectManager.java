/*
 * Parses the word-art presets lazily from a bundled JSON asset and copies a preset onto a
 * StrokeShadowTextView: decoration names, colour or fill, outline, shadow, background and font,
 * each scaled from the preset's values. clearWordArt undoes this. Decoration bitmaps are read from
 * assets or else the .wordart/textornament folder, scaled to a width and recoloured through their
 * own alpha shape. getLoadingType tells which of a view's resources is still missing.
 */
package prilaren.com.nft.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dranonix.mintlib.utils.JsonUtil;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.feature.text.TextArtItem;
import prilaren.com.nft.feature.text.TextFontItem;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.view.StrokeShadowTextView;

/**
 * Word art of the text tool (assets config/wordart.json): a preset style plus header, footer and
 * bottom decoration pictures (assets or the .wordart folder), tinted like the text.
 */
public class TextEffectManager {

    public static TextEffectManager instance = new TextEffectManager();

    /**
     * Decoration pictures are looked up by the same relative name here first, then under the
     * .wordart/textornament folder.
     */
    private static final String DECOR_ASSETS = "wordart/textornament/";
    /**
     * Null until the first getWordArts call, then set to a list before parsing, so a failed parse
     * leaves it empty and is not retried.
     */
    private List<TextArtItem> wordArts;

    private TextEffectManager() {
    }

    public synchronized List<TextArtItem> getWordArts() {
        if (wordArts == null) {
            wordArts = new ArrayList<>();
            try (InputStream is = AssetUtils.instance.open("config/wordart.json")) {
                List<TextArtItem> list = JsonUtil.readValue(FileUtils.readStream(is), new TypeReference<List<TextArtItem>>() {
                });
                if (list != null) {
                    wordArts.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wordArts;
    }

    /**
     * A null name, such as a view with no word art, gives null; otherwise the first exact match
     * wins.
     */
    public TextArtItem getWordArt(String name) {
        if (name == null) {
            return null;
        }
        for (TextArtItem art : getWordArts()) {
            if (name.equals(art.name)) {
                return art;
            }
        }
        return null;
    }

    /** Takes the word art's style and decorations into the view. */
    public void applyWordArt(TextArtItem art, StrokeShadowTextView view) {
        // art must be non-null; its fields overwrite the view's current style.
        view.wordartName = art.name;
        view.headerImageName = art.headerImageName;
        view.footerImageName = art.footerImageName;
        view.bottomImageName = art.bottomImageName;
        view.needsDecorRebuild = true;
        // A missing or unparseable hex colour falls back to white.
        view.textColor = parse(art.textColorHexString, Color.WHITE);
        view.textColorMode = 0;
        // The fill is cleared first so an earlier gradient or texture does not survive a preset
        // that has none.
        view.fillDrawable = null;
        if (!TextUtils.isEmpty(art.textTextureName)) {
            // Chosen by substring: a name containing "grad" gives a gradient, otherwise one
            // containing "text" gives a texture, and any other name leaves the plain colour.
            if (art.textTextureName.contains("grad")) {
                view.setColorGradient(FillItemManager.instance.getGradient(art.textTextureName));
            } else if (art.textTextureName.contains("text")) {
                view.setColorTexture(FillItemManager.instance.getTexture(art.textTextureName));
            }
        }
        // the template scales of TextLayer.initExtra
        view.outlineSize = art.strokeWidth * 30.0f / 4;
        view.outlineColor = parse(art.strokeColorHexString, Color.WHITE);
        // For example, shadowOffset 0.5 gives a radius of 2.5 and shadowRadius 0.1 gives a blur of
        // 1.2, because of the 0.2 added to every blur.
        view.shadowRadius = art.shadowOffset * 5.0f;
        view.shadowBlur = art.shadowRadius * 10.0f + 0.2f;
        // Scaled by 255, so an opacity of 0.5 gives 127.5.
        view.shadowOpacity = art.shadowOpacity * 255.0;
        // The angle is a fraction of a full turn on a circle of 10: 0.25 gives cos(pi/2) = 0 and
        // sin(pi/2) = 1, so the offset is (0, 10).
        view.shadowX = (float) (Math.cos(art.shadowAngle * 2 * Math.PI) * 10.0);
        view.shadowY = (float) (Math.sin(art.shadowAngle * 2 * Math.PI) * 10.0);
        view.shadowColor = parse(art.shadowColorHexString, Color.BLACK);
        // The alpha byte comes from backgroundAlpha and the RGB from the hex: alpha 0.5 truncates
        // to 127 (0x7F), and "#FF0000" becomes 0x7FFF0000. An empty hex gives 0, which is fully
        // transparent.
        view.backgroundColor = TextUtils.isEmpty(art.backgroundColorHexString) ? 0
                : ((int) (art.backgroundAlpha * 255.0) << 24) | (parse(art.backgroundColorHexString, 0) & 0xFFFFFF);
        if (!TextUtils.isEmpty(art.fontName)) {
            TextFontItem font = FontManager.instance.getFontByName(art.fontName);
            // A font name not in the list leaves the view's current font as it is.
            if (font != null) {
                view.fontName = font.name;
                view.importFromLocal = false;
                view.setTypeface(FontManager.instance.getTypeface(font));
            }
        }
        view.invalidate();
    }

    /** Drops the word art's decorations; with resetStyle also its colours, outline, shadow and background. */
    public void clearWordArt(StrokeShadowTextView view, boolean resetStyle) {
        view.wordartName = null;
        view.headerImageName = view.footerImageName = view.bottomImageName = null;
        // needsDecorRebuild is set to false afterwards, so nothing is rebuilt for the now-null
        // names.
        view.recycleDecorBitmaps();
        view.needsDecorRebuild = false;
        // Without resetStyle, colours, outline, shadow and background stay as the preset left
        // them.
        if (resetStyle) {
            view.setColorColor(Color.WHITE);
            view.outlineSize = 0;
            view.outlineColor = Color.WHITE;
            view.shadowBlur = view.shadowRadius = view.shadowX = view.shadowY = 0;
            view.shadowColor = Color.BLACK;
            view.backgroundColor = 0;
        }
        view.invalidate();
    }

    /** 1 while a decoration of the view's word art is still to be fetched, 2 while its font is, else 0. */
    public int getLoadingType(StrokeShadowTextView view) {
        TextArtItem art = getWordArt(view.wordartName);
        // Decorations are checked first, so a missing decoration reports 1 even when the font is
        // missing too.
        if (art != null && (art.isHeaderDownload() == 0 || art.isFooterDownload() == 0 || art.isBottomDownload() == 0)) {
            return 1;
        }
        // Imported fonts and names that are not in the font list never report as loading.
        if (!view.importFromLocal && !TextUtils.isEmpty(view.fontName) && FontManager.instance.getFontByName(view.fontName) != null
                && FontManager.instance.getDownloadStatus(view.fontName) == 0) {
            return 2;
        }
        return 0;
    }

    /** The decoration picture at the given width (its aspect kept), tinted with color; null when missing. */
    public Bitmap createDecorBitmap(String name, int width, int color) {
        Bitmap source = null;
        // Any failure to open the asset falls through to the folder file; a file that cannot be
        // decoded leaves source null.
        try (InputStream is = AssetUtils.instance.open(DECOR_ASSETS + name)) {
            source = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            File file = new File(FileUtils.getDirPath(".wordart/textornament") + name);
            if (file.exists()) {
                source = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        // A width of zero or less returns the picture unscaled and untinted.
        if (source == null || width <= 0) {
            return source;
        }
        // Keeps the aspect ratio: a 400x100 source at width 200 gets height 50, never below 1.
        int height = Math.max(1, Math.round(width * source.getHeight() / (float) source.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // createScaledBitmap can hand back the source itself, which must then not be recycled.
        if (scaled != source) {
            source.recycle();
        }
        return tintDecorBitmap(scaled, 0, color, null);
    }

    /**
     * The decoration recoloured through its own shape: with fill (gradient or texture text) the
     * fill, else color. position: 0 header, 1 footer, 2 bottom.
     */
    public Bitmap tintDecorBitmap(Bitmap bitmap, int position, int color, Drawable fill) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        // The original is drawn first; inside the SRC_IN layer the fill or colour then lands only
        // where that drawing has alpha, keeping the decoration's shape.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.saveLayer(0, 0, out.getWidth(), out.getHeight(), paint);
        if (fill != null) {
            fill.setBounds(0, 0, out.getWidth(), out.getHeight());
            fill.draw(canvas);
        } else {
            canvas.drawColor(color);
        }
        canvas.restore();
        // The input bitmap is recycled, so callers must use only the returned one.
        bitmap.recycle();
        return out;
    }

    private static int parse(String hex, int def) {
        if (TextUtils.isEmpty(hex)) {
            return def;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, which maps
            // to def.
            return Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
