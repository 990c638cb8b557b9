package prilaren.com.nft.activity;

import com.dranonix.nft.R;

/** Eraser step of the dispersion tool: the same contract as the blur eraser ("eraserPath" in and out). */
public class DispersionEraserActivity extends BlurEraserActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_dispersion_eraser;
    }
}
