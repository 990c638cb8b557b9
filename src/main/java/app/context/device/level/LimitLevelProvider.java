package app.context.device.level;

import com.prilaren.vavcomposition.export.DeviceTier;

/** The device level the UniDream limits start from: 2 high, 1 mid, 0 low, -1 unknown. */
public class LimitLevelProvider {
    private static final LimitLevelProvider INSTANCE = new LimitLevelProvider();

    public static LimitLevelProvider getInstance() {
        return INSTANCE;
    }

    public int getLevel() {
        return DeviceTier.getInstance().getLevel();
    }
}
