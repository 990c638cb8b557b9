/*
 * onCreate builds two number fields seeded with the starting width and height. Each field's
 * watcher calls onEdited, which parses both fields and updates and reports the stored size only
 * when both are valid. Done and Cancel both run finish and differ only in the canceled flag. The
 * back key and outside taps do not close the dialog.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.CanvasSize;

/**
 * Edits a canvas width and height (1 to CanvasSize.MAX_SIZE). Each valid edit goes to
 * onSizeChanged; Done and Cancel close the dialog through onFinish with the last valid size.
 */
public class CustomSizeDialog extends BaseDialog<CustomSizeDialog> {

    private final CustomSizeListener listener;
    private int width;
    private int height;
    private EditText widthEdit;
    private EditText heightEdit;

    public CustomSizeDialog(Context context, int width, int height, CustomSizeListener listener) {
        super(context, R.style.CommonDialog);
        this.width = width;
        this.height = height;
        this.listener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        addText(panel, getContext().getString(R.string.Custom), 18);
        widthEdit = addNumber(panel, width);
        heightEdit = addNumber(panel, height);
        addButton(panel, getContext().getString(R.string.Done), true, v -> finish(false));
        addButton(panel, getContext().getString(R.string.Cancel), false, v -> finish(true));
        setContentView(panel);
    }

    private EditText addNumber(LinearLayout panel, int value) {
        EditText edit = new EditText(getContext());
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The text is set before the watcher is added, so seeding the field does not call
        // onEdited.
        edit.setText(String.valueOf(value));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onEdited();
            }
        });
        panel.addView(edit);
        return edit;
    }

    private void onEdited() {
        int w = parse(widthEdit);
        int h = parse(heightEdit);
        // A half-typed or cleared field leaves the last valid size in place; for example, clearing
        // the height keeps the old value and reports nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        width = w;
        height = h;
        if (listener != null) {
            listener.onSizeChanged(width, height);
        }
    }

    private static int parse(EditText edit) {
        // Guards against a field that is not yet built, returning the invalid marker.
        if (edit == null) {
            return -1;
        }
        try {
            int value = Integer.parseInt(edit.getText().toString().trim());
            // Zero and negative numbers become -1. Larger values are capped, so any number above
            // CanvasSize.MAX_SIZE is stored as MAX_SIZE.
            return value <= 0 ? -1 : Math.min(value, CanvasSize.MAX_SIZE);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void finish(boolean canceled) {
        dismiss();
        if (listener != null) {
            // Cancel still passes the last valid size, which onSizeChanged has already reported
            // during editing.
            listener.onFinish(canceled, width, height);
        }
    }

    public interface CustomSizeListener {
        void onFinish(boolean isCanceled, int width, int height);

        void onSizeChanged(int width, int height);
    }
}
