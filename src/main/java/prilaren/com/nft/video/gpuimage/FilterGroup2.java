/*
 * Chains GpuFilters so each draws from the texture the previous one produced. Init, output size,
 * time, intensity and progress pass to every member; drawFrame runs them all and returns the last
 * output texture, while draw renders the last member into the bound target. destroy releases the
 * members before the group itself.
 */
package prilaren.com.nft.video.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/** Runs its filters one after the other, each reading the previous one's output texture. */
public class FilterGroup2 extends GpuFilter {

    public List<GpuFilter> filters;
    protected float texelSize = 1f;

    public FilterGroup2() {
        this(null);
    }

    public FilterGroup2(List<GpuFilter> filters) {
        // A null list becomes an empty modifiable one; a given list is kept as the same object, so
        // later changes to it change the group.
        this.filters = filters != null ? filters : new ArrayList<>();
    }

    public void addFilter(GpuFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public List<GpuFilter> getFilters() {
        return filters;
    }

    public GpuFilter get(int index) {
        return filters.get(index);
    }

    public int size() {
        return filters.size();
    }

    public void setTexelSize(float texelSize) {
        this.texelSize = texelSize;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GpuFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GpuFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void setIntensity(float intensity) {
        for (GpuFilter filter : filters) {
            filter.setIntensity(intensity);
        }
    }

    @Override
    public void setProgress(float progress) {
        for (GpuFilter filter : filters) {
            filter.setProgress(progress);
        }
    }

    @Override
    public void setTime(float time) {
        super.setTime(time);
        for (GpuFilter filter : filters) {
            filter.setTime(time);
        }
    }

    @Override
    public int drawFrame(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // The group's own queued draw tasks run before any member draws.
        runPendingOnDrawTasks();
        for (GpuFilter filter : filters) {
            texture = filter.drawFrame(texture, vertexBuffer, textureBuffer);
        }
        return texture;
    }

    /** All but the last pass go offscreen; the last draws into the bound target. */
    @Override
    public int draw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        int last = filters.size() - 1;
        for (int i = 0; i < last; i++) {
            texture = filters.get(i).drawFrame(texture, vertexBuffer, textureBuffer);
        }
        // With no members the input texture comes back unchanged.
        return last >= 0 ? filters.get(last).draw(texture, vertexBuffer, textureBuffer) : texture;
    }

    @Override
    public void destroy() {
        for (GpuFilter filter : filters) {
            filter.release();
        }
        super.destroy();
    }
}
