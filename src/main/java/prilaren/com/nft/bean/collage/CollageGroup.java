/*
 * Groups collage layouts under a category. Besides the plain constructors, it can turn a template
 * project into a group with a single layout. Template layers flagged showPlus or ina that have a
 * rect become still collage layers. Their bounds are divided by the template size, they are
 * numbered in order, and they are counted.
 */
package prilaren.com.nft.bean.collage;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.template.Template;
import prilaren.com.nft.bean.template.TemplateLayer;
import prilaren.com.nft.bean.template.TemplateProject;

public class CollageGroup {

    /**
     * 图层布局分组ID
     */
    public String category;

    /**
     * The number of layers built. In the template path it also serves as the id of the next layer.
     */
    public int layerCount;

    /**
     * How many of the built layers have showPlus set.
     */
    public int showPlusLayerCount;

    /**
     * 图层布局种类
     */
    public List<CollageLayout> items;

    public CollageGroup() {
    }

    public CollageGroup(String category, int layerCount, List<CollageLayout> items) {
        this.category = category;
        this.layerCount = layerCount;
        this.items = items;
    }

    public CollageGroup(TemplateProject project) {
        Template template = project.getTemplate();
        this.category = "template";
        this.layerCount = 0;
        this.showPlusLayerCount = 0;
        this.items = new ArrayList<>();

        // A null template leaves an empty item list, with both counts at 0.
        if (template != null) {
            CollageLayout collageLayout = new CollageLayout();
            collageLayout.name = project.name;
            collageLayout.layers = new ArrayList<>();
            items.add(collageLayout);

            for (TemplateLayer layer : template.templateLayers) {
                if (layer.showPlus || layer.ina) {
                    // Layers without a rect are skipped and get no id.
                    if (layer.rect == null) {
                        continue;
                    }

                    CollageLayer collageLayer = new CollageLayer();
                    collageLayer.still = true;
                    // Divides each rect component by the template width or height, so the bounds
                    // are relative to the template. Indexes 2 and 3 feed w and h, which makes the
                    // rect hold left, top, width and height.
                    collageLayer.x = layer.rect[0] / template.width;
                    collageLayer.y = layer.rect[1] / template.height;
                    collageLayer.w = layer.rect[2] / template.width;
                    collageLayer.h = layer.rect[3] / template.height;
                    // 图片
                    String imagePath = project.getFileDir() + layer.image;
                    if (new File(imagePath).exists()) {
                        collageLayer.image = imagePath;
                    } else {
                        // Otherwise, a value longer than two characters that starts with 0x is
                        // kept as it is. Any other value leaves image null.
                        if (layer.image.length() > 2 && layer.image.regionMatches(0,
                                "0x",0, 2)) {
                            collageLayer.image = layer.image;
                        }
                    }
                    // A layer with a useSvg shape drops its image, and the shape name is stored in
                    // shape below.
                    if(!(TextUtils.isEmpty(layer.useSvg))){
                        collageLayer.image = null;
                    }
                    collageLayer.ina = layer.ina;
                    collageLayer.showPlus = layer.showPlus;
                    collageLayer.sprOffsetX = layer.sprOffsetX;
                    collageLayer.sprOffsetY = layer.sprOffsetY;
                    collageLayer.shape = layer.useSvg;
                    // init takes the running layerCount as the id and derives the partial-edge
                    // flags from the divided bounds, so the first layer kept gets id 0.
                    collageLayer.init(layerCount);
                    collageLayout.layers.add(collageLayer);
                    layerCount++;

                    if (layer.showPlus) {
                        showPlusLayerCount++;
                    }
                }
            }
        }
    }
}
