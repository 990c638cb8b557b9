package effects.core.art.engine.effect;

/** Stand-in for the art effect engine's GL effect; the engine cannot be had here and draws nothing. */
public class ArtEffect {
    public void release() {
    }
}
