/*
 * The common widget record read from and written to JSON, with the widgetType property picking the
 * StaticWidget, AnimatedWidget or ColorWidget subclass. It holds identity, layer, visibility and a
 * normalized rect, plus a download state kept out of JSON. Subclasses override getResNameList and
 * clone, and each subclass clone starts from this one, which replaces the rect with
 * normalizeRect.clone().
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.utils.download.DownloadState;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "widgetType")
@JsonSubTypes({
        @JsonSubTypes.Type(name = "StaticWidget", value = CMStaticWidget.class),
        @JsonSubTypes.Type(name = "AnimatedWidget", value = CMAnimatedWidget.class),
        @JsonSubTypes.Type(name = "ColorWidget", value = CMColorWidget.class)
})
public class CMWidgetBase implements Cloneable, Serializable, CMWidgetInter {

    public int id;

    public String groupIdentifier;
    //唯一标识
    public String identifier;
    //套系标识
    public String symbolIdentifier;
    public int pro;
    public String thumbnail;

    //贴纸类型
    public int type;
    public int formType;
    //手动导入
    public int userImport = 0;
    //原身份
    public String oriIdentifier;
    public String oriSymbolIdentifier;

    //资源下载状态
    @JsonIgnore
    public DownloadState downloadState;

    public CMAreaF normalizeRect;
    //贴纸层级
    public int layerIndex;

    //可见
    public int visiAble = 0;

    @Override
    public List<String> getResNameList() {
        // Base widgets have no resources, so a new empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public DownloadState getResDownloadState() {
        return downloadState;
    }

    @NonNull
    @Override
    public CMWidgetBase clone() throws CloneNotSupportedException {
        CMWidgetBase copy = (CMWidgetBase) super.clone();
        // normalizeRect must be non-null, since it is dereferenced; without this line the copy and
        // the original would share one rect object.
        copy.normalizeRect = this.normalizeRect.clone();
        return copy;
    }
}
