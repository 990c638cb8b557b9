/*
 * Connects the TextureView's surface lifecycle to MTCombineView's renderer by writing directly
 * into the view's package-private fields. When the first surface appears it builds the
 * TextureRender from a clone of useProject, or project if that is absent, then attaches the
 * surface. Size changes resize the renderer and draw twice; destruction tears the view down. Each
 * frame update fires the finish callback and enables ticking.
 */
package prilaren.com.nft.view.mint.combine;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.render2.TextureRender;

class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    final MTCombineView view;

    SurfaceTextureHandler(MTCombineView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.view.surfaceTexture = surface;

        if (this.view.renderCore == null) {
            return;
        }

        try {
            // Built only once; later surfaces reuse the same renderer. The renderer gets the
            // clone, while UseDetailProvider wraps the uncloned object.
            if (this.view.textureRender == null) {
                CMProjectDetail project;
                if (this.view.useProject != null) {
                    project = this.view.useProject.clone();
                } else {
                    project = this.view.project.clone();
                }

                CMProjectDetail detailOpt = this.view.useProject != null ? this.view.useProject : this.view.project;
                this.view.textureRender = new TextureRender(project, this.view.renderTag, this.view.renderCore, this.view.width, this.view.height, new UseDetailProvider(detailOpt));
            }

            this.view.textureRender.onSurfaceAvailable(this.view.surfaceTexture, this.view.width, this.view.height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the surface, because destroy() already
        // releases it.
        this.view.destroy();
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.view.renderCore == null) {
            return;
        }

        this.view.surfaceTexture = surface;
        if (this.view.textureRender != null) {
            this.view.resetState();
            this.view.textureRender.onSurfaceSizeChanged(width, height);
            this.view.textureRender.render(false);
            this.view.textureRender.render(false);
        }

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (this.view.renderCore == null) {
            return;
        }
        
        if (this.view.finishCallback != null) {
            this.view.finishCallback.onRenderFinish();
            // Set only when a finish callback exists, so tickTime stays idle for views without
            // one.
            this.view.rendered = true;
        }
    }
}
