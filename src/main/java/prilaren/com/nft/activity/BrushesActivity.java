/*
 * Lets the user paint with particle brushes over a project's image and hands the drawing back to
 * the calling screen. onCreate looks up the project and an optional layer, then a background
 * thread loads the main image and the layer bitmap. applyBitmap then builds the UI on the main
 * thread: the guide animation, the brush lists and seek bar, and the canvas matrix. Touches on
 * touchView are mapped into canvasContainer coordinates and fed to brushesView, while pinch
 * gestures move the main image and the container together. On done, brushes that need access are
 * checked, and the drawing is captured at project resolution, cropped to its opaque area, saved to
 * a file and returned with its rect and brush ids.
 */
package prilaren.com.nft.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.ui.dialog.widget.ActionSheet;

import com.airbnb.lottie.LottieAnimationView;
import com.particle.system.Particle;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.BrushGroupAdapter;
import prilaren.com.nft.adapter.BrushListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.Brush;
import prilaren.com.nft.bean.BrushGroup;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.databinding.ActivityBrushesBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.TipsDialog;
import prilaren.com.nft.dialog.freelimit.FreeLimitDialog;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.view.BrushShowView;
import prilaren.com.nft.view.BrushesView;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchMatrixView;

/**
 * 涂鸦界面
 */
public class BrushesActivity extends Activity {

    /**
     * 修改标志，是否有被修改
     */
    private boolean modified;

    /**
     * View binding for the same layout that ButterKnife binds below; the canvas container, edit
     * container and touch view are reached only through it.
     */
    ActivityBrushesBinding binding;

    // 图片
    Bitmap bitmap;

    /**
     * Shows the project's main image; its image matrix is set in initCanvasMatrix and replaced on
     * each pinch so it stays aligned with the strokes in canvasContainer.
     */
    @BindView(R.id.ivImage)
    MyImageView ivImage;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    /**
     * Guide overlay holding the Lottie view; it covers the editor until its animation ends or it
     * is tapped.
     */
    @BindView(R.id.tabLottie)
    View tabLottie;
    /**
     * Shown only while the seek bar is dragged in brush-setting mode, then hidden again on
     * release.
     */
    @BindView(R.id.brushContainer)
    RelativeLayout brushContainer;
    /**
     * Shown only while the seek bar is dragged in eraser mode, with radiusView sized to the
     * eraser.
     */
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    /**
     * Holds the strokes: it receives converted touch points, keeps the undo/redo history and the
     * particles, and is captured to produce the saved image.
     */
    @BindView(R.id.brushesView)
    BrushesView brushesView;
    /**
     * Preview of the selected brush; each setting change is copied to it from the value
     * brushesView reports back.
     */
    @BindView(R.id.brushShowView)
    BrushShowView brushShowView;

    /**
     * One bar serves two modes: eraser size while brushesView is in eraser mode, otherwise the
     * brush property picked in tabBrushSetting while ivBrushSetting is selected.
     */
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    /**
     * Its checked id decides which of density, opacity, radius or scale the seek bar edits.
     */
    @BindView(R.id.tabBrushSetting)
    RadioGroup tabBrushSetting;

    /**
     * Group tabs; clicking one scrolls rvList to that group's first brush, and scrolling rvList
     * moves the selection here.
     */
    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    /**
     * One flat list of every brush from every group, in group order, so positions line up with the
     * offsets scrollToGroup computes.
     */
    @BindView(R.id.rvList)
    RecyclerView rvList;
    /**
     * Both adapters are created only in initBrushLists, so they stay null until applyBitmap has
     * run; onActivityResult checks for that.
     */
    private BrushGroupAdapter groupAdapter;
    private BrushListAdapter listAdapter;

    // 底栏
    @BindView(R.id.ivEditEye)
    View ivEditEye;
    /**
     * Its selected state is the UI's eraser flag; ivBrushSetting refuses to open while it is set.
     */
    @BindView(R.id.ivErase)
    View ivErase;
    /**
     * Its selected state marks brush-setting mode, which the seek bar listener checks only after
     * the eraser check.
     */
    @BindView(R.id.ivBrushSetting)
    ImageView ivBrushSetting;
    @BindView(R.id.ivRedo)
    View ivRedo;
    /**
     * Undo and redo are enabled from brushesView.canUndo and canRedo through updateUndoRedo;
     * btnDone also uses canUndo to tell whether anything was drawn.
     */
    @BindView(R.id.ivUndo)
    View ivUndo;

    // 橡皮
    @BindView(R.id.rlEraserMenu)
    View rlEraserMenu;

    //设置
    @BindView(R.id.btnBrushesSettingDone)
    View btnBrushesSettingDone;

    // 输入
    private Project project;
    /**
     * Stays null when no layerId extra was given; otherwise it holds whatever project.getLayerById
     * returns for that id.
     */
    private Layer layer;

    private void toggleImageVisibility() {
        // Selected means the main image is hidden, so the strokes can be seen alone; each click
        // flips both states together.
        if (ivEditEye.isSelected()) {
            ivEditEye.setSelected(false);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivEditEye.setSelected(true);
            ivImage.setVisibility(View.INVISIBLE);
        }
    }

    // 处理完成，返回结果到上一页
    private void finishWithResult(String imagePath, GeometryUtils.FloatRect rect, ArrayList<Integer> proBrushes) {
        // Does nothing when there is no project. The extras carry the saved file path, the crop
        // rect in canvas pixels, and the ids of the brushes collected in btnDone; -1 is RESULT_OK.
        if (project != null) {
            Intent intent = new Intent();
            intent.putExtra("isModify", modified);
            intent.putExtra("imagePath", imagePath);
            intent.putExtra("rect", rect);
            intent.putIntegerArrayListExtra("brushIds", proBrushes);
            setResult(-1, intent);
            finish();
        }

    }

    // 将视图坐标转换为画布坐标上的点
    private PointF convertPoint(PointF viewPoint, boolean normalize) {
        PointF bmpPoint = new PointF();
        bmpPoint.set(viewPoint);
        // The layout margins come off first, because the container's own matrix works relative to
        // its laid-out position.
        bmpPoint.x -= ((RelativeLayout.LayoutParams) binding.canvasContainer.getLayoutParams()).leftMargin;
        bmpPoint.y -= ((RelativeLayout.LayoutParams) binding.canvasContainer.getLayoutParams()).topMargin;

        // View.getMatrix holds the scale and translation set in onMatrixChanged, so inverting it
        // undoes the pinch. Example with scale 1, translationX 50 and leftMargin 40: view x 240
        // becomes 200 after the margin, then 150 after the inverse.
        Matrix matrix = binding.canvasContainer.getMatrix();
        Matrix inverseMatrix = new Matrix();
        matrix.invert(inverseMatrix);

        float[] values = new float[]{bmpPoint.x, bmpPoint.y};
        float[] mappedValues = new float[2];
        float[] invertedValues = new float[2];
        // mappedValues is computed only for the log line below; only the inverse result is kept.
        matrix.mapPoints(mappedValues, values);
        inverseMatrix.mapPoints(invertedValues, values);

        Logger.log("BrushesActivity", "convert: " + String.format(Locale.ROOT, "%.2f, %.2f /%.2f, %.2f / %.2f, %.2f / %.2f, %.2f",
            viewPoint.x, viewPoint.y, values[0], values[1], mappedValues[0], mappedValues[1], invertedValues[0], invertedValues[1]
        ));
        bmpPoint.set(invertedValues[0], invertedValues[1]);

        // With normalize, the point becomes a fraction of the container size, e.g. x 150 in a
        // 600-wide container gives 0.25. Every call in this class passes false.
        if (normalize) {
            bmpPoint.set(
                invertedValues[0] / binding.canvasContainer.getWidth(),
                invertedValues[1] / binding.canvasContainer.getHeight()
            );
        }
        return bmpPoint;
    }

    // 保存图片
    private void saveBrushesAsync(ArrayList<Integer> requireProBrushes) {
        // The dialog is created and shown on the calling main thread; saveResult later dismisses
        // it through runOnMain.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // 耗时操作，另开线程做
        ThreadUtils.runBackground(() -> {
            saveResult(requireProBrushes, loadingDialog);
        });
    }

    // 加载图片
    private void loadProjectImageAsync(long projectId) {
        // Decoding runs off the main thread; loadLayerImage posts its result back with
        // runOnUiThread.
        ThreadUtils.runBackground(() -> {
            loadLayerImage(projectId);
        });
    }

    // 初始化视图
    // 初始化列表
    // 初始化设置
    // 初始化Matrix
    // 初始化监听
    private void initViews() {
        // 新手页
        initLottieTab();
        // 两个列表
        initBrushLists();
        // 涂抹值，撤销/重做按钮状态
        ivUndo.setEnabled(false);
        // Both buttons start disabled because no stroke exists yet; the callback refreshes them
        // whenever brushesView invokes it.
        ivRedo.setEnabled(false);
        brushesView.setCallback(() -> {
            updateUndoRedo();
        });
        // 初始化 Matrix
        initCanvasMatrix();
    }

    // 保存结果
    private void saveResult(ArrayList<Integer> requireProBrushes, LoadingDialog loadingDialog) {
        // Default value, replaced only when cropping yields a bitmap; the other branch never uses
        // the path.
        String imagePath = ".temp";

        // 截屏: in the canvas's pixels, so the rect is the layer's place on the canvas
        Bitmap bitmap = BitmapUtils.captureView(brushesView, (float) project.width / brushesView.getWidth(), false);

        // 裁切
        GeometryUtils.FloatRect rect = new GeometryUtils.FloatRect();
        // The capture scale is project.width divided by the view width, so a 1024-wide view of a
        // 2048-wide project is captured at 2x. The local bitmap shadows the field that holds the
        // main image. cropTransparent fills rect with the bounds of the kept area; a null result
        // leads to onBackPressed with no file written.
        Bitmap cropped = BitmapUtils.cropTransparent(bitmap, rect);
        if (cropped != null) {
            imagePath = FileUtils.getDirPath(imagePath) + FileUtils.newFileName();
            // 保存
            FileUtils.saveBitmap(cropped, imagePath);
            // 完成处理，返回结果数据
            finishWithResult(imagePath, rect, requireProBrushes);
        } else {
            onBackPressed();
        }

        // 关闭 Loading 界面
        ThreadUtils.runOnMain(() -> {
            // Runs after the result path or the back path has already called finish.
            loadingDialog.dismiss();
        });
        // 回收
        if (cropped != null && !cropped.isRecycled()) {
            // Only the cropped copy is recycled here, once saveBitmap has returned.
            cropped.recycle();
        }
    }

    // 加载图片
    private void loadLayerImage(long projectId) {
        // 加载主图
        bitmap = BitmapUtils.loadBitmap(project.getImagePath(), CanvasSize.MAX_SIZE);
        // 加载图案层的图片
        Bitmap layerBitmap = null;
        // The main image goes into the field, loaded with CanvasSize.MAX_SIZE as its limit. With
        // no layer, layerBitmap stays null and applyBitmap skips the preset;
        // BitmapFactory.decodeFile also gives null if the layer file cannot be decoded.
        if (layer != null) {
            layerBitmap = BitmapFactory.decodeFile(layer.getImagePath(projectId));
        }
        // A final copy lets the lambda capture it; applyBitmap has to run on the UI thread because
        // it builds views.
        final Bitmap bmp = layerBitmap;
        runOnUiThread(() -> {
            applyBitmap(bmp);
        });
    }

    // 播放动画
    private void initLottieTab() {
        // 是否显示引导页
        if (StatusData.getInstance().shouldShowDoodleGuide()) {
            // The guide shows on every open until the user taps it, because the end of the
            // animation only hides it without clearing the stored flag.
            tabLottie.setVisibility(View.VISIBLE);
            // 动画
            animationView.playAnimation();
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 仅播放一次，播完之后隐藏
                    tabLottie.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            // Tapping is the only path that turns the guide off for later sessions.
            tabLottie.setOnClickListener(this::onLottieTabClick);
        } else {
            // 隐藏引导页
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    // 初始化笔刷列表
    private void initBrushLists() {
        // Both lists scroll horizontally; the fixed-size flag tells RecyclerView that adapter
        // changes don't change its own size.
        rvGroups.setHasFixedSize(true);
        rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // 加载列表数据
        List<BrushGroup> groups = new ArrayList<>(ConfigManager.getInstance().getBrushGroups());
        // Flattens every group's brushes in order, so a group starts at the sum of the sizes of
        // the groups before it.
        List<Brush> brushes = new ArrayList<>();
        for (BrushGroup group : groups) {
            brushes.addAll(group.brushes);
        }

        groupAdapter = new BrushGroupAdapter();
        // The click hands the same groups list to scrollToGroup, which compares groups by
        // identity.
        groupAdapter.setOnGroupClickListener(group -> {
            scrollToGroup(groups, group);
        });
        groupAdapter.setData(groups);
        rvGroups.setAdapter(groupAdapter);

        // The list adapter gets its own copy, separate from brushes, which is still used below to
        // pick the first brush.
        List<Brush> listBrushes = new ArrayList<>();
        listBrushes.addAll(brushes);

        listAdapter = new BrushListAdapter();
        listAdapter.setCallback(new BrushListAdapter.Callback() {
            @Override
            public void onSelectedClick(Brush item) {
                // Clicking the already-selected brush opens the settings panel through the same
                // onClick path as the toolbar button.
                ivBrushSetting.callOnClick();
            }

            @Override
            public void onSelect(Brush item) {
                // 选择了 brush
                brushesView.setBrush(item);
                // Both the drawing view and the preview take the brush, so the next stroke and the
                // preview match.
                brushShowView.setBrush(item);
                // 滚动到选中项
                ViewAnimUtils.scrollToCenter(rvList, listAdapter.getSelectedPosition(), true);
                EventTracker.reportEvent("编辑页面", "笔刷", "选择笔刷"+ item.name);
            }
        });
        listAdapter.setData(listBrushes);
        rvList.setAdapter(listAdapter);

        rvList.clearOnScrollListeners();
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The group tab follows the first brush visible in rvList, so scrolling through
                // the list moves the group highlight along with it.
                super.onScrolled(recyclerView, dx, dy);
                // 滑动，刷新选择状态
                groupAdapter.setSelectedByBrushPosition(ViewAnimUtils.getFirstVisiblePosition(recyclerView));
                // 移动
                ViewAnimUtils.scrollToCenter(rvGroups, groupAdapter.getSelectedPosition(), true);
            }
        });

        // 选择第一个笔刷
        Brush brush = brushes.get(0);
        // Needs at least one brush in the config, because brushes.get(0) throws on an empty list;
        // the list adapter also marks this brush selected.
        brushesView.setBrush(brush);
        brushShowView.setBrush(brush);
        listAdapter.setSelected(brush);

        // Seek bar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Eraser mode wins over brush-setting mode; when neither is on, moving the bar
                // changes nothing.
                if (brushesView.isEraser()) {
                    // 修改橡皮大小
                    brushesView.setEraserSizeProgress(progress);
                    radiusView.setSize(brushesView.getEraserSize());
                } else if (ivBrushSetting.isSelected()) {
                    // 修改笔刷属性
                    switch (tabBrushSetting.getCheckedRadioButtonId()) {
                        case R.id.rbBrushDensity:
                            brushesView.setDensityProgress(progress);
                            // The preview is fed the value brushesView reports back, not the raw
                            // progress, so both views agree on what was stored.
                            brushShowView.setDensityProgress(brushesView.getDensityProgress());
                            break;
                        case R.id.rbBrushOpacity:
                            brushesView.setOpacityProgress(progress);
                            brushShowView.setOpacityProgress(brushesView.getOpacityProgress());
                            break;
                        case R.id.rbBrushRadius:
                            brushesView.setRadiusProgress(progress);
                            brushShowView.setRadiusProgress(brushesView.getRadiusProgress());
                            break;
                        case R.id.rbBrushScale:
                            brushesView.setScaleProgress(progress);
                            brushShowView.setScaleProgress(brushesView.getScaleProgress());
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shows the size or brush preview only while the finger is on the bar, with the
                // same mode checks as onProgressChanged.
                if (brushesView.isEraser()) {
                    radiusContainer.setVisibility(View.VISIBLE);
                } else if (ivBrushSetting.isSelected()) {
                    brushContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (brushesView.isEraser()) {
                    radiusContainer.setVisibility(View.INVISIBLE);
                } else if (ivBrushSetting.isSelected()) {
                    brushContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Setting the bar to 20 fires onProgressChanged, but a value is applied only if eraser or
        // setting mode is already on. Both previews are then hidden until a drag starts.
        seekBar.setProgress(20);
        brushContainer.setVisibility(View.INVISIBLE);
        radiusContainer.setVisibility(View.INVISIBLE);
        radiusView.lineColor = -1;
        radiusView.border = false;
        // radiusView starts out sized from the eraser's current size, before any drag.
        radiusView.setSize(brushesView.getEraserSize());

        tabBrushSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Loading the chosen property into the bar makes onProgressChanged run with the
                // new checked id, which writes the same value back to that property.
                switch (i) {
                    case R.id.rbBrushDensity:
                        seekBar.setProgress(brushesView.getDensityProgress());
                        break;
                    case R.id.rbBrushOpacity:
                        seekBar.setProgress(brushesView.getOpacityProgress());
                        break;
                    case R.id.rbBrushRadius:
                        seekBar.setProgress(brushesView.getRadiusProgress());
                        break;
                    case R.id.rbBrushScale:
                        seekBar.setProgress(brushesView.getScaleProgress());
                        break;
                }
            }
        });
    }

    // 初始化位置
    private void initCanvasMatrix() {
        // Reads editContainer's measured size, so layout must have run; here it is reached from
        // the callback posted after the background load.
        final float aspectRatio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
        GeometryUtils.FloatRect canvasRect = GeometryUtils.fillCenterOfSize(
            new GeometryUtils.SizeF(binding.editContainer.getWidth(), binding.editContainer.getHeight()),
            aspectRatio
        );
        // 调整 canvas 容器的位置
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.canvasContainer.getLayoutParams();
        // The container is moved and resized to canvasRect so that it covers the displayed image;
        // convertPoint later takes these margins back off.
        lp.leftMargin = canvasRect.xInt();
        lp.topMargin = canvasRect.yInt();
        lp.width = canvasRect.wInt();
        lp.height = canvasRect.hInt();
        binding.canvasContainer.setLayoutParams(lp);

        PointF bitmapCenter = new PointF(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        PointF viewCenter = new PointF(binding.editContainer.getWidth() / 2f, binding.editContainer.getHeight() / 2f);
        PointF focus = new PointF();
        focus.set(viewCenter);

        // The image is centred, then scaled about the view centre. Example: a 2000x1000 bitmap in
        // a 1000x1600 edit area moves its centre (1000,500) to (500,800), a translate of
        // (-500,300); if canvasRect is 1000x500 the scale is 0.5, so the left edge at x -500 lands
        // at 500+0.5*(-500-500)=0.
        Matrix matrix = new Matrix();
        // 位移
        matrix.postTranslate(viewCenter.x - bitmapCenter.x, viewCenter.y - bitmapCenter.y);
        // 缩放
        float scaleX = canvasRect.width / bitmap.getWidth();
        float scaleY = canvasRect.height / bitmap.getHeight();
        matrix.postScale(scaleX, scaleY, focus.x, focus.y);

        ivImage.setImageMatrix(matrix);

        // Rotation and single-finger moves are turned off and zoom is capped at 10; setupMatrix
        // starts the gesture state from the same matrix that ivImage was given.
        binding.touchView.setUseRotate(false);
        binding.touchView.setUseSingleMove(false);
        binding.touchView.setMaxScale(10f);
        binding.touchView.setupMatrix(matrix, bitmap.getWidth(), bitmap.getHeight());
        // The down is held back until the first move, so brushesView gets action 0 and then 2 at
        // the first move point; a tap with no move sends only the up, action 1.
        binding.touchView.touchListener = new TouchMatrixView.TouchListener() {
            // 已按下，尚未补发按下事件
            boolean pressed = false;

            @Override
            public void onDown(PointF point) {
                pressed = true;
            }

            @Override
            public void onUp(PointF point) {
                // 抬起，视图坐标转换为画布坐标
                brushesView.handleTouch(convertPoint(point, false), 1);
            }

            @Override
            public void onMove(PointF point) {
                // 首次移动时补发按下事件
                if (pressed) {
                    brushesView.handleTouch(convertPoint(point, false), 0);
                    pressed = false;
                }
                // 移动
                brushesView.handleTouch(convertPoint(point, false), 2);
            }
        };
        binding.touchView.matrixListener = new TouchMatrixView.MatrixListener() {
            @Override
            public void onGestureStart() {
                // Starting a multi-touch gesture cancels the stroke in progress in brushesView.
                brushesView.cancelTouch();
            }

            @Override
            public void onGestureEnd() {
            }

            @Override
            public void onMatrixChanged(float translateX, float translateY, float scale, float rotate, PointF centerPoint, PointF focusPoint) {
                // A NaN scale is dropped here so it never reaches the views.
                if (Float.isNaN(scale)) {
                    return;
                }
                // 主图
                ivImage.setImageMatrix(binding.touchView.getMatrix());
                // 更新画笔记录层
                binding.canvasContainer.setScaleX(scale);
                // The container gets the same scale and translation as the image, and this is what
                // convertPoint inverts through getMatrix.
                binding.canvasContainer.setScaleY(scale);
                binding.canvasContainer.setTranslationX(translateX);
                binding.canvasContainer.setTranslationY(translateY);
                // 仿射
                brushesView.setAffineParams(scale);
            }
        };
    }

    // 更新撤销/重做状态
    private void updateUndoRedo() {
        // Called from the brushesView callback set in initViews.
        ivUndo.setEnabled(brushesView.canUndo());
        ivRedo.setEnabled(brushesView.canRedo());
    }

    private void applyBitmap(Bitmap layerBitmap) {
        // A null main image means loading failed; the activity shows an error and closes before
        // any view setup.
        if (bitmap == null) {
            ToastUtils.showResource(R.string.Something_went_wrong);
            finish();
        } else {
            // 设置图片
            ivImage.setImageBitmap(bitmap);
            // 初始化视图
            initViews();
            // 设置预置
            if (layer != null) {
                // A preloaded layer counts as a modification even if the user draws nothing, so
                // "isModify" returns true.
                // the layer's place is in the canvas's pixels; the view shows the canvas at its own width
                float scale = (float) binding.canvasContainer.getLayoutParams().width / project.width;
                // Example: a container 900 px wide on an 1800-px project gives scale 0.5, so a
                // layer at x 400 and 600 wide is placed at 200 and 300 wide; rotation is passed
                // unchanged.
                brushesView.setBackground(layerBitmap,
                    layer.x * scale, layer.y * scale, layer.width * scale, layer.height * scale, layer.rotation
                );
                modified = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, and request 2000 is the only code acted on.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2000) {
            if (BillingManager2.hasAnyAccess()) {
                // With access now granted, the list is rebound so every item is drawn again.
                new TipsDialog(this, null, getString(R.string.unlock_successfully), getString(R.string.ok)).show();
                // 更新状态
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                // 显示操作面板
                String[] items = {getString(R.string.Remove)};
                // Without access, an action sheet offers to remove the pro brushes; its single
                // item triggers the removal whatever position is reported.
                ActionSheet actionSheet = new ActionSheet(this, items, null);
                actionSheet.title(getString(R.string.Remove_all_Pro_brushes)).show();
                actionSheet.titleTextSize(15f);
                actionSheet.setOnItemClick((parent, view, position, id) -> {
                    onRemoveProBrushItem(actionSheet, parent, view, position, id);
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Result 0 is RESULT_CANCELED; isModify is still sent, so the caller learns the modified
        // flag even on cancel.
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify", modified);
        setResult(0, intent);
        finish();
    }

    @OnClick({
            R.id.ivEditEye,
            R.id.ivBrushSetting,
            R.id.ivErase,
            R.id.btnEraserDone,
            R.id.ivUndo,
            R.id.ivRedo,
            R.id.btnDone,
            R.id.btnCancel,
            R.id.btnBrushesSettingDone
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEditEye:
                toggleImageVisibility();
                break;
            case R.id.ivErase:
                // Turning the eraser on hides the lists and any brush-settings panel and loads the
                // eraser size into the shared seek bar; turning it off restores the lists.
                ivErase.setSelected(!ivErase.isSelected());
                if (ivErase.isSelected()) {
                    brushesView.setEraser(true);
                    seekBar.setVisibility(View.VISIBLE);
                    seekBar.setProgress(brushesView.getEraserSizeProgress());
                    rlEraserMenu.setVisibility(View.VISIBLE);
                    tabBrushSetting.setVisibility(View.GONE);
                    btnBrushesSettingDone.setVisibility(View.GONE);
                    ivBrushSetting.setSelected(false);
                    rvGroups.setVisibility(View.INVISIBLE);
                    rvList.setVisibility(View.INVISIBLE);
                } else {
                    // 恢复画笔
                    brushesView.setEraser(false);
                    seekBar.setVisibility(View.GONE);
                    rlEraserMenu.setVisibility(View.GONE);
                    rvGroups.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivUndo:
                brushesView.undo();
                break;
            case R.id.ivRedo:
                brushesView.redo();
                break;
            case R.id.ivBrushSetting:
                // Ignored in eraser mode, and no event is reported then.
                if (ivErase.isSelected()) {
                    // 橡皮模式下不可设置笔刷
                    return;
                }
                ivBrushSetting.setSelected(!ivBrushSetting.isSelected());
                if (ivBrushSetting.isSelected()) {
                    seekBar.setVisibility(View.VISIBLE);
                    // The bar is loaded with the value of whichever setting tab is checked before
                    // the panel is shown.
                    switch (tabBrushSetting.getCheckedRadioButtonId()) {
                        case R.id.rbBrushDensity:
                            seekBar.setProgress(brushesView.getDensityProgress());
                            break;
                        case R.id.rbBrushOpacity:
                            seekBar.setProgress(brushesView.getOpacityProgress());
                            break;
                        case R.id.rbBrushRadius:
                            seekBar.setProgress(brushesView.getRadiusProgress());
                            break;
                        case R.id.rbBrushScale:
                            seekBar.setProgress(brushesView.getScaleProgress());
                            break;
                    }
                    tabBrushSetting.setVisibility(View.VISIBLE);
                    btnBrushesSettingDone.setVisibility(View.VISIBLE);
                    // 隐藏列表
                    rvGroups.setVisibility(View.INVISIBLE);
                    rvList.setVisibility(View.INVISIBLE);
                } else {
                    seekBar.setVisibility(View.GONE);
                    tabBrushSetting.setVisibility(View.GONE);
                    btnBrushesSettingDone.setVisibility(View.GONE);
                    rvGroups.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.VISIBLE);
                }
                EventTracker.reportEvent("编辑页面", "笔刷", "设置");
                break;
            case R.id.btnDone:
                // Nothing to undo is taken as nothing drawn, so the activity leaves through the
                // cancel path without saving.
                if (!brushesView.canUndo()) {
                    onBackPressed();
                    return;
                }
                // 检查是否需要Pro笔刷
                boolean proBrush = false;
                // Despite its name, this collects the id of every brush used by any particle; the
                // set drops duplicates.
                Set<Integer> requireProBrushes = new HashSet<>();
                // 底部提醒框
                DialogInterface.OnDismissListener listener = (dialogInterface) -> {
                    onBrushDialogDismiss(requireProBrushes, dialogInterface);
                };
                // Only the first pro particle is checked, and only for a user without access,
                // because once proBrush is true the check is skipped. State 0 passes; state 4
                // shows the free-limit dialog if eligible and otherwise falls through to case 0
                // and passes; any other state opens VipActivity and returns without saving.
                for (Particle proxy : brushesView.getParticles()) {
                    // 记录使用信息
                    final Brush brush = proxy.getBrush();
                    if (!proBrush && proxy.isPro()) {
                        if (!BillingManager2.hasAnyAccess()) {
                            int showState = brush.getShowState();
                            switch (showState) {
                                case 4:
                                    // 限免解锁
                                    if (FreeLimitDialog.showIfEligibleOnDismiss(this, listener)) {
                                        proBrush = true;
                                        // 弹框关闭后由 listener 执行保存操作
                                        break;
                                    }
                                case 0:
                                    break;
                                default:
                                    // 如果没有会员，需要弹出vip弹框
                                    VipActivity.startVipWithShop(this, true, 4, 2, showState, brush.name, brush.getShop(), null);
                                    return;
                            }
                        }
                    }
                    // Reported once per particle, so a brush used by several particles is reported
                    // several times.
                    EventTracker.reportEvent("编辑页面", "笔刷", "使用笔刷"+ brush.name);
                    requireProBrushes.add(brush.id);
                }
                EventTracker.reportEvent("编辑页面", "笔刷", "笔刷确定");
                // While the free-limit dialog is up, saving waits for its dismissal; otherwise the
                // same listener runs at once with a null dialog.
                if (!proBrush) {
                    // 没有 Pro笔刷，直接确定关闭
                    // 调用关闭，处理添加数据
                    listener.onDismiss(null);
                }
                break;
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.btnBrushesSettingDone:
                //设置完成
                ivBrushSetting.setSelected(false);
                seekBar.setVisibility(View.GONE);
                tabBrushSetting.setVisibility(View.GONE);
                btnBrushesSettingDone.setVisibility(View.GONE);
                rvGroups.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.VISIBLE);
                break;
            case R.id.btnEraserDone:
                //橡皮擦完成
                {
                    // The same steps as toggling ivErase off, plus clearing its selected state.
                    brushesView.setEraser(false);
                    ivErase.setSelected(false);
                    seekBar.setVisibility(View.GONE);
                    rlEraserMenu.setVisibility(View.GONE);
                    rvGroups.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, since it looks up the @BindView fields
        // in the inflated layout.
        binding = ActivityBrushesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ButterKnife.bind(this);
        EventTracker.reportEvent("编辑页面", "笔刷", "点击次数");
        // 初始化
        long projectId = getIntent().getLongExtra("projectId", 0L);
        // 拿到项目数据
        project = DataManager.getInstance().getProject(projectId);
        // An unknown id, or a missing extra that defaults to 0, ends the activity before anything
        // loads.
        if (project == null) {
            ToastUtils.showText("Project error.");
            finish();
            return;
        }
        // 获取输入图案层id
        // 拿到图案层
        long layerId = getIntent().getLongExtra("layerId", -1L);
        // -1 means no layer; any other id leaves layer as whatever getLayerById returns.
        if (layerId != -1L) {
            layer = project.getLayerById(layerId);
        }
        // 加载图片
        loadProjectImageAsync(projectId);
    }

    // 移除当前 Pro 笔刷
    private void onRemoveProBrushItem(ActionSheet actionSheet, AdapterView<?> parent, View view, int position, long id) {
        // The position and the other arguments are ignored, so the single item removes the pro
        // particles whatever is clicked.
        brushesView.removeProParticles();
        actionSheet.dismiss();
        EventTracker.reportEvent("编辑页面", "笔刷", "移除付费笔刷");
    }

    // 底栏 Pro 提示框确定
    private void onBrushDialogDismiss(Set<Integer> requireProBrushes, DialogInterface dialogInterface) {
        // 保存回去
        ArrayList<Integer> brushes = new ArrayList<>(requireProBrushes);
        // dialogInterface is never read, which lets btnDone call the listener with null.
        saveBrushesAsync(brushes);
    }

    private void onLottieTabClick(View view) {
        // 新手引导页点击
        // 保存状态
        StatusData.getInstance().setShowDoodleGuide(false);
        // 隐藏
        tabLottie.setVisibility(View.INVISIBLE);
        // 播放停止
        animationView.cancelAnimation();
    }

    // 滚动到指定的组 group
    private void scrollToGroup(List<BrushGroup> groups, BrushGroup group) {
        // 找到位置
        int pos = 0;
        // Sums the sizes of the groups before the clicked one, comparing by identity. Example:
        // groups of 5 and 8 brushes before the third group give position 13; a group not in the
        // list gives the total count.
        for (BrushGroup g : groups) {
            if (g == group) {
                break;
            }
            pos += g.brushes.size();
        }
        // 滚动
        ((LinearLayoutManager) rvList.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        // 位移列表
        ViewAnimUtils.scrollToCenter(rvGroups, groupAdapter.getSelectedPosition(), true);
    }

    @Override
    protected void onDestroy() {
        // Recycles only the main image; the layer bitmap handed to brushesView is not touched
        // here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        brushesView.pauseAll();

        super.onDestroy();
    }
}
