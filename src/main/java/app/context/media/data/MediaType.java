package app.context.media.data;

/** What a media source holds. */
public enum MediaType {
    STATIC_IMAGE,
    GIF,
    AUDIO,
    VIDEO
}
