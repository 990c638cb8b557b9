package prilaren.com.nft.edit;

/** Analytics names of the home toolbox: its category and each entry by its toolboxIndex. */
public final class ToolboxNames {

    public static final ToolboxNames category = new ToolboxNames("首页工具箱");

    private final String name;

    private ToolboxNames(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static String getName(int toolboxIndex) {
        return getToolName(toolboxIndex);
    }

    public static String getToolName(int toolboxIndex) {
        return "toolbox_" + toolboxIndex;
    }
}
