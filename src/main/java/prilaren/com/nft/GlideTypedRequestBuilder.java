/*
 * A RequestBuilder subclass, made only by GlideRequests.as, in which each override calls the
 * superclass and casts the result back. This way, chained builder calls keep this type. Option
 * methods such as centerCrop come from the options base of RequestBuilder, while load, listener,
 * transition and clone belong to the builder itself. Order matters as it does in the superclass:
 * for example, a later override call replaces the size set by an earlier one.
 */
package prilaren.com.nft;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideTypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so outside code gets instances only through GlideRequests, which passes
     * itself in as the manager.
     */
    GlideTypedRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        // Casting to the raw type is an unchecked conversion back to the generic type. It compiles
        // with a warning and is checked at run time only as GlideTypedRequestBuilder.
        return (GlideTypedRequestBuilder) super.skipMemoryCache(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // The given Bitmap transformation replaces any set earlier: transform(a) followed by
        // transform(b) applies only b.
        return (GlideTypedRequestBuilder) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets the animation from the placeholder to the result. The wildcard accepts options
        // written for any supertype of TranscodeType.
        return (GlideTypedRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (GlideTypedRequestBuilder) super.useAnimationPool(enabled);
    }

    /**
     * The listener may be null, as may the one given to listener().
     */
    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideTypedRequestBuilder) super.addListener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder; values set in them win over the builder's
        // current ones.
        return (GlideTypedRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> centerCrop() {
        // Crops to fill the target exactly. For example, a 400 by 200 image into a 100 by 100
        // target is scaled to 200 by 100, and then the middle 100 by 100 is kept.
        return (GlideTypedRequestBuilder) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> centerInside() {
        // Only scales down. For example, 400 by 200 into 100 by 100 gives 100 by 50, while a 50 by
        // 50 image stays 50 by 50.
        return (GlideTypedRequestBuilder) super.centerInside();
    }

    @Override
    @CheckResult
    public GlideTypedRequestBuilder<TranscodeType> clone() {
        // Changes made to the copy leave this builder as it is, so one configured builder can be
        // reused.
        return (GlideTypedRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideTypedRequestBuilder) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideTypedRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> dontAnimate() {
        // Shows the result without any transition.
        return (GlideTypedRequestBuilder) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideTypedRequestBuilder) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideTypedRequestBuilder) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> fitCenter() {
        // Scales up or down to fit inside the target. For example, 50 by 25 into 100 by 100 gives
        // 100 by 50.
        return (GlideTypedRequestBuilder) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // Replaces all listeners set before, whereas addListener appends. Passing null clears
        // them.
        return (GlideTypedRequestBuilder) super.listener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Loading a Bitmap turns off disk caching for this request, because the image is already
        // in memory.
        return (GlideTypedRequestBuilder) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideTypedRequestBuilder) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideTypedRequestBuilder) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@Nullable Object model) {
        return (GlideTypedRequestBuilder) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideTypedRequestBuilder) super.load(string);
    }

    @Override
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> lock() {
        return (GlideTypedRequestBuilder) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> optionalCenterCrop() {
        // Like centerCrop, but applied only where the decoded type has a matching transformation.
        return (GlideTypedRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideTypedRequestBuilder) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideTypedRequestBuilder) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideTypedRequestBuilder) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideTypedRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation) {
        // Applies the transformation only to results of resourceClass and leaves other decoded
        // types unchanged.
        return (GlideTypedRequestBuilder) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> override(int value) {
        // Uses the same value for both sides: override(100) equals override(100, 100).
        return (GlideTypedRequestBuilder) super.override(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideTypedRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideTypedRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideTypedRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideTypedRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Sets one typed option for this request only, without touching the manager's defaults.
        return (GlideTypedRequestBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // Adds a key to the cache key, so the same model under a different signature is fetched
        // and cached separately.
        return (GlideTypedRequestBuilder) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float multiplier) {
        // Scales the target size. For example, 0.25 on an 800 by 400 target loads at 200 by 100.
        return (GlideTypedRequestBuilder) super.sizeMultiplier(multiplier);
    }
}
