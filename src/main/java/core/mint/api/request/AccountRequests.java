package core.mint.api.request;

import app.mint.api.MintApi;

/** Account requests of the settings screen. */
public class AccountRequests {
    private AccountRequests() {
    }

    /** Ends the session on the server and locally; the callback always hears success. */
    public static void signOut(RequestCallback<Boolean> callback) {
        MintApi.logout(callback);
    }
}
