package com.prilaren.vavcomposition.export;

import android.app.ActivityManager;
import android.content.Context;

import com.prilaren.utils.AppContext;

/** The device's class by total memory: high from 6 GB, mid from 3 GB, else low; -1 when unknown. */
public class DeviceTier {
    public static final int LOW = 0, MID = 1, HIGH = 2, UNKNOWN = -1;
    private static DeviceTier instance;
    private final int level;

    private DeviceTier(long totalMem) {
        double gb = totalMem / 1e9;
        level = totalMem <= 0 ? UNKNOWN : gb >= 5.5 ? HIGH : gb >= 2.8 ? MID : LOW;
    }

    public static synchronized DeviceTier getInstance() {
        if (instance == null) {
            long total = 0;
            Context c = AppContext.context;
            ActivityManager am = c == null ? null : (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                total = info.totalMem;
            }
            instance = new DeviceTier(total);
        }
        return instance;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHighTier() {
        return level == HIGH;
    }

    public boolean isMidTier() {
        return level == MID;
    }
}
