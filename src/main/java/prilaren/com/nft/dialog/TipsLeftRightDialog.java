/*
 * A two-choice dialog with a title and left and right text buttons. Taps are reported to a public
 * listener, and the dialog does not close itself. create returns an instance that back presses and
 * outside touches cannot dismiss. setTexts may be called before or after the dialog is shown: it
 * stores the texts, which onCreate applies after binding, or applies them at once if the views
 * already exist.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

public class TipsLeftRightDialog extends BaseDialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;

    /**
     * Start as empty strings and are never null, because setTexts maps null to "".
     */
    private String title = "";
    private String leftText = "";
    private String rightText = "";
    public TipsLeftRightDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface SideClickListener {
        void onLeft();

        void onRight();
    }

    /**
     * Public and optional; while it is null, taps on either side do nothing.
     */
    public SideClickListener listener;

    public static TipsLeftRightDialog create(Context context) {
        TipsLeftRightDialog dialog = new TipsLeftRightDialog(context, R.style.Dialog);
        // Together with the next line, the dialog can be closed only by code, for example from the
        // listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void onLeftClick(View v) {
        if (listener != null) {
            listener.onLeft();
        }
    }

    private void onRightClick(View v) {
        if (listener != null) {
            listener.onRight();
        }
    }

    private void updateViews() {
        // tvTitle is null until onCreate binds the views; checking it alone works because all
        // three are bound together.
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvLeft.setText(leftText);
            tvRight.setText(rightText);
        }
    }

    public void setTexts(String title, String left, String right) {
        // Null becomes "", so a title of null shows an empty title line rather than hiding it.
        this.title = title == null ? "" : title;
        this.leftText = left == null ? "" : left;
        this.rightText = right == null ? "" : right;
        updateViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_left_right_tips);
        ButterKnife.bind(this);

        updateViews();
        // Handlers are attached after binding, because tvLeft and tvRight are null before
        // ButterKnife.bind.
        tvLeft.setOnClickListener(view -> onLeftClick(view));
        tvRight.setOnClickListener(view -> onRightClick(view));
    }
}
