package prilaren.com.nft.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prilaren.utils.FileUtils;

import prilaren.com.nft.utils.BitmapUtils;

/**
 * Eraser step of the blur tool: the finger paints a mask over the effect image ("imagePath") that
 * lets the original ("projectImagePath") show through. It starts from "eraserPath" when given and
 * returns the new mask as "eraserPath". The screens' layouts hold no views, so the canvas and the two
 * buttons are made here.
 */
public class BlurEraserActivity extends BaseActivity {
    protected MaskView maskView;
    /** Extra that carries the mask in and out. */
    protected String maskExtra = "eraserPath";

    /** The screen's own (empty) layout, or 0 for none. */
    protected int layoutId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId() != 0) {
            setContentView(layoutId());
        }
        Intent in = getIntent();
        Bitmap top = BitmapFactory.decodeFile(in.getStringExtra("imagePath"));
        String under = in.getStringExtra("projectImagePath");
        if (top == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        maskView = new MaskView(this, top, under == null ? null : BitmapFactory.decodeFile(under));
        String maskPath = in.getStringExtra(maskExtra);
        if (!TextUtils.isEmpty(maskPath)) {
            maskView.loadMask(BitmapFactory.decodeFile(maskPath));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button(android.R.string.cancel, v -> onBackPressed()));
        bar.addView(button(android.R.string.ok, v -> done()));
        root.addView(bar);
        root.addView(maskView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        ((ViewGroup) findViewById(android.R.id.content)).addView(root);
    }

    private TextView button(int text, View.OnClickListener l) {
        TextView b = new TextView(this);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(32, 24, 32, 24);
        b.setOnClickListener(l);
        return b;
    }

    /** Saves the mask as a PNG under .temp and hands its path back. */
    protected void done() {
        String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
        BitmapUtils.saveBitmap(maskView.mask.copy(Bitmap.Config.ARGB_8888, false), path);
        Intent data = new Intent();
        data.putExtra(maskExtra, path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows the under image, then the top image with the mask cut out of it (eraser); without an
     * under image the mask itself is shown half-transparent over the top image (mask editing).
     */
    public static class MaskView extends View {
        final Bitmap top, under;
        final Bitmap mask;
        private final Canvas maskCanvas;
        private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint cut = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final RectF frame = new RectF();
        private float lastX = -1, lastY = -1;

        public MaskView(Context context, Bitmap top, @Nullable Bitmap under) {
            super(context);
            this.top = top;
            this.under = under;
            mask = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(mask);
            brush.setColor(Color.WHITE);
            brush.setStyle(Paint.Style.STROKE);
            brush.setStrokeCap(Paint.Cap.ROUND);
            brush.setStrokeWidth(Math.max(top.getWidth(), top.getHeight()) / 20f);
            cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        void loadMask(@Nullable Bitmap old) {
            if (old != null) {
                maskCanvas.drawBitmap(old, null, new RectF(0, 0, mask.getWidth(), mask.getHeight()), paint);
            }
        }

        /** Paints a stroke from (x0, y0) to (x1, y1), in image pixels, into the mask. */
        public void stroke(float x0, float y0, float x1, float y1) {
            maskCanvas.drawLine(x0, y0, x1, y1, brush);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = Math.min(getWidth() / (float) top.getWidth(), getHeight() / (float) top.getHeight());
            float w = top.getWidth() * s, h = top.getHeight() * s;
            frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            if (under != null) {
                canvas.drawBitmap(under, null, frame, paint);
                int layer = canvas.saveLayer(frame, null);
                canvas.drawBitmap(top, null, frame, paint);
                canvas.drawBitmap(mask, null, frame, cut);
                canvas.restoreToCount(layer);
            } else {
                canvas.drawBitmap(top, null, frame, paint);
                paint.setAlpha(128);
                canvas.drawBitmap(mask, null, frame, paint);
                paint.setAlpha(255);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (frame.width() <= 0) {
                return false;
            }
            float x = (e.getX() - frame.left) * top.getWidth() / frame.width();
            float y = (e.getY() - frame.top) * top.getHeight() / frame.height();
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastX = x;
                lastY = y;
            }
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN || e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                stroke(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
            }
            return true;
        }
    }
}
