package prilaren.com.nft.bean;

/**
 * Rendering paths for ArtStyle; Init means the type is not yet resolved.
 */
public enum ArtType {
    Init,
    Model,
    Cartoon,
    Cartoon_1,
    Cartoon_2,
    Pixel,
}
