/*
 * Lets the signed-in user edit their profile: avatar, name, email, Twitter and Discord. initViews
 * fills the inputs from the session profile and wires the listeners. Each input's focus listener
 * copies non-empty text into a working string when focus is lost, and clearAllFocus forces that
 * copy before saving or leaving. The avatar comes from either the media picker or the camera, and
 * both paths pass through the crop screen, whose result path becomes avatarPath. saveProfile
 * validates the email, starts one request per changed group (avatar, name, other info), shows a
 * loading dialog, and closes the screen once every request has answered without error.
 */
package prilaren.com.nft.activity.mint;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.mint.api.MintApi;
import app.chain.UserSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.dao.MTUpdateNameRequest;
import com.dranonix.mintlib.dao.MTUpdateUserInfoRequest;
import com.dranonix.mintlib.dao.MTUserProfile;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.AppContext;

import email.validation.core.EmailValidator;
import email.validation.core.ValidationException;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.databinding.ActivityUserMessageDetailBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;
import prilaren.com.nft.utils.keyboard.KeyboardVisibilityWatcher;

import org.greenrobot.eventbus.EventBus;

public class MTUserMessageDetailActivity extends AppCompatActivity {

    private ActivityUserMessageDetailBinding binding;

    /**
     * Photo file the camera app writes into. It is set in openCamera and read back when the camera
     * result arrives; the name is fixed, so each capture overwrites the previous one.
     */
    private File cameraTempFile;
    private PermissionHelper permissionHelper;
    /**
     * Request code for the camera intent. The picker and crop screens use the literals 1111 and
     * 2222, so all three must stay distinct for onActivityResult to route results.
     */
    private final int cameraRequestCode = 1000;

    /**
     * Read once in onCreate only to close the screen when there is no session profile; the rest of
     * the code reads UserSession directly.
     */
    private MTUserProfile userProfile;


    /**
     * Path of the cropped image, set only from the crop result; when non-empty, saveProfile
     * uploads it as the new avatar.
     */
    private String avatarPath;
    /**
     * Working copies of the editable values, seeded from the session profile and updated on focus
     * loss. saveProfile compares each with the session profile to decide which requests to send.
     */
    private String nickname = "", email = "", twitter = "", discord = "";

    /**
     * Number of update requests not yet answered in the current save; created on the first save
     * and reset to zero on each save.
     */
    private AtomicInteger pendingUploadCount;
    private KeyboardVisibilityWatcher keyboardWatcher;

    /**
     * Prefills the avatar and the four inputs from the session profile, if any, and binds every
     * click, focus and keyboard listener; with no profile the inputs show empty strings.
     */
    private void initViews(){

        if(UserSession.getInstance().getProfile() != null) {
            Glide.with(binding.ivAvatar)
                 .load(UserSession.getInstance().getProfile().avatar)
                 .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                 .placeholder(R.drawable.porfile_icon_empty_portrait)
                 .into(binding.ivAvatar);

            nickname = UserSession.getInstance().getProfile().name;
            email = UserSession.getInstance().getProfile().email;
            twitter = UserSession.getInstance().getProfile().twitter;
            discord = UserSession.getInstance().getProfile().discord;
        }

        binding.ivAvatar.setOnClickListener(this::onAvatarClick);

        // Every input uses the same bundled font, loaded from assets by path.
        binding.etName.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
        binding.etName.setText(nickname);
        binding.etName.setSelectAllOnFocus(true);
        binding.etName.setOnFocusChangeListener(this::onNameFocusChanged);

        binding.etEmail.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
        binding.etEmail.setText(email);
        binding.etEmail.setSelectAllOnFocus(true);
        binding.etEmail.setOnFocusChangeListener(this::onEmailFocusChanged);

        binding.etTwitter.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
        binding.etTwitter.setText(twitter);
        binding.etTwitter.setSelectAllOnFocus(true);
        binding.etTwitter.setOnFocusChangeListener(this::onTwitterFocusChanged);

        binding.etDiscord.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf"));
        binding.etDiscord.setText(discord);
        binding.etDiscord.setSelectAllOnFocus(true);
        binding.etDiscord.setOnFocusChangeListener(this::onDiscordFocusChanged);

        binding.btnBack.setOnClickListener(this::onBackClick);

        binding.btnCamera.setOnClickListener(this::onPermissionsClick);
        binding.btnSave.setOnClickListener(this::onSaveClick);
        binding.btnEditName.setOnClickListener(this::focusNameInput);
        binding.btnEditEmail.setOnClickListener(this::focusEmailInput);
        binding.btnEditDiscord.setOnClickListener(this::focusDiscordInput);
        binding.btnEditTwitter.setOnClickListener(this::focusTwitterInput);
        // Watching the keyboard lets a hide gesture end editing the same way leaving the field
        // does.
        keyboardWatcher = KeyboardVisibilityWatcher.register(this, this::onKeyboardStateChanged);
    }



    private void onAvatarClick(View v){
        openImagePicker();
    }

    /**
     * When the soft keyboard closes, drops focus from all inputs so their focus listeners run,
     * commit the typed text and show the edit buttons again.
     */
    private void onKeyboardStateChanged(int keyboardHeight, boolean isOpened, View softKeyboard) {
            if (!isOpened) {
                binding.etName.clearFocus();
                binding.etEmail.clearFocus();
                binding.etTwitter.clearFocus();
                binding.etDiscord.clearFocus();
            }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPermissionsClick(View v) {
        requestMediaPermissions();
    }

    /**
     * Ends editing everywhere: clearing focus triggers each input's focus listener, which saves
     * non-empty text into the working fields, and then the keyboard is hidden for each input.
     * Called before saving, before picking or cropping an image, and on finish.
     */
    public void clearAllFocus() {
        binding.etName.clearFocus();
        binding.etEmail.clearFocus();
        binding.etTwitter.clearFocus();
        binding.etDiscord.clearFocus();
        KeyboardUtils.hideKeyboard(binding.etName);
        KeyboardUtils.hideKeyboard(binding.etEmail);
        KeyboardUtils.hideKeyboard(binding.etTwitter);
        KeyboardUtils.hideKeyboard(binding.etDiscord);
    }

    @Override
    public void finish() {
        // Runs before closing so any pending edit is committed and the keyboard does not stay
        // open.
        clearAllFocus();
        super.finish();
    }

    /**
     * On focus gain, selects the name text, hides all four edit buttons and forces the keyboard
     * open. On focus loss, shows the buttons again and copies the text into nickname only if it is
     * non-empty, so clearing the field keeps the previous name: erasing "Ann" and leaving the
     * field leaves nickname as "Ann".
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.etName.selectAll();
            binding.btnEditName.setVisibility(View.INVISIBLE);
            binding.btnEditEmail.setVisibility(View.INVISIBLE);
            binding.btnEditTwitter.setVisibility(View.INVISIBLE);
            binding.btnEditDiscord.setVisibility(View.INVISIBLE);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(binding.etName, InputMethodManager.SHOW_FORCED);
            }
        } else {
            binding.btnEditName.setVisibility(View.VISIBLE);
            binding.btnEditEmail.setVisibility(View.VISIBLE);
            binding.btnEditTwitter.setVisibility(View.VISIBLE);
            binding.btnEditDiscord.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(binding.etName.getText().toString())) {
                nickname = binding.etName.getText().toString();
            }
        }
    }

    /**
     * Same pattern as the name listener, for the email field; an emptied field keeps the previous
     * email value, though saveProfile validates the field's current text rather than this copy.
     */
    private void onEmailFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.etEmail.selectAll();
            binding.btnEditName.setVisibility(View.INVISIBLE);
            binding.btnEditEmail.setVisibility(View.INVISIBLE);
            binding.btnEditTwitter.setVisibility(View.INVISIBLE);
            binding.btnEditDiscord.setVisibility(View.INVISIBLE);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(binding.etEmail, InputMethodManager.SHOW_FORCED);
            }
        } else {
            binding.btnEditName.setVisibility(View.VISIBLE);
            binding.btnEditEmail.setVisibility(View.VISIBLE);
            binding.btnEditTwitter.setVisibility(View.VISIBLE);
            binding.btnEditDiscord.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(binding.etEmail.getText().toString())) {
                email = binding.etEmail.getText().toString();
            }
        }
    }

    /**
     * Same pattern for Twitter; empty text does not overwrite twitter.
     */
    private void onTwitterFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.etTwitter.selectAll();
            binding.btnEditName.setVisibility(View.INVISIBLE);
            binding.btnEditEmail.setVisibility(View.INVISIBLE);
            binding.btnEditTwitter.setVisibility(View.INVISIBLE);
            binding.btnEditDiscord.setVisibility(View.INVISIBLE);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(binding.etTwitter, InputMethodManager.SHOW_FORCED);
            }
        } else {
            binding.btnEditName.setVisibility(View.VISIBLE);
            binding.btnEditEmail.setVisibility(View.VISIBLE);
            binding.btnEditTwitter.setVisibility(View.VISIBLE);
            binding.btnEditDiscord.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(binding.etTwitter.getText().toString())) {
                twitter = binding.etTwitter.getText().toString();
            }
        }
    }

    /**
     * Same pattern for Discord; empty text does not overwrite discord.
     */
    private void onDiscordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.etDiscord.selectAll();
            binding.btnEditName.setVisibility(View.INVISIBLE);
            binding.btnEditEmail.setVisibility(View.INVISIBLE);
            binding.btnEditTwitter.setVisibility(View.INVISIBLE);
            binding.btnEditDiscord.setVisibility(View.INVISIBLE);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(binding.etDiscord, InputMethodManager.SHOW_FORCED);
            }
        } else {
            binding.btnEditName.setVisibility(View.VISIBLE);
            binding.btnEditEmail.setVisibility(View.VISIBLE);
            binding.btnEditTwitter.setVisibility(View.VISIBLE);
            binding.btnEditDiscord.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(binding.etDiscord.getText().toString())) {
                discord = binding.etDiscord.getText().toString();
            }
        }
    }

    /**
     * Edit-button handler: makes the input focusable before requesting focus, because requestFocus
     * does nothing on a view that cannot take focus. The focus listener then opens the keyboard;
     * the three handlers below work the same way.
     */
    private void focusNameInput(View v) {
        binding.etName.setFocusable(true);
        binding.etName.setFocusableInTouchMode(true);
        binding.etName.requestFocus();
    }

    private void focusEmailInput(View v) {
        binding.etEmail.setFocusable(true);
        binding.etEmail.setFocusableInTouchMode(true);
        binding.etEmail.requestFocus();
    }

    private void focusDiscordInput(View v) {
        binding.etDiscord.setFocusable(true);
        binding.etDiscord.setFocusableInTouchMode(true);
        binding.etDiscord.requestFocus();
    }

    private void focusTwitterInput(View v) {
        binding.etTwitter.setFocusable(true);
        binding.etTwitter.setFocusableInTouchMode(true);
        binding.etTwitter.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityUserMessageDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing session profile means there is nothing to edit, so the screen closes.
        userProfile = UserSession.getInstance().getProfile();
        if (userProfile == null) {
            finish();
        }

        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Clears focus, then asks for storage and camera permissions. The helper is created only once
     * and reports the outcome to openCamera.
     */
    private void requestMediaPermissions(){
        clearAllFocus();
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this, this::openCamera);
        }
        String[] permissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        permissionHelper.requestPermissions(permissions);
    }

    /**
     * Called by the permission helper with whether permission was granted. On success, it makes
     * sure the camera directory exists, creates the temp photo file and passes the camera app a
     * FileProvider URI for that file, built with the authority packageName + ".fileprovider", with
     * read permission granted on the URI.
     */
    private void openCamera(boolean granted) {
        if (!granted) {
            permissionHelper.showTip(R.string.no_camera_permission_tip);
            return;

        }
        final Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            String rootDir = StoragePaths.getInstance().getRootDir();
            String cameraPath = rootDir + ".camera";
            if (!new File(cameraPath).exists()) {
                new File(cameraPath).mkdirs();
            }
            cameraTempFile = FileUtils.createFile(cameraPath + "/TempPhoto.jpg");
            cameraTempFile.setWritable(true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(App.appContext, App.appContext.getApplicationInfo().packageName + ".fileprovider", cameraTempFile));
            startActivityForResult(intent, cameraRequestCode);
        } catch (SecurityException e) {
            permissionHelper.showTip(R.string.no_camera_permission_tip);
            e.printStackTrace();
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the media picker in mode 1; its result arrives under 1111 and is forwarded to the crop
     * screen.
     */
    private void openImagePicker(){
        clearAllFocus();
        final Intent intent = new Intent(this, MtMediaSelectActivity.class);
        intent.putExtra("modeType", 1);
        startActivityForResult(intent, 1111);
    }

    /**
     * Sends an image path to the crop screen; the cropped path comes back under 2222.
     */
    private void openAvatarCrop(String imagePath){
        clearAllFocus();
        final Intent intent = new Intent(this, MTAvatarCropActivity.class);
        intent.putExtra("imagePath", imagePath);
        startActivityForResult(intent, 2222);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any of the three screens are ignored, leaving
        // avatarPath unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 1111) {
            //得到预览图所选择的数据
            if(data != null && data.getSerializableExtra("fileItem") instanceof FileItem){
                FileItem fileItem = (FileItem) data.getSerializableExtra("fileItem");
                // A missing item or an empty path ends the flow without cropping.
                if(fileItem == null || TextUtils.isEmpty(fileItem.getFilePath())) return;
                openAvatarCrop(fileItem.getFilePath());
            }
        }else if(requestCode == 2222){
            if(data != null && !TextUtils.isEmpty(data.getStringExtra("imagePath"))){
                // The cropped image is only shown and remembered here; it is uploaded when the
                // user saves.
                avatarPath = data.getStringExtra("imagePath");
                Glide.with(binding.ivAvatar)
                        .load(avatarPath)
                        .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .into(binding.ivAvatar);
            }

        }else if (requestCode == cameraRequestCode) {
            // Camera output also goes through cropping before it can become the avatar.
            if (cameraTempFile != null && !TextUtils.isEmpty(cameraTempFile.getAbsolutePath())) {
                openAvatarCrop(cameraTempFile.getAbsolutePath());
            }
        }
    }

    /**
     * Starts up to three update requests: the avatar request whenever an image was cropped, and
     * the others only when their value is non-empty and differs from the session profile. Each
     * callback posts a BaseEvent, records a failure in its own flag with a toast, then decrements
     * the counter. The callback that brings the counter to zero dismisses the dialog and finishes
     * only if no flag is set, so after any error the screen stays open. Example: a new avatar and
     * a new name give a count of 2; the first answer drops it to 1, and the second drops it to 0
     * and closes the screen.
     */
    private void saveProfile() {
        // Must run first: losing focus commits the inputs' text into the working strings read
        // below.
        clearAllFocus();
        // An empty email field skips validation; a malformed address stops the save before any
        // request is sent.
        if(binding.etEmail.getText().toString().length() > 0) {
            try {
                EmailValidator emailValidator = new EmailValidator(binding.etEmail.getText().toString());
                emailValidator.validate();
            } catch (ValidationException e) {
                e.printStackTrace();
                ToastUtils.show("Email format error");
                return;
            }
        }

        LoadingDialog loadingDialog = new LoadingDialog(this);

        // Counts the running update requests; the last one to finish closes the dialog.
        if(pendingUploadCount == null)
            pendingUploadCount = new AtomicInteger();
        pendingUploadCount.set(0);

        // Failure flags shared by all callbacks, so whichever callback finishes last can see every
        // outcome.
        AtomicBoolean avatarError = new AtomicBoolean(false);
        AtomicBoolean nameError = new AtomicBoolean(false);
        AtomicBoolean userInfoError = new AtomicBoolean(false);

        if(!TextUtils.isEmpty(avatarPath)){
            pendingUploadCount.addAndGet(1);
            MintApi.updateAvatar(avatarPath, (uploadImageResult, response) -> {
                EventBus.getDefault().post(new BaseEvent(10004));
                if(response != MTResponseBase.SUCCESS){
                    avatarError.set(true);
                    ToastUtils.show("update avatar error");
                }
                pendingUploadCount.addAndGet(-1);
                if(pendingUploadCount.get() == 0){
                    // Posted through ThreadUtils so the dialog and the activity are touched from
                    // the UI thread, whichever thread delivers the callback.
                    ThreadUtils.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        if (!avatarError.get() && !nameError.get() && !userInfoError.get())
                            finish();
                    });
                }
            });
        }
        if(!TextUtils.isEmpty(nickname)
                && UserSession.getInstance().getProfile() != null
                && !nickname.equals(UserSession.getInstance().getProfile().name)) {
            pendingUploadCount.addAndGet(1);
            MTUpdateNameRequest request = new MTUpdateNameRequest();
            request.name = nickname;
            MintApi.updateName(request, (upRequest, upResponse) -> {
                EventBus.getDefault().post(new BaseEvent(10004));
                // Counts as a failure when either the response is not SUCCESS or the request
                // object's own result code differs from SUCCESS's.
                if(upResponse != MTResponseBase.SUCCESS || (upRequest != null && upRequest.getResultCode() != MTResponseBase.SUCCESS.getResultCode())){
                    nameError.set(true);
                    ToastUtils.show("update username error");
                }
                pendingUploadCount.addAndGet(-1);
                if(pendingUploadCount.get() == 0){
                    ThreadUtils.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        if (!avatarError.get() && !nameError.get() && !userInfoError.get())
                            finish();
                    });
                }
            });
        }

        // Email, Discord and Twitter share one request: if any of them is non-empty and changed,
        // all three current values are sent together.
        if(
            (!TextUtils.isEmpty(discord)
                && UserSession.getInstance().getProfile() != null
                && !discord.equals(UserSession.getInstance().getProfile().discord))
            ||
            (!TextUtils.isEmpty(email)
                    && UserSession.getInstance().getProfile() != null
                    && !email.equals(UserSession.getInstance().getProfile().email))
            ||
            (!TextUtils.isEmpty(twitter)
                    && UserSession.getInstance().getProfile() != null
                    && !twitter.equals(UserSession.getInstance().getProfile().twitter))
        ){
            pendingUploadCount.addAndGet(1);
            MTUpdateUserInfoRequest request = new MTUpdateUserInfoRequest();
            request.discord = discord;
            request.twitter = twitter;
            request.email = email;
            MintApi.updateUserInfo(request, (upRequest, upResponse) -> {
                EventBus.getDefault().post(new BaseEvent(10004));
                if(upResponse != MTResponseBase.SUCCESS || (upRequest != null && upRequest.getResultCode() != MTResponseBase.SUCCESS.getResultCode())){
                    userInfoError.set(true);
                    ToastUtils.show("update message error");
                }
                pendingUploadCount.addAndGet(-1);
                if(pendingUploadCount.get() == 0){
                    ThreadUtils.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        if (!avatarError.get() && !nameError.get() && !userInfoError.get())
                            finish();
                    });
                }
            });
        }

        // A count of zero means nothing changed, so the screen closes at once without showing the
        // dialog.
        if(pendingUploadCount.get() == 0){
            finish();
        }else{
            loadingDialog.show();
        }
    }

    private void onSaveClick(View view) {
        saveProfile();
    }
}
