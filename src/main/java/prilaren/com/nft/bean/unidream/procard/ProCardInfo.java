package prilaren.com.nft.bean.unidream.procard;

/** Card counts the AI server reports with each job: extra cards, daily and VIP uses and their caps. */
public class ProCardInfo {
    public int extra;
    public int daily;
    public int dailyMax;
    public int vip;
    public int vipMax;
}
