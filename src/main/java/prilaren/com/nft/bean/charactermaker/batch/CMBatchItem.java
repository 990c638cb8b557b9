/*
 * Plain data holder for one batch entry: two identifiers, a thumbnail and a collection type.
 */
package prilaren.com.nft.bean.charactermaker.batch;

public
class CMBatchItem {

    public String symbolIdentifier;
    public String batchSymbolIdentifier;
    public String thumb;
    public int collectionType;
}
