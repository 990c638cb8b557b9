/*
 * Request body for /token/generate2, serialized to JSON by ReqManagerV2.getToken.
 */
package prilaren.com.nft.http.unidream;

import java.util.Locale;
import java.util.UUID;

public class TokenGenerateRequest {

    public String appid = "textart";

    public String authKey;

    /**
     * Builds authKey from the first 12 UUID characters, a fixed literal and mTime in decimal;
     * Locale.US keeps the digits ASCII.
     */
    public void setAuthKey(long mTime) {
        String rand = UUID.randomUUID().toString().substring(0, 12);
        authKey = String.format(Locale.US,"%s_f@%%u#cki&@ngt^^oke(n)~_%d", rand, mTime);
    }
}
