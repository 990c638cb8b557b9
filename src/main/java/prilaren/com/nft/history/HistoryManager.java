/*
 * Keeps the undo and redo history of a layered image project as three stacks of HistoryEntry
 * objects and replays steps through one HistoryListener. Each record method wraps one edit in an
 * entry, pushes it onto the undo stack and the pending stack, and empties the redo stack. undo and
 * redo move entries between the stacks, choose the entry whose state should be shown, set its done
 * flag, optionally show a toast, and call the listener method that matches the entry's numeric
 * type code. compactHistory closes a pending session: it either keeps only the newest pending
 * entry per layer and type, or rolls the affected layers back. The listener must be assigned on
 * the shared INSTANCE before undo, redo or compactHistory runs.
 */
package prilaren.com.nft.history;

import android.util.LongSparseArray;
import android.util.SparseArray;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.OperateImageBean;
import prilaren.com.nft.bean.OperatePositionBean;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.bean.layers.TextLayer;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.StickerView;

/**
 * One shared object holds all history state; the private constructor means callers always reach it
 * through INSTANCE, so every screen sees the same three stacks.
 */
public class HistoryManager {

    /**
     * Shared instance; the stacks it holds belong to whichever project was last passed to
     * setProject.
     */
    public static HistoryManager INSTANCE = new HistoryManager();

    /**
     * Receives every replayed step; undoInternal, redo and compactHistory call it without a null
     * check, so it must be assigned before any of them runs.
     */
    public HistoryListener listener;
    /**
     * Only read by indexOfLayer, which turns a layer into its slot in project.layers at the moment
     * an entry is recorded.
     */
    private Project project;
    //撤销
    private Stack<HistoryEntry> undoStack = new Stack<>();
    //复原
    private Stack<HistoryEntry> redoStack = new Stack<>();
    //所有
    private Stack<HistoryEntry> allStack = new Stack<>();

    private HistoryManager() {

    }

    /**
     * Joins two string resources with a colon and a space, the action label first (Undo or Redo)
     * and the target label second; it reads App.appContext, so that context must be available
     * whenever a toast is built.
     */
    private String formatLabel(int actionRes, int targetRes) {
        return App.appContext.getString(actionRes) + ": " + App.appContext.getString(targetRes);
    }

    /**
     * Switching project wipes all three stacks, so entries recorded for the previous project can
     * never be replayed against the new project's layers.
     */
    public void setProject(Project project) {
        this.project = project;
        clearAll();
    }

    // ---- Lookup ----

    private HistoryEntry findEntry(long layerId, int effectType) {
        // Scans from the top of the undo stack down, so the newest match wins. undo calls this
        // after popping, so the match is the step before the one being undone, which is the state
        // to return to. For example, with adjust entries A1 then A2 on layer 5, undoing A2 finds
        // A1. Returns null when no such entry is left on the undo stack.
        for (int i = undoStack.size() - 1; i >= 0; i--) {
            HistoryEntry e = undoStack.get(i);
            if (e.layerId == layerId && e.type == effectType) {
                return e;
            }
        }
        return null;
    }

    // Newest undo entry of the same layer and type; a rotate without one falls back to the layer's position state.
    private HistoryEntry findOrRebuildEntry(HistoryEntry effect) {
        HistoryEntry result = findEntry(effect.layerId, effect.type);
        if (result == null) {
            // Only a type-3 lookup has a second source: a type-12 entry for the same layer is
            // consulted when no type-3 entry is found.
            if (effect.type == 3) {
                LayerTransformEvent positionEntry = (LayerTransformEvent) findEntry(effect.layerId, 12);
                if (positionEntry != null) {
                    // The rebuilt entry is new and is not pushed onto any stack; it only carries
                    // the copied positionState to the listener.
                    result = new RotateEntry(effect.layerId);
                    ((RotateEntry)result).state = positionEntry.positionState;
                }
            }
        }
        // Can still be null for every type, including type 3 when the layer has neither kind of
        // entry; most callers then build an empty entry from the layer id.
        return result;
    }

    //======================================================================
    //======================== Record ======================================
    //======================================================================

    public HistoryEntry recordAddLayer(Layer layer) {
        // A null layer records nothing; every record method returns null in the same way, so
        // callers should check the result before using the entry.
        if (layer == null) {
            return null;
        }
        // The index is read from project.layers at record time; indexOfLayer gives 0 both for the
        // first layer and for a layer it cannot find.
        HistoryEntry effect = new AddLayerEntry(layer, indexOfLayer(layer));
        // Every record method runs these three steps in this order: push onto the undo stack;
        // clear redo, because a new edit branches off from the current state; and add the same
        // object to the pending stack that undo(true), clearRedoHistory and compactHistory work
        // on.
        undoStack.add(effect);
        redoStack.clear();
        allStack.add(effect);
        return effect;
    }

    /**
     * Checks the view and delegates; recordDeleteLayerEntry repeats the check because it is also
     * public and can be called directly.
     */
    public HistoryEntry recordDeleteLayer(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        return recordDeleteLayerEntry(stickerView);
    }

    public HistoryEntry recordDeleteLayerEntry(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();

        // A deletion is stored as an AddLayerEvent holding the layer and its index. Undo passes
        // this recorded entry to applyDeleteLayer, so the layer and its former slot are both
        // available there.
        AddLayerEvent deleteLayerEntry = new AddLayerEvent(effect, indexOfLayer(effect));
        undoStack.add(deleteLayerEntry);
        redoStack.clear();
        allStack.add(deleteLayerEntry);
        return deleteLayerEntry;
    }

    public HistoryEntry recordAdjust(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();

        // Built from the layer alone, with no before state. Undo restores by looking up an earlier
        // adjust entry of the same layer rather than reading this one.
        AdjustEntry adjustEntry = new AdjustEntry(effect);
        undoStack.add(adjustEntry);
        redoStack.clear();
        allStack.add(adjustEntry);
        return adjustEntry;
    }

    public HistoryEntry recordArt(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Keeps the layer before and after plus both image beans. When this entry is found as the
        // earlier step, undo copies its afterState, afterParams and art into its applied fields.
        ArtEntry entry = new ArtEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordArtStyle(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Stored as ArtStyleEvent; undo and redo both route it to applyPerspective.
        ArtStyleEvent entry = new ArtStyleEvent(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }



    public HistoryEntry recordBlendLayer(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();

        // Undo reads blendMode.name from this entry for its toast and restores the previous blend
        // entry of the layer, or an empty BlendEntry built from the layer id.
        BlendEntry entry = new BlendEntry(effect);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordBlur(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Like the other before/after recorders, this entry is handed to the listener itself in
        // both directions; done is false on undo and true on redo, and that flag is the only
        // difference between the two calls.
        BlurEntry entry = new BlurEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordCanvasSize(CanvasSize size) {
        if (size == null) {
            return null;
        }
        // The entry carries only the size. Undo looks up an earlier entry with the same layerId
        // and type, falling back to an empty CanvasSizeEntry.
        CanvasSizeEntry entry = new CanvasSizeEntry(size);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordChangeLayer(Layer newTextLayer, Layer oldTextLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        // Plain layer changes pass isMask as false; only a direct call to
        // recordChangeLayerInternal can mark the change as a mask change.
        return recordChangeLayerInternal(newTextLayer, oldTextLayer, beforeBean, afterBean, false);
    }

    public HistoryEntry recordChangeLayerInternal(Layer newTextLayer, Layer oldTextLayer, OperateImageBean beforeBean, OperateImageBean afterBean, boolean isMask) {
        if (newTextLayer == null) {
            return null;
        }
        // The constructor takes the old layer first and the new layer second, the reverse of this
        // method's parameter order.
        ChangeLayerEntry changeLayerEntry = new ChangeLayerEntry(oldTextLayer, newTextLayer, beforeBean, afterBean, isMask);
        undoStack.add(changeLayerEntry);
        redoStack.clear();
        allStack.add(changeLayerEntry);
        return changeLayerEntry;
    }

    public HistoryEntry recordChangeLayer(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        // Resolves the view to its layer and reuses the Layer overload, so both entry points build
        // the same kind of ChangeLayerEntry.
        return recordChangeLayerInternal(stickerView, beforeLayer, beforeBean, afterBean, false);
    }

    public HistoryEntry recordChangeLayerInternal(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean, boolean isMask) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer imageLayer = stickerView.getLayer();
        // Rechecked here because this overload is public; the Layer overload then rejects only a
        // null new layer, while the before layer may be null.
        return recordChangeLayerInternal(imageLayer, beforeLayer, beforeBean, afterBean, isMask);
    }

    public HistoryEntry recordColor(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();

        // Undo and redo route ColorEvent entries to applyOpacity. On undo, the previous entry of
        // this kind for the layer is restored, or an empty one built from the layer id.
        ColorEvent opacityEntry = new ColorEvent(effect);
        undoStack.add(opacityEntry);
        redoStack.clear();
        allStack.add(opacityEntry);
        return opacityEntry;
    }

    public HistoryEntry recordColorSplash(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Color splash entries are replayed as they are through applyColorSplash in both
        // directions.
        ColorSplashEntry entry = new ColorSplashEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordCrop(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Crop entries are passed unchanged to applyCrop on undo and redo; compactHistory never
        // replays them.
        CropEntry entry = new CropEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }


    public HistoryEntry recordCutout(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Cutout entries take the same before/after path and are handed to applyCutout.
        CutoutEntry entry = new CutoutEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordDispersion(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Dispersion entries take the same before/after path and are handed to applyDispersion.
        DispersionEntry entry = new DispersionEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordDoubleExposure(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Undo reads exposure.getLocalizedName() from this entry for the toast, then restores the
        // previous double-exposure entry of the layer or an empty one.
        DoubleExposureEntry entry = new DoubleExposureEntry(effect);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordEraser(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Eraser entries keep the before and after beans and are passed to applyEraser unchanged.
        EraserEntry eraserEntry = new EraserEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(eraserEntry);
        redoStack.clear();
        allStack.add(eraserEntry);
        return eraserEntry;
    }
    public HistoryEntry recordFeather(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Feather is stored as a BorderEvent and replayed through applyFeather.
        BorderEvent entry = new BorderEvent(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordFill(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Fill entries are passed to applyFill unchanged in both directions.
        FillEntry entry = new FillEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordFilterPreset(StickerView stickerView, Filter filter) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // filter may be null. Undo shows the filter tag only when it is not null, and the redo
        // toast never reads it.
        FilterEvent entry = new FilterEvent(effect, filter);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordGlitch(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Stored as EffectApplyEvent. Both toasts read effect.title from it, and undo restores the
        // previous entry of this kind for the layer.
        EffectApplyEvent entry = new EffectApplyEvent(effect);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordFilter(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Stored as CanvasEvent. Both toasts read filter.tag from it, and undo restores the
        // previous filter entry of the layer or an empty one.
        CanvasEvent filterEntry = new CanvasEvent(effect);
        undoStack.add(filterEntry);
        redoStack.clear();
        allStack.add(filterEntry);
        return filterEntry;
    }

    public HistoryEntry recordMergeLayers(List<Layer> layers, Layer layer) {
        if (layer == null || layers == null) {
            return null;
        }
        // Indices are collected only for non-null layers, so oldIndizes can be shorter than
        // layers; its positions line up with the non-null layers in order. For example, layers
        // [L0, null, L2] at project slots 3 and 5 give [3, 5].
        List<Integer> oldIndizes = new ArrayList<>();
        for (Layer entry : layers) {
            if (entry == null) {
                continue;
            }
            oldIndizes.add(indexOfLayer(entry));
        }
        // Stores the source layers, their old indices, and the merged layer with its current
        // index. Undo and redo both pass this entry to applyMergeLayers.
        LayerMoveEvent mergeEntry = new LayerMoveEvent(layers, oldIndizes, layer, indexOfLayer(layer));
        undoStack.add(mergeEntry);
        redoStack.clear();
        allStack.add(mergeEntry);
        return mergeEntry;
    }

    public HistoryEntry recordLayerSwap(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        // Requires a non-null stickerView, since getLayer is called on it directly; a null layer
        // from the view is stored as it is.
        LayerSwapEntry entry = new LayerSwapEntry(beforeLayer, stickerView.getLayer(), beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    private int indexOfLayer(Layer entry) {
        if (entry == null || project == null || project.layers == null) {
            return 0;
        }
        // Compares layer ids, not object identity, so a different Layer object carrying the same
        // id still finds its slot.
        for (int i = 0; i < project.layers.size(); i++) {
            Layer imageLayer = project.layers.get(i);
            if (imageLayer.id == entry.id) {
                return i;
            }
        }
        // A missing project, a missing layer list or an unknown id all yield 0, the same value as
        // the first slot.
        return 0;
    }

    public HistoryEntry recordNeon(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean, int from) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // from is stored on the LightEvent unchanged; both directions pass the entry to applyNeon.
        LightEvent entry = new LightEvent(beforeLayer, effect, beforeBean, afterBean, from);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordOutline(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Outline is stored as a GlowEvent and replayed through applyOutline.
        GlowEvent entry = new GlowEvent(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordText(StickerView stickerView, TextLayer beforeLayer, String oldText, String newText, String fontPath, String beforeStyle) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Keeps the old and new text together with the font path and the prior style. Undo and
        // redo each copy one side of these into the entry's working text, color, style and font
        // fields before calling applyText.
        TextEntry entry = new TextEntry(beforeLayer, effect, oldText, newText, fontPath, beforeStyle);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordRetouch(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Retouch is stored as a FilterOperation and replayed through applyRetouch.
        FilterOperation entry = new FilterOperation(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordPosition(StickerView stickerView, OperatePositionBean beforeBean, OperatePositionBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }

        Layer effect = stickerView.getLayer();
        // Stores the before and after position beans. Type-12 entries like this one also feed the
        // rotate fallback in findOrRebuildEntry.
        LayerTransformEvent positionEntry = new LayerTransformEvent(effect, beforeBean, afterBean);
        undoStack.add(positionEntry);
        redoStack.clear();
        allStack.add(positionEntry);
        return positionEntry;
    }

    public HistoryEntry recordReshape(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Reshape entries are passed to applyReshape unchanged in both directions.
        ReshapeEntry reshapeEntry = new ReshapeEntry(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(reshapeEntry);
        redoStack.clear();
        allStack.add(reshapeEntry);
        return reshapeEntry;
    }

    public HistoryEntry recordRotate(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer layer = stickerView.getLayer();

        // Built from the layer alone. Undo restores the previous rotate entry of the layer, or one
        // rebuilt from its position entry, or an empty RotateEntry built from the layer id.
        RotateEntry rotateEntry = new RotateEntry(layer);
        undoStack.add(rotateEntry);
        redoStack.clear();
        allStack.add(rotateEntry);
        return rotateEntry;
    }

    public HistoryEntry recordShadow(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Shadow is stored as an ImageEraseEvent and replayed through applyShadow.
        ImageEraseEvent entry = new ImageEraseEvent(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }

    public HistoryEntry recordSky(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Both toasts read sky.title from this entry; undo restores the previous sky entry of the
        // layer or an empty one.
        SkyEntry entry = new SkyEntry(effect);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }


    public HistoryEntry recordStamp(StickerView stickerView, Layer beforeLayer, OperateImageBean beforeBean, OperateImageBean afterBean) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Stamp is stored as an AdjustOperation and replayed through applyStamp.
        AdjustOperation entry = new AdjustOperation(beforeLayer, effect, beforeBean, afterBean);
        undoStack.add(entry);
        redoStack.clear();
        allStack.add(entry);
        return entry;
    }


    public HistoryEntry recordWatercolor(StickerView stickerView) {
        if (stickerView == null || stickerView.getLayer() == null) {
            return null;
        }
        Layer effect = stickerView.getLayer();
        // Watercolor is stored as an ExposureEvent; the toasts read style.name, and undo restores
        // the previous entry of this kind for the layer.
        ExposureEvent oilPainterEntry = new ExposureEvent(effect);
        undoStack.add(oilPainterEntry);
        redoStack.clear();
        allStack.add(oilPainterEntry);
        return oilPainterEntry;
    }


    //======================================================================
    //======================== Modify ======================================
    //======================================================================



    /** The step the next undo takes back; null when there is none. */
    public HistoryEntry current() {
        return undoStack.isEmpty() ? null : undoStack.peek();
    }

    public HistoryEntry undo(boolean isRender) {
        // The caller's flag becomes onlyPop, with toasts, forced undo of add/delete entries and
        // redo recording all turned on. So undo(true) stops once the pending stack is empty, even
        // if older steps remain on the undo stack.
        return undoInternal(isRender, true, true, true);
    }

    /**
     * showToast gates every message here; force allows add-layer and delete-layer entries to be
     * undone; record decides whether the popped entry can be redone.
     */
    public HistoryEntry undoInternal(boolean onlyPop, boolean showToast, boolean force, boolean record) {
        if (undoStack.isEmpty()) {
            if (showToast) {
                ToastUtils.showMessage(R.string.No_more_undos);
            }
            return null;
        }
        // With onlyPop set, an empty pending stack blocks the undo, for example right after
        // compactHistory or clearRedoHistory has emptied it.
        if (onlyPop && allStack.isEmpty()) {
            if (showToast) {
                ToastUtils.showMessage(R.string.No_more_undos);
            }
            return null;
        }
        HistoryEntry top = undoStack.pop();
        // With force off, an add-layer or delete-layer entry is pushed straight back, so all three
        // stacks are left as they were and the call reports that there is nothing more to undo.
        if (!force && (top instanceof AddLayerEntry || top instanceof AddLayerEvent)) {
            undoStack.push(top);
            if (showToast) {
                ToastUtils.showMessage(R.string.No_more_undos);
            }
            return null;
        }
        // With record false, the popped entry is discarded for good: it leaves the undo and
        // pending stacks and never reaches the redo stack.
        if (record) {
            redoStack.push(top);
        }
        // Removal from the pending stack uses equals and drops the first match. done is cleared so
        // the popped entry counts as undone.
        allStack.remove(top);
        top.done = false;

        // The branch is picked by the numeric type code, and each branch casts to the class its
        // record method created. State-style branches replay the previous entry of the same layer
        // and type, which findEntry reaches because top is already popped. Before/after branches
        // hand top itself to the listener.
        switch (top.type) {

            case 3: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Rotate));
                }
                // findOrRebuildEntry is checked before an empty RotateEntry is made. done is then
                // cleared on whichever entry is used, including an entry that is still on the undo
                // stack.
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new RotateEntry(top.layerId);
                }
                entry.done = false;
                listener.applyRotate((RotateEntry) entry);
                break;
            }
            case 12: {
                HistoryEntry entry = findOrRebuildEntry(top);
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Position));
                }
                if (entry == null) {
                    // With no earlier position entry, a new entry is built from the undone entry's
                    // layer, with its position used as both the before and the after value.
                    LayerTransformEvent positionUndoEntry = (LayerTransformEvent) top;
                    entry = new LayerTransformEvent(positionUndoEntry.layer,
                            positionUndoEntry.position,
                            positionUndoEntry.position);
                }
                entry.done = false;
                listener.applyPosition((LayerTransformEvent) entry);
                break;
            }

            case 17: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Canvas_Size));
                }
                // The fallback CanvasSizeEntry is built without arguments, unlike the layer-based
                // fallbacks in the other branches.
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new CanvasSizeEntry();
                }
                entry.done = false;
                listener.applyCanvasSize((CanvasSizeEntry) entry);
                break;
            }

            case 8: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Adjust));
                }
                // The previous adjust entry of the layer is restored, or an empty AdjustEntry for
                // that layer id if none is left.
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new AdjustEntry(top.layerId);
                }
                entry.done = false;
                listener.applyAdjust((AdjustEntry) entry);
                break;
            }

            case 2: {
                if (showToast) {
                    // The toast names the blend mode of the step being undone, not the blend mode
                    // of the entry being restored.
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Blend) + " " + ((BlendEntry) top).blendMode.name);
                }
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new BlendEntry(top.layerId);
                }
                entry.done = false;
                listener.applyBlend((BlendEntry) entry);
                break;
            }

            case 13: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Change_Layer));
                }
                // Copies the old text, color, style and font into the working fields of this same
                // entry, so redo has to copy the new values back before replaying it.
                TextEntry undoTextEntry = (TextEntry) top;
                undoTextEntry.text = undoTextEntry.oldText;
                undoTextEntry.color = undoTextEntry.oldColor;
                undoTextEntry.style = undoTextEntry.oldStyle;
                undoTextEntry.font = undoTextEntry.oldFont;
                listener.applyText(undoTextEntry);
                break;
            }

            case 34: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Retouch));
                }
                // Retouch is undone by passing the popped entry with done false; the listener gets
                // no earlier entry.
                FilterOperation undoEntry = (FilterOperation) top;
                listener.applyRetouch(undoEntry);
                break;
            }

            case 4: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Change_Layer));
                }
                // A layer change is undone with the recorded entry, which holds both the old and
                // the new layer.
                ChangeLayerEntry undoLayerEntry = (ChangeLayerEntry) top;
                listener.applyChangeLayer(undoLayerEntry);
                break;
            }

            case 5: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Opacity));
                }
                // The previous opacity entry of the layer is restored, or an empty ColorEvent for
                // that layer id.
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new ColorEvent(top.layerId);
                }
                entry.done = false;
                listener.applyOpacity((ColorEvent) entry);
                break;
            }

            case 6: {
                if (showToast) {
                    // The toast reads filter.tag from the popped entry, and the restored entry is
                    // the previous filter step of the layer.
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Filter) + " " + ((CanvasEvent) top).filter.tag);
                }
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new CanvasEvent(top.layerId);
                }
                entry.done = false;
                listener.applyFilter((CanvasEvent) entry);
                break;
            }

            case 7: {
                if (showToast) {
                    // The toast reads effect.title from the popped entry before the previous
                    // effect step is looked up.
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Glitch) + " " + ((EffectApplyEvent) top).effect.title);
                }
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new EffectApplyEvent(top.layerId);
                }
                entry.done = false;
                listener.applyGlitch((EffectApplyEvent) entry);
                break;
            }

            case 9: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Add_A_Layers));
                }
                // Undoing an add hands applyAddLayer a fresh AddLayerEntry holding only the layer
                // id, while redo passes the recorded entry with its layer and index. Type 10 does
                // the opposite.
                AddLayerEntry undoAddLayerEntry = new AddLayerEntry(top.layerId);
                listener.applyAddLayer(undoAddLayerEntry);
                break;
            }

            case 10: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Delete_A_Layers));
                }
                // Undoing a delete passes the recorded entry, so its layer and former index reach
                // applyDeleteLayer.
                AddLayerEvent undoDeleteLayerEntry = (AddLayerEvent) top;
                listener.applyDeleteLayer(undoDeleteLayerEntry);
                break;
            }

            case 11: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Change_Layer));
                }
                LayerSwapEntry undoLayerSwapEntry = (LayerSwapEntry) top;
                // indexA and indexB are working fields. Undo loads them from the old pair and redo
                // loads them from the new pair, so applyLayerSwap always reads the order it should
                // produce.
                undoLayerSwapEntry.indexA = undoLayerSwapEntry.oldIndexA;
                undoLayerSwapEntry.indexB = undoLayerSwapEntry.oldIndexB;
                listener.applyLayerSwap(undoLayerSwapEntry);
                break;
            }

            case 15: {
                // Reshape is undone with the recorded before/after entry, done already cleared.
                ReshapeEntry undoReshapeEntry = (ReshapeEntry) top;
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Reshape));
                }
                listener.applyReshape(undoReshapeEntry);
                break;
            }

            case 16: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Merge_Layers));
                }
                // Merge undo passes the entry holding the source layers and their old indices.
                LayerMoveEvent undoMergeLayersEntry = (LayerMoveEvent) top;
                listener.applyMergeLayers(undoMergeLayersEntry);
                break;
            }

            case 21: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Shadow));
                }
                // This branch and the before/after branches that follow pass the popped entry as
                // it is, with done already false.
                ImageEraseEvent undoShadowEntry = (ImageEraseEvent) top;
                listener.applyShadow(undoShadowEntry);
                break;
            }

            case 22: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Fill));
                }
                FillEntry undoFillEntry = (FillEntry) top;
                listener.applyFill(undoFillEntry);
                break;
            }

            case 14: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Eraser));
                }
                EraserEntry undoEraserEntry = (EraserEntry) top;
                listener.applyEraser(undoEraserEntry);
                break;
            }

            case 23: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Cutout));
                }
                CutoutEntry undoCutoutEntry = (CutoutEntry) top;
                listener.applyCutout(undoCutoutEntry);
                break;
            }

            case 25: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Stamp));
                }
                AdjustOperation undoStampEntry = (AdjustOperation) top;
                listener.applyStamp(undoStampEntry);
                break;
            }

            case 32: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Color_Splash));
                }
                ColorSplashEntry undoColorSplashEntry = (ColorSplashEntry) top;
                listener.applyColorSplash(undoColorSplashEntry);
                break;
            }

            case 28: {
                // With a null filter no toast is shown. findOrRebuildEntry has no fallback for
                // this type, so applyFilterPreset receives null when the layer has no earlier
                // preset entry.
                Filter filter = ((FilterEvent) top).filter;
                if (showToast && filter != null) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Filter) + " " + filter.tag);
                }
                HistoryEntry entry = findOrRebuildEntry(top);
                listener.applyFilterPreset((FilterEvent) entry);
                break;
            }

            case 24: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Feather));
                }
                BorderEvent undoBorderEntry = (BorderEvent) top;
                listener.applyFeather(undoBorderEntry);
                break;
            }

            case 31: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Dispersion));
                }
                DispersionEntry undoDispersionEntry = (DispersionEntry) top;
                listener.applyDispersion(undoDispersionEntry);
                break;
            }

            case 1: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Crop));
                }
                CropEntry undoCropEntry = (CropEntry) top;
                listener.applyCrop(undoCropEntry);
                break;
            }

            case 26: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Sky) + " " + ((SkyEntry) top).sky.title);
                }
                // Unlike the rotate, position, canvas size, adjust, blend, opacity, filter and
                // effect branches, done is not reset on the entry restored here; the found or
                // rebuilt entry goes to applySky unchanged.
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new SkyEntry(top.layerId);
                }
                listener.applySky((SkyEntry) entry);
                break;
            }

            case 33: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Perspective));
                }
                // Perspective is undone with the recorded ArtStyleEvent.
                ArtStyleEvent scanEntry = (ArtStyleEvent) top;
                listener.applyPerspective(scanEntry);
                break;
            }

            case 19: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Art) + " " + ((ArtEntry) top).art.displayName);
                }
                HistoryEntry entry = findOrRebuildEntry(top);
                // When an earlier art entry exists, its after state, params and art are copied
                // into its applied fields, so the listener shows what that earlier step produced.
                // Otherwise a bare ArtEntry for the layer is sent.
                if (entry != null) {
                    ArtEntry artEntry = (ArtEntry) entry;
                    artEntry.appliedState = artEntry.afterState;
                    artEntry.appliedParams = artEntry.afterParams;
                    artEntry.appliedArt = artEntry.art;
                } else {
                    entry = new ArtEntry(top.layerId);
                }
                listener.applyArt((ArtEntry) entry);
                break;
            }

            case 27: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Aging));
                }
                // The aging entry is passed unchanged with done false.
                AgingEntry undoAgingEntry = (AgingEntry) top;
                listener.applyAging(undoAgingEntry);
                break;
            }

            case 30: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Blur));
                }
                // Blur is undone with the popped entry itself.
                BlurEntry undoBlurEntry = (BlurEntry) top;
                listener.applyBlur(undoBlurEntry);
                break;
            }

            case 29: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Double_Exposure) + " " + ((DoubleExposureEntry) top).exposure.getLocalizedName());
                }
                // The previous double-exposure entry of the layer is restored, or an empty one for
                // that layer id; done is left as it was.
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new DoubleExposureEntry(top.layerId);
                }
                listener.applyDoubleExposure((DoubleExposureEntry) entry);
                break;
            }

            case 18: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Watercolor) + " " + ((ExposureEvent) top).style.name);
                }
                // The previous watercolor entry is restored, or an empty ExposureEvent for that
                // layer id; done is left as it was.
                HistoryEntry entry = findOrRebuildEntry(top);
                if (entry == null) {
                    entry = new ExposureEvent(top.layerId);
                }
                listener.applyWatercolor((ExposureEvent) entry);
                break;
            }

            case 38: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Neon));
                }
                // The neon entry is passed as it is, with done false.
                LightEvent mNeon = (LightEvent) top;
                listener.applyNeon(mNeon);
                break;
            }
            case 20: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Outline));
                }
                // The outline entry is passed as it is, with done false.
                GlowEvent undoOutlineEntry = (GlowEvent) top;
                listener.applyOutline(undoOutlineEntry);
                break;
            }
            case 36: {
                if (showToast) {
                    ToastUtils.showText(formatLabel(R.string.Undo, R.string.Swap));
                }
                LayerListEvent swapEntry = (LayerListEvent) top;
                // applySwap receives true here and false in redo, which tells the listener which
                // direction to apply the LayerListEvent.
                listener.applySwap(swapEntry, true);
                break;
            }
            // An unknown type code still moves the entry between the stacks; only the listener
            // call is skipped.
            default:
                break;
        }

        // Returns the popped entry, not the restored one, so callers learn which step was undone.
        return top;
    }

    public HistoryEntry redo() {
        // Redo has no toast switch: every path, including the empty case, shows a message.
        if (redoStack.isEmpty()) {
            ToastUtils.showMessage(R.string.No_more_redos);
            return null;
        }
        // The entry goes back onto the undo stack and the pending stack and is marked done, the
        // mirror image of undoInternal with record on.
        HistoryEntry entry = redoStack.pop();
        undoStack.push(entry);
        allStack.add(entry);
        entry.done = true;
        switch (entry.type) {

            case 3: {
                // Unlike undo, redo replays the entry itself for most types, because that entry
                // already carries the state its step produced.
                RotateEntry applyRotateEntry = (RotateEntry) entry;

                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Rotate));
                listener.applyRotate(applyRotateEntry);
                break;
            }

            case 12: {
                LayerTransformEvent redoPositionEntry = (LayerTransformEvent) entry;

                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Position));
                listener.applyPosition(redoPositionEntry);
                break;
            }


            case 17: {
                // This lookup runs after the push, so the newest undo entry for this layer and
                // type is normally the entry just redone; the empty CanvasSizeEntry covers a miss.
                HistoryEntry canvasSizeEntry = findOrRebuildEntry(entry);
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Canvas_Size));
                if (canvasSizeEntry == null) {
                    canvasSizeEntry = new CanvasSizeEntry();
                }
                canvasSizeEntry.done = true;
                listener.applyCanvasSize((CanvasSizeEntry) canvasSizeEntry);
                break;
            }
            case 8:{
                // Adjust is redone with the entry itself, with no lookup.
                AdjustEntry adjustEntry = (AdjustEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Adjust));
                listener.applyAdjust(adjustEntry);
                break;
            }

            case 2: {
                BlendEntry applyBlendLayerEntry = (BlendEntry) entry;

                // The toast reads blendMode.name from the redone entry.
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Blend) + " " + applyBlendLayerEntry.blendMode.name);
                listener.applyBlend(applyBlendLayerEntry);
                break;
            }

            case 13: {
                TextEntry applyTextEntry = (TextEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Change_Layer));
                // Loads the new text, color and font. style is set to null instead of a stored new
                // style.
                applyTextEntry.text = applyTextEntry.newText;
                applyTextEntry.color = applyTextEntry.newColor;
                applyTextEntry.font = applyTextEntry.newFont;
                applyTextEntry.style = null;
                listener.applyText(applyTextEntry);
                break;
            }

            case 34: {
                FilterOperation applyRetouchEntry = (FilterOperation) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Retouch));
                listener.applyRetouch(applyRetouchEntry);
                break;
            }

            case 4: {
                ChangeLayerEntry applyChangeLayerEntry = (ChangeLayerEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Change_Layer));
                listener.applyChangeLayer(applyChangeLayerEntry);
                break;
            }

            case 5: {
                ColorEvent redoOpacityEntry = (ColorEvent) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Opacity));
                listener.applyOpacity(redoOpacityEntry);
                break;
            }

            case 6: {
                CanvasEvent redoFilterEntry = (CanvasEvent) entry;

                // The toast reads filter.tag, so the redone CanvasEvent is expected to carry a
                // filter.
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Filter) + " " + redoFilterEntry.filter.tag);
                listener.applyFilter(redoFilterEntry);
                break;
            }

            case 7: {
                EffectApplyEvent applyGlitchEntry = (EffectApplyEvent) entry;

                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Glitch) + " " + applyGlitchEntry.effect.title);
                listener.applyGlitch(applyGlitchEntry);
                break;
            }

            case 9: {
                // Redoing an add passes the recorded entry, which holds the layer and its index.
                AddLayerEntry undoAddAddLayerEntry = (AddLayerEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Add_A_Layers));
                listener.applyAddLayer(undoAddAddLayerEntry);
                break;
            }

            case 10: {
                // Redoing a delete sends a fresh AddLayerEvent holding only the layer id, the
                // reverse of undo, which passed the recorded entry.
                AddLayerEvent undoDeleteLayerEntry = new AddLayerEvent(entry.layerId);
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Delete_A_Layers));
                listener.applyDeleteLayer(undoDeleteLayerEntry);
                break;
            }

            case 11: {
                LayerSwapEntry redoLayerSwapEntry = (LayerSwapEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Change_Layer));
                // Loads the new index pair into the working fields, so applyLayerSwap repeats the
                // swap.
                redoLayerSwapEntry.indexA = redoLayerSwapEntry.newIndexA;
                redoLayerSwapEntry.indexB = redoLayerSwapEntry.newIndexB;
                listener.applyLayerSwap(redoLayerSwapEntry);
                break;
            }

            case 15: {
                ReshapeEntry redoReshapeEntry = (ReshapeEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Reshape));
                listener.applyReshape(redoReshapeEntry);
                break;
            }

            case 16: {
                LayerMoveEvent redoMergeLayersEntry = (LayerMoveEvent) entry;

                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Merge_Layers));
                listener.applyMergeLayers(redoMergeLayersEntry);
                break;
            }

            case 21: {
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Shadow));
                ImageEraseEvent redoShadowEntry = (ImageEraseEvent) entry;
                listener.applyShadow(redoShadowEntry);
                break;
            }

            case 22: {
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Fill));
                FillEntry redoFillEntry = (FillEntry) entry;
                listener.applyFill(redoFillEntry);
                break;
            }

            case 14: {
                EraserEntry redoEraseEntry = (EraserEntry) entry;

                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Eraser));
                listener.applyEraser(redoEraseEntry);
                break;
            }

            case 23: {
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Cutout));
                CutoutEntry redoCutoutEntry = (CutoutEntry) entry;
                listener.applyCutout(redoCutoutEntry);
                break;
            }

            case 25: {
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Stamp));
                AdjustOperation redoStampEntry = (AdjustOperation) entry;
                listener.applyStamp(redoStampEntry);
                break;
            }

            case 32: {
                ColorSplashEntry redoColorSplashEntry = (ColorSplashEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Color_Splash));
                listener.applyColorSplash(redoColorSplashEntry);
                break;
            }

            case 28: {
                // This toast leaves out the filter tag, so a null filter on the entry does not
                // affect it.
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Filter));
                FilterEvent redoFilterEntry = (FilterEvent) entry;
                listener.applyFilterPreset(redoFilterEntry);
                break;
            }

            case 24: {
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Feather));
                BorderEvent redoBorderEntry = (BorderEvent) entry;
                listener.applyFeather(redoBorderEntry);
                break;
            }

            case 31: {
                DispersionEntry redoDispersionEntry = (DispersionEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Dispersion));
                listener.applyDispersion(redoDispersionEntry);
                break;
            }

            case 1: {
                CropEntry redoCropEntry = (CropEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Crop));
                listener.applyCrop(redoCropEntry);
                break;
            }

            case 26: {
                SkyEntry skyEntry = (SkyEntry) entry;
                // The toast reads sky.title from the redone entry.
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Sky) + " " + skyEntry.sky.title);
                listener.applySky(skyEntry);
                break;
            }

            case 33: {
                ArtStyleEvent scanEntry = (ArtStyleEvent) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Perspective));
                listener.applyPerspective(scanEntry);
                break;
            }

            case 19: {
                ArtEntry artEntry = (ArtEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Art) + " " + artEntry.art.displayName);
                // Copies the entry's own after state, params and art into its applied fields
                // before replay; these are the same fields undo fills from the earlier art entry.
                artEntry.appliedState = artEntry.afterState;
                artEntry.appliedParams = artEntry.afterParams;
                artEntry.appliedArt = artEntry.art;
                listener.applyArt(artEntry);
                break;
            }

            case 27: {
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Aging));
                AgingEntry redoAgingEntry = (AgingEntry) entry;
                listener.applyAging(redoAgingEntry);
                break;
            }

            case 30: {
                BlurEntry redoBlurEntry = (BlurEntry) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Blur));
                listener.applyBlur(redoBlurEntry);
                break;
            }

            case 29: {
                DoubleExposureEntry redoBlurEntry = (DoubleExposureEntry) entry;
                // The toast reads exposure.getLocalizedName() from the redone entry.
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Double_Exposure) + " " + redoBlurEntry.exposure.getLocalizedName());
                listener.applyDoubleExposure(redoBlurEntry);
                break;
            }

            case 18: {
                ExposureEvent redoOilPainterEntry = (ExposureEvent) entry;
                // The toast reads style.name from the redone entry.
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Watercolor) + " " + redoOilPainterEntry.style.name);
                listener.applyWatercolor(redoOilPainterEntry);
                break;
            }
            case 38: {
                LightEvent mNeon = (LightEvent) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Neon));
                listener.applyNeon(mNeon);
                break;
            }
            case 20: {
                GlowEvent redoOutlineEntry = (GlowEvent) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Outline));
                listener.applyOutline(redoOutlineEntry);
                break;
            }
            case 36: {
                LayerListEvent redoSwapEntry = (LayerListEvent) entry;
                ToastUtils.showText(formatLabel(R.string.Redo, R.string.Swap));
                // false marks this as the forward direction for the listener.
                listener.applySwap(redoSwapEntry, false);
                break;
            }
            default:
                break;
        }

        // Returns the redone entry; null only when the redo stack was empty.
        return entry;
    }

    public void clearRedoHistory() {
        // Keeps the undo stack, so earlier steps stay undoable through undoInternal with onlyPop
        // off, while undo(true) stops until new edits are recorded.
        redoStack.clear();
        allStack.clear();
    }

    // finish: keeps only the newest pending entry per layer and type;
    // otherwise drops all pending entries and restores the earlier state of the affected layers.
    public void compactHistory(boolean finish) {
        // Will hold the newest pending entry of each layer and type pair.
        List<HistoryEntry> needRemoveList = new ArrayList<>();
        if (allStack.size() > 0) {
            LongSparseArray<SparseArray<HistoryEntry>> map = new LongSparseArray<>();
            // Walks the pending stack from newest to oldest and keeps only the first entry seen
            // for each layerId and type, so older duplicates are skipped. For example, pending
            // [adjust a1, adjust a2, blend b1] on layer 7 maps 7 to {adjust: a2, blend: b1}.
            for (int i = allStack.size() - 1; i >= 0; i--) {
                HistoryEntry entry = allStack.get(i);

                SparseArray<HistoryEntry> record = map.get(entry.layerId);
                if (record == null) {
                    record = new SparseArray<>();
                    record.append(entry.type, entry);
                    map.append(entry.layerId, record);
                } else {
                    HistoryEntry find = record.get(entry.type);
                    if (find == null) {
                        record.append(entry.type, entry);
                    }
                }
            }
            // Flattens the map into a list whose order follows the ascending keys of the sparse
            // arrays, not the stack order.
            for (int i = 0; i < map.size(); i++) {
                SparseArray<HistoryEntry> record = map.valueAt(i);
                for (int j = 0; j < record.size(); j++) {
                    needRemoveList.add(record.valueAt(j));
                }
            }
        }

        if (finish) {
            // Finish: once the newest entries are taken out, only superseded pending entries
            // remain, and these are removed from undo and redo. In the example a1 is dropped,
            // while a2 and b1 stay undoable.
            allStack.removeAll(needRemoveList);
            undoStack.removeAll(allStack);
            redoStack.removeAll(allStack);
        } else {
            // Cancel: every pending entry leaves undo and redo first, so the lookups below find
            // only steps recorded before this session. In the example a1, a2 and b1 go, and the
            // lookups return layer 7's last earlier adjust and blend entries, or empty ones.
            undoStack.removeAll(allStack);
            redoStack.removeAll(allStack);
            for (int i = 0; i < needRemoveList.size(); i++) {
                HistoryEntry entry = needRemoveList.get(i);
                // Only state-style types are replayed here. Before/after types such as crop or
                // eraser fall through to default and get no listener call.
                switch (entry.type) {

                    case 3: {
                        HistoryEntry undoRotateEntry = findOrRebuildEntry(entry);
                        if (undoRotateEntry == null) {
                            undoRotateEntry = new RotateEntry(entry.layerId);
                        }
                        // Like undo, done is cleared on the restored entry, which may still be on
                        // the undo stack.
                        undoRotateEntry.done = false;
                        listener.applyRotate((RotateEntry) undoRotateEntry);
                        break;
                    }


                    case 2: {
                        HistoryEntry undoBlendLayerEntry = findOrRebuildEntry(entry);
                        if (undoBlendLayerEntry == null) {
                            undoBlendLayerEntry = new BlendEntry(entry.layerId);
                        }
                        undoBlendLayerEntry.done = false;
                        listener.applyBlend((BlendEntry) undoBlendLayerEntry);
                        break;
                    }



                    case 17: {
                        HistoryEntry undoCanvasSizeEntry = findOrRebuildEntry(entry);
                        if (undoCanvasSizeEntry == null) {
                            undoCanvasSizeEntry = new CanvasSizeEntry();
                        }
                        undoCanvasSizeEntry.done = false;
                        listener.applyCanvasSize((CanvasSizeEntry) undoCanvasSizeEntry);
                        break;
                    }

                    case 6: {
                        HistoryEntry undoFilterEntry = findOrRebuildEntry(entry);
                        if (undoFilterEntry == null) {
                            undoFilterEntry = new CanvasEvent(entry.layerId);
                        }
                        undoFilterEntry.done = false;
                        listener.applyFilter((CanvasEvent) undoFilterEntry);
                        break;
                    }

                    case 7: {
                        HistoryEntry undoGlitchEntry = findOrRebuildEntry(entry);
                        if (undoGlitchEntry == null) {
                            undoGlitchEntry = new EffectApplyEvent(entry.layerId);
                        }
                        undoGlitchEntry.done = false;
                        listener.applyGlitch((EffectApplyEvent) undoGlitchEntry);
                        break;
                    }

                    case 8: {
                        HistoryEntry undoAdjustEntry = findOrRebuildEntry(entry);
                        if (undoAdjustEntry == null) {
                            undoAdjustEntry = new AdjustEntry(entry.layerId);
                        }
                        undoAdjustEntry.done = false;
                        listener.applyAdjust((AdjustEntry) undoAdjustEntry);
                        break;
                    }

                    case 5: {
                        HistoryEntry undoOpacityRateEntry = findOrRebuildEntry(entry);
                        if (undoOpacityRateEntry == null) {
                            undoOpacityRateEntry = new ColorEvent(entry.layerId);
                        }
                        undoOpacityRateEntry.done = false;
                        listener.applyOpacity((ColorEvent) undoOpacityRateEntry);
                        break;
                    }

                    case 18: {
                        HistoryEntry undoWatercolorEntry = findOrRebuildEntry(entry);
                        if (undoWatercolorEntry == null) {
                            undoWatercolorEntry = new ExposureEvent(entry.layerId);
                        }
                        // Watercolor, art, preset, sky and double-exposure restores are passed on
                        // without touching done.
                        listener.applyWatercolor((ExposureEvent) undoWatercolorEntry);
                        break;
                    }

                    case 19: {
                        HistoryEntry undoArtEntry = findOrRebuildEntry(entry);
                        if (undoArtEntry != null) {
                            ArtEntry artEntry = (ArtEntry) undoArtEntry;
                            // An earlier art entry is prepared the same way as in undo, with its
                            // after values copied into its applied fields.
                            artEntry.appliedState = artEntry.afterState;
                            artEntry.appliedParams = artEntry.afterParams;
                            artEntry.appliedArt = artEntry.art;
                        } else {
                            undoArtEntry = new ArtEntry(entry.layerId);
                        }
                        listener.applyArt((ArtEntry) undoArtEntry);
                        break;
                    }

                    case 28: {
                        HistoryEntry undoFilterEntry = findOrRebuildEntry(entry);
                        // No fallback exists for this type, so the listener can receive null when
                        // the layer has no earlier preset entry.
                        listener.applyFilterPreset((FilterEvent) undoFilterEntry);
                        break;
                    }

                    case 26: {
                        HistoryEntry undoSkyEntry = findOrRebuildEntry(entry);
                        if (undoSkyEntry == null) {
                            undoSkyEntry = new SkyEntry(entry.layerId);
                        }
                        listener.applySky((SkyEntry) undoSkyEntry);
                        break;
                    }

                    case 29: {
                        HistoryEntry applyDoubleExposureEntry = findOrRebuildEntry(entry);
                        if (applyDoubleExposureEntry == null) {
                            applyDoubleExposureEntry = new DoubleExposureEntry(entry.layerId);
                        }
                        listener.applyDoubleExposure((DoubleExposureEntry) applyDoubleExposureEntry);
                        break;
                    }

                    default:
                        break;
                }
            }
        }

        // Both paths end with the redo and pending stacks empty, so undo(true) stops at once until
        // new edits are recorded.
        redoStack.clear();
        allStack.clear();
    }


    /**
     * Rewrites the layer id in place on every entry of all three stacks, so lookups by layerId
     * keep working after a layer gets a new id. Because the stacks share entry objects, an entry
     * held by two stacks is changed on the first pass and skipped on the second.
     */
    public void replaceLayerId(long oldId, long newId) {
        remapEntryIds(undoStack, oldId, newId);
        remapEntryIds(redoStack, oldId, newId);
        remapEntryIds(allStack, oldId, newId);
    }

    /**
     * Walks the list by index and changes only each matching entry's layerId, so the list's order
     * and size stay the same.
     */
    public void remapEntryIds(List<HistoryEntry> stack, long oldId, long newId) {
        for(int i=stack.size()-1;i>=0;i--) {
            HistoryEntry get = stack.get(i);
            if(get.layerId == oldId) {
                get.layerId = newId;
            }
        }
    }

    /**
     * Empties all three stacks; setProject relies on this so each project starts with no history.
     */
    public void clearAll() {
        undoStack.clear();
        redoStack.clear();
        allStack.clear();
    }

    /**
     * One callback per kind of step. Each is called from undoInternal, redo or compactHistory with
     * the entry whose state should be shown.
     */
    public interface HistoryListener {

        /**
         * Receives the recorded entry in both directions, with done false on undo and true on
         * redo.
         */
        void applyCrop(CropEntry entry);

        void applyBlend(BlendEntry entry);

        /**
         * Can also receive an entry rebuilt from position state, or an empty one built from a
         * layer id.
         */
        void applyRotate(RotateEntry entry);

        void applyChangeLayer(ChangeLayerEntry entry);

        void applyOpacity(ColorEvent entry);

        void applyFilter(CanvasEvent entry);

        void applyGlitch(EffectApplyEvent entry);

        void applyAdjust(AdjustEntry entry);

        /**
         * Undo passes an AddLayerEntry built from the layer id only; redo passes the recorded
         * entry.
         */
        void applyAddLayer(AddLayerEntry entry);

        /**
         * Undo passes the recorded entry; redo passes an AddLayerEvent built from the layer id
         * only.
         */
        void applyDeleteLayer(AddLayerEvent entry);

        /**
         * indexA and indexB are already set to the order to apply.
         */
        void applyLayerSwap(LayerSwapEntry entry);

        void applyMergeLayers(LayerMoveEvent entry);

        void applyShadow(ImageEraseEvent entry);

        void applyFill(FillEntry entry);

        void applyEraser(EraserEntry entry);

        void applyCutout(CutoutEntry entry);

        void applyStamp(AdjustOperation entry);

        void applyColorSplash(ColorSplashEntry entry);

        /**
         * Can be called with null when no earlier preset entry is found for the layer.
         */
        void applyFilterPreset(FilterEvent entry);

        void applyFeather(BorderEvent entry);

        void applyDispersion(DispersionEntry entry);

        /**
         * Receives either a found canvas-size entry or an empty one built without arguments.
         */
        void applyCanvasSize(CanvasSizeEntry entry);

        void applySky(SkyEntry entry);

        void applyPerspective(ArtStyleEvent entry);

        /**
         * The applied fields are filled before each call, except on the bare entry built when no
         * earlier art step exists.
         */
        void applyArt(ArtEntry entry);

        void applyAging(AgingEntry entry);

        void applyBlur(BlurEntry entry);

        void applyDoubleExposure(DoubleExposureEntry entry);

        void applyWatercolor(ExposureEvent entry);

        void applyNeon(LightEvent entry);

        /**
         * undo is true when called from undoInternal and false when called from redo.
         */
        void applySwap(LayerListEvent entry, boolean undo);

        void applyOutline(GlowEvent entry);

        /**
         * On undo with no earlier position, gets a new entry whose before and after are the same
         * position.
         */
        void applyPosition(LayerTransformEvent entry);

        void applyRetouch(FilterOperation entry);

        /**
         * text, color, style and font hold the values to show; style is null after a redo.
         */
        void applyText(TextEntry entry);

        void applyReshape(ReshapeEntry entry);
    }
}
