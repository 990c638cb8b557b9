/*
 * Declares no fields or methods; InteractiveListPanel_ViewBinding uses it as its target type.
 */
package prilaren.com.nft.interactive;

public class InteractiveListPanel {

}
