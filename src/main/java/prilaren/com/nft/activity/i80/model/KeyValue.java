/*
 * Plain pair of two public, mutable strings.
 */
package prilaren.com.nft.activity.i80.model;

public class KeyValue {

    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
