/*
 * Takes a chosen image path and either returns it to the caller or opens it for editing.
 * toEditWithOptions first validates the file and reads the host activity's intent. With
 * finishHandlerCode 1 it finishes at once with the path; otherwise it shows a loading dialog and
 * runs openEditor on a background thread. openEditor finishes with the path as a result when an
 * existing project is found, or else creates a new project and hands it to EditActivity. Both
 * branches post their UI work back to the main thread, and on success the host activity finishes.
 */
package prilaren.com.nft.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import analytics.EventTracker;

import com.dranonix.nft.R;

import java.io.File;

import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.bean.CanvasSize;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.edit.CMEditWorkParam;
import prilaren.com.nft.bean.layers.Layer;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.edit.CallbackRegistry;
import prilaren.com.nft.edit.DemoPictureChecker;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;

public class BaseNewProjectFragment extends Fragment {

    //  初始值为0,为1时图片选取后直接返回不进入编辑页
    public int finishHandlerCode = 0;

    /**
     * Runs on a background thread. An edit parameter held by CharacterManager overrides the
     * project found by projectId and must be a CMEditWorkParam, or the cast throws. When creating
     * a new project fails, the exception is caught and logged and only the dialog is dismissed,
     * leaving the host activity open.
     */
    private void openEditor(Intent editIntent, String imagePath, LoadingDialog loadingDialog, Activity activity, boolean needTransfer, CanvasSize canvasSize, String patternName) {
        // A missing projectId defaults to 0, which is looked up like any other id.
        long projectId = editIntent.getLongExtra("projectId", 0);
        Project project = DataManager.getInstance().findProject(projectId);
        if (CharacterManager.getInstance().getEditParam() != null) {
            project = ((CMEditWorkParam) CharacterManager.getInstance().getEditParam()).project;
        }
        Layer targetLayer = null;
        if (project != null) {
            // These extras are read but their values are not used
            activity.getIntent().getBooleanExtra("isUseSelfPic", false);
            activity.getIntent().getIntExtra("interactiveId", 0);

            // The result carries only the image path; the matched layer is changed in place, not
            // sent back.
            Intent intent = new Intent();
            intent.putExtra("imagePath", imagePath);
            // -1 means no layer was given. An id the project lacks leaves targetLayer null, which
            // skips the pattern update.
            long preLayerId = editIntent.getLongExtra("layerId", -1);
            if (preLayerId != -1) {
                targetLayer = project.getLayerById(preLayerId);
            }
            if (targetLayer != null && patternName != null) {
                targetLayer.patternName = patternName;
            }
            Intent finalIntent = intent;
            Runnable successRunnable = () -> {
                loadingDialog.dismiss();
                activity.setResult(Activity.RESULT_OK, finalIntent);
                activity.finish();
            };
            ThreadUtils.runOnUiThread(successRunnable);
        } else {
            try {
                // needTransfer is passed through unchanged; canvasSize is null when the call came
                // through toEdit.
                Project newProject = DataManager.getInstance().newImageProjectWithOptions(imagePath, needTransfer);
                // The pattern name, when given, is applied to the new project's last layer.
                targetLayer = newProject.getLastLayer();
                if (targetLayer != null && patternName != null) {
                    targetLayer.patternName = patternName;
                }
                newProject.canvasSize = canvasSize;
                Intent intent = new Intent(activity, EditActivity.class);
                // 定制包
                int newPackType = editIntent.getIntExtra("newPackType", 0);
                intent.putExtra("newPackType", newPackType);
                // tutorial
                int fromTutorialType = editIntent.getIntExtra("fromTutorialType", 0);
                int toolboxIndex = editIntent.getIntExtra("toolboxIndex", 0);
                int toolboxSubIndex = editIntent.getIntExtra("toolboxSubIndex", -1);
                intent.putExtra("fromTutorialType", fromTutorialType);
                intent.putExtra("toolboxIndex", toolboxIndex);
                intent.putExtra("toolboxSubIndex", toolboxSubIndex);
                intent.putExtra("haveUseToolboxDemo",  editIntent.getIntExtra("haveUseToolboxDemo", 0));
                // Analytics fire only when both values are 0: fromTutorialType 0 with toolboxIndex
                // 0 reports the event, while toolboxIndex 2 does not.
                if (fromTutorialType==0 && toolboxIndex ==0) {
                    intent.putExtra("analysisCategory",  "新建");
                    prilaren.com.nft.analytics.EventTracker.reportEvent("新建","进入编辑页", "");
                }
                // 商品跳转
                int shopId = editIntent.getIntExtra("shopId", 0);
                intent.putExtra("shopId", shopId);

                intent.putExtra("projectId", newProject.id);
                // The intent must be started on the main thread, so the handoff is posted there.
                ThreadUtils.runOnUiThread(() -> finishAndStart(loadingDialog, intent, activity));
            } catch (Exception e) {
                Log.e("BaseNewProjectFragment", "toEdit: ", e);
                ThreadUtils.runOnUiThread(loadingDialog::dismiss);
            }
        }
    }

    /**
     * Runs on the main thread. If the fragment is no longer attached, EditActivity is not started,
     * but the host still finishes with RESULT_OK and all three listeners are still called, in this
     * order.
     */
    private void finishAndStart(LoadingDialog loadingDialog, Intent intent, Activity activity) {
        loadingDialog.dismiss();
        if (isAdded()) {
            startActivity(intent);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        DemoPictureChecker.FinishListener finishListener = DemoPictureChecker.instance.finishListener;
        if (finishListener != null) {
            finishListener.onFinish();
        }
        DemoPictureChecker.FinishListener secondFinishListener = DemoPictureChecker.instance.secondFinishListener;
        if (secondFinishListener != null) {
            secondFinishListener.onFinish();
        }
        if (CallbackRegistry.getInstance().finishListener != null) {
            CallbackRegistry.getInstance().finishListener.onFinish();
        }
    }

    /**
     * Records two analytics events, then opens the path with needTransfer true and no canvas size
     * or pattern name.
     */
    protected void toEditFromPath(String imgPath) {
        EventTracker.trackEditSelectImage();
        EventTracker.trackEditorImportPageTemplateImportSelect();
        toEdit(imgPath, true);
    }

    protected void toEdit(String imgPath, boolean needTransfer) {
        toEditWithOptions(imgPath, needTransfer, null,null);
    }

    protected void toEditWithOptions(String imgPath, boolean needTransfer, CanvasSize canvasSize, String patternName) {
        Log.e("BaseNewProjectFragment", "toEdit: " + imgPath);
        // An empty path, or one whose file no longer exists, shows a toast and stops before the
        // activity is touched.
        if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
            ToastUtils.show(R.string.photo_been_deleted);
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // Stored on the fragment, so code outside this method can read how this pick was handled.
        finishHandlerCode = intent.getIntExtra("finishHandlerCode", 0);
        // 直接返回，外界处理
        if (finishHandlerCode == 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("imagePath", imgPath);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
            return;
        }
        // Showing is skipped for a finishing or destroyed activity, but openEditor still runs and
        // later dismisses the dialog.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            loadingDialog.show();
        }
        // The host activity's own intent is passed in, so openEditor reads extras such as
        // projectId, layerId and toolboxIndex from it.
        ThreadUtils.runInBackground(() -> openEditor(intent, imgPath, loadingDialog, activity, needTransfer, canvasSize, patternName));
    }
}
