/*
 * Takes the text passed in the "key" extra, translates it to English off the main thread, joins it
 * with the chosen style prompt, and submits an asynchronous dream job, fetching a token first when
 * none is stored. When the server returns a task key, a CountDownTimer polls the task state about
 * every three seconds until a result URL arrives. The file at that URL is then downloaded,
 * decoded, enhanced and saved as a full image plus a 512 draft, and the preview screen opens. The
 * fields key, dreamStyle, taskKey and encodedPrompt carry state between these asynchronous steps,
 * while the polling and saving flags keep queries and downloads from overlapping. Most failures
 * show a network error toast and leave through onBackPressed, while a server-busy submit shows a
 * tip dialog instead.
 */
package prilaren.com.nft.activity.unidream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.nft.R;
import com.dranonix.mintlib.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.bean.unidream.AiDreamProject;
import prilaren.com.nft.bean.unidream.DreamStyleItem;
import prilaren.com.nft.bean.unidream.procard.GPPurchaseFrontendInfo;
import prilaren.com.nft.bean.unidream.procard.ProCardInfo;
import prilaren.com.nft.databinding.ActivityAidreamLoadingBinding;
import prilaren.com.nft.dialog.busy.DreamTipDialog;
import prilaren.com.nft.enhance.BitmapEnhancer;
import prilaren.com.nft.http.resposeBean.ResponseBean;
import prilaren.com.nft.http.unidream.Callback;
import prilaren.com.nft.http.unidream.ReqManagerV2;
import prilaren.com.nft.http.unidream.UDResponseBase;
import prilaren.com.nft.http.unidream.request.AsyncAIDreamRequest;
import prilaren.com.nft.http.unidream.request.QueryDreamStateRequest;
import prilaren.com.nft.http.unidream.response.AsyncAIDreamResponse;
import prilaren.com.nft.http.unidream.response.QueryDreamStateResponse;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.ProCardManager;
import prilaren.com.nft.p5js.DraftPaths;
import prilaren.com.nft.p5js.AiDreamDraftManager;
import prilaren.com.nft.utils.prompt.TranslateManager;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

/**
 * 用于提交任务，查询任务
 */
public class AIDreamLoadingActivity extends AppCompatActivity {

    /**
     * Text from the "key" extra. onCreate finishes at once when it is empty. It is also the
     * fallback prompt when translation returns nothing, and it is stored on the saved project.
     */
    private String key;
    /**
     * Style read as a Serializable extra. It may be null, which the prompt-building and saving
     * steps check before use.
     */
    private DreamStyleItem dreamStyle;
    private ActivityAidreamLoadingBinding binding;
    /**
     * Server id of the submitted job, set in onDreamSubmitted. Polling uses it to pick this job
     * out of the results map, and cancelDreamTask uses it to cancel the job.
     */
    private String taskKey;
    /**
     * Created on the first startPolling call and reused after that. onDestroy cancels it.
     */
    private CountDownTimer pollTimer;
    /**
     * True while a state query is in flight. Ticks are skipped until applyQueryResult clears it on
     * the UI thread, so slow responses do not stack up requests.
     */
    private boolean polling;
    /**
     * Base64 (NO_WRAP) of the translated text alone, without the style. It is sent as promptText,
     * while the prompt field of the request carries the combined text.
     */
    private String encodedPrompt;
    /**
     * Set by the first downloadAndEnhance call, so repeated success results cannot start a second
     * download.
     */
    private boolean saving;

    /**
     * Shared failure path that any thread may run, because postNetworkError moves the toast and
     * exit onto the UI thread.
     */
    private final Runnable networkErrorTask = () -> {
        postNetworkError();
    };

    /**
     * Returns early when the activity is closing, since a dialog cannot be shown on a finishing
     * window. Confirming the dialog opens the main screen.
     */
    private void showServerBusyDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        DreamTipDialog dialog = new DreamTipDialog(this);
        dialog.setListener(this::openMainActivity);
        dialog.show();
    }

    /**
     * An empty translation falls back to the raw key. For example, if translation returns "" for
     * the key "sunset", the callback still receives "sunset". The second argument passed on is
     * always null.
     */
    private void notifyCallback(String result, Callback callback) {
        if (!isFinishing() && !isDestroyed()) {
            callback.onCallback(TextUtils.isEmpty(result) ? key : result, null);
        }
    }

    /**
     * The response bean is ignored; only the text is forwarded, and it is posted to the UI thread.
     */
    private void notifyCallbackOnUi(Callback callback, String result, ResponseBean bean) {
        runOnUiThread(() -> notifyCallback(result, callback));
    }

    /**
     * Shows the error and backs out only when the activity is still alive.
     */
    private void showNetworkError() {
        if (!isFinishing() && !isDestroyed()) {
            ToastUtils.showError("Network error, please retry!");
            onBackPressed();
        }
    }

    /**
     * Runs as the pending task once a token has been fetched and saved.
     */
    private void requestWithEncodedPrompt(String encodedPrompt) {
        submitDreamRequest(encodedPrompt);
    }

    /**
     * Runs on the UI thread after a successful submit. It stores the task key, refreshes the pro
     * card info from the response, and starts polling.
     */
    private void onDreamSubmitted(AsyncAIDreamResponse response) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        taskKey = response.key;
        ProCardInfo procards = response.procards;
        ToastUtils.showInfo("requestAIDream: 任务提交成功: " + response.key);
        Log.e("AIDreamLoadingActivity", "requestAIDream: 任务提交成功: " + response.key);
        ProCardManager.getInstance().updateCardInfo(procards);
        startPolling();
    }

    /**
     * Starts the main screen without finishing this activity.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, UniDreamMainActivity.class));
    }

    private void startPromptFlow() {
        fetchPromptAndSubmit();
    }

    /**
     * A null base counts as a transport failure. A failed result carrying the SERVER_BUSY code
     * shows the busy dialog, and any other failure takes the network error path. Success hands off
     * to the UI thread.
     */
    private void handleDreamResponse(AsyncAIDreamResponse response, UDResponseBase base) {
        if (base == null) {
            networkErrorTask.run();
            return;
        }
        if (response == null || !base.isSuccessful()) {
            if (base.resultCode == UDResponseBase.SERVER_BUSY.resultCode) {
                runOnUiThread(this::showServerBusyDialog);
            } else {
                networkErrorTask.run();
            }
            return;
        }
        runOnUiThread(() -> onDreamSubmitted(response));
    }

    /**
     * Translates the key to English; the result reaches the callback on the UI thread.
     */
    private void loadPromptByKey(Callback callback) {
        TranslateManager.translateToEnglish(key, (result, bean) -> notifyCallbackOnUi(callback, result, bean));
    }

    /**
     * Translation runs in the background, then onPromptFetched builds and submits the request.
     */
    private void fetchPromptAndSubmit() {
        fetchPromptAsync((prompt, bean) -> onPromptFetched(prompt, bean));
    }

    private void submitDreamRequest(String encodedPrompt) {
        Log.d("AIDreamLoadingActivity", "requestAIDream: ");
        AsyncAIDreamRequest request = new AsyncAIDreamRequest();
        request.prompt = encodedPrompt;
        request.uuid = ProCardManager.getInstance().getAccountId();
        // Stored purchase history JSON is deserialized into a list of GPPurchaseFrontendInfo and
        // assigned through a raw List cast.
        request.gpd = (List) JsonUtil.deserialize(
                ProCardManager.getInstance().getGooglePurchaseHistory(),
                ArrayList.class,
                GPPurchaseFrontendInfo.class
        );
        // Uses the field (the text without the style), not the encodedPrompt parameter, which
        // includes the style.
        request.promptText = this.encodedPrompt;
        request.promptStyle = dreamStyle.getPrompt();
        ReqManagerV2.asyncRequestDream(request, (response, base) -> handleDreamResponse(response, base));
    }

    private void startPolling() {
        if (pollTimer == null) {
            // Integer.MAX_VALUE milliseconds is roughly 24.8 days, so the timer acts as a
            // repeating 3000 ms ticker and onFinish does nothing.
            pollTimer = new CountDownTimer(Integer.MAX_VALUE, 3 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (polling) return;
                    polling = true;
                    QueryDreamStateRequest queryRequest = new QueryDreamStateRequest();
                    queryRequest.uuid = ProCardManager.getInstance().getAccountId();
                    queryRequest.key = taskKey;
                    ReqManagerV2.queryTaskState(queryRequest, new ReqManagerV2.ReqCallback<QueryDreamStateResponse>() {
                        // Outcomes: a successful entry with data starts the download and stops the
                        // timer, and TASK_UN_FINISH waits for the next tick. Anything else, such
                        // as a null base, a failed response, or a missing entry for taskKey, takes
                        // the network error path.
                        private void applyQueryResult(UDResponseBase base, QueryDreamStateResponse response) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            polling = false;
                            boolean handled = false;
                            if (base != null
                                    && response != null
                                    && base.isSuccessful()) {
                                ProCardInfo procards = response.procards;
                                ProCardManager.getInstance().updateCardInfo(procards);
                                if (response.results != null) {
                                    // Results are keyed by task key, so only this job's entry is
                                    // read.
                                    UDResponseBase data = response.results.get(taskKey);
                                    if (data != null) {
                                        if (data.isSuccessful() && data.getData() != null) {
                                            handled = true;
                                            ToastUtils.showInfo("查询到任务成功，准备下载文件");
                                            // The data of a finished task is read as the download
                                            // URL string.
                                            String downloadUrl = (String) data.getData();
                                            Log.e("AIDreamLoadingActivity", "onTick: " + downloadUrl);
                                            downloadAndEnhance(downloadUrl);
                                            // The timer stops once the download starts. The saving
                                            // flag also guards against any tick that is already
                                            // queued.
                                            pollTimer.cancel();
                                        } else if (data.resultCode == UDResponseBase.TASK_UN_FINISH.resultCode) {
                                            handled = true;
                                        }
                                    }

                                }
                            }
                            if (!handled) {
                                networkErrorTask.run();
                            }
                        }

                        @Override
                        public void onResponse(QueryDreamStateResponse response, UDResponseBase base) {
                            // This may run off the UI thread. It shows the status code as a toast,
                            // then hands the processing to the UI thread.
                            Log.e("AIDreamLoadingActivity", "onResponse: " + base);
                            if (response != null && response.results != null) {
                                if (response.results.get(taskKey) != null) {
                                    ToastUtils.showInfo("查询状态" + response.results.get(taskKey).getResultCode());
                                }
                            }
                            runOnUiThread(() -> applyQueryResult(base, response));
                        }
                    });
                }

                @Override
                public void onFinish() {
                }
            };
        }
        // Restarting the same timer begins a fresh countdown with the same interval.
        pollTimer.start();
    }

    /**
     * Moves the translation call off the main thread; notifyCallbackOnUi brings the result back to
     * the UI thread.
     */
    private void fetchPromptAsync(@NonNull Callback<String> callback) {
        ThreadUtils.runInBackground(() -> loadPromptByKey(callback));
    }

    private void ensureToken(Runnable onTokenTask) {
        // The token reply goes to onTokenReceived, which runs the pending task on success.
        ReqManagerV2.getToken((token, bean) -> onTokenReceived(onTokenTask, token, bean));
    }

    /**
     * An empty URL is ignored, and a second call is dropped while saving is set.
     */
    private void downloadAndEnhance(String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }
        if (saving) return;
        saving = true;
        if (file.startsWith("unidream://")) {
            file = ParamCodec.decodeParam(file.replace("unidream://", ""));
        }
        // The timestamp keeps each temporary download file name distinct.
        String name = "ai_dream_pic" + System.currentTimeMillis() + ".raw";
        String dstPath = DraftPaths.getInstance().getTempDir() + name;
        String finalFile = file;
        Log.e("AIDreamLoadingActivity", "onResponse: " + finalFile);
        DownloadManager.getInstance().download("AiDreamPic", finalFile, dstPath, new DownloadManager.DownloadCallback() {
            @Override
            public void onDownloadUpdate(String url, long progress, long total, DownloadState downloadState) {
                // Returns without work if the activity closed during the download; saving then
                // stays set.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (downloadState == DownloadState.SUCCESS) {
                    Log.e("AIDreamLoadingActivity", "update: ownloadState.SUCCESS");
                    // Decoded through BitmapUtils with a 512 by 512 target. A null or recycled
                    // result counts as a failure.
                    Bitmap bitmap = BitmapUtils.decodeScaledBitmap(dstPath, 512, 512, false);
                    if (bitmap == null || bitmap.isRecycled()) {
                        ThreadUtils.runOnMainThread(this::onBitmapLoadFailed);
                        return;
                    }
                    ToastUtils.showInfo("文件下载成功，准备进行图片增强");
                    Log.e("AIDreamLoadingActivity", "update: bitmapSize: " + bitmap.getWidth());
                    Bitmap enhancePic = BitmapEnhancer.enhance(bitmap);
                    // The source is recycled right after enhancing, so only enhancePic is used
                    // from here on.
                    bitmap.recycle();
                    if (enhancePic == null || enhancePic.isRecycled()) {
                        ThreadUtils.runOnMainThread(this::onBitmapInvalid);
                        return;
                    } else if (isFinishing() || isDestroyed()) {
                        BitmapUtils.recycleBitmap(enhancePic);
                        return;
                    }
                    ToastUtils.showInfo("图片增强成功");
                    Log.e("AIDreamLoadingActivity", "update: enhancePicSize: " + enhancePic.getWidth());
                    AiDreamProject project = new AiDreamProject();
                    // The low 64 bits of a random UUID serve as the project id, which also names
                    // the saved PNG.
                    project.id = UUID.randomUUID().getLeastSignificantBits();
                    project.key = key;
                    project.srcName = "ai_dream_pic" + project.id + ".png";
                    if (dreamStyle != null) {
                        project.prompt = dreamStyle.getPrompt();
                    }
                    // The full enhanced image goes to the project's source path. A 512 scaled copy
                    // is saved as the draft and then recycled.
                    BitmapUtils.saveBitmap(enhancePic, project.getSrcPath());
                    Bitmap enhancePic512 = BitmapUtils.scaleBitmap(enhancePic, 512, 512, true);
                    AiDreamDraftManager.getInstance().saveDraft(enhancePic512, project);
                    enhancePic512.recycle();
                    ThreadUtils.runOnMainThread(() -> openPreview(project));
                } else if (downloadState == DownloadState.FAIL) {
                    ThreadUtils.runOnMainThread(this::onDownloadFailed);
                }
            }

            private void onBitmapInvalid() {
                ToastUtils.showError(getString(R.string.Network_error_please_retry));
                onBackPressed();
            }

            private void openPreview(AiDreamProject project) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Clears the flag before leaving. finish() keeps Back from returning to this
                // loading screen.
                saving = false;
                Intent intent = new Intent(AIDreamLoadingActivity.this, MTSavePreviewActivity.class);
                intent.putExtra("imagePath", project.getSrcPath());
                intent.putExtra("mediaType", 0);
                intent.putExtra("fromType", 104);
                intent.putExtra("INPUT_JUMP_TYPE", 2);
                startActivity(intent);
                finish();
            }

            private void onBitmapLoadFailed() {
                ToastUtils.showError(getString(R.string.Network_error_please_retry));
                onBackPressed();
            }

            private void onDownloadFailed() {
                ToastUtils.showError(getString(R.string.Network_error_please_retry));
                onBackPressed();
            }
        });
    }


    /**
     * The style comes from the "curDreamStyleItem" extra and may be null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        dreamStyle = (DreamStyleItem) intent.getSerializableExtra("curDreamStyleItem");
    }

    private void setupLoadingAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        // A linear interpolator keeps the loading animation at a constant speed.
        animation.setInterpolator(new LinearInterpolator());
        binding.loadingView.startAnimation(animation);
        // Cancel also asks the server to stop the job before leaving.
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * An empty token takes the network error path. Otherwise it is saved through ProCardManager
     * before the pending submit runs.
     */
    private void onTokenReceived(Runnable onTokenTask, String dto, ResponseBean bean) {
        if (TextUtils.isEmpty(dto)) {
            networkErrorTask.run();
            return;
        }
        ProCardManager.getInstance().saveToken(dto);
        if (onTokenTask != null) {
            onTokenTask.run();
        }
    }

    private void onCancelClicked(View view) {
        cancelDreamTask();
        onBackPressed();
    }

    private void onPromptFetched(String prompt, ResponseBean bean) {
        // getBytes() uses the platform default charset before Base64 encoding.
        encodedPrompt = Base64.encodeToString(prompt.getBytes(), Base64.NO_WRAP);
        if (dreamStyle != null && !DreamStyleItem.EMPTY.equals(dreamStyle)) {
            // The style is appended after a space. If the result is over 2000 characters, only the
            // style is kept. For example, 1990 characters + 1 + 20 = 2011, which exceeds 2000, so
            // only the 20-character style is sent.
            prompt = prompt + " " + dreamStyle.getPrompt();
            if (prompt.length() > 2000) {
                prompt = dreamStyle.getPrompt();
            }
        }
        String encodedPrompt = Base64.encodeToString(prompt.getBytes(), Base64.NO_WRAP);
        String token = ProCardManager.getInstance().getToken();
        Runnable onTokenTask = () -> requestWithEncodedPrompt(encodedPrompt);
        // With no stored token, one is fetched first and the submit runs afterwards. Otherwise the
        // submit runs at once.
        if (TextUtils.isEmpty(token)) {
            ensureToken(onTokenTask);
        } else {
            submitDreamRequest(encodedPrompt);
        }
    }

    private void postNetworkError() {
        runOnUiThread(this::showNetworkError);
    }

    private void cancelDreamTask() {
        Log.e("AIDreamLoadingActivity", "onBackPressed: cancel " + taskKey);
        // The cancel result is only logged; leaving the screen does not wait for it.
        ReqManagerV2.cancelTask(taskKey, (info, base) -> {
            Log.e("AIDreamLoadingActivity", "onBackPressed: cancel " + base);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAidreamLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readIntentExtras();
        // Without a key there is nothing to submit, so the activity closes before any work starts.
        if (TextUtils.isEmpty(key)) {
            finish();
            return;
        }
        setupLoadingAnimation();
        // The translate-then-submit chain begins off the main thread.
        ThreadUtils.runInBackground(this::startPromptFlow);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks. Any callbacks still in flight check isDestroyed before touching the
        // activity.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }


}
