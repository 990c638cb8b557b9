/*
 * Request body with a gender code and three rotation angles named yaw, pitch and roll, filled by
 * the four-argument constructor or field by field.
 */
package prilaren.com.nft.bean.looklike;

public class LooklikeRequest {

    public int gender;

    public double yaw;

    public double pitch;

    public double roll;

    public LooklikeRequest() {
    }

    public LooklikeRequest(int gender, double yaw, double pitch, double roll) {
        this.gender = gender;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }
}
