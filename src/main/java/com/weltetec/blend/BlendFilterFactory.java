/*
 * Creates blend filters from downloaded shader resources. The single instance, made on the first
 * getInstance() call, reads two ResInfo lists from asset JSON and registers them with
 * ResourceManager. createFilterById then resolves a filter id to its "fs" shader path and wraps a
 * new OpacityFilter in a BlendFilter whose render goes through BlendFilterDispatch.
 */
package com.weltetec.blend;

import android.util.Log;

import app.graphics.compose.gl.resource.RenderSize;
import core.media.engine.gl.target.Texture;
import app.gl.pool.TexturePool;

import com.weltetec.resutil.ResInfo;
import com.weltetec.resutil.ResourceManager;
import com.dranonix.mintlib.utils.JsonUtil;
import com.prilaren.vavcomposition.utils.file.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @see BlendFilter#renderWithExtra 中没有对 inputTexture2 进行加载图片和设置 uv flip 的操作，需要传入的 texture 处理好。
 * inputTexture1 和 inputTexture2 的处理方式应该是一致的
 */
public class BlendFilterFactory {
    private static BlendFilterFactory INSTANCE;
    private final List<ResInfo> filterResInfos;

    private BlendFilterFactory() {
        List<ResInfo> shaderResInfos = JsonUtil.deserialize(
                FileUtil.readAssetFile("blend_shader_res_info.json"),
                ArrayList.class, ResInfo.class
        );
        // Shader entries are registered before filter entries, and a list that deserializes to
        // null is skipped rather than registered.
        if (shaderResInfos != null) {
            ResourceManager.getInstance().addGlobalRes(shaderResInfos);
        }
        filterResInfos = JsonUtil.deserialize(
                FileUtil.readAssetFile("blend_filter_res_info.json"),
                ArrayList.class, ResInfo.class
        );
        if (filterResInfos != null) {
            ResourceManager.getInstance().addGlobalRes(filterResInfos);
        }
    }

    public static BlendFilterFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BlendFilterFactory();
        }
        return INSTANCE;
    }

    public BlendFilter createFilterById(long filterId) {
        ResourceManager resourceManager = ResourceManager.getInstance();
        ResInfo resInfo = resourceManager.getResInfo(filterId);

        // This method returns null in three cases: an unknown id, a resource that is not
        // downloaded, or no "fs" reference; only the first two are logged.
        if (null == resInfo) {
            Log.e("BlendFilterFactory", "createWithId: res not exists " + filterId);
            return null;
        }

        if (!resourceManager.isDownloaded(filterId)) {
            Log.e("BlendFilterFactory", "createWithId: resInfo->" + resInfo + " not downloaded.");
            return null;
        }

        // The "fs" entry of refRes holds the id whose path becomes the OpacityFilter shader; a
        // missing map and a missing key both give null.
        Long shaderId = resInfo.refRes == null ? null : resInfo.refRes.get("fs");
        if (shaderId == null) {
            return null;
        }

        String shaderPath = resourceManager.getResPath(shaderId);

        // Each call builds its own OpacityFilter, so destroying one returned filter does not touch
        // the others.
        final OpacityFilter opacityFilter = new OpacityFilter(shaderPath);
        return new BlendFilter() {
            @Override
            public void renderWithExtra(RenderSize fboSize, int vw, int vh, Texture inputTexture1, Texture inputTexture2, float opacity, TexturePool texturePool) {
                // Each draw calls initIfNeeded, use, the viewport, opacity and texture setters,
                // drawTo and disuse, in that order; the two textures bind to inputImageTexture and
                // inputImageTexture2.
                opacityFilter.initIfNeeded();
                opacityFilter.use();
                opacityFilter.setViewport(0, 0, vw, vh);

                opacityFilter.setOpacity(opacity);
                opacityFilter.setTexture("inputImageTexture", inputTexture1);
                opacityFilter.setTexture("inputImageTexture2", inputTexture2);
                opacityFilter.drawTo(fboSize);
                opacityFilter.disuse();
            }

            @Override
            public void destroy() {
                opacityFilter.destroy();
            }

            @Override
            public void render(RenderSize fboSize, int vw, int vh, Texture inputTexture1, Texture inputTexture2, float opacity) {
                BlendFilterDispatch.dispatchRender(this, fboSize, vw, vh, inputTexture1, inputTexture2, opacity);
            }
        };
    }

    public BlendFilter createFilter(BlendMode blendMode) {
        // For example, MULTIPLY passes id 77770017, so that resource must be registered and
        // downloaded or null comes back.
        return createFilterById(blendMode.id);
    }
}
