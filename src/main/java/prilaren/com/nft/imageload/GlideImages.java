/*
 * Builds Glide image requests that send ServerConfig's User-Agent with each remote URL and report
 * network failures back to ServerConfig. Remote loads wrap the URL in a HeaderGlideUrl whose
 * header map comes from a lambda, then attach a listener that inspects root causes on failure.
 * Strings starting with file: go to Glide directly, without headers or the listener. Each
 * RequestBuilder is returned unfinished for the caller to complete, for example with into.
 */
package prilaren.com.nft.imageload;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import core.lib.server.ServerConfig;

public class GlideImages {

    /**
     * Reports I/O causes of a failed load; never consumes the event.
     */
    public static <R> RequestListener<R> createLoadListener(@Nullable final String url) {
        return new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                if (e != null) {
                    // Each root cause is reported separately, so one failure with two I/O root
                    // causes produces two reports; an HttpException supplies its status code,
                    // while other I/O errors pass the exception with -1.
                    for (Throwable cause : e.getRootCauses()) {
                        if (cause instanceof IOException) {
                            IOException ie = (IOException) cause;
                            if (ie instanceof HttpException) {
                                ServerConfig.getInstance().reportRequestError(null, ((HttpException) ie).getStatusCode(), url);
                            } else {
                                ServerConfig.getInstance().reportRequestError(ie, -1, url);
                            }
                        }
                    }
                }
                // Returning false lets Glide continue to the target's own failure handling, such
                // as an error placeholder.
                return false;
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                // false here likewise lets Glide hand the resource to the target as usual.
                return false;
            }
        };
    }

    public static GlideUrl createHeaderUrl(@Nullable String url) {
        // Each call of the lambda builds a fresh map carrying the current User-Agent.
        return new HeaderGlideUrl(url, () -> {
            Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", ServerConfig.getInstance().getUserAgent());
            return headers;
        });
    }

    @NonNull
    public static RequestBuilder<Drawable> loadImage(@NonNull Activity activity, @Nullable String url) {
        return Glide.with(activity)
                .load(createHeaderUrl(url))
                .addListener(createLoadListener(url));
    }

    @NonNull
    public static RequestBuilder<Drawable> loadImageIntoView(@NonNull View view, @Nullable String url) {
        return Glide.with(view)
                .load(createHeaderUrl(url))
                .addListener(createLoadListener(url));
    }

    @NonNull
    public static RequestBuilder<Drawable> loadImageOrFile(@NonNull Activity activity, @Nullable String pathOrUrl) {
        // Only strings beginning with file: skip the header wrapper and failure listener; a null
        // value falls through to loadImage and is passed on to HeaderGlideUrl.
        if (pathOrUrl != null && pathOrUrl.startsWith("file:")) {
            return Glide.with(activity)
                    .load(pathOrUrl);
        } else {
            return loadImage(activity, pathOrUrl);
        }
    }

    @NonNull
    public static RequestBuilder<Drawable> loadImageOrFileIntoView(@NonNull View view, @Nullable String pathOrUrl) {
        if (pathOrUrl != null && pathOrUrl.startsWith("file:")) {
            return Glide.with(view)
                    .load(pathOrUrl);
        } else {
            return loadImageIntoView(view, pathOrUrl);
        }
    }
}
