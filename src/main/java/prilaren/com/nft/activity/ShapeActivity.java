/*
 * Lets the user frame a picture inside a chosen shape and exports the masked crop as a PNG. After
 * layout, a display-sized bitmap is decoded in the background, centred, and the first shape is
 * loaded. Each shape selection decodes a mask off the UI thread, and applyMask then sizes the mask
 * frame (cropRect), the dimming side panels and the minimum scale fitScale. Pan and pinch gestures
 * edit imageMatrix, and clampMatrix pulls the image back over the frame. Done checks access, then
 * cropBitmap maps the frame through the inverse of imageMatrix onto a high-resolution decode,
 * masks it and returns the saved path as the result.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.adapter.ShapeGroupAdapter;
import prilaren.com.nft.adapter.ShapeListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.freelimit.FreeLimitDialog;
import prilaren.com.nft.edit.ShapeManager;
import prilaren.com.nft.feature.shape.ShapeGroup;
import prilaren.com.nft.feature.shape.ShapeItem;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchImageView;

public class ShapeActivity extends Activity {
    
    @BindView(R.id.container)
    RelativeLayout container;
    
    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    
    @BindView(R.id.rvList)
    RecyclerView rvList;
    
    @BindView(R.id.imageView)
    MyImageView imageView;
    
    @BindView(R.id.maskView)
    MyImageView maskView;
    
    // 手势识别
    @BindView(R.id.touchView)
    TouchImageView touchView;
    
    private LoadingDialog loadingDialog;
    private ShapeListAdapter shapeListAdapter;
    private ShapeGroupAdapter shapeGroupAdapter;
    
    private String imagePath;
    private int imageWidth;
    private int imageHeight;
    
    /**
     * Decode size for the display bitmap, derived in resizeImage from the container size and the
     * image's aspect ratio; only its integer width and height are read later.
     */
    private GeometryUtils.FloatRect fillRect;
    /**
     * Display-resolution decode placed in the container by imageMatrix; every crop coordinate is
     * measured in its pixels, and cropBitmap scales from these to a high-resolution decode.
     */
    private Bitmap sourceBitmap;
    /**
     * Mask currently shown in maskView; applyMask recycles the old one when a new one arrives, and
     * onDestroy recycles the last.
     */
    private Bitmap maskBitmap;
    private Matrix imageMatrix;  // 裁切区域和图片像素之间的坐标转换
    private GeometryUtils.FloatRect cropRect = new GeometryUtils.FloatRect();  // 在container中的裁剪区域
    /**
     * Smallest scale at which the display bitmap still covers cropRect on both axes; recomputed
     * for each mask and enforced in clampMatrix.
     */
    private float fitScale = 1f;
    /**
     * Running product of pinch factors, treated as the matrix's current scale when clampMatrix
     * converts bitmap-pixel overshoot back to screen pixels.
     */
    private float userScale = 1f;

    /**
     * Dimming panels over the two bands outside the mask frame, either left and right or top and
     * bottom; created on the first applyMask and only resized afterwards.
     */
    private RelativeLayout leftMask, rightMask;
    
    /**
     * Assigned on a background thread once the shape's mask has decoded, so Done stays inert until
     * the first mask load succeeds.
     */
    private ShapeItem selectedShape;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape);
        ButterKnife.bind(this);
        
        imagePath = getIntent().getStringExtra("imagePath");
        imageWidth = getIntent().getIntExtra("imageWidth", 0);
        imageHeight = getIntent().getIntExtra("imageHeight", 0);
        
        setupLists();
        
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setCancelable(false);

        // Posting defers sizing until the container has been laid out, because resizeImage reads
        // its width and height.
        container.postDelayed(this::resizeImage, 32);
        EventTracker.reportEvent("编辑页面", "特殊裁剪", "点击次数");
    }
    
    private void resizeImage() {
        if (container == null) {
            return;
        }
        
        float imageRatio = imageWidth * 1f / imageHeight;
        GeometryUtils.SizeF containerSize = new GeometryUtils.SizeF(container.getWidth(), container.getHeight());
        fillRect = GeometryUtils.fillCenterOfSize(containerSize, imageRatio);
        
        Log.e("ShapeActivity", "resize: " + fillRect);
        
        ThreadUtils.runBackground(() -> setupBitmap(containerSize));
    }
    
    private void setupBitmap(GeometryUtils.SizeF containerSize) {
        sourceBitmap = BitmapUtils.decodeToSize(imagePath, fillRect.wInt(), fillRect.hInt());
        imageMatrix = new Matrix();
        
        ThreadUtils.runOnUiDelayed(() -> onBitmapReady(containerSize), 160);
    }
    
    private void onBitmapReady(GeometryUtils.SizeF containerSize) {
        // A failed decode, or an activity that closed in the meantime, ends the screen rather than
        // leaving the non-cancelable loading dialog up.
        if (isDestroyed() || isFinishing() || sourceBitmap == null || sourceBitmap.isRecycled()) {
            finish();
            return;
        }
        // 让刚解码时的图像位于container中间
        imageView.setImageBitmap(sourceBitmap);
        // The translation centres the bitmap at scale 1: a 1000x800 bitmap in a 1080x1600
        // container is moved by (40, 400).
        imageMatrix.postTranslate(containerSize.width / 2f - sourceBitmap.getWidth() / 2f,
                containerSize.height / 2f - sourceBitmap.getHeight() / 2f);
        imageView.setImageMatrix(imageMatrix);
        
        // 解码出默认图像
        try {
            List<ShapeGroup> groups = ShapeManager.instance.getGroups();
            // The first item of the first group is the default; an empty group list throws here,
            // is caught below, and the loading dialog then stays open.
            loadShape(groups.get(0).items.get(0), true);
            
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setupLists() {
        rvGroups.setHasFixedSize(true);
        rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        
        // Items from every group are flattened in group order into one list, so a group's first
        // item sits at the sum of the sizes of the groups before it.
        List<ShapeGroup> groups = new ArrayList<>(ShapeManager.instance.getGroups());
        List<ShapeItem> shapes = new ArrayList<>();
        for (ShapeGroup group : groups) {
            shapes.addAll(group.items);
        }

        shapeGroupAdapter = new ShapeGroupAdapter();
        shapeGroupAdapter.setGroups(groups);
        shapeGroupAdapter.setOnGroupClickListener(group -> scrollToGroup(groups, group));
        
        shapeListAdapter = new ShapeListAdapter();
        shapeListAdapter.setItems(shapes);
        shapeListAdapter.setOnItemClickListener(this::onShapeSelected);
        
        rvGroups.setAdapter(shapeGroupAdapter);
        rvList.setAdapter(shapeListAdapter);
        
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling the shape list moves the group highlight to the group of the first
                // visible item and keeps that group tab in view.
                shapeGroupAdapter.selectByItemPosition(ViewAnimUtils.findFirstVisiblePosition(recyclerView));
                ViewAnimUtils.scrollToPosition(rvGroups, shapeGroupAdapter.getSelectedIndex(), true);
            }
        });
        
        touchView.touchCallback = new TouchImageView.TouchCallback() {
            @Override
            public void onMove(float dx, float dy) {
                if (imageMatrix == null) {
                    return;
                }
                // Panning edits the matrix directly with no bounds; limits are applied only in
                // onTouchUp.
                imageMatrix.postTranslate(dx, dy);
                imageView.setImageMatrix(imageMatrix);
            }
            
            @Override
            public void onTouchUp() {
                clampMatrix();
            }
            
            @Override
            public void onTouchDown() {
            
            }
            
            @Override
            public void onScale(float scale, PointF center) {
                if (imageMatrix == null) {
                    return;
                }
                // userScale tracks the total zoom so that clampMatrix can compare it with
                // fitScale; the pivot is the gesture centre in container coordinates.
                userScale *= scale;
                imageMatrix.postScale(scale, scale, center.x, center.y);
                imageView.setImageMatrix(imageMatrix);
            }
        };
    }
    
    private void scrollToGroup(List<ShapeGroup> groups, ShapeGroup group) {
        // Sums the sizes of the groups before the clicked one: with groups of 5, 3 and 4 items,
        // clicking the third gives index 8. Groups are matched by preview, so the first equal
        // preview wins, and no match yields the total count.
        int scrollIndex = 0;
        for (int i = 0; i < groups.size(); i++) {
            if (group.preview.equals(groups.get(i).preview)) {
                break;
            }
            scrollIndex += groups.get(i).items.size();
        }
        
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
        // An offset of 0 lines that item up with the list's start edge.
        layoutManager.scrollToPositionWithOffset(scrollIndex, 0);
        ViewAnimUtils.scrollToPosition(rvGroups, shapeGroupAdapter.getSelectedIndex(), true);
    }
    
    private void onShapeSelected(ShapeItem shapeItem) {
        loadShape(shapeItem, false);
        ViewAnimUtils.scrollToPosition(rvList, shapeListAdapter.getSelectedIndex(), true);
    }
    
    private void loadShape(ShapeItem shapeItem, boolean isFirstLoad) {
        // Mask decoding runs off the UI thread; the selection only takes effect after it succeeds.
        ThreadUtils.runBackground(() -> selectShape(shapeItem, isFirstLoad));
    }
    
    private void selectShape(ShapeItem shapeItem, boolean isFirstLoad) {
        // The mask is decoded for the current container size; a null result leaves the previous
        // shape, mask and selection unchanged.
        Bitmap mask = ShapeManager.instance.getMaskBitmap(shapeItem, container.getWidth(), container.getHeight());
        if (mask == null) {
            return;
        }
        selectedShape = shapeItem;
        
        ThreadUtils.runOnUi(() -> applyMask(shapeItem, isFirstLoad, mask));
    }
    
    /**
     * 应用蒙版
     *
     * @param isFirstLoad 是否为刚进页面选择的
     */
    private void applyMask(ShapeItem shapeItem, boolean isFirstLoad, Bitmap mask) {
        // The previous mask is shown until here, so it is recycled only now that the new one
        // replaces it.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = mask;
        try {
            // Fits the frame inside the container at the mask's ratio: full width, or full height
            // when the container is relatively wider. A 1080x1620 container with a square mask
            // gives 1080x1080 at top 270; with a 1:2 mask, 0.667 > 0.5 gives 810x1620 at left 135.
            float maskRatio = maskBitmap.getWidth() * 1f / maskBitmap.getHeight();
            float containerRatio = container.getWidth() * 1f / container.getHeight();
            int maskWidth = container.getWidth();
            int maskHeight = (int) (maskWidth / maskRatio);
            int leftMargin = 0;
            int topMargin = (container.getHeight() - maskHeight) / 2;
            if (containerRatio > maskRatio) {
                maskWidth = (int) (container.getHeight() * maskRatio);
                leftMargin = (container.getWidth() - maskWidth) / 2;
                maskHeight = container.getHeight();
                topMargin = 0;
            }
            cropRect = new GeometryUtils.FloatRect(leftMargin, topMargin, maskWidth, maskHeight);
    
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                float bitmapRatio = sourceBitmap.getWidth() * 1f / sourceBitmap.getHeight();
                // The image must cover the frame on both axes, so the relatively shorter axis
                // decides: a 1000x800 bitmap (ratio 1.25) under a 1080x1080 frame gets 1080/800 =
                // 1.35, which makes it 1350x1080.
                if (maskRatio > bitmapRatio) {
                    fitScale = cropRect.width * 1f / sourceBitmap.getWidth();
                } else {
                    fitScale = cropRect.height * 1f / sourceBitmap.getHeight();
                }
            }
            
            Log.e("ShapeActivity", "onSelectShape: " + shapeItem.name + cropRect.toString() + " / " + container.getWidth() + " / " + container.getHeight());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maskWidth, maskHeight);
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            maskView.setLayoutParams(params);
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageBitmap(maskBitmap);
    
            clampMatrix();
            // 首次进入时，按缩放后多出宽度的一半向左平移
            if (isFirstLoad && sourceBitmap.getWidth() * 1f / sourceBitmap.getHeight()
                    > maskBitmap.getWidth() * 1f / maskBitmap.getHeight()) {
                // With a 1000 px wide bitmap clamped to scale 1.35, the width is 1350, so the
                // image shifts left by 175.
                float currentWidth = sourceBitmap.getWidth() * userScale;
                float offset = (currentWidth - sourceBitmap.getWidth()) / 2;
                imageMatrix.postTranslate(-offset, 0);
                imageView.setImageMatrix(imageMatrix);
            }
            
            // Both panels are created together on the first mask and appended to the container, so
            // later masks only change their layout params.
            if (leftMask == null) {
                leftMask = new RelativeLayout(this);
                leftMask.setBackgroundColor(0xC0000000);
                container.addView(leftMask);
                rightMask = new RelativeLayout(this);
                rightMask.setBackgroundColor(0xC0000000);
                container.addView(rightMask);
            }
            
            // 两侧的蒙版
            RelativeLayout.LayoutParams leftParams;
            // When the frame spans the full height, the panels are the left and right bands;
            // otherwise leftMask is the top band and rightMask the bottom band, each as wide as
            // the frame.
            if (containerRatio > maskRatio) {
                leftParams = new RelativeLayout.LayoutParams(leftMargin, maskHeight);
            } else {
                leftParams = new RelativeLayout.LayoutParams(maskWidth, topMargin);
            }
            leftParams.leftMargin = 0;
            leftParams.topMargin = 0;
            leftMask.setLayoutParams(leftParams);
            
            RelativeLayout.LayoutParams rightParams;
            if (containerRatio > maskRatio) {
                rightParams = new RelativeLayout.LayoutParams(container.getWidth() - leftMargin - maskWidth, container.getHeight());
                rightParams.leftMargin = leftMargin + maskWidth;
                rightParams.topMargin = 0;
            } else {
                rightParams = new RelativeLayout.LayoutParams(maskWidth, container.getHeight() - topMargin - maskHeight);
                rightParams.leftMargin = 0;
                rightParams.topMargin = topMargin + maskHeight;
            }
            rightMask.setLayoutParams(rightParams);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void clampMatrix() {
        if (sourceBitmap == null || sourceBitmap.isRecycled() || imageMatrix == null) {
            return;
        }
        // 最小放大到fit状态
        if (userScale < fitScale) {
            userScale = fitScale;
            imageMatrix.getValues(matrixValues);
            // The MSCALE_X entry is the current x scale, so this leaves the matrix at exactly
            // fitScale. The pivot is the container origin; the corner checks below move the image
            // back over the frame.
            imageMatrix.postScale(fitScale / matrixValues[Matrix.MSCALE_X], fitScale / matrixValues[Matrix.MSCALE_X]);
        }
        
        // 参照点是裁剪框的角落，在图片的像素坐标值
        float l = cropRect.x;
        float t = cropRect.y;
        float r = l + cropRect.width;
        float b = t + cropRect.height;

        // Each frame corner is mapped into bitmap pixels using the matrix as already corrected; an
        // overshoot past a bitmap edge times userScale gives a screen distance that puts that edge
        // on the frame. For example, a top-left corner at bitmap x = -20 with userScale 1.35
        // shifts the image 27 px left.
        float[] pos;
        // 左上角
        pos = getPosInBitmap(l, t);
        if (pos[0] < 0) {
            imageMatrix.postTranslate(pos[0] * userScale, 0);
        }
        if (pos[1] < 0) {
            imageMatrix.postTranslate(0, pos[1] * userScale);
        }
        // 左下角
        pos = getPosInBitmap(l, b);
        if (pos[0] < 0) {
            imageMatrix.postTranslate(pos[0] * userScale, 0);
        }
        if (pos[1] > sourceBitmap.getHeight()) {
            imageMatrix.postTranslate(0, (pos[1] - sourceBitmap.getHeight()) * userScale);
        }
        // 右上角
        pos = getPosInBitmap(r, t);
        if (pos[0] > sourceBitmap.getWidth()) {
            imageMatrix.postTranslate((pos[0] - sourceBitmap.getWidth()) * userScale, 0);
        }
        if (pos[1] < 0) {
            imageMatrix.postTranslate(0, pos[1] * userScale);
        }
        // 右下角
        pos = getPosInBitmap(r, b);
        if (pos[0] > sourceBitmap.getWidth()) {
            imageMatrix.postTranslate((pos[0] - sourceBitmap.getWidth()) * userScale, 0);
        }
        if (pos[1] > sourceBitmap.getHeight()) {
            imageMatrix.postTranslate(0, (pos[1] - sourceBitmap.getHeight()) * userScale);
        }

        imageView.setImageMatrix(imageMatrix);
    }

    // convert point in mask to point in bitmap
    public float[] getPosInBitmap(float x, float y) {
        float[] pos = new float[2];
        Matrix invertMatrix = new Matrix();
        // A non-invertible matrix makes invert return false and leaves invertMatrix as the
        // identity, so the point then comes back unchanged.
        imageMatrix.invert(invertMatrix);
        invertMatrix.mapPoints(pos, new float[]{x, y});
        Log.e("ShapeActivity", "getPosInBitmap: " + pos[0] + " " + pos[1]);
        Log.e("ShapeActivity", "getPosInBitmap: " + sourceBitmap.getWidth() + " " + sourceBitmap.getHeight());
        return pos;
    }
    
    private void showLoading() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        
        // Cropping and saving run off the UI thread after a short delay; the result is posted back
        // through onCropSaved or onCropFailed.
        ThreadUtils.runBackgroundDelayed(() -> saveCrop(dialog), 32);
    }
    
    private void saveCrop(LoadingDialog dialog) {
        Bitmap bitmap = cropBitmap();
        // cropBitmap returns null on any failure, including running out of memory, and this is
        // reported as a memory-limit toast.
        if (bitmap == null) {
            onCropFailed(dialog);
            return;
        }
        String path = FileUtils.getDirPath(".temp") + FileUtils.newFileName() + ".png";
        FileUtils.saveBitmap(bitmap, path);
        bitmap.recycle();
        
        ThreadUtils.runOnUi(() -> onCropSaved(dialog, path));
    }
    
    private void onCropFailed(LoadingDialog dialog) {
        ThreadUtils.runOnUi(() -> onMemoryLimited(dialog));
    }
    
    private void onMemoryLimited(LoadingDialog dialog) {
        // Dismisses the dialog, shows maskView and reports the failure; the activity stays open,
        // so the user can try again.
        dialog.dismiss();
        maskView.setVisibility(View.VISIBLE);
        ToastUtils.show(R.string.MemoryLimited);
    }
    
    private void onCropSaved(LoadingDialog dialog, String path) {
        
        EventTracker.reportEvent("编辑页面", "特殊裁剪", "裁剪确定");

        dialog.dismiss();
        // The EditActivity class only fills the result intent and nothing is started; the caller
        // receives imagePath as the result data.
        Intent intent = new Intent(ShapeActivity.this, EditActivity.class);
        intent.putExtra("imagePath", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    private Bitmap cropBitmap() {
        // The shape's image file is copied from the shape assets when it is missing, because the
        // mask is decoded from that path below.
        File target = new File(selectedShape.getImagePath());
        if (!target.exists()) {
            FileUtils.copyAsset(this, "shape/" + selectedShape.name, selectedShape.getImagePath());
        }
        
        try {
            //裁剪框在bitmap中的坐标
            float[] imageLeftTop = getPosInBitmap(cropRect.x, cropRect.y);
            float[] imageRightBottom = getPosInBitmap(cropRect.getRight(), cropRect.getBottom());
            float imageLeft = imageLeftTop[0];
            float imageTop = imageLeftTop[1];
            float imageRight = imageRightBottom[0];
            float imageBottom = imageRightBottom[1];
            
            //高清图中的坐标
            Bitmap hdBitmap = BitmapUtils.decodeLimited(imagePath, CanvasSize.MAX_SIZE, true);
            // Converts display pixels to high-resolution pixels: a 1000x800 source with a
            // 3000x2400 decode gives 3 on both axes, so a frame from (100, 0) to (900, 800)
            // becomes a 2400x2400 region at x 300.
            float widthRatio = hdBitmap.getWidth() * 1f / sourceBitmap.getWidth();
            float heightRatio = hdBitmap.getHeight() * 1f / sourceBitmap.getHeight();
            
            Bitmap bitmap = Bitmap.createBitmap(hdBitmap, (int) (imageLeft * widthRatio), (int) (imageTop * heightRatio),
                    (int) ((imageRight - imageLeft) * widthRatio), (int) ((imageBottom - imageTop) * heightRatio));
            // createBitmap can hand back the source itself when the region is the whole image, so
            // the source is only recycled when a new bitmap was made.
            if (hdBitmap != bitmap) {
                hdBitmap.recycle();
            }
            
            // A mutable ARGB_8888 copy is needed so that a Canvas can draw into it and the
            // masked-out area can become transparent.
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (result != bitmap) {
                bitmap.recycle();
            }
            
            int width = result.getWidth();
            int height = result.getHeight();
            Canvas canvas = new Canvas(result);
            // The mask is decoded to about the crop's longer side and then stretched over the
            // whole crop; DST_IN keeps crop pixels only where the mask is opaque, scaling them by
            // the mask's alpha.
            Bitmap mask = BitmapUtils.decodeToMaxSide(selectedShape.getImagePath(), Math.max(width, height));
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, new Rect(0, 0, width, height), paint);
            mask.recycle();
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        
        if (requestCode == 2000) {
            shapeListAdapter.notifyDataSetChanged();
        }
    }
    
    @OnClick({R.id.ivBack, R.id.ivDone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                setResult(RESULT_CANCELED);
                finish();
                break;
                
            case R.id.ivDone:
                // Done is ignored until a mask has loaded and set selectedShape.
                if (selectedShape == null) {
                    return;
                }
                // Only pro shapes without any access go through gating; the legacy flag chooses
                // between the shop-driven VIP check and the free-limit dialog.
                if (selectedShape.pro && !BillingManager2.hasAnyAccess()) {
                    if (!StatusData.getInstance().isLegacyEnabled()) {
                        // Without shop 8 the VIP screen opens; with state 0, access to that shop's
                        // sku is required, and with any other state a non-zero show state sends
                        // the user to VIP.
                        Shop shop = ConfigManager.getInstance().getShopById(8);
                        if (shop == null) {
                            VipActivity.startVipWithFlags(ShapeActivity.this, true, 0, 6);
                            return;
                        }
                        
                        int type = shop.getShowState();
                        
                        if (shop.state == 0) {
                            if (!BillingManager2.hasAccessTo(shop.sku)) {
                                VipActivity.startVipWithFlags(ShapeActivity.this, true, 0, 6);
                                return;
                            }
                        } else {
                            if (type != 0) {
                                VipActivity.startVipWithFlags(ShapeActivity.this, true, 0, 6);
                                return;
                            }
                        }
                    } else {
                        // When the free-limit dialog is shown, saving waits for its dismissal
                        // through onFreeLimitDismissed; otherwise saving proceeds at once.
                        if (FreeLimitDialog.showIfEligibleOnDismiss(this, this::onFreeLimitDismissed)) {
                            return;
                        }
                    }
                }
    
                showLoading();
    
                break;
        }
    }
    
    private void onFreeLimitDismissed(DialogInterface dialog) {
        showLoading();
    }

    /**
     * Scratch buffer for reading matrix values in clampMatrix; as a field initializer it is set at
     * construction, before onCreate, despite its position.
     */
    private final float[] matrixValues = new float[9];

    @Override
    protected void onDestroy() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        
        super.onDestroy();
    }
}
