/** Stand-in for the cartoon effect engine's parameters: source and target sizes. */
package effects.core.cartoon.params;

public class CartoonParams {
    public int srcWidth, srcHeight, dstWidth, dstHeight;
}
