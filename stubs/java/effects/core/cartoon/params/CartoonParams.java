package effects.core.cartoon.params;

/** Stand-in for the cartoon effect engine's parameters: source and target sizes. */
public class CartoonParams {
    public int srcWidth, srcHeight, dstWidth, dstHeight;
}
