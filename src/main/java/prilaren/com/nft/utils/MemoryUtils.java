/*
 * Reads total device RAM from ActivityManager through the application context and returns it in
 * bytes or in gibibytes.
 */
package prilaren.com.nft.utils;

import android.app.ActivityManager;
import android.content.Context;

import prilaren.com.nft.App;

public class MemoryUtils {
    public static float getTotalMemoryGb() {
        long memory = 0;
        try {
            memory = getTotalMemory();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Divides by 2^30, so 4294967296 bytes give 4.0; if getTotalMemory throws, memory stays 0
        // and 0.0 is returned.
        return (float) (memory) / (1024 * 1024 * 1024);
    }

    public static long getTotalMemory() {
        ActivityManager am = (ActivityManager) App.appContext.getSystemService(Context.ACTIVITY_SERVICE);  //获取am对象
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);  //获取内存信息
        }
       // When there is no ActivityManager, mi is never filled and its default totalMem of 0 is
       // returned.
       return mi.totalMem;
    }
}
