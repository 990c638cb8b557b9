/*
 * Describes one watercolor style read from JSON; its name gives the download address, the zip path
 * and the unpacked folder under the images folder's watercolor/ path. After a download, unZipFile
 * unpacks the zip into the folder that holds it. getShowState turns the stored state into what the
 * UI shows, taking purchases and the legacy flag into account. loadThumbnail prefers a bundled
 * asset over a remote image.
 */
package prilaren.com.nft.bean;

import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.dranonix.nft.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.utils.FileUtils;

import java.io.File;

import prilaren.com.nft.App;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.video.gpuimage.GpuFilter;

/** A watercolor style from config/watercolors.json; its files come as a zip, like the other styles. */
public class Watercolor {

    /** The built-in "no watercolor" entry, id 0: free and already on the device. */
    public static final Watercolor original = new Watercolor(0, App.appContext.getString(R.string.Normal), "original.png", 0, DownloadState.SUCCESS);

    public int id;
    public String name;
    public String thumbnail;
    /**
     * The stored access level, where 0 means free; for display it is read through getShowState
     * rather than directly.
     */
    @ShowState
    public int state;
    /**
     * Starts as FAIL so a style not yet fetched counts as not downloaded; original is built with
     * SUCCESS instead.
     */
    public DownloadState downloadState = DownloadState.FAIL;
    /** The GL pass the player runs for this style on a layer; not saved with the project. */
    @JsonIgnore
    public GpuFilter filter;

    public Watercolor() {
    }

    public Watercolor(int id, String name, String thumbnail, int state, DownloadState downloadState) {
        this.id = id;
        this.name = name;
        this.thumbnail = thumbnail;
        this.state = state;
        this.downloadState = downloadState;
    }

    @JsonIgnore
    public String getFileUrl() {
        return ParamCodec.decodeParam("watercolor/" + name + ".zip");
    }

    @JsonIgnore
    public String getFileZipPath() {
        return StoragePaths.getInstance().getImagesDir() + "watercolor/" + name + ".zip";
    }

    @JsonIgnore
    public String getFileDir() {
        return StoragePaths.getInstance().getImagesDir() + "watercolor/" + name + "/";
    }

    /** Unzips next to the zip, then deletes the zip in the background. False when there is no zip. */
    @JsonIgnore
    public boolean unZipFile() {
        File zipFile = new File(getFileZipPath());
        boolean b = false;
        if (zipFile.exists()) {
            b = FileUtils.unzip(zipFile.getAbsolutePath(), zipFile.getParent());
            // The zip is deleted on a background thread once the unzip call has returned.
            ThreadUtils.runBackground(() -> FileUtils.deleteFile(zipFile));
        }
        return b;
    }

    @JsonIgnore
    public int getShowState() {
        // The checks run in order: a free style or any purchase gives Free, then the legacy flag
        // gives FreeLimit, and only otherwise is the stored state shown.
        if (state == 0 || BillingManager2.hasAnyAccess()) {
            return ShowState.Free;
        }
        if (StatusData.getInstance().isLegacyEnabled()) {
            return ShowState.FreeLimit;
        }
        return state;
    }

    @JsonIgnore
    public void loadThumbnail(ImageView imageView) {
        String assetPath = "watercolor/thumbnail/" + thumbnail;
        // Bundled thumbnails under assets/watercolor/thumbnail/ load directly; the others are
        // fetched from ParamCodec's address for the same path, with a loading placeholder.
        if (AssetUtils.assetExists(imageView.getContext(), assetPath)) {
            Glide.with(imageView).load("file:///android_asset/" + assetPath)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        } else {
            GlideImages.loadImageIntoView(imageView, ParamCodec.decodeParam(assetPath))
                    .placeholder(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }
    }
}
