/*
 * Holds the one character project being edited and changes its ordered widget list. It adds or
 * swaps the background colour widget, inserts or replaces widgets per property group, recolours
 * sub-widgets, reorders, hides and removes widgets, and builds an adjusted copy for batch changes.
 * A widget's list position is its layer, and after each insert, move or removal
 * refreshLayerIndices rewrites layerIndex to match that position. loadProject must run before the
 * other methods, which read project directly.
 */
package prilaren.com.nft.edit;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.bean.charactermaker.CMAreaF;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMSubWidgetBase;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseAdjust;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;

public class WidgetManager {

    private CMProjectDetail project;

    public final int canvasWidth = 1080;
    public final int canvasHeight = 1080;
    public final int textureWidth = 512;
    public final int textureHeight = 512;

    public final int previewWidth = 720;
    public final int previewHeight = 720;

    public final int maxPixelCount = 3000000;

    private final static WidgetManager instance = new WidgetManager();

    /**
     * This is the next id handed to a new widget. loadProject sets it to the widget count, and
     * each non-letter insertion takes it and then increments it.
     */
    private int nextId = 0;
    private int nextLayerIndex = 0;

    private WidgetManager(){
    }

    public static WidgetManager getInstance(){
        return instance;
    }

    //添加纯色widget
    public CMWidgetBase addColorWidget(int color,int letter){
        CMWidgetBase oldWidget = null;
        for(CMWidgetBase widget : this.project.widgets) {
            if(widget.type == CharacterManager.getInstance().getBgType() ) {
                oldWidget = widget;
                break;
            }
        }
        if(oldWidget instanceof CMColorWidget) {
            ((CMColorWidget) oldWidget).colorStr="#"+ColorHexUtils.toHex(color);
            return oldWidget;
        }else {
            if(oldWidget != null) this.project.widgets.remove(oldWidget);
            CMColorWidget widget = new CMColorWidget();
            if (letter != -1) {
                widget.id = letter;
            }else {
                widget.id = nextId++;
            }

            widget.type = CharacterManager.getInstance().getBgType();
            widget.colorStr ="#"+ColorHexUtils.toHex(color);
            // This covers the whole normalized canvas: x 0, y 0, width 1, height 1, rotation 0.
            widget.normalizeRect = new CMAreaF(0, 0, 1, 1, 0);
            // findGroupByType must return a group for the background type, because its
            // groupIdentifier is read without a check.
            widget.groupIdentifier = CharacterManager.getInstance().findGroupByType(CharacterManager.getInstance().getBgType()).groupIdentifier;
            project.widgets.add(0, widget);//bg image都在下面
            this.refreshLayerIndices();
            return widget;
        }
    }

    //新增或更新一组项目
    public CMWidgetBase insertOrReplaceWidget(CMPropertyBase fromProperty,CMWidgetBase widget, boolean isLetter ) throws CloneNotSupportedException {
        if(project == null || widget == null) return null;

        CMWidgetBase oldWidget = null;
        for(CMWidgetBase w : project.widgets){

            if(w.type == widget.type && fromProperty instanceof CMDefaultPropertyGroup ) {
                oldWidget = w;
                break;
            }else if(w.type == 100 && widget.type == 100 && fromProperty instanceof CMCustomPropertyGroup){
                CMPropertyBase ownerProperty = CharacterStaticManager.findOwnerProperty(w);
                if(ownerProperty instanceof CMCustomPropertyGroup && !TextUtils.isEmpty(ownerProperty.groupIdentifier) && ownerProperty.groupIdentifier.equals(((CMCustomPropertyGroup)fromProperty).groupIdentifier)){
                    oldWidget = w;
                    break;
                }
            }
        }
        if(oldWidget != null){//更新

            if(widget.identifier.equals(oldWidget.identifier)){
                return oldWidget;
            }

            CMWidgetBase newWidget = widget.clone();
            newWidget.layerIndex = oldWidget.layerIndex;
            if(!isLetter) {
                newWidget.id = nextId++; //新的id，id不能重复
            }
            int idx = project.widgets.indexOf(oldWidget);
            if(idx >= 0) {
                project.widgets.remove(idx);
                project.widgets.add(idx, newWidget);
            }
            return newWidget;
        }else{ //插入

            if(widget.type == 100) {

                CMWidgetBase newWidget = widget.clone();
                if(!isLetter) {
                    newWidget.id = nextId++; //新的id，id不能重复
                }
                project.widgets.add(newWidget);
                this.refreshLayerIndices();
                return newWidget;
            }else {
                // With types [0,2,2,5], a type-3 widget gets idx 3 and the list becomes
                // [0,2,2,3,5]; equal types go after the existing ones.
                int idx = 0;
                for (CMWidgetBase w : project.widgets) {
                    if (w.type > widget.type) {
                        break;
                    } else {
                        idx++;
                    }
                }
                CMWidgetBase newWidget = widget.clone();
                if(!isLetter) {
                    newWidget.id = nextId++; //新的id，id不能重复
                }
                project.widgets.add(idx, newWidget);
                this.refreshLayerIndices();
                return newWidget;
            }
        }
    }


    /**
     * Copies the first sub-widget colour of the given widget onto each colorable sub-widget of the
     * project's static widget with the same id. Returns that project widget, or null if none
     * matches.
     */
    public CMWidgetBase syncSubWidgetColors(CMStaticWidget widget) {
        CMWidgetBase targetWidget = null;
        for(CMWidgetBase projectWidget : project.widgets) {
            if (projectWidget.id != widget.id) continue;
            if (projectWidget instanceof CMStaticWidget) {
                List<CMSubWidgetBase> subWidgets = ((CMStaticWidget) projectWidget).subWidgetList;
                for (CMSubWidgetBase subWidget : subWidgets) {
                    if (subWidget.colorable != 1) continue;
                    subWidget.colorStr = widget.subWidgetList.get(0).colorStr;
                }
                targetWidget = projectWidget;
                break;
            }
        }
        return targetWidget;
    }


    /**
     * index counts only colorable sub-widgets. With flags [1,0,1,1] and index 1, the first is
     * skipped (index becomes 0), the second is not colorable, the third is recoloured (index
     * becomes -1), and the fourth is untouched.
     */
    public CMWidgetBase setSubWidgetColor(CMWidgetBase cmWidgetBase, int index, int color) {
        CMWidgetBase targetWidget = null;
        for(CMWidgetBase projectWidget : project.widgets) {
            if (projectWidget.id != cmWidgetBase.id) continue;
            if (projectWidget instanceof CMStaticWidget) {
                List<CMSubWidgetBase> subWidgets = ((CMStaticWidget) projectWidget).subWidgetList;
                for (CMSubWidgetBase subWidget : subWidgets) {
                    if (subWidget.colorable != 1) continue;
                    if(index == 0) subWidget.colorStr = "#"+ColorHexUtils.toHex(color);
                    if(subWidget.colorable == 1) index--;
                }
                targetWidget = projectWidget;
                break;
            }
        }
        return targetWidget;
    }

    /**
     * For each group in map with an adjustment, this moves, scales and rotates the rect of every
     * widget in a project clone whose groupIdentifier matches. Returns null if cloning fails.
     */
    public CMProjectDetail cloneWithAdjustments(Map<CMPropertyBase, CMWidgetBaseAdjust> map) {
        try {
            CMProjectDetail newProject = this.project.clone();
            for (CMPropertyBase key : map.keySet()) {
                if (key == null) continue;
                CMWidgetBaseAdjust adjust = map.get(key);
                if (adjust == null) continue;
                for (CMWidgetBase projectWidget : newProject.widgets) {
                    if (key.groupIdentifier.equals(projectWidget.groupIdentifier)) {
                        Log.e("qwe123456", "changeStickerForBatchAdjust: "+projectWidget.normalizeRect);
                        CMAreaF area = projectWidget.normalizeRect;
                        // Adjustments are percentages: offsetX 10 adds 0.1 to x, offsetY 10
                        // subtracts 0.1 from y, and size 50 turns a width of 0.4 into 0.2. rotate
                        // replaces r.
                        area.x += adjust.offsetX / 100f;
                        area.y -= adjust.offsetY / 100f;
                        area.w *= adjust.size / 100f;
                        area.h *= adjust.size / 100f;
                        area.r = adjust.rotate;
                        Log.e("qwe123456", "changeStickerForBatchAdjust: "+adjust);
                        Log.e("qwe123456", "changeStickerForBatchAdjust: "+projectWidget.normalizeRect);
                    }
                }
            }
            return newProject;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both indices must lie inside the current list. The insert uses the shortened list, so moving
     * 0 to 2 in [A,B,C] gives [B,C,A].
     */
    public void moveWidget(int fromIndex, int toIndex){
        if(fromIndex < 0 || toIndex < 0) return;
        if(this.project.widgets == null || this.project.widgets.size() <= fromIndex || this.project.widgets.size() <= toIndex ) return;
        CMWidgetBase widget = this.project.widgets.remove(fromIndex);
        this.project.widgets.add(toIndex, widget);
        this.refreshLayerIndices();
    }


    //根据属性组显示、隐藏之
    public void setVisibilityByGroup(CMPropertyBase group, int visibility){
        if(project == null || group == null) return;
        for(CMWidgetBase widget: project.widgets){
            if(widget.groupIdentifier.equals(group.groupIdentifier)){
                widget.visiAble = visibility;
            }
        }
    }

    //根据type删除widget
    public CMWidgetBase removeWidgetByType(int type){
        if(project.widgets == null) return null;
        for(CMWidgetBase widget: project.widgets){
            if(widget.type == type){
                // Returning straight after the removal keeps the for-each loop from running on
                // over a list it has just changed.
                project.widgets.remove(widget);
                this.refreshLayerIndices();
                return widget;
            }
        }
        return null;
    }
    /**
     * Matching is by id, so a copy with the same id removes the project's widget; only the first
     * match goes.
     */
    public void removeWidget(CMWidgetBase removeWidget){
        if(this.project.widgets == null ||  removeWidget == null) return;
        for(CMWidgetBase w: this.project.widgets){
            if(removeWidget.id == w.id){
                this.project.widgets.remove(w);
                this.refreshLayerIndices();
                break;
            }
        }
    }

    //根据属性组和widget的模板id找到相应clone
    public CMWidgetBase cloneMatchingWidget(CMWidgetBase widget) throws CloneNotSupportedException {
        CMPropertyBase parentGroup = CharacterStaticManager.findOwnerProperty(widget);
        if(parentGroup == null) return null;
        return findMatchingClone(parentGroup, widget);
    }

    public CMWidgetBase findMatchingClone(CMPropertyBase fromProperty, CMWidgetBase widget) throws CloneNotSupportedException {
        CMWidgetBase foundWidget = null;
        for(CMWidgetBase w : project.widgets){
            if(w.type == widget.type && fromProperty instanceof CMDefaultPropertyGroup) {
                foundWidget = w;
                break;
            }else if(w.type == 100 && widget.type == 100 && fromProperty instanceof CMCustomPropertyGroup){
                CMPropertyBase ownerProperty = CharacterStaticManager.findOwnerProperty(w);
                if(ownerProperty instanceof CMCustomPropertyGroup && !TextUtils.isEmpty(ownerProperty.groupIdentifier) && ownerProperty.groupIdentifier.equals(((CMCustomPropertyGroup)fromProperty).groupIdentifier)){
                    foundWidget = w;
                    break;
                }
            }
        }

        if(foundWidget == null) return null;
        return  foundWidget.clone();
    }


    public CMProjectDetail getProject(){
        return this.project;
    }

    //根据属性组id和widget的模板id找到相应widget
    public CMWidgetBase findByGroupAndIdentifier(String groupIdentifier, String identifier) {
        if(this.project.widgets == null ) return null;
        for(CMWidgetBase widget: this.project.widgets){
            if(widget.groupIdentifier.equals(groupIdentifier) && widget.identifier.equals(identifier) ){
                return widget;
            }
        }
        return null;
    }

    /**
     * Removes each project widget whose groupIdentifier matches none in newWiget. It scans a
     * clone, since removeWidget changes the live list. Then it inserts or replaces each new widget
     * in its group's slot with a fresh id. A failure in the first pass is printed, and the second
     * pass still runs.
     */
    public void replaceWidgets(List<CMWidgetBase> newWiget) {
        try {
            CMProjectDetail project = this.project.clone();
            List<CMWidgetBase> removeWidgets = new ArrayList<>();
            for (CMWidgetBase w : project.widgets) {
                boolean have = false;
                for(CMWidgetBase base:newWiget){
                    if(w.groupIdentifier.equals(base.groupIdentifier)){
                        have = true;
                    }
                }
                if(!have){
                    removeWidgets.add(w);
                }
            }
            for(CMWidgetBase base:removeWidgets){
                this.removeWidget(base);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        for(CMWidgetBase i:newWiget){
            CMPropertyBase base = CharacterStaticManager.findOwnerProperty(i);
            try {
                // A null owner property matches neither branch, so the widget is inserted as new.
                WidgetManager.getInstance().insertOrReplaceWidget(base, i, false);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshLayerIndices() {
        if (project == null || project.widgets == null) {
            return;
        }
        nextLayerIndex = 0;
        for (CMWidgetBase widget : project.widgets) {
            widget.layerIndex = nextLayerIndex;
            nextLayerIndex++;
        }
    }

    /**
     * Stores detail itself, gives it a list if it has none, and overwrites every widget's id and
     * layerIndex with its list position, so [bg, body, hat] gets 0, 1, 2 and nextId ends at 3.
     */
    public void loadProject(@NonNull CMProjectDetail detail) {
        nextId = 0;
        nextLayerIndex = 0;

        this.project = detail;

        if (project.widgets == null) {
            project.widgets = new ArrayList<>();
        }
        for (CMWidgetBase w : project.widgets) {
            w.id = nextId;
            w.layerIndex = nextLayerIndex;
            nextLayerIndex++;
            nextId++;
        }
    }
}
