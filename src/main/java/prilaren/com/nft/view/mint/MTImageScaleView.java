package prilaren.com.nft.view.mint;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import c.i.a.f_2;
import c.i.a.i.e_2;

import com.dranonix.nft.R;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.g_2;

/**
 * Opens a preview popup on tap, showing filePath if set, otherwise the drawable from the layout's
 * src attribute.
 */
public class MTImageScaleView extends AppCompatImageView {
    private String filePath;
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
        // A non-empty filePath always wins over the src resource.
        if (TextUtils.isEmpty(filePath)){
            // With neither a path nor a resource id, a tap does nothing.
            if (imageResId == -1) {
                return;
            }
            new f_2.a(getContext())
                    .b(true)
                    .a(this, imageResId, false,
                            Color.parseColor("#f1f1f1"), -1, 0, false, Color.parseColor("#77000000"),
                            new g_2(R.drawable.make_nft_empty),
                            new e_2() {
                                @Override
                                public void a(BasePopupView popupView, int position) {
                                }
                            }).G();
        }else{
            new f_2.a(getContext())
                    .b(true)
                    .a(this, filePath, false,
                            Color.parseColor("#f1f1f1"), -1, 0, false, Color.parseColor("#77000000"),
                            new g_2(R.drawable.make_nft_empty),
                            new e_2() {
                                @Override
                                public void a(BasePopupView popupView, int position) {
                                }
                            }).G();
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
