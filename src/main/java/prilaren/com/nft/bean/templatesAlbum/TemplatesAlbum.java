/*
 * Describes one downloadable template album read from JSON, and maps its name and preview fields
 * to asset paths, remote URLs and folders under the works directory. Thumbnails come from bundled
 * assets when they exist; otherwise the same relative path is run through ParamCodec.decodeParam
 * and loaded with Glide. The expected order is that the archive sits at getFileZipPath, then
 * unZipFile extracts it beside itself and deletes it, then getTemplate parses base.json from
 * getFileDir and caches the result. Every zip path depends on getUsedZipName, which fills zipName
 * on first use.
 */
package prilaren.com.nft.bean.templatesAlbum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import prilaren.com.nft.bean.template.Template;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class TemplatesAlbum implements Serializable {
    public String name;
    public int pro;
    public String preview;
    public int width;
    public int height;
    public int minVerCode;
    public Template template;

    @JsonIgnore
    public int templateType;

    /**
     * Starts as FAIL, and getTemplate sets it back to FAIL when the extracted config can't be
     * read.
     */
    public DownloadState downloadState = DownloadState.FAIL;

    public String zipName;

    @JsonIgnore
    public String getFileUrl() {
        // Uses the same zip name as getFileZipPath, so this URL and the local archive share one
        // file name.
        return ParamCodec.decodeParam("unipixel/templatesAlbum/project/" + getUsedZipName());
    }

    @JsonIgnore
    public String getUsedZipName() {
        // The fallback is stored in zipName, so later calls and later serialisation keep it; for
        // example, a name of "Retro" gives "Retro.zip".
        if (TextUtils.isEmpty(zipName)) {
            zipName = this.name + ".zip";
        }
        return zipName;
    }

    @JsonIgnore
    public String getAssetZipDir() {
        return "unipixel/templatesAlbum/" + getUsedZipName();
    }

    @JsonIgnore
    public String getThumbPath(Context context) {
        String assetZipFolder = "unipixel/templatesAlbum/preview/" + preview;
        if (AssetUtils.exists(context, assetZipFolder)) {
            return "file:///android_asset/" + assetZipFolder;
        } else {
            return ParamCodec.decodeParam(assetZipFolder);
        }
    }

    @JsonIgnore
    public String getFileDirName() {
        return "unipixel/templatesAlbum/" + name;
    }

    @JsonIgnore
    public RequestBuilder<Bitmap> loadThumbnailRequestAsBitmap(ImageView imageView) {
        String assetZipFolder = "unipixel/templatesAlbum/preview/" + preview;
        // Makes the same asset-or-remote choice as getThumbPath; the remote branch goes through
        // GlideImages for the header URL and a load listener keyed by the plain URL. Neither
        // branch calls into(), so the caller must do that.
        if (AssetUtils.exists(imageView.getContext(), assetZipFolder)) {
            String assetPath = "file:///android_asset/" + assetZipFolder;
            return Glide.with(imageView).asBitmap()
                    .load(assetPath);
        } else {
            String previewUrl = ParamCodec.decodeParam(assetZipFolder);
            return Glide.with(imageView).asBitmap()
                    .load(GlideImages.createHeaderUrl(previewUrl)).addListener(GlideImages.createLoadListener(previewUrl));
        }
    }

    @JsonIgnore
    public RequestBuilder<Drawable> loadThumbnailRequest(ImageView imageView) {
        String assetZipFolder = "unipixel/templatesAlbum/preview/" + preview;
        if (AssetUtils.exists(imageView.getContext(), assetZipFolder)) {
            String assetPath = "file:///android_asset/" + assetZipFolder;
            return Glide.with(imageView).load(assetPath);
        } else {
            // Remote loading is delegated to GlideImages.loadImageIntoView with the decoded path,
            // and its builder is returned as is.
            return GlideImages.loadImageIntoView(imageView, ParamCodec.decodeParam(assetZipFolder));
        }
    }

    @JsonIgnore
    public String getFileZipPath() {
        return StoragePaths.getInstance().getWorksDir() + "unipixel/templatesAlbum/" + getUsedZipName();
    }

    @JsonIgnore
    public String getFileDir() {
        return StoragePaths.getInstance().getWorksDir() + getFileDirName() + "/";
    }

    @JsonIgnore
    public boolean unZipFile() {
        File file = new File(getFileZipPath());
        String outPath = file.getParent();
        // Opens the archive only to look at its first entry and choose outPath; the ZipFile is
        // closed before extraction starts. For an album named "Retro", a first entry "base.json"
        // sends everything to .../templatesAlbum/Retro, which matches getFileDir, while "Retro/"
        // or "Retro/base.json" leaves outPath at the zip's own folder. If nextElement throws on an
        // empty archive, the catch keeps the default outPath.
        try (ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> es = zipFile.entries();
            ZipEntry entry = es.nextElement();
            String name = entry.getName();
            // a loose file at the archive root is extracted into a folder named after the album
            if (!entry.isDirectory()) {
                File f = new File(name);
                String parent = f.getParent();
                if (parent == null) {
                    outPath = outPath + "/" + this.name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean ret = false;
        if (file.exists()) {
            ret = FileUtils.unzip(file.getAbsolutePath(), outPath);
            // The zip is deleted on a background thread whether or not unzip succeeded; a missing
            // file returns false and nothing is extracted.
            ThreadUtils.runBackground(() -> FileUtils.deleteFile(file));
        }
        return ret;
    }

    @JsonIgnore
    public Template getTemplate() {
        // The template is parsed once and then cached. On any read or parse error, the extracted
        // folder is deleted, downloadState drops to FAIL and null is returned, so the field stays
        // null and the next call reads again.
        if (template == null) {
            try {
                String baseConfigPath = getFileDir() + "base.json";
                String base = FileUtils.readFileToString(baseConfigPath);
                template = JsonUtil.readValue(base, Template.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                FileUtils.deleteDir(getFileDir());
                downloadState = DownloadState.FAIL;
                return null;
            }
        }

        return template;
    }

}
