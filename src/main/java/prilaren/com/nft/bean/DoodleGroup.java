/*
 * Pairs a category label with the list of doodles that belong to it.
 */
package prilaren.com.nft.bean;

import java.util.List;

public class DoodleGroup {
    public String category;
    public List<Doodle> doodles;

    public DoodleGroup() {
    }

    public DoodleGroup(String category, List<Doodle> doodles) {
        this.category = category;
        this.doodles = doodles;
    }
}
