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

/**
 * Typed builder for this app. Every override only narrows the return type so that chaining keeps
 * this class. The constructor is package-private, so GlideRequests.as is where instances come
 * from.
 */
public class GlideTypedRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Arguments are passed unchanged to RequestBuilder.
     */
    GlideTypedRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> p0(boolean enabled) {
        return (GlideTypedRequestBuilder) super.p0(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> q0(@NonNull Transformation<Bitmap> transformation) {
        return (GlideTypedRequestBuilder) super.q0(transformation);
    }

    /**
     * Accepts transitions written for any supertype of TranscodeType. For example, a Drawable
     * transition works on a builder of a Drawable subclass.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideTypedRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> x0(boolean enabled) {
        return (GlideTypedRequestBuilder) super.x0(enabled);
    }

    /**
     * The listener may be null, as may the one for L0.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> y0(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideTypedRequestBuilder) super.y0(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideTypedRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> c() {
        return (GlideTypedRequestBuilder) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> d() {
        return (GlideTypedRequestBuilder) super.d();
    }

    /**
     * Cloning keeps the runtime class, so the cast holds.
     */
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<TranscodeType> clone() {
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
    public GlideTypedRequestBuilder<TranscodeType> h() {
        return (GlideTypedRequestBuilder) super.h();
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
    public GlideTypedRequestBuilder<TranscodeType> j(@DrawableRes int resourceId) {
        return (GlideTypedRequestBuilder) super.j(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> k() {
        return (GlideTypedRequestBuilder) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> L0(@Nullable RequestListener<TranscodeType> listener) {
        return (GlideTypedRequestBuilder) super.L0(listener);
    }

    /**
     * A null bitmap is accepted here, as is a null file, resource or string in the other load
     * overloads.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideTypedRequestBuilder) super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (GlideTypedRequestBuilder) super.load(file);
    }

    /**
     * Takes either a drawable or a raw resource ID, as its annotations allow.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideTypedRequestBuilder) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> P0(@Nullable Object model) {
        return (GlideTypedRequestBuilder) super.P0(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> load(@Nullable String string) {
        return (GlideTypedRequestBuilder) super.load(string);
    }

    @Override
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> R() {
        return (GlideTypedRequestBuilder) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> T() {
        return (GlideTypedRequestBuilder) super.T();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> U() {
        return (GlideTypedRequestBuilder) super.U();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> V() {
        return (GlideTypedRequestBuilder) super.V();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> X(@NonNull Transformation<Bitmap> transformation) {
        return (GlideTypedRequestBuilder) super.X(transformation);
    }

    /**
     * The transformation is bound to resourceClass, so it applies only to resources of that type.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> GlideTypedRequestBuilder<TranscodeType> Z(@NonNull Class<Y> resourceClass,
            @NonNull Transformation<Y> transformation) {
        return (GlideTypedRequestBuilder) super.Z(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> a0(int value) {
        return (GlideTypedRequestBuilder) super.a0(value);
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
    public GlideTypedRequestBuilder<TranscodeType> c0(@DrawableRes int resourceId) {
        return (GlideTypedRequestBuilder) super.c0(resourceId);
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
        return (GlideTypedRequestBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        return (GlideTypedRequestBuilder) super.signature(key);
    }

    /**
     * The multiplier must lie between 0 and 1.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideTypedRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float multiplier) {
        return (GlideTypedRequestBuilder) super.sizeMultiplier(multiplier);
    }
}
