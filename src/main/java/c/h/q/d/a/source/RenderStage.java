/*
 * An abstract layer that renders from two RenderInput values. It holds an EntityInfo state, a mode
 * starting at 0, an empty label, an ignored flag and a PerspectiveFilter that the teardown
 * overload destroys.
 */
package c.h.q.d.a.source;

import androidx.annotation.NonNull;

import app.gl.pool.FramebufferPool;
import app.gl.filter.PerspectiveFilter;
import render.layer.BaseLayer;
import com.prilaren.vavcomposition.utils.entity.EntityInfo;

public abstract class RenderStage extends BaseLayer {


    private final EntityInfo state = new EntityInfo();

    private boolean ignored;

    private int mode = 0;

    private final PerspectiveFilter renderer = new PerspectiveFilter();

    private String label = "";

    /**
     * 获取mode值
     */
    public final int getMode() {
        return this.mode;
    }

    /**
     * 获取label
     */
    public final String getLabel() {
        return this.label;
    }

    /**
     * 是否忽略该source
     */
    public final boolean isIgnored() {
        return this.ignored;
    }


    /**
     * Reports only the ignored flag, prefixed by the runtime class's simple name.
     */
    @Override
    public String toString() {
        return this.getClass()
                .getSimpleName() + "{" +
                "ignore=" + this.isIgnored() +
                '}';
    }

    public abstract boolean isReady();

    public abstract void render(@NonNull FramebufferPool pool, @NonNull RenderInput source, @NonNull RenderInput stage);

    /**
     * 清除纹理资源
     */
    @Override
    public void render(@NonNull FramebufferPool pool) {
        // Only the filter is destroyed here; the state, mode and label are kept.
        this.renderer.destroy();
    }
}
