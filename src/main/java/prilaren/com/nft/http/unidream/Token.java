/*
 * Shape of the decrypted token payload; getToken reads it from JSON and uses only the token field.
 */
package prilaren.com.nft.http.unidream;

public class Token {

    public String token;

    @Override
    public String toString() {
        return "Token{" +
                "token='" + token + '\'' +
                '}';
    }
}
