/** Stand-in for the picture enhancement engine's modes (see EnhanceEngine). */
package prilaren.com.nft.enhance.c;

public enum EnhanceMode {
    NORMAL
}
