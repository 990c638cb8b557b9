/*
 * A single-method callback that hands one result of type T to the caller.
 */
package prilaren.com.nft.callback;

public interface ResultCallback<T> {
    void onResult(T t);
}
