package prilaren.com.nft.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

/**
 * Mask editor of the dispersion tool: the finger adds to the subject mask ("maskPath") shown over
 * the image ("imagePath"); the new mask comes back as "maskPath".
 */
public class DispersionReMaskActivity extends BlurEraserActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_dispersion_mask;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        maskExtra = "maskPath";
        // no under image: the mask is shown over the picture itself
        getIntent().removeExtra("projectImagePath");
        super.onCreate(savedInstanceState);
    }
}
