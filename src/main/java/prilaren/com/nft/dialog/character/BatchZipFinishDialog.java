/*
 * Shows a Done heading over the path it was given, unchanged, with one button. The button carries
 * no callback and only closes the dialog, so the dialog returns nothing to its owner.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.dialog.BaseDialog;

/** Tells where the exported zip of a batch was written. */
public class BatchZipFinishDialog extends BaseDialog<BatchZipFinishDialog> {

    private final String zipPath;

    public BatchZipFinishDialog(Context context, String zipPath) {
        super(context, R.style.CommonDialog);
        this.zipPath = zipPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addText(panel, getContext().getString(R.string.Done), 18);
        addText(panel, zipPath, 14);
        addButton(panel, getContext().getString(R.string.Got_it), true, v -> dismiss());
        setContentView(panel);
    }
}
