/*
 * Pairs a type string, which FeatureLayer's finders match, with its FeatureParams.
 */
package prilaren.com.nft.bean.feature;

import java.io.Serializable;

public class FeatureStep implements Serializable {
    public String type;
    public FeatureParams params;
}
