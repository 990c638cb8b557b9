/*
 * Device model names that StampEraser assigns four undo steps.
 */
package prilaren.com.nft.edit;

public class UnsupportedDevices {

    public static UnsupportedDevices instance = new UnsupportedDevices();
    public static String[] models = {
            "SM-G9200",
    };

    private UnsupportedDevices() {
    }

}
