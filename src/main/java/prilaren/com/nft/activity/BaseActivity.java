package prilaren.com.nft.activity;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.dialog.LoadingDialog;

/**
 * Base of the app's screens: a shared modal loading dialog and lifecycle checks.
 */
public class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    protected void showLoading() {
        if (isActivityInvalid()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    protected void showLoadingDialog() {
        showLoading();
    }

    protected void hideLoadingDialog() {
        hideLoading();
    }

    protected void dismissLoading() {
        hideLoading();
    }

    protected void dismissLoadingDialog() {
        hideLoading();
    }

    /** True once the screen is finishing or destroyed, when its views must no longer be touched. */
    protected boolean isActivityInvalid() {
        return isFinishing() || isDestroyed();
    }

    protected boolean isFinishingOrDestroyed() {
        return isActivityInvalid();
    }

    protected boolean isActivityFinished() {
        return isActivityInvalid();
    }

    protected boolean isActivityClosed() {
        return isActivityInvalid();
    }

    protected boolean isActivityDestroyed() {
        return isActivityInvalid();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
