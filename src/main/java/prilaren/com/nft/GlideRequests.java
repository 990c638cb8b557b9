/*
 * A RequestManager subclass that hands out GlideTypedRequestBuilder objects instead of plain
 * RequestBuilders. as() builds these builders directly, and the other methods cast what the
 * superclass returns. setRequestOptions keeps the manager's default options typed as
 * GlideRequestOptions.
 */
package prilaren.com.nft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Any options that are not already GlideRequestOptions are copied into a fresh one through
        // apply. As a result, options stored through this method always have that class, and the
        // casts in GlideRequestOptions hold.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }

    }


    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Builds the app's typed builder directly. The casts in the as* methods and the load overloads
     * hold only if the superclass creates its builders through this method.
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideTypedRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new GlideTypedRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Asks for a Bitmap result. The superclass adds its bitmap settings to the builder that as()
     * returns.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<Bitmap> asBitmap() {
        return (GlideTypedRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<Drawable> asDrawable() {
        return (GlideTypedRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<GifDrawable> asGif() {
        return (GlideTypedRequestBuilder<GifDrawable>) super.asGif();
    }

    /**
     * Asks for a File as the result, rather than a decoded image.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<File> asFile() {
        return (GlideTypedRequestBuilder<File>) super.asFile();
    }

    /**
     * A null model is accepted, as in the other load overloads.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideTypedRequestBuilder<Drawable>) super.load(bitmap);
    }

    /**
     * Each load overload starts from asDrawable, so the result type is Drawable whatever the model
     * is.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideTypedRequestBuilder<Drawable>) super.load(file);
    }

    /**
     * The annotations accept either a drawable or a raw resource ID.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideTypedRequestBuilder<Drawable>) super.load(resourceId);
    }


    /**
     * Catch-all for models without their own overload here, such as a GlideUrl. Glide chooses a
     * loader from the model's runtime class.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<Drawable> load(@Nullable Object model) {
        return (GlideTypedRequestBuilder<Drawable>) super.load(model);
    }


    /**
     * The string can be a URL, a file path or a content address; Glide handles it according to its
     * form.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideTypedRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideTypedRequestBuilder<Drawable>) super.load(string);
    }
}
