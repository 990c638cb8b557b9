/*
 * One filter step inside an exposure preset, with flags for intensity and scaling and a percent
 * kept next to its maxPercent. The copy constructor gives each Exposure copy its own instances.
 */
package prilaren.com.nft.bean;

public class ExposureFilter {

    public String type;
    public String name;
    public String image;
    public boolean intensityable;
    public boolean scaleable;
    public float maxPercent;
    public float percent;

    public ExposureFilter() {
        // Entries built this way start with both values at 1.
        maxPercent = 1;
        percent = 1;
    }

    public ExposureFilter(ExposureFilter o) {
        this(o.type, o.name, o.image, o.intensityable, o.scaleable, o.maxPercent, o.percent);
    }

    public ExposureFilter(String type, String name, String image, boolean intensityable, boolean scaleable, float maxPercent, float percent) {
        this.type = type;
        this.name = name;
        this.image = image;
        this.intensityable = intensityable;
        this.scaleable = scaleable;
        this.maxPercent = maxPercent;
        this.percent = percent;
    }
}
