/*
 * A message dialog with an optional title, tips text, OK button and cancel button. The constructor
 * only stores the strings. onCreate sets the layout, binds views and click handlers, and then
 * applies the strings, hiding any part whose text is null or empty. A button click calls its
 * listener if one is set, and otherwise dismisses the dialog.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

public class TipsDialog extends BaseDialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.btnOk)
    TextView btnOk;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.lineCenter)
    View lineCenter;

    public interface ButtonListener {
        void onClick();
    }

    private ButtonListener okListener;
    private ButtonListener cancelListener;
    /**
     * Stored until onCreate, because the views do not exist before then.
     */
    private String title;
    private String tips;
    private String okText;
    private String cancelText;

    public TipsDialog(Context activity, String title, String tips, String okText) {
        // Passes a null cancelText, so this form shows no cancel button and no divider.
        this(activity, title, tips, okText, null);
    }

    public TipsDialog(Context activity, String title, String tips, String okText, String cancelText) {
        // Always uses the R.style.Dialog theme.
        super(activity, R.style.Dialog);
        this.title = title;
        this.tips = tips;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    private void updateViews() {
        if (title == null || title.length() == 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (tips == null || tips.length() == 0) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(tips);
        }

        // Either missing button hides lineCenter. For example, okText "OK" with cancelText null
        // shows OK alone with no divider, and nothing here ever makes the divider visible again.
        if (okText == null || okText.length() == 0) {
            btnOk.setVisibility(View.GONE);
            // ok按钮不存在时屏蔽分隔线
            lineCenter.setVisibility(View.GONE);
        } else {
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setText(okText);
        }

        if (cancelText == null || cancelText.length() == 0) {
            btnCancel.setVisibility(View.GONE);
            // cancel按钮不存在时屏蔽分隔线
            lineCenter.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelText);
        }
    }

    /**
     * A set listener replaces the dismissal, so a listener that wants the dialog closed must call
     * dismiss itself.
     */
    @OnClick(R.id.btnCancel)
    void clickCancel() {
        if (cancelListener != null) {
            cancelListener.onClick();
        } else {
            dismiss();
        }
    }

    @OnClick(R.id.btnOk)
    void clickOk() {
        if (okListener != null) {
            okListener.onClick();
        } else {
            dismiss();
        }
    }

    public void setCancelListener(ButtonListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOkListener(ButtonListener okListener) {
        this.okListener = okListener;
    }

    /**
     * tvTips is bound only in onCreate, so calling this before the dialog is created finds a null
     * field.
     */
    public void setTipsGravity(int gravity) {
        tvTips.setGravity(gravity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        // Must follow setContentView so the views and @OnClick handlers can be found in the
        // dialog's layout.
        ButterKnife.bind(this);

        // Applies the stored strings only after binding, when every view field is set.
        updateViews();
    }
}
