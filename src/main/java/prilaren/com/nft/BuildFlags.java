/*
 * Compile-time build switches: CURRENT_FLAG and DEFAULT_FLAG both take RELEASE_FLAG's value of 1,
 * and IS_DEBUG is false.
 */
package prilaren.com.nft;

public final class BuildFlags {
    public static final Integer RELEASE_FLAG = 1;//release版本
    public static final Integer DEBUG_FLAG = 0;//debug版本
    public static final Boolean IS_DEBUG = false;//是否debug模式
    public static final Integer CURRENT_FLAG = RELEASE_FLAG;//当前版本
    //默认为当前build版本
    public static final Integer DEFAULT_FLAG = CURRENT_FLAG;
}
