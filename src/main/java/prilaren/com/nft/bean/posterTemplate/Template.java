/*
 * Holds a poster template read by Jackson. It has the canvas size, a list of Elements placed on
 * it, and a color config whose keys carry numeric color ids. Callers look elements up by id or
 * texture id and resolve image files against the directory PosterTemplateManager returns for
 * templateId. They take deep copies through clone, which also copies each Element's parsed point
 * caches, mesh data and constraints. Element keeps offsets and reshape points as strings for
 * serialization and parses them into CGPointF objects on first access, caching the result in
 * fields Jackson ignores. Shader holds textures that are found by matching a slot element id
 * against their textureId.
 */
package prilaren.com.nft.bean.posterTemplate;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.context.media.util.entity.FrameTask;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.weltetec.blend.BlendMode;

import app.context.media.data.MediaType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.config.PosterTemplateManager;

/**
 * Jackson reads "classTypeName" to pick the class and falls back to Template when the property is
 * absent. With visible=true, that property is also passed on to normal property handling.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "classTypeName",
        visible = true,
        defaultImpl = Template.class)
@JsonSubTypes(
        {@JsonSubTypes.Type(value = Template.class, name = "Template")})
public class Template implements Cloneable {

    public int templateId;
    public int width;
    public int height;
    // The initializer applies whenever the JSON omits boxCount, since Jackson only overwrites
    // fields that are present.
    public int boxCount = 1;

    public List<Element> elements;
    // Only the keys are read in this class, by getTemplateColorIds; the values are not used here.
    public Map<String, String> templateColorConfig;

    // Linear scan that returns the first element with a matching elementId, or null if none
    // matches. Unlike getElementIndexByTextureId, it does not check elements for null, so the list
    // must be set before calling.
    @Nullable
    @JsonIgnore
    public Element getElement(int elementId) {
        for (Element element : elements) {
            if (element.elementId == elementId) {
                return element;
            }
        }
        return null;
    }

    // Returns the position of the first element whose textureId equals the argument. It returns -1
    // when the list is null or empty, the argument is null, or nothing matches; elements with a
    // null textureId never match.
    @JsonIgnore
    public int getElementIndexByTextureId(String textureId) {
        int index = -1;
        if (elements != null && !elements.isEmpty() && textureId != null) {
            for (int i = 0; i < elements.size(); i++) {
                Element element = elements.get(i);
                if (textureId.equals(element.textureId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    // Null or empty names give null. Otherwise the name is appended to the template's directory,
    // so a directory "d" and name "a.png" give "d/a.png".
    public String getImagePath(String imageName) {
        if (TextUtils.isEmpty(imageName)) {
            return null;
        }
        String templateDir = PosterTemplateManager.getInstance().getTemplateDir(templateId);
        return templateDir + '/' + imageName;
    }

    // Builds one slot per config key in the map's iteration order, taking the text after the first
    // underscore as the id: "color_3" gives 3. A key without an underscore, such as "7", is parsed
    // whole, because indexOf returns -1 and the substring starts at 0. Empty or unparsable keys
    // leave 0 in their slot, and index still advances, so the array length always equals the map
    // size.
    @JsonIgnore
    public int[] getTemplateColorIds() {
        if (templateColorConfig == null || templateColorConfig.size() == 0) {
            return new int[0];
        }
        int[] colorIds = new int[templateColorConfig.size()];
        int index = 0;
        for (String key : templateColorConfig.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    colorIds[index] = Integer.parseInt(key.substring(key.indexOf("_") + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index ++;
        }
        return colorIds;
    }

    // Makes a shallow copy plus a new element list holding clones, so the copy's elements can be
    // edited without touching the original. templateColorConfig stays shared with the original,
    // and the method returns null if cloning fails.
    @Nullable
    @Override
    public Template clone() {
        try {
            Template clone = (Template) super.clone();
            if (elements != null) {
                List<Element> elems = new ArrayList<>();
                // Null entries are dropped, so element indices in the copy can differ from those
                // in the original.
                for (Element e : elements) {
                    if (e != null) elems.add(e.clone());
                }
                clone.elements = elems;
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    // One placed item of the template. String fields such as positionOffset and reshapeInfo are
    // the serialized form; the matching private PF fields are @JsonIgnore caches that the accessor
    // methods fill on first access and that clone copies rather than shares.
    public static class Element implements Cloneable {

        public int elementId;
        public String textureId;
        public String type;
        @Nullable
        public BlendMode blendMode;
        public float opacity = 1f;
        public int x;
        public int y;
        public int w;
        public int h;
        public float angle;
        public float imageAngle;
        public int rotateRadian;
        @Nullable
        public String imageName;
        @Nullable
        public String maskImageName;
        public String placeHolderImage;
        public float placeHolderScale = 0.9f;
        public boolean placeHolderVisible = true;
        @Nullable
        public List<String> reshapeInfo;
        @JsonIgnore
        private List<CGPointF> reshapeInfoPFs;
        @Nullable
        public String reshapeSize;
        @JsonIgnore
        private CGPointF reshapeSizePF;
        @Nullable
        public String replaceOffset;
        @JsonIgnore
        private CGPointF replaceOffsetPF;
        @Nullable
        public String positionOffset;
        @JsonIgnore
        @Nullable
        private CGPointF positionOffsetPF;
        public boolean isBackShadow;
        public boolean isUIMeshPos;
        @Nullable
        public MeshData meshData;
        public Constraints constraints;

        public String fillMode = FillMode.FIT;

        /**
         * With a placeholder image, the path is built from the template directory as in
         * getImagePath and passed with last argument 0. Otherwise a fixed asset name is used with
         * last argument 1.
         */
        @JsonIgnore
        public FrameTask getPlaceHolderMedia(int templateId) {
            if (placeHolderImage != null) {
                String path = PosterTemplateManager.getInstance().getTemplateDir(templateId) + "/" + placeHolderImage;
                return new FrameTask(MediaType.STATIC_IMAGE, path, null, 0);
            }
            return new FrameTask(MediaType.STATIC_IMAGE, "mockup_text_1.png", null, 1);
        }

        /**
         * Returns null when positionOffset is null. Otherwise it parses the string once and
         * returns the same cached object afterwards, so later changes to positionOffset are not
         * seen by this method.
         */
        @JsonIgnore
        public CGPointF positionOffsetPF() {
            if (positionOffset == null) {
                return null;
            }
            if (positionOffsetPF == null) {
                positionOffsetPF = new CGPointF(positionOffset);
            }
            return positionOffsetPF;
        }

        @JsonIgnore
        public CGPointF replaceOffsetPF() {
            return replaceOffsetPF(false);
        }

        /**
         * isNew forces a fresh parse of the current replaceOffset and replaces the cache, while
         * the no-argument form reuses the cached point. Callers holding the previous instance keep
         * the old object.
         */
        @JsonIgnore
        public CGPointF replaceOffsetPF(boolean isNew) {
            if (replaceOffsetPF == null || isNew) {
                replaceOffsetPF = new CGPointF(replaceOffset);
            }
            return replaceOffsetPF;
        }

        /**
         * Parses every reshapeInfo string once into a cached list. A null reshapeInfo yields an
         * empty list that is cached too, so strings added later are not picked up. The returned
         * list is the cache itself, not a copy.
         */
        @JsonIgnore
        public List<CGPointF> reshapeInfoPFs() {
            if (reshapeInfoPFs == null) {
                reshapeInfoPFs = new ArrayList<>();
                if (reshapeInfo != null) {
                    for (String x : reshapeInfo) {
                        reshapeInfoPFs.add(new CGPointF(x));
                    }
                }
            }
            return reshapeInfoPFs;
        }

        /**
         * Parses reshapeSize on the first call and returns the cached point on every call after
         * that.
         */
        @JsonIgnore
        public CGPointF reshapeSizePF() {
            if (reshapeSizePF == null) {
                reshapeSizePF = new CGPointF(reshapeSize);
            }
            return reshapeSizePF;
        }

        /**
         * super.clone copies primitives and shares the strings, the reshapeInfo list and
         * blendMode. The cached points, mesh data and constraints are then replaced by copies, so
         * edits to the clone's parsed geometry do not reach the original. Caches that are still
         * null stay null and are parsed on demand in the clone.
         */
        @Nullable
        @Override
        public Element clone() {
            try {
                Element clone = (Element) super.clone();
                if (replaceOffsetPF != null) {
                    clone.replaceOffsetPF = new CGPointF(replaceOffsetPF);
                }
                if (reshapeSizePF != null) {
                    clone.reshapeSizePF = new CGPointF(reshapeSizePF);
                }
                if (positionOffsetPF != null) {
                    clone.positionOffsetPF = new CGPointF(positionOffsetPF);
                }
                if (reshapeInfoPFs != null) {
                    // Null points are skipped, so the copied list can be shorter than the
                    // original.
                    List<CGPointF> points = new ArrayList<>();
                    for (CGPointF point : reshapeInfoPFs) {
                        if (point != null) {
                            points.add(new CGPointF(point));
                        }
                    }
                    clone.reshapeInfoPFs = points;
                }
                if (meshData != null) {
                    clone.meshData = new MeshData(meshData);
                }
                if (constraints != null) {
                    clone.constraints = constraints.clone();
                }
                return clone;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * All fields are ints, so super.clone alone gives an independent copy.
         */
        public static class Constraints implements Cloneable {
            public int x;
            public int y;
            public int w;
            public int h;

            @Nullable
            @Override
            public Constraints clone() {
                try {
                    return (Constraints) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    public static class Shader implements Cloneable {

        public String name;
        public List<String> colorIds;
        public List<String> slotElementIds;
        public List<Texture> textures;

        /**
         * Compares the given slot element id with each texture's textureId and returns the first
         * matching index. It returns -1 for a null or empty texture list, a null id, or no match.
         */
        public int findTextureIndexBySlotElementId(String slotElementId) {
            int index = -1;
            if (textures != null && !textures.isEmpty() && slotElementId != null) {
                for (int i = 0; i < textures.size(); i++) {
                    Texture texture = textures.get(i);
                    if (slotElementId.equals(texture.textureId)) {
                        index = i;
                        break;
                    }
                }
            }
            return index;
        }

        /**
         * Clones each non-null texture into a new list; the colorIds and slotElementIds lists stay
         * shared with the original.
         */
        @Nullable
        @Override
        public Shader clone() {
            try {
                Shader clone = (Shader) super.clone();
                if (textures != null) {
                    List<Texture> textureList = new ArrayList<>();
                    for (Texture t : textures) {
                        if (t != null) textureList.add(t.clone());
                    }
                    clone.textures = textureList;
                }
                return clone;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Its fields are primitives and strings, so the shallow clone below is already
         * independent.
         */
        public static class Texture implements Cloneable{

            public String name;
            public String type;
            public boolean storyloop;
            public String textureId;

            @Nullable
            @Override
            public Texture clone() {
                try {
                    return (Texture) super.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    // These source-only annotation types just group string constants; fillMode starts as FIT.
    @Retention(RetentionPolicy.SOURCE)
    public @interface FillMode {
        String FIT = "fit";
        String FILL = "fill";
        String SCALE = "scale";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ElementType {
        String BACKGROUND = "background";
        String OVERLAY = "overlay";
        String PICTURE_BOX = "pictureBox";
        String WIDGET = "widget";
    }
}
