/*
 * Carries one ready flag, fixed at construction and read through isReady.
 */
package prilaren.com.nft.event;

public class SurveyReadyEvent {
    private boolean ready;

    public SurveyReadyEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
