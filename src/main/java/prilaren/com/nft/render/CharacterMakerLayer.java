/*
 * Builds a stack of static image layers inside a merging group, one for each non-null sub-widget
 * of a character widget. Each image comes from the widget's resource folder when the file exists,
 * and otherwise from a bundled empty image. A colorable sub-widget whose file exists gets a
 * TintLayer as its first stage, and applyColors later walks the sub-widgets in the same order to
 * recolor those tints. The layers and renderers are kept in parallel lists so that release and
 * resize can reach every one.
 */
package prilaren.com.nft.render;

import android.graphics.Color;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.render.handler.RunnableHandler;
import app.effect.motionblur.ViewGeometry;
import c.h.q.d.a.render.ImageTextureRenderer;
import app.context.media.util.entity.FrameTask;
import app.context.media.data.MediaType;
import render.layer.LayerGroup;
import render.layer.MergingLayerGroup;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.layoutparams.ComponentFinder;
import prilaren.com.nft.layoutparams.VisibleParamsBuilder;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMSubWidgetBase;
import prilaren.com.nft.bean.params.VisibleParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CharacterMakerLayer extends MergingLayerGroup {

    private List<LayerGroup> layers;
    private List<ImageTextureRenderer> bitmapItems;

    private int viewWidth;
    private int viewHeight;

    public CharacterMakerLayer(@NonNull FramebufferPool pool, @NonNull String typeSymbol, @NonNull CMStaticWidget widget,
                               @NonNull RunnableHandler handler,
                               int viewWidth, int viewHeight) {
        super(pool);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        layers = new ArrayList<>();
        bitmapItems = new ArrayList<>();

        List<CMSubWidgetBase> subWidgetList = widget.subWidgetList;
        // With no list, the group gets no children and both lists stay empty.
        if (subWidgetList == null) {
            return;
        }

        for (CMSubWidgetBase subWidget : subWidgetList) {
            if (subWidget == null) {
                continue;
            }

            // The folder depends only on the widget, the type symbol and the draft manager's
            // source type, not on the sub-widget. Each pass therefore gets the same folder, and
            // only the image name varies.
            String path = CharacterStaticManager.getWidgetResDirBySymbol(widget, typeSymbol,
                CMDraftManager.getInstance().getFromType());
            File file = new File(path, subWidget.imageName);

            boolean hasSubWidget = false;

            FrameTask task;
            if (file.exists()) {
                task = new FrameTask(MediaType.STATIC_IMAGE, file.getAbsolutePath(), null, 0);
                hasSubWidget = true;
            } else {
                task = new FrameTask(MediaType.STATIC_IMAGE, "charactermaker/empty.png", null, 1);
            }
            ImageTextureRenderer imageRenderer = new ImageTextureRenderer(handler, clampPixels(1000000f), task);

            LayerGroup layer = new LayerGroup(pool, imageRenderer);
            layer.setNeedsRedraw(true);
            // Every layer gets the same full widget area, so all sub-widget images are stacked
            // over one another.
            VisibleParams param = VisibleParamsBuilder.build(widget, viewWidth, viewHeight);
            layer.setRotation(0);
            layer.setSize(param.area.width(), param.area.height());
            layer.setPosition(0, 0);
            layer.setScale(param.area.width() / 2.0f, param.area.height() / 2.0f);
            addChild(layer);

            layers.add(layer);
            bitmapItems.add(imageRenderer);

            // When the file is missing no tint is added. A colorable sub-widget that fell back to
            // the empty image is drawn untinted, and applyColors finds no TintLayer for it.
            if (hasSubWidget && subWidget.colorable == 1) {
                // If colorStr cannot be parsed, the tint stays white.
                int color = Color.WHITE;
                try {
                    color = Color.parseColor(subWidget.colorStr);
                } catch (Exception ignored) {
                }

                // Added at stage index 0, so it is first in the layer's child list.
                layer.addChild(0, new TintLayer(color));
            }
        }
    }

    protected int clampPixels(float max) {
        return Math.round(Math.min(viewWidth * viewHeight, max));
    }

    /**
     * Pairs the i-th non-null sub-widget with layers.get(i). This matches the constructor's order
     * only while the widget's list holds the same entries as when the layer was built.
     */
    public void applyColors(CMStaticWidget widget) {
        int i = 0;
        for (CMSubWidgetBase subWidget : widget.subWidgetList) {
            if (subWidget == null) {
                continue;
            }
            if (subWidget.colorable == 1) {
                TintLayer tint = ComponentFinder.findByClass(layers.get(i).getChildren(), TintLayer.class);
                if (tint != null) {
                    tint.setColor(Color.parseColor(subWidget.colorStr));
                }
            }
            // The counter advances for every non-null entry, colorable or not, so it follows the
            // layer position.
            i++;
        }
    }

    @Override
    public void release() {
        for (ImageTextureRenderer imageItem : bitmapItems) {
            imageItem.render(imageContext);
        }
        super.release();
    }

    @Override
    public void setSize(float width, float height) {
        ViewGeometry.setSize(this, width, height);
        for (LayerGroup layer : layers) {
            layer.setSize(width, height);
        }
    }
}
