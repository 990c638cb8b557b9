package app.mint.core.api;

import app.mint.api.ResponseCallback;

/** Wallet and login results: the mint API's callback shape under this package's name. */
public interface ResultCallback<T> extends ResponseCallback<T> {
}
