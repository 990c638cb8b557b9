/*
 * Drives the screen where a user picks an image, names and tags it, chooses between the default
 * chain and the mainnet chain, and starts minting. onCreate binds the views and shows a loading
 * dialog while per-chain mint details are fetched on a background thread. The response triggers a
 * sensitivity scan of the image. Then, on the UI thread, the screen closes if no chain can mint,
 * or otherwise selects the default chain and shows its fee. A Mint tap passes membership and
 * free-mint gating, an optional choice dialog driven by mintState and a wallet-connect dialog,
 * then resizes the image twice in the background and hands both files and the form data to
 * MTMintingActivity.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.wallet.ChainLinks;
import app.mint.api.MintApi;
import app.chain.GasSumManager;
import app.chain.UserSession;
import app.chain.WalletConnectManager;
import analytics.EventTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.mintlib.dao.MTLocalNFTInfo;
import com.dranonix.mintlib.dao.MTMintDetailInfo;
import com.dranonix.mintlib.dao.MTMintDetailInfoResponse;
import com.dranonix.mintlib.dao.MTMintDetailRequest;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import nsfw.lib.core.model.NsfwResult;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.databinding.ActivityMtMintNftBinding;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.MintRemindDialog;
import prilaren.com.nft.dialog.mint.ConnectMetaMaskDialog;
import prilaren.com.nft.dialog.mint.FirstGasFreeDialog;
import prilaren.com.nft.dialog.mint.MakeSureWalletDialog;
import prilaren.com.nft.dialog.mint.SingleButtonDialog;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.config.NsfwDetectorManager;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.GeometryUtils2;
import prilaren.com.nft.utils.NsfwDetector;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

/**
 * Mint的界面
 */
public class MTMintNFTActivity extends BaseActivity {
    /**
     * View binding inflated in onCreate; every view access goes through it, so it must be set
     * before initViews runs.
     */
    ActivityMtMintNftBinding binding;
    private MintRemindDialog firstEnterDialog; // 如果用户是首次进入mint界面，会显示提示

    /**
     * Selected chain; stays 0 until updateMaticFee or updateEthFee finds an enabled entry for its
     * chain, and getChainId returns it for every mint decision.
     */
    private long chainId;  //选择的公链
    /**
     * Set in onPause and cleared in onResume or by pendingRunnable; lets a wallet-connect result
     * wait while the activity is not in front.
     */
    private boolean isPaused;
    /**
     * Next step after a wallet connection, kept here when it arrives while paused so onResume can
     * run it; it nulls itself when run.
     */
    private Runnable pendingRunnable;
    private LoadingDialog loadingDialog;
    /**
     * Result of the last wallet connection, possibly replaced by a chain-mismatch error; passed to
     * MTMintingActivity, and null if no connection has finished.
     */
    private MTResponseBase loginResponse;

    /**
     * Dropdowns added to the root layout; each is non-null exactly while it is open, which
     * dispatchTouchEvent and the toggle methods rely on.
     */
    private LinearLayout originalWorkPopup;
    private LinearLayout sensitivePopup;

    private int originalWorkType = 0;   // 0:原创作品 1:商业作品 2:不确定
    private int sensitiveType = 0; // 0:正常 1:敏感
    private boolean hasShownGasFreeHint; // 首次Polygon的免费提示是否已经显示
    /**
     * Per-chain mint details keyed by chain id; null until the request returns. The fee methods
     * return early without it, while resolveMintState and startMinting read it assuming it is
     * loaded.
     */
    private MTMintDetailInfoResponse mintDetailResponse;
    /**
     * Path of the chosen image, from the intent or the media selector; set to null when the file
     * is missing or over the size limit, which keeps Mint disabled.
     */
    private String imagePath;
    private boolean isSensitive;  // 表示是不是敏感照片  上传的照片被扫到是敏感照片 敏感标签不能被修改
    private boolean pendingMintAfterVip; // 标识，当前还未进行的mint在会员成功后是否可以继续进行

    /*确定mint流程
     * mintState = 0 未确定，根据钱包事件流程来
     * mintState = 1 已登录、polygon链并且服务器支持mint的情况，让用户选择mint方式
     * mintState = 2 用户在选择弹窗中选了第一项
     * mintState = 3 用户在选择弹窗中选了第二项
     */
    private int mintState = 0;
    /**
     * Minimum finger travel in pixels before a touch stops counting as a tap.
     */
    private int touchSlop;
    private int touchState = -1;  // -1:初始状态 0:点击状态 2:不是点击状态
    /**
     * Position of the last ACTION_DOWN, measured against touchSlop on every move.
     */
    private PointF touchDownPoint = new PointF();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtMintNftBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Scaled to the device so the tap detection in dispatchTouchEvent matches the platform's
        // own threshold.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        // Views are set up before the request starts: initViews reads imagePath from the intent,
        // which the scan in the response handler needs, and the handlers update views bound here.
        initViews();
        initPlaceholder();

        loadMintDetails();
    }

    private void initPlaceholder() {
    }

    private void initViews() {

        // Colors the first asterisk of the name hint red to mark the field as required.
        String text = getString(R.string.NFT_Name_2);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int start = text.indexOf("*");
        int end = start + 1;
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        spannableStringBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.etName.setHint(spannableStringBuilder);
        binding.ivPreview.setRadius(DensityUtils.dp2px(15));

        binding.etName.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200 and re-checks Mint availability on every
                // edit, since a name is required.
                binding.tvNameCount.setText(String.format("%d/200", s.length()));
                if (s.length() > 0) {
                }
                refreshMintButton();
            }
        });
        binding.etDescription.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
        binding.etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only displays the length against 2000; the description has no effect on the Mint
                // button.
                binding.tvDescriptionCount.setText(String.format("%d/2000", s.length()));
            }
        });


        binding.ivBack.setOnClickListener(this::onBackClick);

        // 选择图片
        binding.ivAddImage.setOnClickListener(this::onSelectImageClick);

        // polygon链的点击
        binding.rlPolygon.setOnClickListener(this::onMaticFeeClick);

        // 主链
        binding.rlEthereum.setOnClickListener(this::onEthFeeClick);

        //底部铸造按钮
        binding.tvMint.setOnClickListener(this::onMintClick);

        //再次显示提示弹窗
        binding.ivMintHint.setOnClickListener(this::onHintClick);

        // imagePath must be read before loadImagePreview and refreshMintButton, which both depend
        // on it; the reminder dialog appears only on the first visit.
        imagePath = getIntent().getStringExtra("imagePath");
        showFirstEnterHint();
        loadImagePreview();
        refreshMintButton();
        updateChainDisplay();

        // 原创作品
        binding.tvOriginalWork.setOnClickListener(this::onOriginalWorkClick);
        // 敏感标签
        binding.tvSensitive.setOnClickListener(this::onSensitiveClick);

    }

    // 敏感作品
    private void onSensitiveClick(View view) {
        toggleSensitivePopup();
    }

    // 原创作品的点击
    private void onOriginalWorkClick(View view) {
        toggleOriginalWorkPopup();
    }

    private void onHintClick(View view) {
        if (firstEnterDialog == null) {
            firstEnterDialog = new MintRemindDialog(this);
        }
        firstEnterDialog.show();
    }

    private void onMintClick(View view) {
        // Each Mint tap restarts the flow at state 0, so a choice made in an earlier attempt is
        // not reused.
        mintState = 0;
        onMintButtonChecked();
    }


    private void onEthFeeClick(View view) {
        updateEthFee();
    }

    private void onMaticFeeClick(View view) {
        updateMaticFee();
    }

    /**
     * 选择图片页面
     */
    private void onSelectImageClick(View view) {
        openMediaSelector();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 加载预览图
     */
    private void loadImagePreview() {
        // Rejects files larger than 100 MiB (104,857,600 bytes); a missing file clears imagePath
        // in the same way.
        boolean isTooBig = false;

        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                isTooBig = file.length() > 100 * 1024 * 1024L;
            } else {
                imagePath = null;
            }
        }

        // Either failure shows the empty placeholder and leaves imagePath null, so
        // refreshMintButton disables Mint.
        if (imagePath == null || isTooBig) {
            Glide.with(this).load(R.drawable.make_nft_empty).into(binding.ivPreview);
            imagePath = null;
        } else {
            // Skips the disk cache and keys the request by the current time, so picking a new file
            // at the same path still reloads instead of showing a cached image.
            Glide.with(this)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())))
                    .into(binding.ivPreview);
        }
        refreshMintButton();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracks whether a touch is a tap: DOWN records the point and enters state 0, a move of
        // touchSlop or more switches it to 2, and UP acts only if the state is still 0.
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchState = 0;
                touchDownPoint.set(x, y);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (touchState == 0) {
                    if (GeometryUtils2.distance(x, y, touchDownPoint.x, touchDownPoint.y) >= touchSlop) {
                        touchState = 2;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (touchState == 0) {
                    // Popups are placed in root coordinates that exclude the status bar, so the
                    // tap's y is shifted the same way before the hit test.
                    float finalY = y - DensityUtils.getStatusBarHeight();
                    if (originalWorkPopup != null) {
                        // A tap outside the open dropdown closes it, re-enables scrolling and
                        // consumes the event so the tap does not also reach the view underneath;
                        // taps inside fall through to the option views.
                        if (!(x >= originalWorkPopup.getX() &&
                                x <= originalWorkPopup.getX() + originalWorkPopup.getWidth() &&
                                finalY >= originalWorkPopup.getY() &&
                                finalY <= originalWorkPopup.getY() + originalWorkPopup.getHeight())) {
                            binding.getRoot().removeView(originalWorkPopup);
                            originalWorkPopup = null;
                            binding.scrollView.setScroll(true);
                            return true;
                        }
                    } else if (sensitivePopup != null) {
                        if (!(x >= sensitivePopup.getX() &&
                                x <= sensitivePopup.getX() + sensitivePopup.getWidth() &&
                                finalY >= sensitivePopup.getY() &&
                                finalY <= sensitivePopup.getY() + sensitivePopup.getHeight())) {
                            binding.getRoot().removeView(sensitivePopup);
                            sensitivePopup = null;
                            binding.scrollView.setScroll(true);
                            return true;
                        }
                    }
                }
                // Reset after every UP so the next gesture starts from the initial state.
                touchState = -1;
            }
            break;
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Opens or closes the originality dropdown under tvOriginalWork; its width and its rows follow
     * the anchor's measured width, so the anchor must already be laid out.
     */
    private void toggleOriginalWorkPopup() {
        if (originalWorkPopup == null) {
            originalWorkPopup = new LinearLayout(this);
            originalWorkPopup.setOrientation(LinearLayout.VERTICAL);
            originalWorkPopup.setClickable(true);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(binding.tvOriginalWork.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            originalWorkPopup.setBackgroundResource(R.drawable.shape_bg_ffffff_5dp_stroke_f4f4f6_1dp);
            MTCustomFontTextView originalView = new MTCustomFontTextView(this);
            originalView.setTextColor(0xFF000000);
            originalView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            originalView.setText(getString(R.string.Original_work));
            RelativeLayout.LayoutParams originalParams = new RelativeLayout.LayoutParams(binding.tvOriginalWork.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            originalParams.topMargin = DensityUtils.dp2px(10);
            originalParams.bottomMargin = DensityUtils.dp2px(10);
            originalParams.leftMargin = DensityUtils.dp2px(10);

            originalView.setOnClickListener(this::onOriginalSelected);

            originalWorkPopup.addView(originalView, originalParams);

            MTCustomFontTextView commercialView = new MTCustomFontTextView(this);
            commercialView.setTextColor(0xFF000000);
            commercialView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            commercialView.setText(getString(R.string.Commercially_available));

            RelativeLayout.LayoutParams commercialParams = new RelativeLayout.LayoutParams(binding.tvOriginalWork.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            commercialParams.topMargin = DensityUtils.dp2px(10);
            commercialParams.bottomMargin = DensityUtils.dp2px(10);
            commercialParams.leftMargin = DensityUtils.dp2px(10);

            commercialView.setOnClickListener(this::onCommercialSelected);
            originalWorkPopup.addView(commercialView, commercialParams);

            MTCustomFontTextView uncertainView = new MTCustomFontTextView(this);
            uncertainView.setTextColor(0xFF000000);
            uncertainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            uncertainView.setText(getString(R.string.Uncertain));
            RelativeLayout.LayoutParams uncertainParams = new RelativeLayout.LayoutParams(binding.tvOriginalWork.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            uncertainParams.topMargin = DensityUtils.dp2px(10);
            uncertainParams.bottomMargin = DensityUtils.dp2px(10);
            uncertainParams.leftMargin = DensityUtils.dp2px(10);

            uncertainView.setOnClickListener(this::onUncertainSelected);
            originalWorkPopup.addView(uncertainView, uncertainParams);

            // Added to the root before positioning; setX and setY then place it 5dp below the
            // anchor, converting screen coordinates to root coordinates by subtracting the status
            // bar height.
            binding.getRoot().addView(originalWorkPopup, params);

            int[] location = new int[2];
            binding.tvOriginalWork.getLocationOnScreen(location);
            originalWorkPopup.setX(location[0]);
            originalWorkPopup.setY(location[1] + binding.tvOriginalWork.getHeight() + DensityUtils.dp2px(5) - DensityUtils.getStatusBarHeight());

            // Scrolling is frozen while the dropdown is open, so the anchor cannot move away from
            // the dropdown's fixed coordinates.
            binding.scrollView.setScroll(false);

        } else {
            binding.getRoot().removeView(originalWorkPopup);
            originalWorkPopup = null;
            binding.scrollView.setScroll(true);
        }
    }

    // 点击敏感标签  下面的弹窗的点击逻辑
    private void toggleSensitivePopup() {
        // An image flagged by the scan keeps its Sensitive tag, so the dropdown never opens for
        // it.
        if (isSensitive) {
            // 当前是敏感的作品，不作处理
            ToastUtils.showMessage("Sensitive image. Cannot be changed.");
            return;
        }

        if (sensitivePopup == null) {
            sensitivePopup = new LinearLayout(MTMintNFTActivity.this);
            sensitivePopup.setOrientation(LinearLayout.VERTICAL);
            sensitivePopup.setClickable(true);

            // Built like the originality dropdown, with Common and Sensitive rows that call
            // setSensitiveType.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(binding.tvSensitive.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            sensitivePopup.setBackgroundResource(R.drawable.shape_bg_ffffff_5dp_stroke_f4f4f6_1dp);
            MTCustomFontTextView commonView = new MTCustomFontTextView(this);
            commonView.setTextColor(0xFF000000);
            commonView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            commonView.setText(getString(R.string.Common));
            RelativeLayout.LayoutParams commonParams = new RelativeLayout.LayoutParams(binding.tvSensitive.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            commonParams.topMargin = DensityUtils.dp2px(10);
            commonParams.bottomMargin = DensityUtils.dp2px(10);
            commonParams.leftMargin = DensityUtils.dp2px(10);
            commonView.setOnClickListener(this::onCommonSelected);
            sensitivePopup.addView(commonView, commonParams);

            MTCustomFontTextView sensitiveView = new MTCustomFontTextView(this);
            sensitiveView.setTextColor(0xFF000000);
            sensitiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            sensitiveView.setText(getString(R.string.Sensitive));
            RelativeLayout.LayoutParams sensitiveParams = new RelativeLayout.LayoutParams(binding.tvSensitive.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            sensitiveParams.topMargin = DensityUtils.dp2px(10);
            sensitiveParams.bottomMargin = DensityUtils.dp2px(10);
            sensitiveParams.leftMargin = DensityUtils.dp2px(10);

            sensitiveView.setOnClickListener(this::onSensitiveSelected);
            sensitivePopup.addView(sensitiveView, sensitiveParams);
            binding.getRoot().addView(sensitivePopup, params);
            int[] location = new int[2];
            binding.tvSensitive.getLocationOnScreen(location);
            sensitivePopup.setX(location[0]);
            sensitivePopup.setY(location[1] + binding.tvSensitive.getHeight() + DensityUtils.dp2px(5) - DensityUtils.getStatusBarHeight());

            binding.scrollView.setScroll(false);
        } else {
            binding.getRoot().removeView(sensitivePopup);
            sensitivePopup = null;
            binding.scrollView.setScroll(true);
        }
    }

    /**
     * Each option handler records the choice and then closes its dropdown the same way an outside
     * tap does.
     */
    private void onCommonSelected(View view) {
        setSensitiveType(0);
        if (sensitivePopup != null) {
            binding.getRoot().removeView(sensitivePopup);
            sensitivePopup = null;
            binding.scrollView.setScroll(true);
        }
    }

    private void onSensitiveSelected(View view) {
        setSensitiveType(1);
        if (sensitivePopup != null) {
            binding.getRoot().removeView(sensitivePopup);
            sensitivePopup = null;
            binding.scrollView.setScroll(true);
        }
    }

    private void onOriginalSelected(View view) {
        setOriginalWorkType(0);
        if (originalWorkPopup != null) {
            binding.getRoot().removeView(originalWorkPopup);
            originalWorkPopup = null;
            binding.scrollView.setScroll(true);
        }
    }

    private void onCommercialSelected(View view) {
        setOriginalWorkType(1);
        if (originalWorkPopup != null) {
            binding.getRoot().removeView(originalWorkPopup);
            originalWorkPopup = null;
            binding.scrollView.setScroll(true);
        }
    }

    private void onUncertainSelected(View view) {
        setOriginalWorkType(2);
        if (originalWorkPopup != null) {
            binding.getRoot().removeView(originalWorkPopup);
            originalWorkPopup = null;
            binding.scrollView.setScroll(true);
        }
    }

    // 设置原创作品的类型
    private void setOriginalWorkType(int type) {
        // Stores the code read by goToMinting, where 2 marks the NFT as sensitive; a code outside
        // 0 to 2 is stored but leaves the label unchanged.
        originalWorkType = type;
        if (originalWorkType == 0) {
            binding.tvOriginalWork.setText(getString(R.string.Original_work));
        } else if (originalWorkType == 1) {
            binding.tvOriginalWork.setText(getString(R.string.Commercially_available));
        } else if (originalWorkType == 2) {
            binding.tvOriginalWork.setText(getString(R.string.Uncertain));
        }
    }

    // 设置敏感标签的类型 0:正常，1:敏感
    private void setSensitiveType(int type) {
        // Refuses to clear the tag on a flagged image; setting 1 is always accepted.
        if (isSensitive && type == 0) {
            ToastUtils.showMessage(("Sensitive image. Cannot be changed."));
            return;
        }
        sensitiveType = type;
        if (sensitiveType == 0) {
            binding.tvSensitive.setText(getString(R.string.Common));
        } else if (sensitiveType == 1) {
            binding.tvSensitive.setText(getString(R.string.Sensitive));
        }
    }

    private void showFirstEnterHint() {
        // Reads the flag with a default of true, shows the reminder once, then stores false so
        // later visits skip it.
        if (PrefsManager.getInstance().getDefaultStore().getBoolean("isFirstEnterMint", true)) {
            if (firstEnterDialog == null) {
                firstEnterDialog = new MintRemindDialog(MTMintNFTActivity.this);
            }
            firstEnterDialog.show();
            PrefsManager.getInstance().getDefaultStore().putBoolean("isFirstEnterMint", false);
        }
    }

    private void updateChainDisplay() {
        //用户选择的钱包链
        String chainName;
        // Uses the chain reported by the wallet connection, not the chain selected on this screen.
        // The row is hidden when the user is logged out or when ChainLinks has no name for that
        // id.
        long chainId = WalletConnectManager.getInstance().getChainId();
        chainName = ChainLinks.getChainName(chainId);
        if ("Unknown Chain Network".equals(chainName) || !UserSession.getInstance().isLoggedIn()) {
            binding.llChainNetwork.setVisibility(View.GONE);
        } else {
            binding.llChainNetwork.setVisibility(View.VISIBLE);
            binding.tvChainNetwork.setText(chainName);
        }
    }

    // 加载公链详情
    private void loadMintDetails() {
        // The loading dialog created here is the one that later steps show and dismiss without a
        // null check.
        showLoading();

        ThreadUtils.runBackground(this::requestMintDetail);
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.show();
    }

    private void showLoadingAndPrepare() {
        // Assumes loadingDialog already exists from onCreate; resizing runs off the UI thread and
        // reports back through runOnUi.
        loadingDialog.show();
        ThreadUtils.runBackground(this::prepareMintImages);
    }

    private void requestMintDetail() {
        MTMintDetailRequest request = new MTMintDetailRequest();
        request.gasSum = GasSumManager.getInstance().getGasSumText();
        // The gas sum text from GasSumManager goes with the request, and onMintDetailResponse
        // handles the callback.
        MintApi.getMintDetail(request, this::onMintDetailResponse);
    }

    private void onMintDetailResponse(MTMintDetailInfoResponse response, MTResponseBase error) {
        // Runs the image scan before storing the response; the error argument is not read, and a
        // null response later closes the screen.
        checkSensitiveImage();
        mintDetailResponse = response;
        postCheckMintStatus();
    }

    private void postCheckMintStatus() {
        // Hops to the UI thread and skips the check if the activity was destroyed in the meantime.
        ThreadUtils.runOnUi(this::checkMintStatusIfAlive);
    }

    private void checkMintStatusIfAlive() {
        if (isDestroyed()) return;
        checkMintStatus();
    }

    private void checkMintStatus() {
        dismissLoading();
        // With no per-chain details there is nothing to mint, so the screen closes.
        if (mintDetailResponse == null || mintDetailResponse.mintDetailInfoMap == null || mintDetailResponse.mintDetailInfoMap.size() == 0) {
            finish();
            return;
        }

        // 遍历所有的公链，检查是否有可mint的公链
        boolean cannotMint = true;
        // Looks for any chain with mintEnable equal to 1; for example, a map in which only the
        // mainnet chain is enabled keeps the screen open.
        for (Long id : mintDetailResponse.mintDetailInfoMap.keySet()) {
            MTMintDetailInfo info = mintDetailResponse.mintDetailInfoMap.get(id);
            if (info != null && info.mintEnable == 1) {
                // 有可mint的公链的时候即可进行铸造
                cannotMint = false;
                break;
            }
        }

        //所有公链都不能铸造，则关闭页面
        if (cannotMint) {
            finish();
        }

        // 选中polygon链并显示polygon的费用
        updateMaticFee();
    }

    // 更新polygon的费用的显示
    private void updateMaticFee() {
        if (mintDetailResponse == null || mintDetailResponse.mintDetailInfoMap == null) {
            return;
        }

        // The selection changes only when the default chain's entry exists and is enabled;
        // otherwise the previous selection and display stay.
        MTMintDetailInfo info = mintDetailResponse.mintDetailInfoMap.get(ChainLinks.defaultChainId);
        if (info == null || info.mintEnable == 0) {
            return;
        }

        chainId = ChainLinks.defaultChainId;

        // Highlights the selected card, dims the other and shows this chain's description.
        binding.rlPolygon.setBackgroundResource(R.drawable.shape_bg_ffffff_stroke_ff5d37_10dp_4dp);
        binding.rlEthereum.setBackgroundResource(R.drawable.shape_bg_ffffff_stroke_f4f4f6_10dp_3dp);
        binding.tvChainDesc.setText(R.string.A_decentralised_Ethereum_scaling);

        // 有服务器后台免费mint次数，或者首次polygon免费提示显示过的情况下，显示免费
        boolean hasFreeMint = info.serverMintEnable == 1 && BillingManager2.hasAnyAccess();
        // The free label shows when the server offers a free mint and the user has membership
        // access, or once the first-free dialog has been shown on this screen.
        if (hasShownGasFreeHint) {
            hasFreeMint = true;
        }

        if (hasFreeMint) {
            binding.tvGasFree.setVisibility(View.VISIBLE);
            binding.llGasFee.setVisibility(View.GONE);
        } else {
            binding.tvGasFree.setVisibility(View.INVISIBLE);
            binding.llGasFee.setVisibility(View.VISIBLE);

            // gasPrice and gasLimit are 0x-prefixed hex strings. The fee is gasPrice × 10^-9 ×
            // 10^-9 × gasLimit, i.e. base units divided by 10^18. Example: gasPrice 30,000,000,000
            // and gasLimit 200,000 give 0.006, and usdPrice 2 gives a USD value of 0.012.
            BigDecimal gasPrice = new BigDecimal(new BigInteger(info.gasPrice.substring(2), 16));
            BigDecimal gasAmount = new BigDecimal(new BigInteger(info.gasLimit.substring(2), 16));
            BigDecimal ethFeeBig = gasPrice.multiply(BigDecimal.valueOf(Math.pow(10, -9))).multiply(BigDecimal.valueOf(Math.pow(10, -9))).multiply(gasAmount);

            BigDecimal usdBig = ethFeeBig.multiply(new BigDecimal(info.usdPrice));
            BigDecimal origin = ethFeeBig.stripTrailingZeros();
            BigDecimal usdFeeBig = usdBig.stripTrailingZeros();
            String gasString;
            String unit = "MATIC";
            // Trailing zeros are stripped, then setScale pads or rounds half up to exactly six
            // decimals, so 0.006 shows as 0.006000 MATIC and $ 0.012000, while 0.0000001 rounds to
            // 0.000000.
            gasString = origin.setScale(6, BigDecimal.ROUND_HALF_UP).toString() + " " + unit; // 保留6位小数
            binding.tvGasAmount.setText(gasString);
            binding.tvGasUsd.setText("$ " + usdFeeBig.setScale(6, BigDecimal.ROUND_HALF_UP).toString());
        }
    }


    // 更新eth的费用的显示
    private void updateEthFee() {
        // 已经选中主链
        if (chainId == ChainLinks.mainnetChainId) {
            return;
        }

        // 没有请求到数据，不允许点击
        if (mintDetailResponse == null || mintDetailResponse.mintDetailInfoMap == null) {
            return;
        }

        // Same gating as on the default chain: the mainnet chain needs an enabled entry before it
        // becomes the selection.
        MTMintDetailInfo ethInfo = mintDetailResponse.mintDetailInfoMap.get(ChainLinks.mainnetChainId);
        if (ethInfo == null || ethInfo.mintEnable == 0) {
            return;
        }

        chainId = ChainLinks.mainnetChainId;

        binding.rlEthereum.setBackgroundResource(R.drawable.shape_bg_ffffff_stroke_ff5d37_10dp_4dp);
        binding.rlPolygon.setBackgroundResource(R.drawable.shape_bg_ffffff_stroke_f4f4f6_10dp_3dp);
        binding.tvChainDesc.setText(R.string.A_transparent_and_open);

        // The mainnet chain never shows the free label; its fee is always computed and displayed.
        binding.tvGasFree.setVisibility(View.INVISIBLE);
        binding.llGasFee.setVisibility(View.VISIBLE);

        // Same fee formula, labelled ETH. Example: gasPrice 20,000,000,000 and gasLimit 100,000
        // give 0.002, and usdPrice 3000 gives $ 6.000000.
        BigDecimal gasPrice = new BigDecimal(new BigInteger(ethInfo.gasPrice.substring(2), 16));
        BigDecimal gasAmount = new BigDecimal(new BigInteger(ethInfo.gasLimit.substring(2), 16));
        BigDecimal ethFeeBig = gasPrice.multiply(BigDecimal.valueOf(Math.pow(10, -9))).multiply(BigDecimal.valueOf(Math.pow(10, -9))).multiply(gasAmount);

        BigDecimal usdBig = ethFeeBig.multiply(new BigDecimal(ethInfo.usdPrice));
        BigDecimal ethFeeBigRemoveZero = ethFeeBig.stripTrailingZeros();
        BigDecimal usdFeeBigRemoveZero = usdBig.stripTrailingZeros();

        String scaleString = usdFeeBigRemoveZero.setScale(6, BigDecimal.ROUND_HALF_UP).toString();

        StringBuilder sb = new StringBuilder();

        sb.append(ethFeeBigRemoveZero.setScale(6, BigDecimal.ROUND_HALF_UP).toString());
        sb.append(" ");
        sb.append("ETH");
        binding.tvGasAmount.setText(sb.toString());
        binding.tvGasUsd.setText("$ " + scaleString);
    }




    // 检测当前图片是否是敏感图片
    private void checkSensitiveImage() {
        // Called from finishImageProcessing on a background thread and from the mint-detail
        // callback; the bitmap is recycled right after detection, before the score is read.
        boolean isSensitive = false;

        // Decodes at 400 by 400 only for the detector, which keeps memory use small.
        Bitmap bmp = BitmapUtils.decodeBitmap(imagePath, 400, 400);
        // 检测敏感标签
        NsfwResult nsfwResult = NsfwDetector.getInstance().detect(bmp);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }

        if (nsfwResult != null) {
            // A score of 0.7 or more marks the image as sensitive, so 0.69 stays Common. A null
            // result counts as not sensitive and is reported to NsfwDetectorManager.
            if (nsfwResult.getNsfwScore() >= 0.7) {
                isSensitive = true;
            }
        } else {
            //检测失败
            isSensitive = false;
            NsfwDetectorManager.getInstance().onDetectFailed();
        }

        // Written here and read on the UI thread by applySensitiveDefault, which is posted after
        // this write.
        this.isSensitive = isSensitive;

        ThreadUtils.runOnUi(this::applySensitiveDefault);
    }

    // 修改敏感标签的值
    private void applySensitiveDefault() {
        // Skipped once the activity is finishing, since it updates views.
        if (isFinishingOrDestroyed()) return;

        // Sets the tag from the scan, so picking a new unflagged image also resets an earlier
        // manual Sensitive choice back to Common.
        if (isSensitive) {
            setSensitiveType(1);
        } else {
            setSensitiveType(0);
        }
    }

    // 确定当前的mint流程
    private int resolveMintState() {
        // Only moves from 0 to 1 when the user is logged in on the default chain and server
        // minting is enabled; states 2 and 3, set by showMintTypeDialog, are returned unchanged.
        // Expects mintDetailResponse to be loaded.
        if (mintState == 0 &&
                UserSession.getInstance().isLoggedIn() &&
                getChainId() == ChainLinks.defaultChainId) {
            MTMintDetailInfo info = mintDetailResponse.mintDetailInfoMap.get(ChainLinks.defaultChainId);
            if (info != null && info.serverMintEnable == 1) {
                mintState = 1;
            }
        }
        return mintState;
    }

    private void onMintButtonChecked() {
        // Mainnet minting needs membership access; without it the VIP page opens, and
        // pendingMintAfterVip lets onResume restart the mint once access exists.
        if (getChainId() == ChainLinks.mainnetChainId) {
            // Ethereum
            EventTracker.trackCastSelectEthereum();
            boolean canMint = BillingManager2.hasAnyAccess();
            if (canMint) {
                startMinting();
            } else {
                pendingMintAfterVip = true;
                VipActivity.startVipFromMint(MTMintNFTActivity.this, 1, 0);
            }

        } else {
            // Polygon
            EventTracker.trackCastSelectPolygon();
            // On the default chain, minting proceeds with access or once the first-free dialog has
            // been shown. Otherwise a free mint that was already used leads to the VIP page, and
            // an unused one shows the first-free dialog.
            if (hasShownGasFreeHint || BillingManager2.hasAnyAccess()) {
                startMinting();
            } else {
                // 跳转会员页面
                if (StatusData.getInstance().hasUsedPolygonFree()) {
                    pendingMintAfterVip = true;
                    VipActivity.startVipFromMint(MTMintNFTActivity.this, 1, 0);
                    return;

                }
                // 显示首次免费提示
                FirstGasFreeDialog dialog = new FirstGasFreeDialog(this);
                dialog.show();

                dialog.setListener(new FirstGasFreeDialog.FirstGasFreeListener() {
                    @Override
                    public void onConfirm(FirstGasFreeDialog dialogOne) {

                        // Confirming the dialog continues into the normal mint flow.
                        startMinting();

                    }
                });

                // Set right after the dialog is shown, even before confirmation, so updateMaticFee
                // shows the free label and later taps skip the gating.
                hasShownGasFreeHint = true;

                updateMaticFee();

            }
        }
    }

    private void startMinting() {
        //先决定，当前处于哪个mint流程中
        int state = resolveMintState();
        if (state == 1) {
            showMintTypeDialog();
            return;
        } else if (state == 3) {
            showLoadingAndPrepare();
            return;
        }

        // 处理这个公链的逻辑
        int type = 2; // 1:Polygon服务器 2:Polygon本地 3:Ethereum
        // The type tells the wallet dialog which flow started it: 1 for the default chain with
        // server minting, 2 for the default chain without it, 3 for the mainnet chain; each branch
        // logs its own events.
        if (getChainId() == ChainLinks.defaultChainId) {
            MTMintDetailInfo info = mintDetailResponse.mintDetailInfoMap.get(ChainLinks.defaultChainId);
            if (info != null && info.serverMintEnable == 1) {
                type = 1;
                EventTracker.trackCastPolygonServerCast();
                EventTracker.trackCastPolygonServerCastPopupWallet();
            } else {
                EventTracker.trackCastPolygonFrontendCast();
                EventTracker.trackCastPolygonCastPopupWallet();
            }
        } else {
            type = 3;
            EventTracker.trackEthereumCastPopupWallet();
            MTMintDetailInfo info = mintDetailResponse.mintDetailInfoMap.get(ChainLinks.mainnetChainId);
        }

        final int finalType = type;
        ConnectMetaMaskDialog dialog = new ConnectMetaMaskDialog(this);
        dialog.setLoginSource(finalType);
        dialog.show();

        dialog.setListener(new ConnectMetaMaskDialog.ConnectListener() {
            @Override
            public void onResult(final BaseDialog dialog, final MTResponseBase mtResponse) {
                // Handling is posted to the UI thread and dropped if the activity is finishing by
                // then.
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        dialog.dismiss();
                        // An address mismatch stops here with a message, and no images are
                        // prepared.
                        if (mtResponse.getResultCode() == MTResponseBase.ERROR_WALLET_ADDRESS_NOT_MATCH.getResultCode()) {
                            SingleButtonDialog mismatchDialog = new SingleButtonDialog(MTMintNFTActivity.this, getString(R.string.Account_does_not_match));
                            mismatchDialog.show();
                            return;
                        }

                        // 连接钱包页面返回的结果
                        loginResponse = mtResponse;

                        // 连接钱包成功，但是登录成功的链和当前进行mint的链不匹配
                        if (mtResponse.isSuccess() && getChainId() != WalletConnectManager.getInstance().getChainId()) {


                            // When the wallet's chain differs from the selected one, types 2 and 3
                            // replace the result with a chain-mismatch error for
                            // MTMintingActivity, while type 1 keeps the success result. Every type
                            // logs its own mismatch event.
                            if (finalType != 1) {
                                loginResponse = MTResponseBase.ERROR_CHAIN_ID_NOT_MATCH;
                            }

                            if (finalType == 1) {
                                EventTracker.trackCastPolygonServerCastNetworkError();
                            } else if (finalType == 2) {
                                EventTracker.trackCastPolygonNetworkError();
                            } else if (finalType == 3) {
                                EventTracker.trackEthereumCastNetworkError();
                            }
                        }

                        // 准备一个runnable，页面恢复时也会执行
                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Clears both flags so onResume does not run it a second time.
                                isPaused = false;
                                pendingRunnable = null;

                                showLoadingAndPrepare();
                            }
                        };

                        // 如果当前页面是暂停的，则不立马进行下一步
                        if (!isPaused || mtResponse.getResultCode() == MTResponseBase.ERROR_NOT_INSTALL_METAMASK.getResultCode()) {
                            // Runs now unless the activity is paused, in which case onResume runs
                            // it; a not-installed wallet error runs at once regardless of pause.
                            pendingRunnable.run();
                        }
                    }
                });
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * Shows the choice dialog for state 1; both answers call startMinting again with the new
     * state.
     */
    private void showMintTypeDialog() {
        MakeSureWalletDialog dialog = new MakeSureWalletDialog(this);
        dialog.setCallback(new MakeSureWalletDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // State 2 is left as is by resolveMintState, so startMinting continues to the
                // wallet dialog, while state 3 from onCancel skips it.
                mintState = 2;
                startMinting();
            }

            @Override
            public void onCancel() {
                mintState = 3;
                startMinting();
            }
        });
        dialog.show();
    }


    private void prepareMintImages() {
        // Builds a 512 thumbnail first, then a 1600 preview, stopping at the first empty result;
        // both run on this background thread, and results return on the UI thread.
        String thumbImagePath = resizeImage(imagePath, 512);
        if (TextUtils.isEmpty(thumbImagePath)) {
            ThreadUtils.runOnUi(new Runnable() {
                @Override
                public void run() {
                    showThumbFailure();
                }
            });
            return;
        }
        String previewImagePath = resizeImage(imagePath, 1600);
        if (TextUtils.isEmpty(previewImagePath)) {
            ThreadUtils.runOnUi(new Runnable() {
                @Override
                public void run() {
                    showPreviewFailure();
                }
            });
            return;
        }

        //表示，图片处理完毕后，启动进入mint流程
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Reached only when both paths are non-empty.
                goToMinting(previewImagePath, thumbImagePath);
            }
        });
    }

    private void showThumbFailure() {
        // Dismisses the loading dialog shown by showLoadingAndPrepare and reports low memory.
        loadingDialog.dismiss();
        ToastUtils.showMessageRes(R.string.Memory_Insufficient);
    }
    private void showPreviewFailure() {
        loadingDialog.dismiss();
        ToastUtils.showMessageRes(R.string.Memory_Insufficient);
    }

    private void goToMinting(String previewImagePath, String thumbImagePath) {
        // The activity may have finished while images were being prepared; nothing is started in
        // that case.
        if (isFinishingOrDestroyed()) return;

        loadingDialog.dismiss();

        Intent intent = new Intent(MTMintNFTActivity.this, MTMintingActivity.class);
        MTLocalNFTInfo info = new MTLocalNFTInfo();
        info.imagePath = previewImagePath;
        info.thumbPath = thumbImagePath;
        info.chainId = getChainId();
        info.name = binding.etName.getText().toString();
        info.descriptionStr = binding.etDescription.getText().toString();

        // The wallet result, and whether the first-free hint was shown, travel along with the NFT
        // data.
        intent.putExtra("nftinfo", info);
        intent.putExtra("loginresponse", loginResponse);
        intent.putExtra("hasShowGasFreeHint", hasShownGasFreeHint);
        // Uncertain originality or a Sensitive tag both add the sensitive extra; otherwise the
        // extra is not added.
        if (originalWorkType == 2 || sensitiveType == 1) {
            intent.putExtra("sensitive", true);
        }

        startActivity(intent);
    }

    /**
     * Scales the source with decodeScaledBitmap and maxSize, saves it as JPEG at quality 70 and
     * keeps shrinking until the file is at most 1.5 MiB. Returns an empty string on any failure,
     * including a caught exception.
     */
    private String resizeImage(String originPath, int maxSize) {
        String resultPath = "";
        float maxSizeF = maxSize;

        try {
            // 首先重新缩放图片
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(originPath, maxSizeF);
            if (bitmap == null) {
                //图片转换失败
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        showCompressFailure();
                    }
                });

                return "";
            }

            // Each call writes a new file named from the resize_ori temp path plus the current
            // time.
            String resultImagePath = FileUtils.getTempPath("resize_ori") + System.currentTimeMillis();
            FileUtils.saveBitmap(bitmap, resultImagePath, 70, Bitmap.CompressFormat.JPEG);

            File file = new File(resultImagePath);
            // A missing or empty file, or an unusable bitmap, counts as a failure.
            if (!file.exists() || file.length() == 0 || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                ThreadUtils.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        showResizeFailure();
                    }
                });

                return "";
            }

            // 1.5 MiB, i.e. 1,572,864 bytes.
            int maxByteSize = (int) (1.5 * 1024 * 1024);

            //判断图片大小，超过限制则需要继续压缩
            while (file.exists() && file.length() > maxByteSize) {
                // 减小大小，继续得到一个新的图片
                maxSize = maxSize / 2;
                // Each pass halves maxSize, keeps halving while both sides already fit, then
                // rescales the decoded bitmap so its longer side equals maxSize. Example: a 1600
                // by 1200 image over the limit gives maxSize 800, ratio 1.333 and an 800 by 600
                // result; if that is still too big, 400 by 300 follows.
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                while (h <= maxSize && w <= maxSize) {
                    maxSize = maxSize / 2;
                }

                //长宽比不变
                float radio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                int finalW, finalHW;
                // Portrait images keep their height at maxSize and derive the width from the
                // ratio; landscape and square images do the reverse.
                if (h > w) {
                    finalW = (int) (maxSize * radio);
                    finalHW = maxSize;
                } else {
                    finalW = maxSize;
                    finalHW = (int) (maxSize / radio);
                }

                // A null scaled bitmap aborts with the crop failure message.
                Bitmap newBmp = BitmapUtils.scaleBitmap(bitmap, finalW, finalHW, false);
                if (newBmp == null) {
                    //图片裁剪失败
                    ThreadUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            showCropFailure();
                        }
                    });
                    return "";
                }

                // Overwrites the same file and frees the scaled copy; the next pass scales from
                // the decoded bitmap again and re-reads the file size.
                FileUtils.saveBitmap(newBmp, resultImagePath, 70, Bitmap.CompressFormat.JPEG);
                newBmp.recycle();

                file = new File(resultImagePath);
            }

            // The decoded bitmap is released once the file fits the limit.
            bitmap.recycle();
            resultPath = resultImagePath;

        } catch (Exception e) {
        }

        return resultPath;
    }


    // 打开选择照片的页面
    private void openMediaSelector() {
        Intent intent = new Intent(MTMintNFTActivity.this, MtMediaSelectActivity.class);
        // Request code 1111 is the one checked in onActivityResult.
        intent.putExtra("modeType", 1);
        startActivityForResult(intent, 1111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 1111 carrying a FileItem replaces the image;
        // anything else keeps the current one.
        if (resultCode == RESULT_OK && requestCode == 1111) {
            if (data != null) {
                Serializable serializableExtra = data.getSerializableExtra("fileItem");
                if (serializableExtra instanceof FileItem) {
                    FileItem selectFile = (FileItem) data.getSerializableExtra("fileItem");
                    if (selectFile != null) {
                        imagePath = selectFile.getFilePath();
                        // Reloading the preview also re-applies the size limit and refreshes the
                        // Mint button.
                        loadImagePreview();

                        // 显示loading的弹窗
                        showLoading();

                        // A new image resets originality to the first option and rescans
                        // sensitivity behind the loading dialog.
                        setOriginalWorkType(0);
                        ThreadUtils.runBackground(this::finishImageProcessing);
                    }
                }
            }
        }
    }

    private void finishImageProcessing() {
        checkSensitiveImage();

        // Posted after the scan has posted its tag update, so the dialog closes once the tag is
        // set.
        runOnUiThread(this::dismissLoadingOnUi);
    }

    private void dismissLoadingOnUi() {
        if (isFinishingOrDestroyed()) return;
        dismissLoading();
    }

    private long getChainId() {
        return chainId;
    }

    private void refreshMintButton() {
        // Mint is enabled only with an image path and a non-empty name; the description is
        // optional.
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(binding.etName.getText())) {
            binding.tvMint.setBackgroundResource(R.drawable.shade_bg_f4f4f6_10dp);
            binding.tvMint.setClickable(false);
        } else {
            binding.tvMint.setBackgroundResource(R.drawable.shade_bg_000000_10dp);
            binding.tvMint.setClickable(true);
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showCompressFailure() {
        loadingDialog.dismiss();
        ToastUtils.showMessageRes(R.string.Memory_Insufficient);

    }

    private void showResizeFailure() {

        loadingDialog.dismiss();
        ToastUtils.showMessageRes(R.string.Memory_Insufficient);
    }

    private void showCropFailure() {
        loadingDialog.dismiss();
        ToastUtils.showMessageRes(R.string.Memory_Insufficient);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Read when a wallet result arrives, so that the next step waits for onResume.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A wallet result that arrived while paused runs here; the runnable clears itself and
        // isPaused.
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }

        isPaused = false;

        // Returning from the VIP page restarts the mint when access now exists; on the default
        // chain the fee display is refreshed, since access can turn on the free label.
        if (pendingMintAfterVip && BillingManager2.hasAnyAccess()) {
            pendingMintAfterVip = false;
            startMinting();
            if (getChainId() == ChainLinks.defaultChainId) {
                updateMaticFee();
            }
        }

    }
}
