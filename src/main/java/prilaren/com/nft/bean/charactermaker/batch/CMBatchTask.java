/*
 * Mutable record of a batch task's two identifiers, state code, export count and thumbnail, with a
 * toString that lists every field in declaration order.
 */
package prilaren.com.nft.bean.charactermaker.batch;

public class CMBatchTask {
    public String symbolIdentifier;
    public String collectionSymbolIdentifier;
    public int state;
    public int exportCount;
    public String thumb;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null'.
        return "CMBatchTask{" +
                "symbolIdentifier='" + symbolIdentifier + '\'' +
                ", collectionSymbolIdentifier='" + collectionSymbolIdentifier + '\'' +
                ", state=" + state +
                ", exportCount=" + exportCount +
                ", thumb='" + thumb + '\'' +
                '}';
    }
}
