/*
 * Single-method callback pairing decoded data with an MTResponseBase status; sendRequest failures
 * arrive with null data.
 */
package app.mint.api;

import com.dranonix.mintlib.request.http.MTResponseBase;

public interface ResponseCallback<T> {
    void onResult(T data, MTResponseBase error);
}
