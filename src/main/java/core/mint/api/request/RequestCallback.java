package core.mint.api.request;

import app.mint.api.ResponseCallback;

/** The account requests' callback: the mint API's callback shape under this package's name. */
public interface RequestCallback<T> extends ResponseCallback<T> {
}
