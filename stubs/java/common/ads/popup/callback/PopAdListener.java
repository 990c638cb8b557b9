// Stand-in for the pop-up ad SDK's slot listener (the ad SDK is not served).
package common.ads.popup.callback;

public interface PopAdListener {
}
