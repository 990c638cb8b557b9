/*
 * A named collage layout made of layers, with an aspect value and a pro flag that, together with
 * the user's access, decides its show state.
 */
package prilaren.com.nft.bean.collage;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;

public class CollageLayout {

    public int id;
    public String name;

    /**
     * 布局层列表
     */
    public List<CollageLayer> layers;

    public float aspect;
    public boolean pro;

    public CollageLayout() {
    }

    public CollageLayout(CollageLayout another) {
        this(another.id, another.name, another.layers, another.aspect, another.pro);
    }

    /**
     * Deep-copies the layers through CollageLayer's copy constructor, so changes to the copied
     * layers do not reach the source. A null list stays null.
     */
    public CollageLayout(int id, String name, List<CollageLayer> layers, float aspect, boolean pro) {
        this.id = id;
        this.name = name;
        if (layers != null) {
            this.layers = new ArrayList<>();
            for (CollageLayer layer : layers) {
                this.layers.add(new CollageLayer(layer));
            }
        }
        this.aspect = aspect;
        this.pro = pro;
    }

    public void init(int id) {
        this.id = id;
    }

    @JsonIgnore
    public Shop getShop() {
        // Always returns null here.
        return null;
    }

    @JsonIgnore
    public int getShowState() {
        // Returns 0 for a layout that is not pro or when any access is held. Otherwise it returns
        // 4 when StatusData reports legacy enabled, and 1 if not.
        if (!pro || BillingManager2.hasAnyAccess()) {
            return 0;
        } else {
            if (StatusData.getInstance().isLegacyEnabled()) {
                return 4;
            } else {
                return 1;
            }
        }
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/collage/layout/" + name + ".webp";
    }
}
