/*
 * Generic one-method callback; PopAdHelper reports through it whether a popup ad was shown.
 */
package prilaren.com.nft.analytics;

public interface ResultCallback<T> {

    void accept(T result);

}
