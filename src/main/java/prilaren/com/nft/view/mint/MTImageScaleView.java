/*
 * An ImageView that opens an XPopup image viewer when tapped. The viewer shows the path given to
 * setFilePath when one is set, and otherwise the drawable resource id read from the XML src
 * attribute at construction; with neither, taps do nothing. Both viewers use SmartGlideImageLoader
 * with make_nft_empty as placeholder and are destroyed on dismiss.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;


import com.dranonix.nft.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

public class MTImageScaleView extends AppCompatImageView {
    private String filePath;
    /**
     * -1 marks that no resource id was read; showPreview checks it before opening the resource
     * viewer.
     */
    private int imageResId = -1;

    public MTImageScaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
        readSrcAttribute(attrs);
    }

    private void readSrcAttribute(AttributeSet attrs) {
        try {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String name = attrs.getAttributeName(i);
                if ("src".equals(name)) {
                    String value = attrs.getAttributeValue(i);
                    // For a resource reference the raw attribute value is "@" followed by the
                    // numeric id, so removing "@" leaves a parseable integer. A value that fails
                    // to parse, or null attrs, throws inside the try and is swallowed, leaving -1.
                    // Only the first src attribute is used.
                    String id = value.replace("@", "");
                    imageResId = Integer.valueOf(id);
                    return;
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void setupClickListener() {
        setOnClickListener(v -> {
            showPreview(v);
        });
    }

    private void showPreview(View v) {
        // A non-empty filePath always wins over the resource id; setting it to null or "" falls
        // back to the XML image.
        if (TextUtils.isEmpty(filePath)){
            if (imageResId == -1) {
                return;
            }
            new XPopup.Builder(getContext())
                    .isDestroyOnDismiss(true)
                    .asImageViewer(this, imageResId, false,
                            Color.parseColor("#f1f1f1"), -1, 0, false, Color.parseColor("#77000000"),
                            new SmartGlideImageLoader(R.drawable.make_nft_empty),
                            new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(BasePopupView popupView, int position) {
                                }
                            }).show();
        }else{
            new XPopup.Builder(getContext())
                    .isDestroyOnDismiss(true)
                    .asImageViewer(this, filePath, false,
                            Color.parseColor("#f1f1f1"), -1, 0, false, Color.parseColor("#77000000"),
                            new SmartGlideImageLoader(R.drawable.make_nft_empty),
                            new OnSrcViewUpdateListener() {
                                @Override
                                public void onSrcViewUpdate(BasePopupView popupView, int position) {
                                }
                            }).show();
        }
    }

    /**
     * Read at tap time, so it can be set or changed at any point after construction.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
