/*
 * Runs a two-page report flow for a collection. The first page lists report questions and their
 * types, loaded off the UI thread from the CMReportManager singleton. The second page is a form
 * for identity, an optional image, a description and an email, and it is sent through
 * MintApi.reportCm. The chosen question, type and identity are stored on that singleton, and
 * initForm and submitReport later read them back from it. The image is picked in
 * MtMediaSelectActivity under request code 1112, then decoded and saved off the UI thread, and its
 * path is kept in tempImagePath.
 */
package prilaren.com.nft.activity.mint.charactermaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dranonix.mintlib.dao.MTCMReportRequest;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import app.mint.api.MintApi;
import app.mint.api.ResponseCallback;

import email.validation.core.EmailValidator;
import email.validation.core.ValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.mint.MtMediaSelectActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.charactermaker.report.CMReportQuestion;
import prilaren.com.nft.bean.charactermaker.report.CMReportType;
import prilaren.com.nft.cmreport.CMReportManager;
import prilaren.com.nft.databinding.ActivityMtCmReportBinding;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.DensityUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public class MTCMReportActivity extends BaseActivity {

    /**
     * Taken from the "collectionName" intent extra, or "" when it is absent. It fills the page
     * title and request.collectionName.
     */
    private String collectionName;
    /**
     * Path of the saved copy of the picked image, or null when none is chosen. It is passed as-is
     * to reportCm, including when null.
     */
    private String tempImagePath;

    /**
     * Stores identity 1 on the manager, which later becomes request.identity. Filling identityText
     * lets the identity check in updateSubmitState pass.
     */
    private void selectTeamMember(View v) {
        CMReportManager.getInstance().questionIndex = 1;
        binding.identityLayout.setVisibility(View.GONE);
        binding.identityText.setText(R.string.Team_Member);
        updateSubmitState();
    }

    /**
     * Same as selectTeamMember but stores identity 2.
     */
    private void selectCommonUser(View v) {
        CMReportManager.getInstance().questionIndex = 2;
        binding.identityLayout.setVisibility(View.GONE);
        binding.identityText.setText(R.string.Common_User);
        updateSubmitState();
    }

    /**
     * Called on a background thread from onActivityResult, so every view update is posted back
     * with ThreadUtils.runOnUI. If decoding yields null, only the loading dialog is closed:
     * tempImagePath keeps its old value and the upload button keeps the file name.
     */
    private void processSelectedImage(FileItem fileItem) {
        Bitmap inputBmp = BitmapUtils.decodeScaledBitmap(fileItem.getFilePath(), 1920);
        if (inputBmp == null) {
            ThreadUtils.runOnUI(this::onImageProcessFailed);
            return;
        }

        String imagePath = FileUtils.getDirPath("tmp") + FileUtils.createFileName();
        FileUtils.saveBitmap(inputBmp, imagePath);
        tempImagePath = imagePath;
        ThreadUtils.runOnUI(this::showPreviewImage);
    }

    private void onImageProcessFailed() {
        dismissLoadingDialog();
    }

    /**
     * Runs after background work has finished, so it checks isActivityInvalid before touching
     * Glide or the views.
     */
    private void showPreviewImage() {
        if (isActivityInvalid()) {
            return;
        }

        Glide.with(this)
                .load(tempImagePath)
                .into(binding.userIcon);
        dismissLoadingDialog();
    }

    /**
     * Acts as a toggle. When an image is already chosen, a tap clears it instead of opening the
     * picker. Request code 1112 must match the check in onActivityResult.
     */
    private void onImagePickClick(View v) {
        if (!TextUtils.isEmpty(tempImagePath)) {
            // 已选择图片，再次点击删除
            tempImagePath = null;
            Glide.with(this).clear(binding.userIcon);
            binding.uploadButton.setText("");
            return;
        }

        Intent intent = new Intent(this, MtMediaSelectActivity.class);
        intent.putExtra("modeType", 1);
        startActivityForResult(intent, 1112);
    }

    private void onSubmitClick(View v) {
        submitReport();
    }

    /**
     * Only hides the form page. Field values stay until the next initForm call resets them.
     */
    private void hideNotice(View v) {
        binding.page2Layout.setVisibility(View.GONE);
    }

    /**
     * Shows the identity choices. The listeners are set on each call, and each call replaces the
     * previous listener.
     */
    private void showIdentityOptions(View v) {
        binding.identityLayout.setVisibility(View.VISIBLE);

        binding.teamMemberText.setOnClickListener(this::selectTeamMember);
        binding.commonUserText.setOnClickListener(this::selectCommonUser);
    }

    /**
     * Called each time Next is pressed. It shows page 2 and resets identity, image, description
     * and email, so a form from an earlier visit is not reused.
     */
    private void initForm() {
        binding.backButton2.setOnClickListener(this::hideNotice);
        binding.page2Layout.setVisibility(View.VISIBLE);

        // Reads the selection stored by selectReportType. onNextClick only gets here once
        // reportType is non-null.
        binding.questionText.setText(CMReportManager.getInstance().currentQuestion.content);
        binding.typeText.setText(CMReportManager.getInstance().reportType.content);

        binding.identityLayout.setVisibility(View.GONE);
        binding.identityText.setText("");
        binding.identityContainer.setOnClickListener(this::showIdentityOptions);

        tempImagePath = null;
        Glide.with(this).clear(binding.userIcon);
        binding.uploadButton.setText("");
        binding.uploadIcon.setOnClickListener(this::onImagePickClick);

        binding.contentInput.setText("");
        binding.contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 42 typed characters show "42/500". The 500 is only displayed here;
                // the 30-character minimum is enforced in updateSubmitState.
                binding.descriptionCount.setText("" + binding.contentInput.getText().length() + "/500");
                updateSubmitState();
            }
        });

        // The email icon becomes visible only after submitReport validates the address.
        binding.emailIcon.setVisibility(View.INVISIBLE);
        binding.emailInput.setText("");
        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the red error colour set by a failed validation as soon as the user edits
                // the email.
                binding.emailInput.setTextColor(Color.BLACK);
                updateSubmitState();
            }
        });

        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * Validates the email format first. On a ValidationException it marks the field red, shows a
     * toast and sends nothing. Otherwise it builds the request from the manager's selection and
     * the form fields; identity is 1 for team member and 2 for common user.
     */
    private void submitReport() {
        try {
            final EmailValidator emailValidator = new EmailValidator(binding.emailInput.getText().toString());
            emailValidator.validate();
            binding.emailIcon.setVisibility(View.VISIBLE);
        } catch (ValidationException e) {
            e.printStackTrace();
            binding.emailInput.setTextColor(Color.RED);
            binding.emailIcon.setVisibility(View.INVISIBLE);
            ToastUtils.show("Email format error");
            return;
        }

        showLoadingDialog();

        MTCMReportRequest request = new MTCMReportRequest();
        request.questionId = CMReportManager.getInstance().currentQuestion.questionId;
        request.type = CMReportManager.getInstance().reportType.type;
        request.email = binding.emailInput.getText().toString();
        request.content = binding.contentInput.getText().toString();
        request.collectionName = collectionName;
        request.identity = CMReportManager.getInstance().questionIndex;

        // The callback is not assumed to arrive on the main thread, so handleResult is posted to
        // the UI. On success the screen finishes. On failure it stays open so the user can retry.
        // The loading dialog is closed in both cases, and otherResponse is ignored.
        MintApi.reportCm(tempImagePath, request, new ResponseCallback<MTResponseBase>() {
            private void handleResult(MTResponseBase responseBase) {
                if (responseBase != null && responseBase.isSuccess()) {
                    ToastUtils.showRes(R.string.Successfully);
                    finish();
                } else {
                    ToastUtils.showRes(R.string.Something_went_wrong);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onResult(MTResponseBase responseBase, MTResponseBase otherResponse) {
                ThreadUtils.runOnUI(() -> handleResult(responseBase));
            }
        });
    }

    /**
     * Builds one type row at least 36dp high: the label sits 20dp from the start, and a selector
     * icon is aligned to the end. Here -2 and -1 are wrap_content and match_parent. Because a
     * ViewGroup passes setSelected down to its children, selecting the row also switches the
     * icon's drawable state.
     */
    private RelativeLayout createTypeItem(CMReportType typeItem) {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setMinimumHeight(DensityUtils.dp2px(36));

        MTCustomMediumFontTextView textView = new MTCustomMediumFontTextView(this);
        textView.setText(typeItem.content);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -1);
        params.leftMargin = DensityUtils.dp2px(20);
        layout.addView(textView, params);

        ImageView selectView = new ImageView(this);
        selectView.setScaleType(ImageView.ScaleType.CENTER);
        selectView.setImageResource(R.drawable.selector_icon_report);
        params = new RelativeLayout.LayoutParams(-2, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        layout.addView(selectView, params);

        return layout;
    }

    /**
     * Holds every type row from every question section, so a new selection clears the others
     * everywhere and only one type is selected overall.
     */
    List<View> typeLayouts = new ArrayList<View>();

    /**
     * Clears all rows before storing the choice. The caller marks the clicked row only afterwards,
     * because clearing second would unselect it. It also enables Next.
     */
    private void selectReportType(CMReportQuestion questionItem, CMReportType typeItem) {
        for (int i = 0; i < typeLayouts.size(); i++) {
            typeLayouts.get(i).setSelected(false);
        }

        CMReportManager.getInstance().currentQuestion = questionItem;
        CMReportManager.getInstance().reportType = typeItem;
        binding.nextButton.setEnabled(true);
    }

    /**
     * Appends a 44dp header, with a 30dp top margin, followed by a vertical container of type rows
     * to containerLayout. Tapping the header toggles the container between shown and gone and
     * marks foldView selected while it is shown.
     */
    private void addQuestionSection(CMReportQuestion questionItem) {
        RelativeLayout headerLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(44));
        linearParams.topMargin = DensityUtils.dp2px(30);
        binding.containerLayout.addView(headerLayout, linearParams);

        TextView questionView = new MTCustomMediumFontTextView(this);
        questionView.setText(questionItem.content);
        questionView.setTextSize(18);
        questionView.setTextColor(Color.BLACK);
        questionView.setGravity(Gravity.CENTER);
        headerLayout.addView(questionView, new RelativeLayout.LayoutParams(-2, -1));

        ImageView foldView = new ImageView(this);
        foldView.setScaleType(ImageView.ScaleType.CENTER);
        foldView.setImageResource(R.drawable.selector_btn_report_fold);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-2, -1);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        headerLayout.addView(foldView, relativeParams);

        LinearLayout typeContainer = new LinearLayout(this);
        typeContainer.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < questionItem.items.size(); i++) {
            CMReportType typeItem = questionItem.items.get(i);
            RelativeLayout typeLayout = createTypeItem(typeItem);
            typeContainer.addView(typeLayout, new LinearLayout.LayoutParams(-1, -2));
            typeLayouts.add(typeLayout);
            typeLayout.setOnClickListener(v -> onTypeItemClick(questionItem, typeItem, typeLayout, v));
        }
        binding.containerLayout.addView(typeContainer);

        headerLayout.setOnClickListener(v -> {
            typeContainer.setVisibility(typeContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            foldView.setSelected(typeContainer.getVisibility() == View.VISIBLE);
        });
        // setSelected on the header also reaches foldView, so the icon starts in the expanded
        // state that matches the visible container.
        headerLayout.setSelected(true);
    }

    /**
     * The order matters: selectReportType clears every row first, then the clicked row is marked.
     */
    private void onTypeItemClick(CMReportQuestion questionItem, CMReportType typeItem, RelativeLayout typeLayout, View v) {
        selectReportType(questionItem, typeItem);
        typeLayout.setSelected(true);
    }

    /**
     * Runs on the background thread started in initData. Building the views is handed back to the
     * UI thread.
     */
    private void loadQuestions() {
        List<CMReportQuestion> questions = CMReportManager.getInstance().getQuestions();
        ThreadUtils.runOnUI(() -> showQuestions(questions));
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Does nothing while the manager has no reportType.
     */
    private void onNextClick(View v) {
        if (CMReportManager.getInstance().reportType == null) return;

        initForm();
    }

    /**
     * Closes the loading dialog opened in initData, then adds one section per question in list
     * order.
     */
    private void showQuestions(List<CMReportQuestion> questions) {
        dismissLoadingDialog();
        for (int i = 0; i < questions.size(); i++) {
            CMReportQuestion item = questions.get(i);
            addQuestionSection(item);
        }
    }

    /**
     * Disables submit first, then enables it only if an identity is chosen, the email is non-empty
     * and the description has at least 30 characters. For example, 29 characters keeps it off and
     * 30 turns it on. The email format is checked only on submit, and callers ignore the returned
     * flag.
     */
    private boolean updateSubmitState() {

        boolean enable = false;

        binding.submitButton.setEnabled(false);

        // 验证身份
        if (binding.identityText.getText().length() == 0) {
            return enable;
        }

        if (binding.emailInput.getText().length() == 0) {
            // Clearing the email also hides the validation icon.
            binding.emailIcon.setVisibility(View.INVISIBLE);
            return enable;
        }

        if (binding.contentInput.getText().length() < 30) {
            return enable;
        }

        enable = true;
        binding.submitButton.setEnabled(true);
        return enable;
    }

    /**
     * Opens the loading dialog that showQuestions closes once the questions are loaded. The form
     * page starts hidden.
     */
    private void initData() {
        collectionName = getIntent().getStringExtra("collectionName");
        if (collectionName == null) {
            collectionName = "";
        }

        binding.titleText.setText(String.format(Locale.US, getString(R.string.What_do_you_want_to_report), collectionName));
        showLoadingDialog();
        ThreadUtils.runBackground(this::loadQuestions);

        binding.page2Layout.setVisibility(View.GONE);
        binding.backButton.setOnClickListener(this::onCloseClick);
        binding.nextButton.setOnClickListener(this::onNextClick);
    }

    /**
     * Only a successful result for request 1112 is handled here; a cancelled 1112 or any other
     * code goes to super. The file name is shown at once while the image is processed in the
     * background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1112 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getSerializableExtra("fileItem") instanceof FileItem) {
                    FileItem fileItem = (FileItem) data.getSerializableExtra("fileItem");
                    binding.uploadButton.setText(fileItem.getFileName());
                    showLoadingDialog();
                    ThreadUtils.runBackground(() -> processSelectedImage(fileItem));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Assigned in onCreate before initData runs. Every other method uses it to reach the views.
     */
    ActivityMtCmReportBinding binding;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        binding = ActivityMtCmReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initData();
    }
}
