/*
 * Gathers a content type, an optional file Uri, optional text and an optional target package
 * through Builder, then share() builds one ACTION_SEND intent from them. With a package it opens
 * that app directly. Without one it shows the system chooser.
 */
package share.lib.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens the system share sheet for a file and/or text. */
public class Share {
    private final Activity activity;
    private final String contentType;
    private final Uri fileUri;
    private final String text;
    private final String targetPackage;

    private Share(Builder b) {
        activity = b.activity;
        contentType = b.contentType;
        fileUri = b.fileUri;
        text = b.text;
        targetPackage = b.targetPackage;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        if (fileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The receiving app can only open a content Uri with this read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Empty or null text is left out, so no empty text extra goes with a file share.
        if (!TextUtils.isEmpty(text)) intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(targetPackage)) {
            // With a package the intent goes straight to that app, with no chooser.
            intent.setPackage(targetPackage);
            activity.startActivity(intent);
        } else {
            // A null chooser title leaves the title to the system.
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Matches any type when the caller sets none.
         */
        private String contentType = "*/*";
        private Uri fileUri;
        private String text;
        private String targetPackage;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String type) { contentType = type; return this; }
        public Builder setShareFileUri(Uri uri) { fileUri = uri; return this; }
        public Builder setText(String t) { text = t; return this; }
        public Builder setTargetPackage(String p) { targetPackage = p; return this; }

        public Share build() { return new Share(this); }
    }
}
