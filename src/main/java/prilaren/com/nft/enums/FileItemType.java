package prilaren.com.nft.enums;

/** What a picked or listed file item is: a media file, a colour, or one of the gallery's fixed entries. */
public enum FileItemType {
    IMAGE,
    VIDEO,
    AUDIO,
    COLOR,
    PICTURE_DEMO,
    FIXED_PICTURE,
    ICON_CAMERA,
    ICON_PHOTO_COLLAGE,
    ICON_FREE_PHOTOS,
    ICON_CANVAS,
    PICTURE_INTERACTIVE
}
