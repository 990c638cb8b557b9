/*
 * Opens the system document picker for a font file as soon as it is created and returns the choice
 * to its caller. A picked file comes back as RESULT_OK with the content Uri as a string under
 * EXTRA_SELECT_FONT and a display name under EXTRA_SELECT_FONT_FILE_NAME. A cancelled pick or one
 * with no Uri returns RESULT_CANCELED. Either way the screen finishes right after the picker
 * returns.
 */
package prilaren.com.nft.activity.font.localimport;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.activity.BaseActivity;

/**
 * Picks a font file for the text screen: opens the system file picker and hands back the chosen
 * file as "extra_select_font" (content Uri) and "extra_select_font_file_name" (its display name).
 */
public class ImportFontsActivity extends BaseActivity {
    public static final String EXTRA_SELECT_FONT = "extra_select_font";
    public static final String EXTRA_SELECT_FONT_FILE_NAME = "extra_select_font_file_name";
    /**
     * Private code for the picker request; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PICK_FONT = 1;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImportFontsActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_fonts);
        // Only on first creation, so a screen recreated while the picker is open does not launch a
        // second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("*/*");
            // The broad type with this MIME list narrows what the picker offers;
            // application/octet-stream is included so files typed only generically are still
            // shown.
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"font/ttf", "font/otf", "application/x-font-ttf",
                    "application/x-font-otf", "application/octet-stream"});
            startActivityForResult(pick, REQUEST_PICK_FONT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_FONT) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // A null data intent and a missing Uri are handled like a cancel.
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // Stored as a string, so the receiver has to parse it back into a Uri.
        result.putExtra(EXTRA_SELECT_FONT, uri.toString());
        result.putExtra(EXTRA_SELECT_FONT_FILE_NAME, displayName(uri));
        setResult(RESULT_OK, result);
        finish();
    }

    /** The file name the provider gives, or the Uri's last segment. */
    private String displayName(Uri uri) {
        // Try-with-resources closes the cursor; a provider that refuses the query or throws falls
        // through to the Uri's last path segment.
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                return c.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        // Can itself be null when the Uri has no path segments.
        return uri.getLastPathSegment();
    }
}
