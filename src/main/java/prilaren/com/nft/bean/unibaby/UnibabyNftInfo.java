/*
 * Plain mutable holder that pairs an int cover image id with a description string; the constructor
 * sets both, and each has a getter and setter with no checks.
 */
package prilaren.com.nft.bean.unibaby;

public class UnibabyNftInfo {
    private int coverImageId;
    private String description;

    public UnibabyNftInfo(int coverImageId, String description) {
        this.coverImageId = coverImageId;
        this.description = description;
    }

    public int getCoverImageId() {
        return coverImageId;
    }

    public String getDescription() {
        return description;
    }

    public void setCoverImageId(int coverImageId) {
        this.coverImageId = coverImageId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
