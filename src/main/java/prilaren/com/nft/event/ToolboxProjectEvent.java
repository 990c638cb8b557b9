/*
 * Carries one integer toolbox index, set at construction and replaceable through the setter, with
 * no range check.
 */
package prilaren.com.nft.event;

public class ToolboxProjectEvent {

    private int toolboxIndex;

    public ToolboxProjectEvent(int toolboxIndex) {
        this.toolboxIndex = toolboxIndex;
    }

    public int getToolboxIndex() {
        return toolboxIndex;
    }

    public void setToolboxIndex(int toolboxIndex) {
        this.toolboxIndex = toolboxIndex;
    }
}
