/*
 * Lets the user paint a mosaic over a project's image, erase strokes, undo and redo them, and
 * returns the result as a cropped image file plus its placement. onCreate resolves the project,
 * and optionally an existing layer, from intent extras. loadImage runs once the container has a
 * size: it fits the image view to the image's aspect ratio and hands the loaded bitmap to
 * MosaicView. One seek bar edits the pen or eraser size, depending on the view's mode. Done saves
 * on a background thread and finishes with RESULT_OK, while cancel or back finishes with
 * RESULT_CANCELED.
 */
package prilaren.com.nft.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.GeometryUtils.FloatRect;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.CircleColorView;
import prilaren.com.nft.view.MosaicView;

/**
 * 马赛克 页面
 */
public class MosaicActivity extends Activity {
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.tabContent)
    RelativeLayout tabContent;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.mosaicView)
    MosaicView mosaicView;
    @BindView(R.id.ivErase)
    View ivErase;
    @BindView(R.id.ivUndo)
    View ivUndo;
    @BindView(R.id.ivRedo)
    View ivRedo;
    @BindView(R.id.rlEraserMenu)
    View rlEraserMenu;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;
    @BindView(R.id.tabLottie)
    View tabLottie;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    /**
     * Found by the projectId extra. onCreate finishes early when it is missing, so later code
     * treats it as non-null.
     */
    private Project project;
    /**
     * Null when the layerId extra is absent; otherwise whatever project.getLayerById returns for
     * that id. When set, its saved mask is loaded for re-editing.
     */
    private Layer layer;
    /**
     * Set in loadImage to whether a layer is being edited, and sent back as the isModify extra on
     * both the OK and the cancel path.
     */
    private boolean modified;

    /**
     * One handler for six buttons, dispatched by view id.
     */
    @OnClick({R.id.btnCancel, R.id.btnDone, R.id.btnEraserDone, R.id.ivErase, R.id.ivUndo, R.id.ivRedo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.btnDone:
                saveMosaic();
                EventTracker.reportEvent("编辑页面","马赛克","马赛克确定");
                break;
            case R.id.btnEraserDone:
                // setMode comes before setProgress here and in the erase branches. setProgress
                // fires onProgressChanged, which writes the value into whichever size the current
                // mode selects, so reversing the order would copy one tool's progress into the
                // other's size.
                mosaicView.setMode(MosaicView.MosaicMode.DRAW);
                ivErase.setSelected(false);
                seekBar.setProgress(mosaicView.getPenSizeProgress());
                rlEraserMenu.setVisibility(View.GONE);
                break;
            case R.id.ivErase:
                // Toggle: the erase icon's new selected state decides which mode is entered.
                ivErase.setSelected(!ivErase.isSelected());
                if (ivErase.isSelected()) {
                    mosaicView.setMode(MosaicView.MosaicMode.ERASER);
                    seekBar.setProgress(mosaicView.getEraserSizeProgress());
                    rlEraserMenu.setVisibility(View.VISIBLE);
                } else {
                    mosaicView.setMode(MosaicView.MosaicMode.DRAW);
                    seekBar.setProgress(mosaicView.getPenSizeProgress());
                    rlEraserMenu.setVisibility(View.GONE);
                }
                break;
            case R.id.ivUndo:
                mosaicView.undo();
                break;
            case R.id.ivRedo:
                mosaicView.redo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mosaic);
        ButterKnife.bind(this);

        EventTracker.reportEvent("编辑页面", "马赛克", "点击次数");

        // -1 marks an absent extra. With no id, project stays null and the activity closes at
        // once.
        long projectId = getIntent().getLongExtra("projectId", -1);
        if (projectId != -1) {
            project = DataManager.getInstance().findProject(projectId);
        }
        if (project == null) {
            ToastUtils.show("Project error.");
            finish();
            return;
        }

        long layerId = getIntent().getLongExtra("layerId", -1);
        if (layerId != -1) {
            this.layer = project.getLayerById(layerId);
        }

        // Posted so it runs after layout. Before that, container.getWidth() and getHeight() are 0,
        // and the fitted size would be 0 by 0.
        container.post(() -> loadImage(projectId));
        setupViews();
    }

    private void setupViews() {
        showTutorial();
        setupSeekBar();
        // There is nothing to undo or redo yet. The callback below keeps both buttons in step with
        // MosaicView's history after each change.
        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        mosaicView.setCallback(() -> updateUndoRedo());
    }

    /**
     * The dialog stays up while saveBitmap runs off the UI thread, and saveBitmap dismisses it.
     */
    private void saveMosaic() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        ThreadUtils.runAsync(() -> saveBitmap(dialog));
    }

    private void saveBitmap(LoadingDialog dialog) {
        String imagePath = null;

        // Passed empty and filled by cropBitmap with the region it keeps. The capture scale is
        // project width over view width: a 2000 px wide project shown in a 1000 px wide view
        // captures at 2.0.
        FloatRect outRect = new FloatRect();
        // Captured in the canvas's pixels (the view shows the canvas fitted), so outRect is the layer's place on the canvas.
        Bitmap capBitmap = BitmapUtils.captureView(mosaicView, (float) project.width / mosaicView.getWidth(), false);
        Bitmap cropBitmap = BitmapUtils.cropBitmap(capBitmap, outRect);
        // A null crop means there is nothing to save, and the activity leaves as if cancelled.
        if (cropBitmap != null) {
            // Written under the .temp directory with a name from FileUtils.newFileName. The path
            // goes back to the caller in the result intent.
            imagePath = FileUtils.getDirectory(".temp") + FileUtils.newFileName();
            FileUtils.saveBitmap(cropBitmap, imagePath);
            finishWithResult(imagePath, outRect);
        } else {
            onBackPressed();
        }
        // Posted to the UI thread because this method runs on a background thread.
        ThreadUtils.runOnUiThread(dialog::dismiss);

        // The pixels are already in the file, so the crop's memory is released right away instead
        // of waiting for collection.
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }
    }

    private void showTutorial() {
        // Only a tap on the overlay clears the stored flag. The animation ending just hides the
        // overlay.
        if (StatusData.getInstance().shouldShowDoodleGuide()) {
            animationView.playAnimation();
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tabLottie.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            tabLottie.setVisibility(View.VISIBLE);
            // A tap anywhere on the overlay dismisses the tutorial and turns it off.
            tabLottie.setOnClickListener(this::onTutorialClick);
        } else {
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    private void onTutorialClick(View v) {
        StatusData.getInstance().setShowDoodleGuide(false);
        tabLottie.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same bar serves both tools: the mode decides which size the progress
                // updates, and the preview circle then shows that size.
                if (mosaicView.getMode() == MosaicView.MosaicMode.DRAW) {
                    mosaicView.setPenSizeProgress(progress);
                    radiusView.setSize(mosaicView.getPenSize());
                } else {
                    mosaicView.setEraserSizeProgress(progress);
                    radiusView.setSize(mosaicView.getEraserSize());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size preview is visible only while the thumb is being dragged.
                radiusContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                radiusContainer.setVisibility(View.INVISIBLE);
            }
        });

        // Set after the listener is attached, so a change of progress is applied through the
        // current mode's size setter. The preview is then sized to the pen anyway.
        seekBar.setProgress(50);
        radiusContainer.setVisibility(View.INVISIBLE);
        // A white outline with no fill shows the brush's extent without covering the image.
        radiusView.strokeColor = 0xffffffff;
        radiusView.filled = false;
        radiusView.setSize(mosaicView.getPenSize());
    }

    private void updateUndoRedo() {
        ivUndo.setEnabled(mosaicView.canUndo());
        ivRedo.setEnabled(mosaicView.canRedo());
    }

    private void loadImage(long projectId) {
        String srcImagePath = project.getImagePath();

        BitmapFactory.Options options = BitmapUtils.decodeBounds(srcImagePath);
        // Width over height, read from the file's bounds only; for example, 1200 by 800 gives 1.5.
        float ratio = 1.0f * options.outWidth / options.outHeight;
        modified = this.layer != null;

        // GeometryUtils.fillCenter derives the image view's size from the container size and that
        // ratio. The same width and height go to MosaicView, so its strokes line up with the
        // displayed image.
        FloatRect dstRect = GeometryUtils.fillCenter(container.getWidth(), container.getHeight(), ratio);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.width = (int) dstRect.width;
        layoutParams.height = (int) dstRect.height;
        ivImage.setLayoutParams(layoutParams);

        // project.editTime is the cache signature, so a project edited since the last load is
        // fetched again instead of coming from Glide's cache.
        Glide
                .with(this)
                .asBitmap()
                .load(srcImagePath)
                .apply(new RequestOptions()
                        .centerInside()
                        .signature(new ObjectKey(project.editTime)))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Failure is only logged. Returning false lets Glide handle it normally,
                        // and MosaicView never receives a source.
                        if (e != null) {
                            e.printStackTrace();
                        }
                        Log.e("GlideException", "" + model);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // With a layer, its saved mask is decoded and placed using the layer's
                        // position, size and rotation, so its earlier mosaic is shown again for
                        // editing.
                        if (layer != null) {
                            Bitmap maskBitmap = BitmapFactory.decodeFile(layer.getImagePath(projectId));
                            mosaicView.setSourceWithLayer(resource, maskBitmap, layer.x, layer.y, layer.width, layer.height, layer.rotation, (int) dstRect.width, (int) dstRect.height);
                        } else {
                            mosaicView.setSourceBitmap(resource, (int) dstRect.width, (int) dstRect.height);
                        }
                        // Returning false lets Glide also put the bitmap into ivImage, which shows
                        // the image beneath the mosaic.
                        return false;
                    }
                })
                .into(ivImage);
    }

    /**
     * The caller reads imagePath, isModify and rect. rect is the crop's place as computed in
     * saveBitmap.
     */
    private void finishWithResult(String imagePath, FloatRect rect) {
        if (project != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("imagePath", imagePath);
            resultIntent.putExtra("isModify", modified);
            resultIntent.putExtra("rect", rect);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling still returns isModify, so the caller learns whether an existing layer was
        // open.
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify", modified);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // MosaicView's resources are released before the activity's own teardown.
        mosaicView.release();
        super.onDestroy();
    }
}
