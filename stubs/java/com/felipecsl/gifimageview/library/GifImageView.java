// Stand-in for felipecsl's GifImageView (not served): the code only shows it as an image view,
// so it is a plain ImageView.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
