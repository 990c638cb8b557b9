package prilaren.com.nft.enhance.c;

/** Stand-in for the picture enhancement engine's modes (see EnhanceEngine). */
public enum EnhanceMode {
    NORMAL
}
