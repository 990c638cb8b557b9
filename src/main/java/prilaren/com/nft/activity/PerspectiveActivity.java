/*
 * Warps a picture by dragging its four corners. onCreate decodes the picture and puts the corners
 * at its full rectangle. Each touch is mapped from view to picture pixels: the finger-down picks
 * the nearest corner and stores an undo snapshot, and each move shifts that corner and redraws.
 * Changing the background, undo and redo also redraw. Every redraw goes through render(), which
 * lays the background and then maps the picture's own rectangle onto the corners. Undo and redo
 * move whole corner arrays between two stacks.
 */
package prilaren.com.nft.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import butterknife.ButterKnife;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.view.MyImageView;
import prilaren.com.nft.view.TouchGuidelineView;

/**
 * Perspective tool: the four corners of the picture ("imagePath") are dragged on the guide view,
 * the picture is warped onto them and the area it leaves is filled by the chosen background
 * (auto: the picture itself stretched, black, white or transparent). Done returns the warped
 * image as "imagePath".
 */
public class PerspectiveActivity extends BaseActivity {
    /**
     * Background choices; render tells them apart by value.
     */
    static final int BG_AUTO = 0, BG_BLACK = 1, BG_WHITE = 2, BG_TRANSPARENT = 3;

    ImageView backBtn, doneBtn, autoBtn, autoSelect, blackBtn, blackSelect, whiteBtn, whiteSelect,
            transparentBtn, transparentSelect;
    TextView autoTextView, blackTextView, whiteTextView, transparentTextView;
    RelativeLayout topLayout, rlHint, container, mainContainer;
    FrameLayout tabContent;
    MyImageView backImageView;
    TouchGuidelineView touchImageView;

    /**
     * The decoded picture, fixed for the life of the page; its size is also the size of the
     * output.
     */
    Bitmap source;
    /** Corner positions in picture pixels: top-left, top-right, bottom-right, bottom-left (x, y each). */
    float[] corners;
    int background = BG_AUTO;
    /**
     * Each stack holds whole corner arrays, one per drag. Undo moves the current array onto redo,
     * and redo does the reverse.
     */
    final Deque<float[]> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
    /**
     * Index 0 to 3 of the corner being dragged, or -1 when no drag is active.
     */
    private int dragged = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perspective);
        ButterKnife.bind(this);
        source = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        // An unreadable or missing path ends the page as cancelled before any view is used.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int w = source.getWidth(), h = source.getHeight();
        // The corners start on the picture's own rectangle, so the first render is an unwarped
        // copy.
        corners = new float[]{0, 0, w, 0, w, h, 0, h};
        touchImageView.setOnTouchListener((v, e) -> {
            onCornerTouch(e);
            return false; // the guide view still draws its grid
        });
        selectBackground(BG_AUTO);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            onBackPressed();
        } else if (id == R.id.doneBtn) {
            // Saved as PNG, which keeps the transparent background if that was chosen.
            String path = FileUtils.getDirPath(".temp") + FileUtils.uniqueName() + ".png";
            BitmapUtils.saveBitmap(render(), path);
            Intent data = new Intent();
            data.putExtra("imagePath", path);
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.autoBtn) {
            selectBackground(BG_AUTO);
        } else if (id == R.id.blackBtn) {
            selectBackground(BG_BLACK);
        } else if (id == R.id.whiteBtn) {
            selectBackground(BG_WHITE);
        } else if (id == R.id.transparentBtn) {
            selectBackground(BG_TRANSPARENT);
        } else if (id == R.id.ivUndo && !undo.isEmpty()) {
            // The current array is pushed as it is, not copied, and the popped array becomes the
            // live one.
            redo.push(corners);
            corners = undo.pop();
            refresh();
        } else if (id == R.id.ivRedo && !redo.isEmpty()) {
            undo.push(corners);
            corners = redo.pop();
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    void selectBackground(int bg) {
        background = bg;
        autoSelect.setVisibility(bg == BG_AUTO ? View.VISIBLE : View.INVISIBLE);
        blackSelect.setVisibility(bg == BG_BLACK ? View.VISIBLE : View.INVISIBLE);
        whiteSelect.setVisibility(bg == BG_WHITE ? View.VISIBLE : View.INVISIBLE);
        transparentSelect.setVisibility(bg == BG_TRANSPARENT ? View.VISIBLE : View.INVISIBLE);
        refresh();
    }

    void refresh() {
        backImageView.setImageBitmap(render());
    }

    /** Drags the corner nearest to the finger; each drag is one undo step. */
    void onCornerTouch(MotionEvent e) {
        float vw = touchImageView.getWidth(), vh = touchImageView.getHeight();
        if (vw <= 0 || vh <= 0) {
            return;
        }
        // Uses the fit-inside scale. Example: a 1000x800 view and a 500x500 picture give s =
        // min(2, 1.6) = 1.6 and an x offset of (1000-800)/2 = 100, so a touch at x=500 lands at
        // picture x (500-100)/1.6 = 250.
        float s = Math.min(vw / source.getWidth(), vh / source.getHeight());
        float x = (e.getX() - (vw - source.getWidth() * s) / 2) / s;
        float y = (e.getY() - (vh - source.getHeight() * s) / 2) / s;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = 0;
                // Uses a strict comparison, so on a tie the corner with the lower index wins.
                for (int i = 1; i < 4; i++) {
                    if (dist(i, x, y) < dist(dragged, x, y)) dragged = i;
                }
                // Snapshots a copy before the move changes corners in place, and a new drag
                // empties redo.
                undo.push(Arrays.copyOf(corners, 8));
                redo.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    corners[dragged * 2] = x;
                    corners[dragged * 2 + 1] = y;
                    refresh();
                }
                break;
            default:
                // Up, cancel and any other action, such as a second finger, end the drag.
                dragged = -1;
        }
    }

    private float dist(int i, float x, float y) {
        return (float) Math.hypot(corners[i * 2] - x, corners[i * 2 + 1] - y);
    }

    /** The picture warped onto the corners, at the picture's size, over the chosen background. */
    Bitmap render() {
        int w = source.getWidth(), h = source.getHeight();
        // An ARGB_8888 bitmap starts fully transparent, so BG_TRANSPARENT needs no fill.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (background == BG_AUTO) {
            // The auto background is the unwarped picture at full size, showing wherever the
            // warped copy does not cover.
            canvas.drawBitmap(source, 0, 0, paint);
        } else if (background != BG_TRANSPARENT) {
            canvas.drawColor(background == BG_BLACK ? Color.BLACK : Color.WHITE);
        }
        Matrix m = new Matrix();
        // The four source rectangle corners are matched in order to the four dragged corners,
        // which gives a perspective mapping.
        m.setPolyToPoly(new float[]{0, 0, w, 0, w, h, 0, h}, 0, corners, 0, 4);
        canvas.drawBitmap(source, m, paint);
        return out;
    }
}
