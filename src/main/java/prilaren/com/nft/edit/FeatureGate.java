package prilaren.com.nft.edit;

/**
 * Process-wide gate that App.onCreate opens once the shared modules are set up. Nothing else
 * reads it yet; it only records that the start got this far.
 */
public class FeatureGate {

    private static final FeatureGate INSTANCE = new FeatureGate();

    private volatile boolean initialized;

    private FeatureGate() {
    }

    public static FeatureGate getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
