/*
 * Holds one editable canvas project: its size, an ordered layer list and a result image, all
 * stored under a folder named by the random id, with the object itself serialised to info.json
 * there. Constructors build a project from a picture (copied in and fitted within
 * CanvasSize.MAX_SIZE), from a template's typed layers, or from a bare size. Editing code adds
 * layers through the add methods. saveProject then writes the rendered bitmap and calls
 * saveProjectInfo, which also asks DataManager to store the id list. duplicateProject reads
 * info.json and export2Template copies layer files, so both work from what is on disk rather than
 * from unsaved edits.
 */
package prilaren.com.nft.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import prilaren.com.nft.adapter.ProjectListAdapter;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.StyleLayer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.bean.template.Template;
import prilaren.com.nft.bean.template.TemplateLayer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.BitmapUtils;

public class Project extends BaseProject {
    private static final String TAG = "Project";

    /**
     * Random 64-bit value taken from the low bits of a UUID; it names the project's folder, so it
     * must be set before any path getter or file copy is used.
     */
    public long id;
    public int width, height;
    public String image;
    public long editTime;
    public String name;

    /**
     * May be null on projects built by the no-arg constructor or read from JSON without layers,
     * which is why each add method creates the list lazily.
     */
    public List<Layer> layers;
    public CanvasSize canvasSize;

    // 模板是否回原尺寸了
    @JsonIgnore
    public boolean willResizeTemplateLayer = false;

    // 是否已经导入完成
    public HashMap<String, Boolean> hasImported;

    // adaptAll后生成的filter
    public Filter adaptAllFilter;

    public Project() {
    }

    // 实例化Project, 并保存图像
    public Project(String path) {
        // Shortcut that always starts the project with one ImageLayer built from the picture.
        this(path, ImageLayer.class, true);
    }

    public Project(int width, int height) {
        // Bare canvas: no file is copied, and editTime stays 0 until the first save.
        id = UUID.randomUUID().getLeastSignificantBits();
        this.width = width;
        this.height = height;
        image = "result.png";

        layers = new ArrayList<>();
    }

    public Project(String path, Class<? extends Layer> clazz, boolean initLayer) {
        // Only the picture's dimensions are needed here; they feed the fit below.
        BitmapFactory.Options options = BitmapUtils.decodeBounds(path);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;

        // The id is drawn before the copy below because getImagePath builds the destination from
        // it.
        id = UUID.randomUUID().getLeastSignificantBits();
        int maxSize = CanvasSize.MAX_SIZE;
        GeometryUtils.FloatRect cropRect = GeometryUtils.fitWithoutScaling(maxSize, maxSize, imgWidth, imgHeight);

        // The fitted size is cast to int, which truncates, e.g. 1079.8 becomes 1079.
        width = (int) cropRect.width;
        height = (int) cropRect.height;
        image = "result.png";

        // The source file is copied into the project folder under the name result.png, whatever
        // its real format.
        FileUtils.copyFileByPath(path, getImagePath());

        editTime = System.currentTimeMillis();

        layers = new ArrayList<>();
        // Only ImageLayer and TextLayer get a first layer; any other class, or initLayer false,
        // leaves the list empty.
        if (initLayer) {
            Layer layer = null;
            if (clazz == ImageLayer.class) {
                layer = new ImageLayer(id, path);
            } else if (clazz == TextLayer.class) {
                layer = new TextLayer(id, path);
            }
            if (layer != null) {
                // the first layer fills the canvas, which is the picture fitted into MAX_SIZE
                layer.width = layer.originWidth = width;
                layer.height = layer.originHeight = height;
                layers.add(layer);
            }
        }
    }

    /**
     * Builds layers from the template in list order. Unlike the picture constructor it copies no
     * base image, and layers keep whatever geometry their constructors give them, which
     * resizeTemplateLayer can rescale later.
     */
    public Project(@NonNull Template template, String sourceDir) {
        id = UUID.randomUUID().getLeastSignificantBits();
        int maxSize = CanvasSize.MAX_SIZE;
        GeometryUtils.FloatRect cropRect = GeometryUtils.fitWithoutScaling(maxSize, maxSize, template.width, template.height);

        width = (int) cropRect.width;
        height = (int) cropRect.height;
        image = "result.png";
        editTime = System.currentTimeMillis();

        layers = new ArrayList<>();

        for (TemplateLayer templateLayer : template.templateLayers) {
            Layer layer;
            // Type codes: 1 sticker image, 2 text with its extra data, 3 doodle style, 4 brush
            // style; 0 and any unknown code fall through to a plain ImageLayer. export2Template
            // writes the same codes back.
            switch (templateLayer.type) {
                case 1:
                    layer = new ImageLayer(id, templateLayer.getImagePath(sourceDir));
                    ImageLayer imageLayer = (ImageLayer) layer;
                    // A fixed sticker name is set here; export2Template maps image layers whose
                    // isSticker is true back to code 1.
                    imageLayer.stickerName = "stickerName";
                    break;
                case 2:
                    layer = new TextLayer(id, templateLayer.getImagePath(sourceDir));
                    TextLayer textLayer = (TextLayer) layer;
                    textLayer.initExtra(templateLayer.extra);
                    break;
                case 3:
                    layer = new StyleLayer(id, templateLayer.getImagePath(sourceDir), StyleLayer.Type.DOODLE);
                    break;
                case 4:
                    layer = new StyleLayer(id, templateLayer.getImagePath(sourceDir), StyleLayer.Type.BRUSHES);
                    break;
                default:
                case 0:
                    layer = new ImageLayer(id, templateLayer.getImagePath(sourceDir));
                    break;
            }
            layers.add(layer);
        }
    }

    @JsonIgnore
    public String getImagePath() {
        // Path of the rendered result inside the project folder; it follows the image field, so it
        // switches to result.jpg once saveProject renames it.
        return StoragePaths.getInstance().getProjectDir() + id + "/" + image;
    }

    @JsonIgnore
    public static String getRootPath(long projectId) {
        // Folder of a project, ending in a slash so file names can be appended directly.
        return StoragePaths.getInstance().getProjectDir() + projectId + "/";
    }

    @JsonIgnore
    public String getRootPath() {
        return getRootPath(id);
    }

    @JsonIgnore
    public static String getInfoPath(long projectId) {
        return getRootPath(projectId) + "info.json";
    }

    @JsonIgnore
    public String getInfoPath() {
        return getInfoPath(id);
    }

    @JsonIgnore
    @Nullable
    public Layer getLastLayer() {
        // Returns null when layers is null or empty, otherwise the element at the end of the list.
        if (isEmptyLayer()) {
            return null;
        }
        return layers.get(layers.size() - 1);
    }

    /**
     * The parameter shadows the id field, so matching is against layer ids, not the project id.
     * Returns the first match, or null when none matches or layers is null.
     */
    @JsonIgnore
    public Layer getLayerById(long id) {
        if (layers != null) {
            for (Layer layer : layers) {
                if (layer.id == id) {
                    return layer;
                }
            }
        }
        return null;
    }

    /**
     * Appends the template's layers after the existing ones, using the same type mapping as the
     * template constructor, and marks the project as edited.
     */
    public void addLayersFromTemplate(@NonNull Template template, String sourceDir) {
        editTime = System.currentTimeMillis();
        if (layers == null) {
            layers = new ArrayList<>();
        }
        for (TemplateLayer templateLayer : template.templateLayers) {
            Layer layer;
            switch (templateLayer.type) {
                case 1:
                    layer = new ImageLayer(id, templateLayer.getImagePath(sourceDir));
                    ((ImageLayer) layer).stickerName = "stickerName";
                    break;
                case 2:
                    layer = new TextLayer(id, templateLayer.getImagePath(sourceDir));
                    ((TextLayer) layer).initExtra(templateLayer.extra);
                    break;
                case 3:
                    layer = new StyleLayer(id, templateLayer.getImagePath(sourceDir), StyleLayer.Type.DOODLE);
                    break;
                case 4:
                    layer = new StyleLayer(id, templateLayer.getImagePath(sourceDir), StyleLayer.Type.BRUSHES);
                    break;
                default:
                case 0:
                    layer = new ImageLayer(id, templateLayer.getImagePath(sourceDir));
                    break;
            }

            layers.add(layer);
        }
    }

    /**
     * Rescales every layer's position and size once, by the crop width over the canvas width. For
     * example, crop 540 over canvas 1080 gives 0.5, turning x 200 and width 300 into x 100 and
     * width 150; y and height use the same ratio. The flag is cleared afterwards, so a second call
     * does nothing. The flag is not serialised, so it is false on a project read from JSON.
     */
    public void resizeTemplateLayer(GeometryUtils.FloatRect cropRect) {
        if (!willResizeTemplateLayer) {
            return;
        }
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            float scale = cropRect.width / width;
            layer.x *= scale;
            layer.y *= scale;
            layer.width *= scale;
            layer.height *= scale;
        }
        willResizeTemplateLayer = false;
    }

    @JsonIgnore
    public void export2Template(String dirPath, GeometryUtils.FloatRect cropRect) {
        Template template = new Template();
        template.versionId = 10000;
        template.versionProject = 10000;
        template.thumbnail = "thumbnail.png";

        // The thumbnail is a blank 1 by 1 bitmap, not a render of the project.
        BitmapUtils.saveBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), dirPath + template.thumbnail);
        template.width = width;
        template.height = height;
        // Index of the last layer, or 0 when there are none.
        template.index = isEmptyLayer() ? 0 : layers.size() - 1;
        template.templateLayers = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            TemplateLayer templateLayer = new TemplateLayer();
            // Dispatch is on the simple class name, giving the inverse of the constructor's type
            // mapping.
            switch (layer.getClass().getSimpleName()) {
                case "ImageLayer":
                default:
                    ImageLayer imageLayer = (ImageLayer) layer;
                    if (imageLayer.isSticker()) {
                        templateLayer.type = 1;
                    } else {
                        templateLayer.type = 0;
                    }
                    break;
                case "TextLayer":
                    TextLayer textLayer = (TextLayer) layer;
                    templateLayer.type = 2;
                    break;
                case "StyleLayer":
                    StyleLayer styleLayer = (StyleLayer) layer;
                    if (styleLayer.type == StyleLayer.Type.DOODLE) {
                        templateLayer.type = 3;
                    } else if (styleLayer.type == StyleLayer.Type.BRUSHES) {
                        templateLayer.type = 4;
                    }
                    break;
            }
            String path = layer.getImagePath(id);
            // Layer files are named by a fixed prefix, the layer's position and the source file's
            // extension, so they stay unique within the folder.
            templateLayer.image = "pipixia" + i + "." + FileUtils.getExtension(path);
            FileUtils.copyFile(new File(path), new File(dirPath + templateLayer.image));

            layer.export2TemplateLayer(templateLayer, i);
            // Layer rects are divided by the crop-to-canvas ratio: crop 540 on a 1080 canvas gives
            // 0.5, so a rect value of 100 becomes 200. A ratio below 0.00001, such as from a zero
            // crop width, is replaced by 1 so the division stays finite.
            float scale = cropRect.width / template.width;
            if (scale < 0.00001) {
                scale = 1f;
            }
            for (int k = 0; k < 4; k++) {
                templateLayer.rect[k] /= scale;
            }
            template.templateLayers.add(templateLayer);
        }

        try {
            FileUtils.writeString(JsonUtil.writeValueAsString(template), dirPath + "base.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File file = new File(dirPath);
            // The zip takes the folder's name plus .zip in the same parent, e.g. out/tpl becomes
            // out/tpl.zip; the folder is deleted only after zipping returns without an
            // IOException.
            File out = FileUtils.createFile(file.getParent() + "/" + file.getName() + ".zip");
            FileUtils.zipDirectory(file.getAbsolutePath(), out.getAbsolutePath());
            FileUtils.deleteFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @JsonIgnore
    public boolean isEmptyLayer() {
        return layers == null || layers.isEmpty();
    }

    @JsonIgnore
    public ImageLayer addImageLayer(String path) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        ImageLayer imageLayer = new ImageLayer(id, path);

        layers.add(imageLayer);
        return imageLayer;
    }

    @JsonIgnore
    public void addLayer(Layer layer) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        layers.add(layer);
    }

    @JsonIgnore
    public void addLayer(Layer layer, int index) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        // An index at or past the end appends; a negative index is passed to ArrayList.add, which
        // throws.
        if (index < layers.size()) {
            layers.add(index, layer);
        } else {
            layers.add(layer);
        }
    }

    @JsonIgnore
    public StyleLayer addStyleLayer(String path, StyleLayer.Type type) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        StyleLayer styleLayer = new StyleLayer(id, path, type);

        layers.add(styleLayer);
        return styleLayer;
    }

    @JsonIgnore
    public TextLayer addTextLayer(String path) {
        if (layers == null) {
            layers = new ArrayList<>();
        }
        TextLayer textLayer = new TextLayer(id, path);

        layers.add(textLayer);
        return textLayer;
    }

    @JsonIgnore
    public void saveProject(Bitmap bitmap, boolean resize) {
        if (bitmap == null) {
            return;
        }
        // Reset to png first so that getImagePath targets result.png for the first write.
        image = "result.png";
        Logger.log(TAG, "saveProject: 1");
        if (canvasSize != null) {
            bitmap = BitmapUtils.resizeBitmap(bitmap, resize ? canvasSize.width : bitmap.getWidth(), resize ? canvasSize.height : bitmap.getHeight(), canvasSize.shapeType, true);
        }
        Logger.log(TAG, "saveProject: 2" + bitmap);
        BitmapUtils.saveBitmap(bitmap, getImagePath());
        // the format picked in OutputFormatDialog decides the file's type, by the project list's rule
        if (ProjectListAdapter.getImageFormat(getImagePath()).equals("jpg")) {
            image = "result.jpg";
            BitmapUtils.saveBitmap(bitmap, getImagePath());
        }
        Logger.log(TAG, "saveProject: 3");
        editTime = System.currentTimeMillis();

        // Canvas size follows the saved bitmap, which may differ from the previous width and
        // height after a resize.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        
        saveProjectInfo();
        Logger.log(TAG, "saveProject: 4");
    }

    @JsonIgnore
    public void saveProjectInfo() {
        editTime = System.currentTimeMillis();
        try {
            String json = JsonUtil.writeValueAsString(this);
            if (json != null) {
                FileUtils.writeString(json, getInfoPath());
                DataManager.getInstance().saveProjectIds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JsonIgnore
    public void deleteProject() {
        // Removes the folder first, then the entry held by DataManager.
        FileUtils.deleteDirectory(getRootPath(id));
        DataManager.getInstance().removeProject(this);
    }

    @JsonIgnore
    @Nullable
    public Project duplicateProject() {
        Project project = null;
        try {
            project = JsonUtil.readValue(FileUtils.readString(getInfoPath()), Project.class);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.editTime = System.currentTimeMillis();

            FileUtils.copyDirectory(getRootPath(), project.getRootPath());
            DataManager.getInstance().addProject(project);
        } catch (Exception e) {
            e.printStackTrace();
            project = null;
        }
        return project;
    }

    @JsonIgnore
    @Override
    public long getUpdateTime() {
        // The update time BaseProject asks for is editTime, which saves, template additions and
        // duplication refresh.
        return editTime;
    }
}
