/*
 * Runs the screen where the user recolours the blocks of the current pixelate project. On start it
 * decodes the project's result image into the drawing view, using the project's block size. The
 * user can pick a colour from the palette, a full colour dialog, an eyedropper over a snapshot of
 * the canvas, or the eraser. Each finished stroke's change map goes onto an undo stack, and undo
 * and redo repaint single blocks from those maps. Saving either hands the drawing to the character
 * editor or composites it over an optional fill background and then opens the save preview; any
 * route may first send the user to the VIP page.
 */
package prilaren.com.nft.activity.pixelate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import analytics.EventTracker;

import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.PixelizerColorAdapter;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import prilaren.com.nft.databinding.ActivityColoringBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.feature.tool.FillItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.config.PixelateDataManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ThreadUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;
import prilaren.com.nft.view.ColorPicker.ColorHexUtils;
import prilaren.com.nft.view.ColorPickerView;
import prilaren.com.nft.view.pixelate.DrawView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ColoringActivity extends Activity {

    ActivityColoringBinding binding;

    /**
     * Eyedropper overlay; it exists only while the picker panel is open, and hidePicker removes it
     * and sets it back to null.
     */
    private ColorPickerView colorSampler;
    /**
     * Snapshot of the canvas container that the eyedropper reads pixels from; it is recycled and
     * cleared when the picker closes.
     */
    private Bitmap pickerBitmap;

    protected MTPixelizerProject project;
    @BindView(R.id.btn_back)
    ImageView backBtn;
    @BindView(R.id.top_bar)
    View topBar;
    @BindView(R.id.rl_contain)
    RelativeLayout relativeLayoutContain;
    @BindView(R.id.coloring_view)
    DrawView coloringView;
    @BindView(R.id.recycler_view_color)
    RecyclerView recyclerViewColor;
    @BindView(R.id.iv_btn_eraser)
    ImageView btnEraser;

    @BindView(R.id.rl_pick_color)
    RelativeLayout relativeLayoutPick;
    @BindView(R.id.view_picker_cur_color)
    View viewPickerColor;
    @BindView(R.id.iv_btn_cancel)
    ImageView imageViewBtnPickerColorCancel;
    @BindView(R.id.iv_btn_done)
    ImageView imageViewBtnPickerColorDone;

    @BindView(R.id.iv_scale_icon)
    ImageView imageViewScale;

    private PixelizerColorAdapter colorAdapter;


    /**
     * Colour under the eyedropper; it is applied only when the picker's Done button is pressed.
     */
    private int currentColor = 0;


    /**
     * Each entry maps a "x/y" block key to "before/after" colour integers, one entry per finished
     * stroke; the last element is the top of the stack.
     */
    private List<Map<String, String>> undoStack = new ArrayList<>();
    /**
     * Filled by undo and emptied whenever a new stroke is recorded, so redo only replays changes
     * that were undone.
     */
    private List<Map<String, String>> redoStack = new ArrayList<>();


    /**
     * Wires the three palette actions (eyedropper, preset colour, full picker dialog) to
     * selectColor and lays the palette out as a horizontal list.
     */
    private void initColorList() {
        colorAdapter = new PixelizerColorAdapter(this);
        colorAdapter.setListener(new PixelizerColorAdapter.ColorListener() {
            @Override
            public void onColorPickerRequested() {
                //采样器
                showColorPicker();
            }

            @Override
            public void onColorSelected(String hexColor) {
                int color = Color.parseColor(hexColor);
                selectColor(color);
            }

            @Override
            public void onColorfulRequested() {
                // If the adapter's current hex string cannot be parsed, the dialog falls back to
                // opening on black.
                String currentHex = colorAdapter.getCurrentColor();
                int curColor = Color.BLACK;
                try {
                    curColor = Color.parseColor(currentHex);
                }catch (Exception e){
                }
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog.ColorPickerBuilder(ColoringActivity.this, curColor)
                        .setAlphaEnabled(true)
                        .setHexEnabled(false)
                        .build();

                colorPickerDialog.setCallback(new ColorPickerDialog.ColorPickerCallback() {
                    @Override
                    public void onColorChanged(int color) {
                    }
                    @Override
                    public void onColorConfirmed(int color) {
                        // Only a confirmed colour is applied; live changes and cancel leave the
                        // brush as it was.
                        selectColor(color);
                    }

                    @Override
                    public void onColorCancelled(int color) {
                    }
                });

                colorPickerDialog.show();
            }
        });

        recyclerViewColor.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewColor.setAdapter(colorAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityColoringBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ButterKnife.bind(this);

        // These extras drive the VIP gate in trySave and the badge in updateVipBadge; fillItem,
        // when present, selects the composite-with-background save path.
        showVipForCollection = getIntent().getBooleanExtra("showVipForCollectionWidgetMax", false);
        isDefaultProperty = getIntent().getBooleanExtra("isDefaultProperty", false);
        fillItem = (FillItem) getIntent().getSerializableExtra("INPUT_FILL_ITEM");
        useVip = getIntent().getBooleanExtra("INPUT_USE_VIP", false);

        // Both must run after ButterKnife.bind, because they use the bound fields; the project
        // itself is loaded later, in onStart.
        initViews();
        initColorList();

        updateUndoRedoButtons();

        // Matched by unregister in onDestroy, so VIP events reach onVipStateChange only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitWithResult, so the current drawing is stored on the
        // project before the page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fullscreen is cleared while paused and set again in onResume.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onStart() {
        // Runs after onCreate and again on every return to this page, so it also performs the
        // first load. The project is reloaded only when the shared current project is a different
        // object from the one already shown.
        super.onStart();
        //save返回或跳转回来，根据实际情况判读是否需要重新loadPorject，代表更替了上色图
        if (PixelateDataManager.getInstance().currentProject == null) {
            finish();
            return;
        }
        if (project != PixelateDataManager.getInstance().currentProject) {
            loadProject();
        }
    }

    protected void initViews() {
        // With selectedIndex 1 the save button reads "Done", matching the trySave branch that
        // hands the result to the character editor.
        if (PixelateDataManager.getInstance().selectedIndex == 1) {
            binding.tvBtnSave.setText(R.string.Done);
        }

        backBtn.setOnClickListener(this::onBackClick);
        btnEraser.setOnClickListener(this::onEraserClick);
        // An empty listener makes the picker panel clickable, so taps on the panel are taken by it
        // rather than reaching the views behind it.
        relativeLayoutPick.setOnClickListener(v -> {
            //do Noting
        });
        binding.tvBtnSave.setOnClickListener(this::onDoneClick);

        // The scale hint is shown only on the first visit; the flag is written at once, so later
        // visits hide it. The onScaled callback also hides it.
        if (!PrefsManager.getInstance().getDefaultStore().getBoolean("notFirstEnterColoringActivity", false)) {
            imageViewScale.setVisibility(View.VISIBLE);
            PrefsManager.getInstance().getDefaultStore().putBoolean("notFirstEnterColoringActivity", true);
        } else {
            imageViewScale.setVisibility(View.INVISIBLE);
        }


        binding.ivBtnUndo.setOnClickListener(this::onUndoClick);
        binding.ivBtnRedo.setOnClickListener(this::onRedoClick);
    }

    private void onBackClick(View view) {
        exitWithResult();
    }

    private void onEraserClick(View view) {
        if (colorAdapter != null) {
            // Colour 0 is fully transparent, and selectColor treats it as the eraser.
            selectColor(0);
        }
        // After switching to the eraser, the view zooms to its own centre.
        coloringView.zoomToPoint(coloringView.getWidth() / 2.0f, coloringView.getHeight() / 2.0f);
    }

    private void onDoneClick(View view) {
        trySave();
    }

    private void onUndoClick(View view) {
        undo();
    }

    private void onRedoClick(View view) {
        redo();
    }


    /**
     * Stores the drawing as the project result, closes the page and posts a refresh event.
     */
    public void exitWithResult() {
        // Stores the current drawing as the project result before finishing. The event 1006 is
        // posted after finish() so that subscribers can refresh.
        PixelateDataManager.getInstance().updateProjectResult(
                project,
                binding.coloringView.drawingBitmap
        );
        finish();
        EventBus.getDefault().post(new BaseEvent(1006));
    }

    /**
     * Decodes the image at the project's result path and hands it to the drawing view, with the
     * block size cast to int. The project field is updated here, which is what onStart compares
     * against.
     */
    protected void loadProject() {
        String imagePath = PixelateDataManager.getInstance().currentProject.getResultUsedPath();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        this.project = PixelateDataManager.getInstance().currentProject;
        coloringView.loadBitmap(this, bitmap, (int) project.blockSize);

        coloringView.setCallBack(new DrawView.DrawListener() {
            @Override
            public void onScaled() {
                imageViewScale.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawFinished() {
                // The view's change map is copied before it is pushed, so the undo entry is a
                // separate map object from the one the view returns. Strokes that changed no block
                // add nothing. Any new stroke clears redo.
                Map<String, String> curChangeMap = coloringView.getChangeColorMap();
                if (curChangeMap != null && curChangeMap.size() > 0) {
                    Map<String, String> changeMap = new HashMap<>(curChangeMap);
                    undoStack.add(changeMap);
                    redoStack.clear();
                }
                updateUndoRedoButtons();
            }
        });

        // The badge depends on project.pro, so it can only be computed once the project is known.
        updateVipBadge();
    }

    private FillItem fillItem;
    private boolean useVip;
    private boolean showVipForCollection = false;
    private boolean isDefaultProperty = false;


    private void trySave() {
        EventTracker.trackPixelEditEditPageExport();
        // The first gate: a VIP fill item or a pro project needs some access before anything is
        // saved.
        if ((useVip || project.pro) && !BillingManager2.hasAnyAccess()) {
            VipActivity.startVipFromMint(this, 24, 0);
            return;
        }
        if (PixelateDataManager.getInstance().selectedIndex == 1) {
            // Second gate, only for the character-editor branch, controlled by the
            // showVipForCollectionWidgetMax extra.
            if (showVipForCollection) {
                if (!BillingManager2.hasAnyAccess()) {
                    VipActivity.startVipFromMintType(this, -1, true, isDefaultProperty, 0);
                    return;
                }
            }
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            // In this branch the bitmap is written to a temp file and attached as a custom widget.
            // Then the result is set to OK, the dialog is dismissed, the page finishes and the
            // current project is deleted.
            saveTempAndRun(binding.coloringView.drawingBitmap,() ->{
                setResult(Activity.RESULT_OK);
                loadingDialog.dismiss();
                finish();
                PixelateDataManager.getInstance().currentProject.deleteProject();
            });
        } else {
            //fill
            if (fillItem != null) {
                LoadingDialog loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                ThreadUtils.runBackground(() -> {

                    Bitmap bitmap = binding.coloringView.drawingBitmap;

                    // A new ARGB_8888 canvas the size of the drawing. With a fill type outside 1
                    // to 5, no background is drawn, so only the drawing ends up on a transparent
                    // base.
                    Bitmap filledBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(filledBitmap);

                    Rect coloringRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect fillRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                    switch (fillItem.type) {
                        case 1:
                        case 2:
                            Paint fillPaint = new Paint();
                            fillPaint.setColor(fillItem.color);
                            fillPaint.setDither(true);
                            fillPaint.setAntiAlias(true);
                            // Types 1 and 2 flood the whole canvas with the fill colour.
                            canvas.drawRect(fillRect, fillPaint);
                            break;
                        case 3:
                        case 4:
                        case 5:
                            // Types 3 to 5 decode the fill image down-sampled (limit 900) and
                            // scale it into the rect that fitInside computes for the image's
                            // aspect ratio. That rect is placed inside the drawing's bounds.
                            Bitmap fillBitmap = BitmapUtils.decodeSampled(fillItem.getImagePath(), 900.0f);
                            // Example: a 600x300 fill image gives ratio 2.0, so on a square
                            // drawing the placed rect is wider than it is tall.
                            float bitmapRatio = (1.0f * fillBitmap.getWidth()) / fillBitmap.getHeight();

                            GeometryUtils.FloatRect rect = GeometryUtils.fitInside(bitmap.getWidth(), bitmap.getHeight(), bitmapRatio);

                            Rect srcRect = new Rect(0, 0, fillBitmap.getWidth(), fillBitmap.getHeight());
                            Rect dstRect = new Rect();
                            dstRect.left = rect.xInt();
                            dstRect.top = rect.yInt();
                            dstRect.right = rect.xInt() + rect.wInt();
                            dstRect.bottom = rect.yInt() + rect.hInt();

                            canvas.drawBitmap(fillBitmap, srcRect, dstRect, null);
                            break;
                    }

                    //把上色结果覆盖到底图上
                    canvas.drawBitmap(bitmap, coloringRect, fillRect, null);

                    // The save is handed back to the UI thread after 100 ms. saveFilledBitmap
                    // skips it if the activity has begun finishing or was destroyed in the
                    // meantime.
                    ThreadUtils.runOnUiDelayed(() -> {
                        saveFilledBitmap(loadingDialog, filledBitmap);
                    }, 100L);

                });
            } else {
                //无底图的上色直接保存
                PixelateDataManager.getInstance().updateProjectResult(project, binding.coloringView.drawingBitmap);
                openSavePreview();
            }


        }


    }

    /**
     * Dismisses the loading dialog, stores the composite as the project result and opens the
     * preview, but only while the activity is still alive.
     */
    private void saveFilledBitmap(LoadingDialog loadingDialog, Bitmap fillResult) {
        if (!isFinishing() && !isDestroyed()) {
            loadingDialog.dismiss();
            PixelateDataManager.getInstance().updateProjectResult(
                    project,
                    fillResult
            );
            openSavePreview();
        }
    }

    /**
     * Pops the newest change and pushes it onto redo. It then repaints each block in that change
     * with its "before" colour, parsing x and y from the key and the colours from the value.
     */
    private void undo() {
        if (undoStack.isEmpty()) {
            return;
        }

        // 取出最后一个变化记录
        Map<String, String> lastChange = undoStack.remove(undoStack.size() - 1);

        // 将变化记录添加到重做栈
        redoStack.add(lastChange);

        // The flag stays true until the first repainted block that is not visible. After that it
        // is no longer checked, and the zoom is reset so the change can be seen.
        boolean visible = true;
        // 执行撤销操作
        for (Map.Entry<String, String> entry : lastChange.entrySet()) {
            String selectCoord = entry.getKey();
            String colorData = entry.getValue();
            // 解析坐标信息
            String[] selectCoordParts = selectCoord.split("/");
            int x = Integer.valueOf(selectCoordParts[0]);
            int y = Integer.valueOf(selectCoordParts[1]);

            String[] colorDataParts = colorData.split("/");
            int beforeColor = Integer.valueOf(colorDataParts[0]);
            int afterColor = Integer.valueOf(colorDataParts[1]);

            binding.coloringView.paintBlock(x, y, beforeColor);

            if (visible) {
                visible =  binding.coloringView.isCellVisible(x, y);
            }
        }

        // A single invalidate after all paintBlock calls redraws the whole batch at once.
        binding.coloringView.invalidate();
        if (!visible) {
            coloringView.resetZoom();
        }

        updateUndoRedoButtons();
    }

    /**
     * Mirror of undo: moves the newest redo entry back onto the undo stack and repaints each block
     * with its "after" colour.
     */
    private void redo() {
        if (redoStack.isEmpty()) {
            return;
        }

        // 取出最后一个变化记录
        Map<String, String> lastChange = redoStack.remove(redoStack.size() - 1);

        // 执行重做操作
        undoStack.add(lastChange);

        boolean visible = true;
        for (Map.Entry<String, String> entry : lastChange.entrySet()) {
            String selectCoord = entry.getKey();
            String colorData = entry.getValue();
            // 解析坐标信息
            String[] selectCoordParts = selectCoord.split("/");
            int x = Integer.valueOf(selectCoordParts[0]);
            int y = Integer.valueOf(selectCoordParts[1]);

            String[] colorDataParts = colorData.split("/");
            int beforeColor = Integer.valueOf(colorDataParts[0]);
            int afterColor = Integer.valueOf(colorDataParts[1]);

            binding.coloringView.paintBlock(x, y, afterColor);

            if (visible) {
                visible =  binding.coloringView.isCellVisible(x, y);
            }
        }

        binding.coloringView.invalidate();
        if (!visible) {
            coloringView.resetZoom();
        }

        updateUndoRedoButtons();
    }

    /**
     * Swaps the undo and redo icons between their disabled and active versions, and disables
     * clicks on an empty stack. It is called after every stack change.
     */
    private void updateUndoRedoButtons() {
        if (undoStack.isEmpty()) {
            binding.ivBtnUndo.setImageResource(R.drawable.custom_tab_undo_disabled);
            binding.ivBtnUndo.setClickable(false);
        } else {
            binding.ivBtnUndo.setImageResource(R.drawable.custom_tab_undo_selected);
            binding.ivBtnUndo.setClickable(true);
        }

        if (redoStack.isEmpty()) {
            binding.ivBtnRedo.setImageResource(R.drawable.custom_tab_recover_disabled);
            binding.ivBtnRedo.setClickable(false);
        } else {
            binding.ivBtnRedo.setImageResource(R.drawable.custom_tab_recover_selected);
            binding.ivBtnRedo.setClickable(true);
        }
    }

    /**
     * Hidden when the user has access. Otherwise it is shown for the collection flag, a VIP fill
     * item or a pro project; a null project counts as not pro.
     */
    private void updateVipBadge() {
        if (BillingManager2.hasAnyAccess()) {
            binding.ivDoneVip.setVisibility(View.INVISIBLE);
        } else if (showVipForCollection) {
            binding.ivDoneVip.setVisibility(View.VISIBLE);
        } else {
            if (useVip || (project != null && project.pro)) {
                binding.ivDoneVip.setVisibility(View.VISIBLE);
            } else {
                binding.ivDoneVip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * After a 500 ms delay, on a background thread, saves the bitmap under the tmp dir with a
     * generated name. If that file exists and an edit property is set, it creates a custom widget
     * from it and attaches it to that property. The widget is also stored as newWidgetBase. The
     * callback runs on the UI thread in every case, even when the widget step is skipped.
     */
    private void saveTempAndRun(Bitmap bitmap, Runnable r) {
        ThreadUtils.runBackgroundDelayed(() -> {
            String newPath = FileUtils.getDirPath("tmp") + FileUtils.generateFileName();
            FileUtils.saveBitmap(bitmap, newPath);

            CMPropertyBase curProperty = CharacterManager.getInstance().getEditParam().propertyBase;
            if (!new File(newPath).exists() || curProperty == null){
                ThreadUtils.runOnUi(() -> r.run());
                return;
            }

            CMWidgetBase custom = CharacterStaticManager.createCustomWidget(newPath, false, curProperty, CharacterManager.getInstance().getEditParam().fromType);

            CharacterStaticManager.attachWidget(curProperty, custom, CharacterManager.getInstance().getEditParam().fromType);
            CharacterManager.getInstance().getEditParam().newWidgetBase = custom;
            ThreadUtils.runOnUi(() -> r.run());
        }, 500L);
    }

    private void openSavePreview() {
        Intent intent = new Intent(this, MTSavePreviewActivity.class);
        // The preview reads the project's result path, which exitWithResult, saveFilledBitmap or
        // the no-fill branch has just updated.
        intent.putExtra("imagePath", project.getResultUsedPath());
        intent.putExtra("fromType", 101);
        startActivity(intent);
    }




    /**
     * Delivered on the main thread; only event type 1000 refreshes the VIP badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStateChange(BaseEvent event){
        if(event.getEventType() == 1000){
            updateVipBadge();
        }
    }

    /**
     * Opens the eyedropper panel and hides the back button. It snapshots the canvas container at
     * scale 1.0 and lays a full-size sampler view over it. Touches on the sampler read colours
     * from the snapshot, not from the live view.
     */
    private void showColorPicker() {
        relativeLayoutPick.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.INVISIBLE);

        colorSampler = new ColorPickerView(this);
        pickerBitmap = BitmapUtils.captureView(relativeLayoutContain, 1.0f, true);

        RelativeLayout.LayoutParams wrapParam = new RelativeLayout.LayoutParams(
                relativeLayoutContain.getWidth(),
                relativeLayoutContain.getHeight()
        );
        relativeLayoutContain.addView(colorSampler, wrapParam);

        colorSampler.touchListener = new ColorPickerView.TouchListener() {
            @Override
            public void onTouchDown(Point displayPoint, PointF imagePoint) {
                int pixelColor = getPixelColor(imagePoint);
                colorSampler.setCircleColor(pixelColor);
                ((GradientDrawable) viewPickerColor.getBackground()).setColor(pixelColor);
                currentColor = pixelColor;
            }

            @Override
            public void onTouchUp(Point displayPoint, PointF imagePoint) {
            }

            @Override
            public void onTouchMove(Point displayPoint, PointF imagePoint) {
                int pixelColor = getPixelColor(imagePoint);
                colorSampler.setCircleColor(pixelColor);
                ((GradientDrawable) viewPickerColor.getBackground()).setColor(pixelColor);
                currentColor = pixelColor;
            }
        };

        // Posted so that the sampler's width and height are read after it has been added to the
        // container.
        relativeLayoutContain.post(() -> initPickerColor());


        imageViewBtnPickerColorCancel.setOnClickListener(this::onPickerCancel);
        imageViewBtnPickerColorDone.setOnClickListener(this::onPickerDone);
    }

    /**
     * imagePoint is a fraction of the image size. Each axis is scaled to pixels and clamped into
     * range. Example: on a 200 px wide snapshot, x 0.5 gives column 100, and x 1.0 gives 200,
     * which is clamped to 199. With no snapshot it returns white.
     */
    private int getPixelColor(PointF imagePoint) {
        int color;
        if (pickerBitmap == null) {
            color = Color.WHITE;
        } else {
            int dx = (int) (pickerBitmap.getWidth() * imagePoint.x);
            if (dx < 0) dx = 0;
            if (dx >= pickerBitmap.getWidth()) dx = pickerBitmap.getWidth() - 1;

            int dy = (int) (pickerBitmap.getHeight() * imagePoint.y);
            if (dy < 0) dy = 0;
            if (dy >= pickerBitmap.getHeight()) dy = pickerBitmap.getHeight() - 1;

            color = pickerBitmap.getPixel(dx, dy);
        }

        return color;
    }

    /**
     * Starts the eyedropper at the sampler's centre with the snapshot's centre pixel, so the
     * swatch and currentColor hold a colour before the first touch.
     */
    private void initPickerColor() {
        colorSampler.touchPoint = new Point(
                colorSampler.getWidth() / 2,
                colorSampler.getHeight() / 2
        );
        int color;
        if (pickerBitmap == null) {
            color = Color.WHITE;
        } else {
            color = pickerBitmap.getPixel(
                    pickerBitmap.getWidth() / 2,
                    pickerBitmap.getHeight() / 2
            );
        }
        colorSampler.setCircleColor(color);
        ((GradientDrawable) viewPickerColor.getBackground()).setColor(color);
        currentColor = color;

    }


    private void onPickerDone(View view) {
        hidePicker();
        selectColor(currentColor);
    }

    private void onPickerCancel(View view) {
        hidePicker();
    }

    /**
     * Also called on cancel. The snapshot is recycled and cleared, and the sampler is removed only
     * if it is still a child of the container, so calling this twice does nothing more.
     */
    private void hidePicker() {
        relativeLayoutPick.setVisibility(View.INVISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        if (pickerBitmap != null && !pickerBitmap.isRecycled()) {
            pickerBitmap.recycle();
            pickerBitmap = null;
        }
        if (colorSampler != null && colorSampler.getParent() == relativeLayoutContain) {
            relativeLayoutContain.removeView(colorSampler);
            colorSampler = null;
        }

    }

    /**
     * Single place where a colour becomes the brush: it syncs the palette highlight and the
     * drawing view. The eraser button is marked as selected exactly when the colour is 0.
     */
    private void selectColor(int color) {
        String hexColor = "#" + ColorHexUtils.toHex(color);
        colorAdapter.selectColor(hexColor);

        coloringView.setCurSelectColor(color);

        if (color == 0) {
            btnEraser.setSelected(true);
        } else {
            btnEraser.setSelected(false);
        }
    }
}
