// Stand-in for the prompt translation model: none runs here, so the prompt comes back as typed.
package prilaren.com.nft.utils.prompt;

import com.dranonix.mintlib.request.http.MTResponseBase;

import prilaren.com.nft.http.resposeBean.ResponseBean;
import prilaren.com.nft.http.unidream.Callback;

/**
 * Gives the English text of a prompt for the AI art server. No translation model is on this
 * machine, so the prompt comes back as it was typed; a blank prompt is a failure.
 */
public class TranslateManager {

    public static void translateToEnglish(String text, Callback<String> callback) {
        if (callback == null) return;
        if (text == null || text.trim().isEmpty()) {
            callback.onCallback(null, new ResponseBean(-1, "empty prompt"));
            return;
        }
        String prompt = text.trim();
        callback.onCallback(prompt, new ResponseBean(MTResponseBase.SUCCESS.getResultCode(), prompt));
    }
}
