/*
 * Holds one celebrity record: an image reference, an English and a Chinese name, a location and a
 * landmark string, all plain nullable strings set through setters; getName chooses between the two
 * names by device locale.
 */
package prilaren.com.nft.bean.looklike;

import java.util.Locale;

public class Celebrity {

    private String img;
    private String enName;
    private String cnName;
    private String location;
    private String landmark150;

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public String getImg() {
        return img;
    }

    public String getLandmark150() {
        return landmark150;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Compares only the language part of the default locale, so zh_CN and zh_TW both get cnName
     * and every other language gets enName; the chosen name may be null if it was never set.
     */
    public String getName() {
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())
                ? cnName : enName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLandmark150(String landmark150) {
        this.landmark150 = landmark150;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
