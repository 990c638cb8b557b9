/*
 * Registers the app's components with Glide. Network fetches for GlideUrl models go through an
 * OkHttp client built by HttpClientFactory, and SVG data from streams can be decoded and shown as
 * a PictureDrawable.
 */
package prilaren.com.nft;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import prilaren.com.nft.codec.HttpClientFactory;
import prilaren.com.nft.picture.PictureDecoder;
import prilaren.com.nft.picture.PictureDrawableTranscoder;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide builder, @NonNull Registry registry) {
        // replace drops the default GlideUrl-to-InputStream loaders, so every such fetch uses this
        // client.
        registry
                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientFactory.createClient()));

        // Adds a decoder from InputStream to SVG and a transcoder from that to
        // PictureDrawable, so PictureDrawable requests can be served from streams.
        registry.register(SVG.class, PictureDrawable.class, new PictureDrawableTranscoder())
                .append(InputStream.class, SVG.class, new PictureDecoder());
    }
}
