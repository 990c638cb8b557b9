/*
 * Shows the tutorial page on getting started with a wallet. Its connect button opens a
 * wallet-connection dialog, and the dialog's result decides what happens next: success closes the
 * dialog, a missing wallet app opens its store page, and any other result leaves the dialog as it
 * is.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.wallet.ChainLinks;

import com.dranonix.mintlib.request.http.MTResponseBase;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtStartedWithWalletBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.dialog.mint.ConnectMetaMaskDialog;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppUtils;

public class MTStartedWithWalletActivity extends AppCompatActivity {

    private ActivityMtStartedWithWalletBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.configure(this);
        super.onCreate(savedInstanceState);

        binding = ActivityMtStartedWithWalletBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.connectButton.setOnClickListener(this::onConnectClick);
        binding.image.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.startedWalletIndex));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onConnectClick(View view) {
        showWalletDialog();
    }

    private void showWalletDialog() {
        // A new dialog is built on each click, and its listener is set before show, so results
        // from that dialog always reach this handler.
        ConnectMetaMaskDialog connectMetaMaskDialog = new ConnectMetaMaskDialog(this);
        connectMetaMaskDialog.setListener(new ConnectMetaMaskDialog.ConnectListener() {
            @Override
            public void onResult(BaseDialog baseDialog, MTResponseBase result) {
                // Success is checked by identity against the shared SUCCESS constant, but the
                // not-installed case is checked by result code. A result object with a matching
                // code but a different instance still takes the store branch.
                if (result == MTResponseBase.SUCCESS) {
                    baseDialog.dismiss();
                } else if (result.getResultCode() == MTResponseBase.ERROR_NOT_INSTALL_METAMASK.getResultCode()) {
                    // The dialog is not dismissed here, so it stays open while the store page is
                    // shown, and it is still open on return.
                    AppUtils.openStorePage(MTStartedWithWalletActivity.this, ChainLinks.walletPackage);
                }
            }

            @Override
            public void onDismissed() {
            }
        });
        connectMetaMaskDialog.show();
    }
}
