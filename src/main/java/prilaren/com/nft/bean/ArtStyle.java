/*
 * Describes one art style that can be applied to an image, with the fields that Jackson reads and
 * writes and the GPU objects it holds at runtime. getType works out which rendering path applies,
 * and render uses that path to produce the output bitmap. getShowState combines the style's state,
 * membership access, the shop entry and follow unlocks into the lock value the UI shows. Apply
 * times are stored per style and image in a preference store. The filter and artEffect objects
 * must be released through destroy.
 */
package prilaren.com.nft.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import effects.core.art.engine.effect.ArtEffect;
import effects.core.cartoon.builder.EffectBuilder;
import effects.core.cartoon.params.CartoonParams;
import effects.core.cartoon.session.EffectSession;
import effects.core.stylize.CartoonRenderer;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.pixelate.PixelizerFilter;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopData;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.imageload.GlideImages;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.render.gl.GpuRenderer;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GlTextureUtils;
import prilaren.com.nft.video.gpuimage.GpuFilter;

public class ArtStyle {
    /**
     * Built-in entry with id 0, model "Normal", type Model and state 0, so getShowState always
     * returns 0 for it; the -1 values match the field defaults below.
     */
    public static ArtStyle original = new ArtStyle(0,0,
            "Normal",
            App.appContext.getString(R.string.Normal),
            "Normal",
            "normal.webp",
            0,
            ArtType.Model, DownloadState.SUCCESS, 0,0,-1,-1);

    public int id;
    public int version;
    public String name;

    public String model;
    public String thumbnail;
    public int state;
    public ArtType artType = ArtType.Init;
    public String displayName;
    public DownloadState downloadState = DownloadState.FAIL;

    /**
     * Jackson fills these defaults only when the JSON has no value; abstractness and outline start
     * at -1 and the others at 0.
     */
    public float intensity = 0;
    public float grain = 0;
    public float abstractness = -1;
    public float outline = -1;
    /**
     * Runtime objects, skipped by Jackson and released and set to null by destroy.
     */
    @JsonIgnore
    public GpuFilter filter;
    @JsonIgnore
    public ArtEffect artEffect;

    public ArtStyle(){

    }

    /**
     * Copies every serialized field but not filter or artEffect, so a copy never shares GPU
     * objects with its source.
     */
    public ArtStyle(ArtStyle artStyle) {
        this(artStyle.id,artStyle.version,artStyle.name,artStyle.displayName, artStyle.model,
                artStyle.thumbnail, artStyle.state, artStyle.artType,artStyle.downloadState,
                artStyle.intensity,artStyle.grain,artStyle.abstractness,artStyle.outline);
    }

    public ArtStyle(int id, int version, String name, String displayName, String model, String thumbnail, int state, ArtType artType, DownloadState downloadState, float intensity, float grain, float abstractness, float outline) {
        this.id = id;
        this.version = version;
        this.name = name;
        this.displayName = displayName;
        this.model = model;
        this.thumbnail = thumbnail;
        this.state = state;
        this.artType = artType;
        this.downloadState = downloadState;
        this.intensity = intensity;
        this.grain = grain;
        this.abstractness = abstractness;
        this.outline = outline;
    }

    @JsonIgnore
    public Shop getShop(){
        // Every art style uses the same shop entry, looked up with id 1.
        return ConfigManager.getInstance().getShopById(1);
    }

    @JsonIgnore
    public static String getModelDir(){
        return StoragePaths.getInstance().getConfigDir() + "artstyle/";
    }

    @JsonIgnore
    public String getModelPath(){
        // For example, a model "a.bin" resolves to the config dir plus "artstyle/a.bin".
        return getModelDir() + model;
    }

    @JsonIgnore
    public String getModelUrl(){
        // Builds the remote location by passing the same relative path used on disk through
        // ParamCodec.decodeParam.
        return ParamCodec.decodeParam("artstyle/" + model);
    }

    @JsonIgnore
    public int getShowState(){
        // Free styles, and any user with membership access, get 0. Otherwise the checks run in
        // order: legacy mode gives 4, an unlocked shop gives 0, and state 3 gives 0 once followed.
        // If the follow flag is at least 2 it gives 1; any other case returns the raw state.
        // Example: state 3, not followed, follow flag 2 gives 1.
        if(state != 0 && !BillingManager2.hasAnyAccess()){
            if(StatusData.getInstance().isLegacyEnabled()){
                return 4;
            }
            Shop shop = getShop();
            if(shop != null && shop.isUnlock()){
                return 0;
            }
            if(state == 2){
            } else if(state == 3){//state为3时素材可通过follow解锁
                if(ShopData.isFollowInsUnlockResource("ArtStyle_" + id)){
                    return 0;
                } else if(StatusData.getInstance().getFollowUsFlag() >= 2) {
                    return 1;
                }
            }
            return state;
        }
        return 0;
    }

    @JsonIgnore
    public ArtType getType(){
        // Resolves Init once and caches the result in artType. Example: an empty model with id -3
        // gives Cartoon_1. Cartoon_2 and Pixel are never derived here, so they come only from a
        // value already stored in artType.
        if(artType == ArtType.Init) {
            if (!TextUtils.isEmpty(model)) {
                artType = ArtType.Model;
            } else {
                if (id < 0) {
                    artType = ArtType.Cartoon_1;
                } else {
                    artType = ArtType.Cartoon;
                }
            }
        }
        return artType;
    }

    public void updateShowState(){
        // Records the follow unlock under "ArtStyle_<id>", so a state 3 style then shows 0, unless
        // legacy mode returns 4 first.
        ShopData.setFollowInsUnlockResource("ArtStyle_" + id, true);
    }

    @JsonIgnore
    public void loadThumbnail(ImageView imageView){
        String assetPath = "artstyle/thumbnail/" + this.thumbnail;
        // Prefers a thumbnail bundled in the APK assets. If none exists, it loads from a URL built
        // from the same relative path and shows a placeholder while loading.
        if(AssetUtils.assetExists(imageView.getContext(), assetPath)){
            String url = "file:///android_asset/" + assetPath;
            Glide.with(imageView)
                    .load(url)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }else {
            String url = ParamCodec.decodeParam(assetPath);
            GlideImages.loadImageIntoView(imageView, url)
                    .placeholder(R.drawable.template_icon_loading_4)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                    .into(imageView);
        }
    }

    public void destroy(){
        try {
            // Each field is read once, then read again inside a lock on the object. That way a
            // concurrent destroy cannot release the same object twice, and the field is nulled
            // only after release.
            GpuFilter currentFilter = filter;
            if (currentFilter != null) {
                synchronized (currentFilter) {
                    GpuFilter latestFilter = filter;
                    if (latestFilter != null) {
                        latestFilter.release();
                        filter = null;
                    }
                }
            }
            ArtEffect currentEffect = artEffect;
            if (currentEffect != null) {
                synchronized (currentEffect) {
                    ArtEffect latestEffect = artEffect;
                    if (latestEffect != null) {
                        latestEffect.release();
                        artEffect = null;
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @JsonIgnore
    public long getApplyTime(int imageId) {
        // Looks up the key name plus imageId first, such as "Normal5" for imageId 5. If that is
        // missing, it falls back to "default5", and returns -1 when neither key exists.
        long applyTime = PrefsManager.getInstance().getStore("ArtApplyTime").getLong(name + imageId, -1);
        if(applyTime == -1){
            applyTime = PrefsManager.getInstance().getStore("ArtApplyTime").getLong("default" + imageId, -1);
        }
        return applyTime;
    }

    @JsonIgnore
    public void putApplyTime(int imageId, long time) {
        PrefsManager.getInstance().getStore("ArtApplyTime").putLong(name + imageId, time);
        // Also writes the default key, so the fallback holds the latest time applied by any style
        // to that image.
        PrefsManager.getInstance().getStore("ArtApplyTime").putLong("default" + imageId, time);
    }

    public void render(Bitmap inputBitmap, ResultCallback<Bitmap> cb) {
        // A null or recycled input reports null through the callback and skips all GPU work.
        if(inputBitmap == null || inputBitmap.isRecycled()){
            cb.accept(null);
            return;
        }
        Bitmap resultBitmap = null;
        // Only these three types render. For Model and Cartoon no branch runs, so resultBitmap
        // stays null and the callback receives null.
        if(getType() == ArtType.Cartoon_1 || getType() == ArtType.Cartoon_2 || getType() == ArtType.Pixel) {
            int w = inputBitmap.getWidth(), h = inputBitmap.getHeight();
            // The session is set up at the input size before any branch runs and is released after
            // it.
            EffectSession glSession = new EffectSession();
            glSession.init(w, h);
            switch (getType()){
                case Cartoon_1:
                    CartoonParams cartoonParams = new CartoonParams();
                    // Source and destination sizes are both the input size, so the output keeps
                    // the input dimensions.
                    cartoonParams.srcWidth = w;
                    cartoonParams.srcHeight = h;
                    cartoonParams.dstWidth = w;
                    cartoonParams.dstHeight = h;
                    EffectBuilder.build(name, App.appContext, cartoonParams, inputBitmap).run();
                    // Reads the w by h result after the effect has run.
                    resultBitmap = GlBuffers.createBitmap(w, h, true);
                    break;
                case Cartoon_2:
                    CartoonRenderer renderer = CartoonRenderer.create(name);
                    renderer.init();
                    int texture = GlTextureUtils.loadTexture(inputBitmap, -1, false);
                    GpuRenderer rGpuRenderer = new GpuRenderer();
                    renderer.render(texture,w,h,rGpuRenderer);
                    // The result is read before finish and release.
                    resultBitmap = rGpuRenderer.getResultBitmap();
                    rGpuRenderer.finish();
                    rGpuRenderer.setFlipY(false);
                    rGpuRenderer.release();
                    renderer.release();
                    break;
                case Pixel:
                    int textureId = GlTextureUtils.loadTexture(inputBitmap, -1, false);
                    GpuRenderer gpuRenderer = new GpuRenderer();
                    gpuRenderer.setSize(inputBitmap.getWidth(),inputBitmap.getHeight());
                    PixelizerFilter pixelizerFilter = new PixelizerFilter();
                    pixelizerFilter.setTexSize(inputBitmap.getWidth(),inputBitmap.getHeight());
                    // Sets the mosaic size on the filter before it draws the uploaded texture.
                    pixelizerFilter.setMosaicSize(1.0f);
                    pixelizerFilter.drawTexture(textureId);
                    // Reads the result before finish and release tear the renderer down.
                    resultBitmap = gpuRenderer.renderBitmap(true);
                    gpuRenderer.finish();
                    gpuRenderer.setFlipY(false);
                    gpuRenderer.release();
                    pixelizerFilter.release();
                    break;
            }
            glSession.release();
        }
        cb.accept(resultBitmap);
    }
}
