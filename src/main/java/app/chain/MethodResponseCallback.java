package app.chain;

import app.mint.api.ResponseCallback;

import com.dranonix.mintlib.request.http.MTResponseBase;

import kotlin.jvm.functions.Function1;

import org.walletconnect.Session;

/**
 * Turns a WalletConnect method-call response into a ResponseCallback result: an error gives (null,
 * ERROR) and otherwise the result's text is passed as the transaction hash with SUCCESS. A null
 * response or a null callback reports nothing.
 */
public final class MethodResponseCallback implements Function1 {
    public final ResponseCallback<String> callback;

    public MethodResponseCallback(ResponseCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object respObj) {
        Session.MethodCall.Response response = (Session.MethodCall.Response) respObj;
        if (response != null) {
            if (response.getError() != null) {
                if (this.callback != null) {
                    this.callback.onResult(null, MTResponseBase.ERROR);
                }
            } else {
                String txHash = response.getResult().toString();
                if (this.callback != null) {
                    this.callback.onResult(txHash, MTResponseBase.SUCCESS);
                }
            }
        }
        // The Function1 contract requires a return value; none is used here.
        return null;
    }
}
