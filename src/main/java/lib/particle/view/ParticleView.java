/*
 * A View that draws a list of particles in list order.
 */
package lib.particle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

/** Draws a fixed set of particles. */
public class ParticleView extends View {
    private ArrayList<Particle> particles = new ArrayList<>();

    public ParticleView(Context context) {
        super(context);
    }

    /**
     * Returns the live list; changes made through it show only after the next invalidate.
     */
    public ArrayList<Particle> getParticles() {
        return particles;
    }

    public void setParticles(ArrayList<Particle> particles) {
        this.particles = particles;
        // Asks for a redraw so the new list appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later particles are drawn over earlier ones.
        for (Particle p : particles) p.draw(canvas);
    }
}
