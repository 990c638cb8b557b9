/*
 * Describes one interactive item and manages its package on disk. downloadAndLoading fetches a zip
 * into the images directory, unzips it beside itself and reports progress through a progress
 * dialog held in the instance. Afterwards, getSteps and getTemplate parse and cache files from the
 * unpacked folder, and getMotion reads a motion rectangle from it. Every path derives from the
 * file field through getFileDirName, so changing that method moves every download, unzip and read
 * location together. The Jackson-ignored fields hold runtime state only and are left out of the
 * JSON form.
 */
package prilaren.com.nft.interactive;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.nft.R;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.template.LocalizedCategory;
import prilaren.com.nft.bean.template.Template;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.dialog.ProgressDialog;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadManager;
import prilaren.com.nft.utils.download.DownloadState;

public class Interactive implements Serializable {
    /**
     * Id, experience, file, name and preview are the JSON-mapped data; file names the package
     * folder and preview names the thumbnail.
     */
    public int id;
    public int experience;
    public String file;
    public String name;
    public String preview;

    /**
     * Runtime completion flag, excluded from JSON; InteractiveGroup.getFinishTips counts items
     * whose flag is true.
     */
    @JsonIgnore
    public boolean isFinished;

    public LocalizedCategory localizedName;


    /**
     * Null until the first download; then ING while in flight, SUCCESS once unzipped, or FAIL
     * after a failed download or unzip.
     */
    @JsonIgnore
    public DownloadState downloadState;
    @JsonIgnore
    private ProgressDialog progressDialog;
    /**
     * Set by the dialog's cancel button and passed to the callback; cancelling only hides the
     * dialog and does not stop the download.
     */
    @JsonIgnore
    private boolean isDownloadCancel;

    /**
     * Starts the download, or resumes showing progress if one is already running, and calls back
     * on the UI thread once the zip is fetched and unpacked. The callback receives the cancel
     * flag, not the success result.
     */
    @JsonIgnore
    public void downloadAndLoading(Context context, ResultCallback<Boolean> callback) {
        // Already unpacked: no dialog and no callback.
        if (downloadState == DownloadState.SUCCESS) {
            return;
        }

        // Cleared on every call, so a cancel from an earlier attempt is not reported to this one.
        isDownloadCancel = false;

        // The dialog is created once and reused across calls until a finish handler nulls it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, context.getString(R.string.Downloading));
            progressDialog.setCancelListener(new ProgressDialog.ProgressCancelListener() {
                @Override
                public void onCancel() {
                    isDownloadCancel = true;
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                }
            });
        }
        progressDialog.show();

        // A download is already running: the dialog is shown again and its existing callback will
        // finish the work, so no second download starts.
        if (downloadState == DownloadState.ING) {
            return;
        }
        DownloadManager.getInstance().download(name, getFileUrl(), getFileZipPath(), new DownloadManager.DownloadCallback() {
            @Override
            public void onDownloadUpdate(String key, long current, long total, DownloadState downloadState) {
                // Progress is a fraction from 0 to 1; for example, 250 of 1000 bytes gives 0.25.
                if (downloadState == DownloadState.ING) {
                    float progress = current * 1.0f / total;
                    ThreadUtils.runOnUiThread(() -> {
                        onProgress(progress);
                    });
                } else if (downloadState == DownloadState.FAIL || !unZipFile()) {
                    Interactive.this.downloadState = DownloadState.FAIL;
                    ThreadUtils.runOnUiThread(() -> {
                        onFailure(context, callback);
                    });
                } else {
                    Interactive.this.downloadState = DownloadState.SUCCESS;
                    ThreadUtils.runOnUiThread(() -> {
                        onSuccess(callback);
                    });
                }
            }

            private void onProgress(float progress) {
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }

            private void onFailure(Context context, ResultCallback callback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Nulled so that the next call builds a fresh dialog instead of reusing a
                // dismissed one.
                progressDialog = null;

                new MessageDialog(context, context.getString(R.string.Something_went_wrong), context.getString(R.string.Got_it)).show();
                if (callback != null) {
                    callback.accept(isDownloadCancel);
                }
            }

            private void onSuccess(ResultCallback callback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
                if (callback != null) {
                    callback.accept(isDownloadCancel);
                }
            }
        });
        // Set after the download is registered, so later calls take the ING branch and only reshow
        // the dialog.
        this.downloadState = DownloadState.ING;
    }

    @JsonIgnore
    public String getFileUrl() {
        // The remote location is ParamCodec's decoding of the same relative zip path used on disk.
        return ParamCodec.decodeParam(getZipPath());
    }

    @JsonIgnore
    public String getFileZipPath() {
        // For file "abc", this is the images directory followed by interactive/abc.zip.
        return StoragePaths.getInstance().getImagesDir() + getZipPath();
    }

    @JsonIgnore
    public String getZipPath() {
        return getFileDirName() + ".zip";
    }

    @JsonIgnore
    public String getLcZhName() {
        return AppUtils.getZhName(localizedName, name);
    }

    @JsonIgnore
    public String getLcName() {
        return AppUtils.getLocalizedName(localizedName, name);
    }

    @JsonIgnore
    public String getFileDirName() {
        // Root of every path for this item, relative to the images directory.
        return "interactive/" + file;
    }

    // 资源路径
    @JsonIgnore
    public String getFileDir() {
        // For file "abc", this is the images directory followed by interactive/abc/, with
        // template/ and assets/ as subfolders below it.
        return StoragePaths.getInstance().getImagesDir() + getFileDirName() + "/";
    }

    @JsonIgnore
    public String getFileTemplateDir() {
        return getFileDir() + "template/";
    }

    @JsonIgnore
    public String getFileAssetsDir() {
        return getFileDir() + "assets/";
    }

    /**
     * Returns false when the zip is absent. Otherwise the zip is extracted into its own parent
     * folder, so its entries must carry the item's folder name to land in getFileDir. The zip is
     * then deleted in the background whether or not extraction succeeded.
     */
    @JsonIgnore
    public boolean unZipFile() {
        File zipFile = new File(getFileZipPath());
        boolean result = false;
        if (zipFile.exists()) {
            result = FileUtils.unzip(zipFile.getAbsolutePath(), zipFile.getParent());
            ThreadUtils.runInBackground(() -> FileUtils.deleteFile(zipFile));
        }
        return result;
    }

    @JsonIgnore
    public void loadThumbnail(ImageView ivGroup) {
        // A bundled asset takes priority; otherwise the same relative path is decoded by
        // ParamCodec and loaded through GlideImages.
        String previewPath = "interactive/thumbnail/" + preview;

        if (AssetUtils.assetExists(ivGroup.getContext(), previewPath)) {
            String url = "file:///android_asset/" + previewPath;
            Glide.with(ivGroup).load(url).into(ivGroup);
        } else {
            GlideImages.loadImageIntoView(ivGroup, ParamCodec.decodeParam(previewPath)).into(ivGroup);
        }
    }


    @JsonIgnore
    private List<?> steps;

    /**
     * Parses the JSON list in the assets folder on first use and caches it. If reading or parsing
     * fails, null is returned and stays uncached, so the next call tries again.
     */
    @JsonIgnore
    public List<?> getSteps() {
        if (steps == null) {
            try {
                String stepsStr = FileUtils.readFileText(getFileAssetsDir() + "文案.json");
                steps = JsonUtil.readValue(stepsStr, new TypeReference<List<?>>() {});
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return steps;
    }

    /**
     * Returns a rectangle scaled to ww by wh, taking fractions for x, y, width and height from the
     * text file in the assets folder. It defaults to the full area (0, 0, ww, wh) when the file is
     * missing or unreadable.
     */
    @JsonIgnore
    public GeometryUtils.FloatRect getMotion(float ww, float wh, int stepIndex) {
        GeometryUtils.FloatRect motion = new GeometryUtils.FloatRect(0, 0, 1, 1);

        try {
            double[] m = new double[]{0, 0, 1, 1};
            String motionStr = FileUtils.readFileText(getFileAssetsDir() + "位移.txt");
            if (motionStr != null) {
                // The first alternative matches unsigned numbers and the second adds an optional
                // leading minus. For example, "0.1,-0.2" yields 0.1 and -0.2.
                String patternStr = "([0-9]\\d*\\.?\\d*)|((-)?[0-9]\\d*\\.?\\d*)";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(motionStr);
                int i = 0;
                // Numbers fill m in order, and unmatched slots keep their defaults. A fifth number
                // overflows m, and the catch then returns the still-unscaled default rectangle.
                while (matcher.find()) {
                    String value = matcher.group();
                    m[i++] = Float.valueOf(value);
                }
            }

            // Example: fractions 0.1, 0.2, 0.5, 0.5 with ww 1000 and wh 2000 give x 100, y 400,
            // width 500 and height 1000.
            motion.x = (float) (ww * m[0]);
            motion.y = (float) (wh * m[1]);
            motion.width = (float) (ww * m[2]);
            motion.height = (float) (wh * m[3]);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return motion;
    }

    @JsonIgnore
    private Template template;

    /**
     * Parses base.json in the template folder into a Template on first use; failures return null
     * and are retried on the next call.
     */
    @JsonIgnore
    public Template getTemplate() {
        if (template == null) {
            try {
                String stepsStr = FileUtils.readFileText(getFileTemplateDir() + "base.json");
                template = JsonUtil.readValue(stepsStr, Template.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return template;
    }
}
