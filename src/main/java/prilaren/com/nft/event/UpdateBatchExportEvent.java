/*
 * Carries a state code, an index and a symbol identifier in public mutable fields, with no getters
 * or checks.
 */
package prilaren.com.nft.event;

public class UpdateBatchExportEvent {

    public int state;

    public int index;

    public String symbolIdentifier;

    public UpdateBatchExportEvent(int state, int index, String symbolIdentifier) {
        this.state = state;
        this.index = index;
        this.symbolIdentifier = symbolIdentifier;
    }
}
