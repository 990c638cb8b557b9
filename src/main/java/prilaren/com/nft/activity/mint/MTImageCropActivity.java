/*
 * Shows each image passed in as a JSON "fileItemList" extra on its own crop page, then returns the
 * cropped copies to the caller. The images' sizes are read on a background thread into cropItems,
 * and only then is the pager built on the main thread. CropViews are created lazily per page and
 * cached in pageViews, which the save step later reads for each image's crop rect and flip state.
 * Saving runs in the background, writes each image to a temp file and finishes with the paths in
 * the "pathList" extra; GIFs are returned uncropped.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.databinding.ActivityMtImageCropBinding;
import prilaren.com.nft.edit.BitmapProcessor;
import prilaren.com.nft.utils.BitmapUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.ImageMath;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.crop.CropPreset;
import prilaren.com.nft.view.mint.crop.CropView;

public class MTImageCropActivity extends BaseActivity {

    private ActivityMtImageCropBinding binding;
    private List<FileItem> fileItems = new ArrayList<>();
    /**
     * One preset per accepted file item, in the same order as the pager positions; it is filled
     * once by parseFileItems before setupPages reads it.
     */
    private List<CropPreset> cropItems = new ArrayList<>();
    /**
     * Keyed by pager position; it holds only pages that have been created, so images whose page
     * was never shown are saved with the default region and no flip.
     */
    private Map<Integer, CropView> pageViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtImageCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
        showLoading();
        // decodeBounds touches every file, so parsing stays off the main thread; loadImages posts
        // setupPages back once it is done.
        ThreadUtils.runInBackground(this::loadImages);
    }

    private void setupPages() {
        // Background loading may finish after the user has already left the screen.
        if (isDestroyed()) return;
        // No file had a usable path, so the screen closes without setting a result.
        if (cropItems.size() == 0) {
            hideLoading();
            finish();
            return;
        }
        setupViewPager();
        updateControls(0);
        hideLoading();
    }

    private void returnResult(ArrayList<String> croppedPaths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pathList", croppedPaths);
        setResult(RESULT_OK, intent);
        finish();
        hideLoading();
    }

    private void saveCroppedImages() {
        ArrayList<String> croppedPaths = new ArrayList<>();
        for (int i = 0; i < cropItems.size(); i++) {
            try {
                // GIFs are passed through without cropping
                if (cropItems.get(i).fixed) {
                    croppedPaths.add(cropItems.get(i).name);
                    continue;
                }
                // Default region, built from the image's own width and height with a 1.0 ratio,
                // used when no CropView exists or it has no save rect.
                GeometryUtils.FloatRect region = ImageMath.fitInsideNormalized(cropItems.get(i).width, cropItems.get(i).height, 1.0f);
                boolean flipHorizontal = false;
                boolean flipVertical = false;
                if (pageViews.get(i) != null) {
                    region = pageViews.get(i).getSaveRect() != null ? pageViews.get(i).getSaveRect() : region;
                    flipHorizontal = pageViews.get(i).isFlippedHorizontal();
                    flipVertical = pageViews.get(i).isFlippedVertical();
                }
                Bitmap finalBit = BitmapProcessor.instance.decodeCroppedBitmap(cropItems.get(i).name, 1000000, region, flipHorizontal, flipVertical);
                String cropedFile = FileUtils.getDirPath(".temp") + FileUtils.newFileName() + ".raw";
                FileUtils.saveBitmap(finalBit, cropedFile);
                // Recycling each bitmap right after writing it keeps only one decoded image in
                // memory at a time.
                finalBit.recycle();
                croppedPaths.add(cropedFile);
            } catch (Exception exception) {
                // images that fail to save are skipped
            }
        }
        // setResult and finish must run on the main thread, while this loop runs in the
        // background.
        ThreadUtils.runOnUiThread(() -> returnResult(croppedPaths));
    }

    private void loadImages() {
        parseFileItems();
        // Posting through the pager's queue moves setupPages onto the main thread after parsing.
        binding.viewPager.post(this::setupPages);
    }

    private void startSaving() {
        showLoading();
        ThreadUtils.runInBackground(this::saveCroppedImages);
    }

    /**
     * Shows the 1-based page as text (index 2 of 5 reads "3/5"), hides Previous on the first page,
     * labels Next "Done" on the last, and hides both flip buttons for GIF pages.
     */
    private void updateControls(int index) {
        // With a single image, the Previous, Next and indicator controls are hidden and the flip
        // buttons are left as they are.
        if (cropItems.size() == 1) {
            binding.previousButton.setVisibility(View.INVISIBLE);
            binding.nextButton.setVisibility(View.INVISIBLE);
            binding.pageIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        binding.pageIndicator.setText(String.format("%d/%d", index + 1, cropItems.size()));
        if (index == 0) {
            binding.previousButton.setVisibility(View.INVISIBLE);
        } else {
            binding.previousButton.setVisibility(View.VISIBLE);
        }
        if (index == cropItems.size() - 1) {
            binding.nextButton.setText("Done");
        } else {
            binding.nextButton.setText("Next");
        }
        if (cropItems.get(index).fixed) {
            binding.flipHorizontalButton.setVisibility(View.INVISIBLE);
            binding.flipVerticalButton.setVisibility(View.INVISIBLE);
        } else {
            binding.flipHorizontalButton.setVisibility(View.VISIBLE);
            binding.flipVerticalButton.setVisibility(View.VISIBLE);
        }
    }

    private View createPageView(int position) {
        // A page that was built before is reused, so its crop and flip state survive the pager
        // dropping and re-adding it.
        if (pageViews.get(position) != null) {
            return pageViews.get(position);
        }
        CropPreset cropItem = cropItems.get(position);
        // The pager's current width and height are passed as the space the crop view has to fit
        // into.
        CropView cropView = new CropView(this, cropItem.name, cropItem.fixed, cropItem.getRatio(), binding.viewPager.getWidth(), binding.viewPager.getHeight());
        pageViews.put(position, cropView);
        // onPageSelected does not fire for the initial page, so the first page turns on its crop
        // overlay here.
        if (position == 0) {
            cropView.setCropVisible(true);
        }
        return cropView;
    }

    private void parseFileItems() {
        String json = getIntent().getStringExtra("fileItemList");
        fileItems = JSON.parseArray(json, FileItem.class);
        for (FileItem fileItem : fileItems) {
            // Null entries and empty paths are dropped, so cropItems can be shorter than
            // fileItems.
            if (fileItem == null) continue;
            if (TextUtils.isEmpty(fileItem.getFilePath())) continue;
            CropPreset item = new CropPreset();
            item.name = fileItem.getFilePath();
            BitmapFactory.Options options = BitmapUtils.decodeBounds(item.name);
            item.width = options.outWidth;
            item.height = options.outHeight;
            // GIFs are marked fixed by their MIME type, which disables flipping and cropping for
            // them.
            item.fixed = "image/gif".equals(fileItem.getMineType());
            cropItems.add(item);
        }
    }

    private void bindListeners() {
        binding.previousButton.setOnClickListener(this::onPreviousClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
        binding.flipHorizontalButton.setOnClickListener(this::onRotateLeftClick);
        binding.flipVerticalButton.setOnClickListener(this::onRotateRightClick);
        binding.backButton.setOnClickListener(this::onCancelClick);
        binding.saveButton.setOnClickListener(this::onDoneClick);
    }

    private void setupViewPager() {
        binding.viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = createPageView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The view stays cached even after being cleared here, so a later instantiateItem
                // re-adds this same instance.
                if (pageViews.get(position) == object) {
                    pageViews.get(position).clear();
                }
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return cropItems.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected page shows its crop overlay, and the other cached pages hide
                // theirs.
                for (Integer index : pageViews.keySet()) {
                    pageViews.get(index).setCropVisible(index == position);
                }
                updateControls(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onPreviousClick(View v) {
        int currentPosition = binding.viewPager.getCurrentItem() - 1;
        if (currentPosition < 0) return;
        binding.viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Moving past the last page starts saving; for example, with 3 items on index 2 the next
     * position is 3, which equals the size.
     */
    private void onNextClick(View v) {
        int currentPosition = binding.viewPager.getCurrentItem() + 1;
        if (currentPosition > cropItems.size()) return;
        if (currentPosition == cropItems.size()) {
            startSaving();
        } else {
            binding.viewPager.setCurrentItem(currentPosition);
        }
    }

    private void onRotateLeftClick(View v) {
        CropView cropView = pageViews.get(binding.viewPager.getCurrentItem());
        if (cropView != null) {
            cropView.flipHorizontal();
        }
    }

    private void onRotateRightClick(View v) {
        CropView cropView = pageViews.get(binding.viewPager.getCurrentItem());
        if (cropView != null) {
            cropView.flipVertical();
        }
    }

    /**
     * Finishing without setResult gives the caller a cancelled result.
     */
    private void onCancelClick(View v) {
        finish();
    }

    private void onDoneClick(View v) {
        startSaving();
    }

}
