/*
 * Trims a picture to traced outlines, making everything outside each outline transparent. onTrace
 * turns touches into a closed Path in picture pixels, and on finger-up cut draws the current
 * picture through that path into a new bitmap. Each cut pushes the previous picture onto the undo
 * stack and empties redo, while undo and redo swap pictures between the two stacks through step.
 * Done hands over current, which is the untouched input bitmap when no cut was made.
 */
package prilaren.com.nft.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;

import prilaren.com.nft.databinding.ActivityCutoutBinding;
import prilaren.com.nft.edit.CutoutCache;

/**
 * Scissors cut-out: the finger traces an outline over CutoutCache.inputBitmap and what lies outside
 * it becomes transparent; each outline cuts again, with undo and redo. Done leaves the cut picture
 * in CutoutCache.resultBitmap and returns RESULT_OK.
 */
public class CutoutActivity extends BaseActivity {
    ActivityCutoutBinding binding;
    /**
     * Picture on screen and the one Done returns; it starts as the cache's input bitmap itself,
     * and every cut, undo and redo replaces it.
     */
    Bitmap current;
    /**
     * undo holds the pictures from before each cut, newest on top; redo holds pictures taken off
     * by undo and is emptied by any new cut.
     */
    final Deque<Bitmap> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
    /**
     * Outline being traced; null between strokes, and moves are ignored while it is null.
     */
    private Path outline;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCutoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bitmap input = CutoutCache.getInstance().inputBitmap;
        // A missing or recycled input leaves nothing to draw or cut, so the screen closes at once
        // as cancelled.
        if (input == null || input.isRecycled()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        current = input;
        binding.imageView.setImageBitmap(current);
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.ivDone.setOnClickListener(v -> {
            CutoutCache.getInstance().resultBitmap = current;
            setResult(RESULT_OK);
            finish();
        });
        binding.ivUndo.setOnClickListener(v -> step(undo, redo));
        binding.ivRedo.setOnClickListener(v -> step(redo, undo));
        binding.touchSelectView.setOnTouchListener((v, e) -> {
            onTrace(v, e);
            return false; // the selection view draws the outline itself
        });
    }

    /**
     * Moves current onto the opposite stack and shows the picture popped from from; an empty from
     * does nothing. Example: after cuts A to B to C, undo holds B then A and current is C; undo
     * shows B and puts C on redo.
     */
    private void step(Deque<Bitmap> from, Deque<Bitmap> to) {
        if (!from.isEmpty()) {
            to.push(current);
            current = from.pop();
            binding.imageView.setImageBitmap(current);
        }
    }

    /** Follows the finger in picture pixels (the picture is fitted centred in the view). */
    void onTrace(View v, MotionEvent e) {
        // Maps the touch from view to picture pixels, with the picture fitted and centred.
        // Example: view 1080x1920, picture 540x540 gives s = 2, a 420 px top margin, and touch
        // (540, 960) becomes (270, 270), the picture's centre.
        float s = Math.min(v.getWidth() / (float) current.getWidth(), v.getHeight() / (float) current.getHeight());
        // Before layout the view is 0 wide or high and s is 0, so the division below would give
        // infinities.
        if (s <= 0) {
            return;
        }
        float x = (e.getX() - (v.getWidth() - current.getWidth() * s) / 2) / s;
        float y = (e.getY() - (v.getHeight() - current.getHeight() * s) / 2) / s;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                outline = new Path();
                outline.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (outline != null) outline.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (outline != null) {
                    outline.close();
                    RectF bounds = new RectF();
                    outline.computeBounds(bounds, true);
                    // A tap or a perfectly straight stroke encloses no area; skipping it keeps
                    // such a touch from emptying the picture.
                    if (bounds.width() > 0 && bounds.height() > 0) {
                        cut(outline);
                    }
                }
                outline = null;
                break;
            // Any other action, such as a cancel or a second finger, throws the unfinished outline
            // away, so later moves are ignored until the next down.
            default:
                outline = null;
        }
    }

    /** Keeps only the part of the current picture inside the outline. */
    void cut(Path path) {
        // A fresh bitmap starts fully transparent, so whatever the clip keeps out of the draw
        // stays transparent.
        Bitmap out = Bitmap.createBitmap(current.getWidth(), current.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The path is in picture pixels and the picture is drawn at (0, 0) unscaled, so the clip
        // lines up with the traced shape.
        canvas.clipPath(path);
        canvas.drawBitmap(current, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        undo.push(current);
        redo.clear();
        current = out;
        binding.imageView.setImageBitmap(current);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
