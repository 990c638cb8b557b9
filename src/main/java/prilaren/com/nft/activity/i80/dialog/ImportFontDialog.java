/*
 * Dialog with a close button, an import button and an error line, which cannot be dismissed by
 * touching outside it. Pressing import hides the error and calls the listener's onImport. The
 * caller can then show the error again through setErrorVisible. The views are found in
 * createContentView, and both initViews and setErrorVisible rely on those fields having been set
 * there first.
 */
package prilaren.com.nft.activity.i80.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;

public class ImportFontDialog extends BaseDialog<ImportFontDialog> {
    private ImportListener listener;
    private ImageView closeButton;
    private TextView importButton;
    private TextView errorTip;

    public ImportFontDialog(Context context, ImportListener listener) {
        super(context);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_import_font_file, container, false);
        closeButton = contentView.findViewById(R.id.close_btn);
        importButton = contentView.findViewById(R.id.import_btn);
        errorTip = contentView.findViewById(R.id.error_tip);
        return contentView;
    }

    @Override
    public void initViews() {
        // The error line starts hidden, so it only shows after the caller turns it on.
        setErrorVisible(false);

        importButton.setOnClickListener(this::onImportClick);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onImportClick(View view) {
        // Clears any earlier error before a new import attempt, so a stale message does not stay
        // on screen.
        setErrorVisible(false);
        if (listener != null) {
            listener.onImport();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setErrorVisible(boolean isVisible) {
        errorTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public interface ImportListener {
        void onImport();
    }
}
