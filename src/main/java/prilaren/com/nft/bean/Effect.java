/*
 * Describes a selectable effect with an optional GPU filter and decides how its lock state is
 * shown. getShowState layers billing access, a legacy flag, a shop unlock and follow-based unlocks
 * over the raw state. updateShowState records the follow unlock that this check later reads.
 * destroy releases the filter, and the copy constructor passes along the same filter object.
 */
package prilaren.com.nft.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import prilaren.com.nft.App;
import prilaren.com.nft.bean.shop.Shop;
import prilaren.com.nft.bean.shop.ShopData;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.video.gpuimage.GpuFilter;

public class Effect {
    public int id;
    public String title;
    public String name;
    public String thumbnail;
    public int state;
    public boolean isConstant;
    public float timePercent;

    @JsonIgnore
    public GpuFilter filter;

    public static Effect originalOverlay = new Effect(0, App.appContext.getString(R.string.Normal), "", "normal.webp", 0, true, 0, null);
    public static Effect originalGlitch = new Effect(0, App.appContext.getString(R.string.Normal), "", "normal.webp", 0, true, 0, null);

    public Effect() {
        // Entries built this way start at 0.5, which getShowTime turns into 2.5.
        timePercent = 0.5f;
    }

    public void destroy() {
        if (filter != null) {
            filter.release();
            filter = null;
        }
    }

    @JsonIgnore
    public float getShowTime() {
        // Linear map from timePercent to show time: 0 gives 1 and 1 gives 4.
        return 1 + 3 * timePercent;
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/effectImg/" + thumbnail;
    }

    @JsonIgnore
    public Shop getShop() {
        return ConfigManager.getInstance().getShopById(2);
    }

    /**
     * Checks run in priority order: a free state or any billing access returns 0 before the legacy
     * flag can return 4, and an unlocked shop 2 wins over states 2 and 3. State 3 becomes 0 once
     * its Effect_ plus id key is set, or 1 when the follow flag is at least 2. Otherwise the raw
     * state is returned.
     */
    @JsonIgnore
    public int getShowState() {
        if (state == 0 || BillingManager2.hasAnyAccess()) {
            return 0;
        }
        if (StatusData.getInstance().isLegacyEnabled()) {
            return 4;
        }
        Shop shop = getShop();
        if (shop != null && shop.isUnlock()) {
            return 0;
        }
        if (state == 2) {
            return state;
        }
        if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("Effect_" + id)) {
                return 0;
            }
            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return 1;
            }
        }

        return state;
    }

    public void updateShowState(){
        // Writes the same Effect_ plus id key that getShowState checks for state 3.
        ShopData.setFollowInsUnlockResource("Effect_" + id,true);
    }

    public Effect(Effect o) {
        this(o.id, o.title, o.name, o.thumbnail, o.state, o.isConstant, o.timePercent, o.filter);
    }

    public Effect(int id, String title, String name, String thumbnail, int state, boolean isConstant, float timePercent, GpuFilter filter) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.thumbnail = thumbnail;
        this.state = state;
        this.isConstant = isConstant;
        this.timePercent = timePercent;
        this.filter = filter;
    }
}
