/*
 * Holds the returned list of Celebrity entries; it stays null if never assigned.
 */
package prilaren.com.nft.bean.looklike;

import java.util.List;

public class LooklikeResponse {

    public List<Celebrity> celebrities;

}
