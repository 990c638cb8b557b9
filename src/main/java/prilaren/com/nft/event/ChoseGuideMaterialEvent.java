package prilaren.com.nft.event;

/**
 * Posted by GuideMaterialActivity when it was opened from the editor: the picked material's path.
 */
public class ChoseGuideMaterialEvent {
    private final String imagePath;

    public ChoseGuideMaterialEvent(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
