/*
 * Groups shop items under a numbered category; the constructor with arguments sets all three
 * fields at once.
 */
package prilaren.com.nft.bean.shop;

import java.util.List;

public class ShopGroup {

    public int id;
    public String category;
    public List<Shop> shops;

    public ShopGroup() {
    }

    public ShopGroup(int id, String category, List<Shop> shops) {
        this.id = id;
        this.category = category;
        this.shops = shops;
    }

}
