/*
 * Empty base type extended by the add, change-param and delete operations, so all three can be
 * held as GenerativeOp.
 */
package prilaren.com.nft.bean.unidream;

public class GenerativeOp {
}
