/*
 * Source-only int constants for the @ShowState annotation, naming the lock states that sky filters
 * report.
 */
package prilaren.com.nft.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShowState {
    int Free = 0;
    int Pro = 1;
    int UnlockByWatchVideo = 2;
    int UnlockByFollowIns = 3;
    int FreeLimit = 4;
    int ProLimit = 5;
}
