/*
 * Carries one symbol identifier string, fixed at construction and read through
 * getSymbolIdentifier.
 */
package prilaren.com.nft.event;

public class UpdateCharacterListUIEvent {

    private String symbolIdentifier;

    public UpdateCharacterListUIEvent(String symbolIdentifier){
        this.symbolIdentifier = symbolIdentifier;
    }

    public String getSymbolIdentifier() {
        return symbolIdentifier;
    }
}
