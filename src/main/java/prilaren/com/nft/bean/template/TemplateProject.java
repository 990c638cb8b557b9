/*
 * Describes one template project and manages its files: where its zip and unpacked folder live,
 * how the zip is unpacked, and how base.json is loaded. Thumbnails come from bundled preview
 * assets or, when absent, through ParamCodec.decodeParam and GlideImages. The shown lock state
 * mixes the pro flag with billing access, a per-day grant from LimitProData and the legacy flag
 * from StatusData. downloadState starts at FAIL and is set back to FAIL when base.json cannot be
 * loaded.
 */
package prilaren.com.nft.bean.template;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.utils.FileUtils;
import com.dranonix.mintlib.utils.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.LimitProData;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class TemplateProject implements Serializable {
    public String name;
    public String preview;
    public boolean pro;
    public int minVerCode;
    public int minVerCodeCN;
    public int minVerCodeHW;
    public Template template;
    public int byteCount;
    public DownloadState downloadState = DownloadState.FAIL;
    public List<String> fontNames;
    public boolean isLayerEmpty;
    public boolean haveSendShowAnalysis;

    public TemplateProject() {
    }

    public TemplateProject(TemplateProject templateProject) {
        // Copies only the fields the long constructor takes. byteCount, fontNames and
        // haveSendShowAnalysis keep their defaults, and template is the same object, not a copy.
        this(templateProject.isLayerEmpty, templateProject.name, templateProject.preview, templateProject.pro, templateProject.minVerCode, templateProject.minVerCodeCN,templateProject.minVerCodeHW, templateProject.template, templateProject.downloadState);
    }

    public TemplateProject(boolean isLayerEmpty, String name, String preview, boolean pro, int minVerCode, int minVerCodeCN,int minVerCodeHW, Template template, DownloadState downloadState) {
        this.isLayerEmpty = isLayerEmpty;
        this.name = name;
        this.preview = preview;
        this.pro = pro;
        this.minVerCodeCN = minVerCodeCN;
        this.minVerCode = minVerCode;
        this.minVerCodeHW = minVerCodeHW;
        this.template = template;
        this.downloadState = downloadState;
    }

    @JsonIgnore
    public String getAssetZipDir() {
        return "templates/" + name + ".zip";
    }

    @JsonIgnore
    public String getFileDir() {
        // For example, name summer gives the images dir plus templates/summer/. base.json is read
        // from there, and the zip from getFileZipPath sits beside it as templates/summer.zip.
        return StoragePaths.getInstance().getImagesDir() + getFileDirName() + "/";
    }

    @JsonIgnore
    public String getFileDirName() {
        return "templates/" + name;
    }

    @JsonIgnore
    public String getFileUrl() {
        String path = "templates/project/" + name + ".zip";
        return ParamCodec.decodeParam(path);
    }

    @JsonIgnore
    public String getFileZipPath() {
        return StoragePaths.getInstance().getImagesDir() + "templates/" + name +  ".zip";
    }

    @JsonIgnore
    public int getShowState() {
        // Only pro projects without any billing access are locked. Among them, a same-day
        // LimitProData grant (5) wins over the legacy flag (4), and the rest show 1.
        if (pro && !BillingManager2.hasAnyAccess()) {
            if (LimitProData.getInstance().isWithinDay("Template", name)) {
                return 5;
            }
            if (StatusData.getInstance().isLegacyEnabled()) {
                return 4;
            }
            return 1;
        }
        return 0;
    }

    @JsonIgnore
    public Template getTemplate() {
        // The template is loaded lazily. On any read or parse failure the unpacked folder is
        // deleted and downloadState becomes FAIL; since template stays null, the next call tries
        // again.
        if (template == null) {
            try {
                template = JsonUtil.readValue(FileUtils.readFile(getFileDir() + "base.json"), Template.class);
            } catch (Throwable e) {
                e.printStackTrace();
                FileUtils.deleteDir(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }
        return template;
    }

    /**
     * 构造缩略图的加载请求
     */
    @JsonIgnore
    public RequestBuilder<Drawable> loadThumbnailRequest(ImageView imageView) {
        // The request is returned without a target, so the caller still has to call into.
        String assetPath = "templates/preview/" + this.preview;
        if (AssetUtils.assetExists(imageView.getContext(), assetPath)) {
            String uri = "file:///android_asset/" + assetPath;
            return Glide.with(imageView).load(uri);
        } else {
            return GlideImages.loadImageIntoView(imageView, ParamCodec.decodeParam(assetPath));
        }
    }

    @JsonIgnore
    public RequestBuilder<Bitmap> loadThumbnailRequestAsBitmap(ImageView imageView) {
        String assetPath = "templates/preview/" + this.preview;
        if (AssetUtils.assetExists(imageView.getContext(), assetPath)) {
            String uri = "file:///android_asset/" + assetPath;
            return Glide.with(imageView).asBitmap().load(uri);
        } else {
            String uri = ParamCodec.decodeParam(assetPath);
            // Remote bitmaps load through GlideImages.createHeaderUrl with the listener from
            // createLoadListener, both built from the decoded address.
            return Glide.with(imageView).asBitmap().load(GlideImages.createHeaderUrl(uri)).addListener(GlideImages.createLoadListener(uri));
        }
    }

    @JsonIgnore
    public boolean unZipFile() {
        // rootFolder starts as the zip's parent, which is the images dir plus templates.
        File zipFile = new File(getFileZipPath());
        String rootFolder = zipFile.getParent();
        try (ZipFile file = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> zipEntrys = file.entries();
            // Only the first entry decides where files go. With name summer, a first entry
            // base.json has no parent, so files go to templates/summer. A first entry
            // summer/base.json keeps templates as the root. An empty or unreadable zip throws, is
            // caught, and leaves rootFolder unchanged.
            ZipEntry entry = zipEntrys.nextElement();
            if (!entry.isDirectory()) {
                File theFile = new File(entry.getName());
                // 压缩包内没有根目录时解压到以模板名命名的目录
                if (theFile.getParent() == null) {
                    rootFolder += ("/" + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (zipFile.exists()) {
            boolean unZip = FileUtils.unzip(zipFile.getAbsolutePath(), rootFolder);
            // The zip is deleted in the background whatever the unzip result, so after a failed
            // unzip the zip is gone too.
            ThreadUtils.runAsync(() -> {
                FileUtils.deleteFile(zipFile);
            });
            return unZip;
        }
        return false;
    }
}
