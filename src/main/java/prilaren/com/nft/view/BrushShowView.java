/*
 * Previews a brush by drawing a fixed set of particles in a ParticleView child. The particle count
 * comes from a layout attribute, the particles are created once in the constructor, and loadBrush
 * gives them all the first bitmap from the brush. Each of the four progress setters stores its
 * value and recomputes every particle's radius, angle, scale and alpha from the view's current
 * size; before layout that size reads as zero.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lib.particle.view.Particle;
import lib.particle.view.ParticleView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.ResourceStyleables;
import prilaren.com.nft.bean.Brush;

public class BrushShowView extends FrameLayout {


    private ParticleView particleView;
    private Brush brush;
    /**
     * Read from the layout; particles past the sixth fall outside the switch in updateParticles
     * and keep angle 0.
     */
    private int particleCount = 6;

    private int scaleProgress = 50;
    private int radiusProgress = 50;
    private int densityProgress = 50;
    private int opacityProgress = 100;

    public BrushShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.BrushShowView);
        // Index 0 of the styleable array; 6 when the attribute is absent.
        particleCount = typedArray.getInt(0, 6);
        typedArray.recycle();

        initParticles(context);
    }

    private void initParticles(Context context) {
        particleView = new ParticleView(context);

        ArrayList<Particle> particles = new ArrayList<>();
        for (int i = 0; i < particleCount; i++) {
            particles.add(new Particle());
        }

        particleView.setParticles(particles);

        addView(particleView);
    }

    private void updateParticles() {

        int width = getWidth();
        int height = getHeight();

        ArrayList<Particle> particles = particleView.getParticles();
        for (int i = 0; i < particleCount; i++) {
            Particle particle = particles.get(i);

            // Half the view width is used as the size, and is passed to setParams together with
            // half the height.
            int size = width / 2;

            // Radius grows with radiusProgress: width 400 gives size 200, and progress 50 gives
            // (50 + 10) * 200 / 100 = 120.
            float radius = (radiusProgress + 10) * (size) / 100f;
            int angle = 0;
            // Progress 50 gives scale 1.0; opacity progress 100 gives alpha 255 and 50 gives 127.
            float scale = scaleProgress / 100f + 0.5f;
            int alpha = (int) (opacityProgress / 100f * 255);
            switch (i) {
                case 0:
                    // 中心
                    angle = 5;
                    // The first particle ignores the size-based radius and uses progress / 100
                    // instead, 0.5 at the default.
                    radius = radiusProgress / 100f;
                    break;
                case 1:
                    angle = 72;
                    // Density reveals the outer particles in steps: particle 2 shows from 20, 3
                    // from 40, 4 from 60 and 1 from 80; below its threshold a particle's alpha is
                    // forced to 0, while particles 0 and 5 always keep the opacity alpha.
                    if (densityProgress < 80) {
                        alpha = 0;
                    }
                    break;
                case 2:
                    angle = 160;
                    if (densityProgress < 20) {
                        alpha = 0;
                    }
                    break;
                case 3:
                    angle = 280;
                    if (densityProgress < 40) {
                        alpha = 0;
                    }
                    break;
                case 4:
                    angle = 350;
                    if (densityProgress < 60) {
                        alpha = 0;
                    }
                    break;
                case 5:
                    angle = 200;
                    break;
            }

            particle.setParams(size, height / 2, radius, angle, scale, alpha);
        }

        particleView.invalidate();
    }

    /**
     * The brush is stored even when it yields no bitmaps, in which case the particles keep their
     * current bitmap; particle positions are not recomputed here.
     */
    public void loadBrush(Brush brush, int textColor) {
        this.brush = brush;

        ArrayList<Particle> particles = particleView.getParticles();

        List<Bitmap> bitmaps = brush.getImageBitmaps(textColor);

        if (bitmaps == null || bitmaps.size() == 0) {
            return;
        }

        Bitmap bitmap = bitmaps.get(0);
        for (Particle particle : particles) {
            particle.setBitmap(bitmap);
        }
    }

    public Brush getBrush() {
        return brush;
    }

    public int getDensityProgress() {
        return densityProgress;
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    public int getRadiusProgress() {
        return radiusProgress;
    }

    public int getScaleProgress() {
        return scaleProgress;
    }

    public void setBrush(Brush brush) {
        loadBrush(brush, -1);
    }

    public void setDensityProgress(int densityProgress) {
        this.densityProgress = densityProgress;
        // Each setter redraws immediately through updateParticles, using the other three stored
        // progress values.
        updateParticles();
    }

    public void setOpacityProgress(int opacityProgress) {
        this.opacityProgress = opacityProgress;
        updateParticles();
    }

    public void setRadiusProgress(int radiusProgress) {
        this.radiusProgress = radiusProgress;
        updateParticles();
    }

    public void setScaleProgress(int scaleProgress) {
        this.scaleProgress = scaleProgress;
        updateParticles();
    }

}
