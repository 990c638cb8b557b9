/*
 * Holds app-wide chain settings: the application context, the wallet package name, and helpers
 * that map a chain id to a marketplace asset link, a block-explorer transaction link or a network
 * name. init must run before getCacheDirectory or a WalletConnect session is used, since both rely
 * on the stored context.
 */
package app.wallet;

import android.content.Context;

import app.chain.WalletConnectManager;

import java.io.File;

public class ChainLinks {
    /**
     * volatile so a context set by init on one thread is visible to readers on others.
     */
    public static volatile Context appContext;
    public static long defaultChainId = 137;
    public static long mainnetChainId = 1;

    /**
     * WalletConnectManager sends its intents to this package.
     */
    public static String walletPackage = "io.metamask";

    public static File getCacheDirectory() {
        return appContext.getCacheDir();
    }

    public static String buildAssetUrl(long chainId, String tokenId, String address) {
        String link;
        if (chainId == 80001L) {
            link = "https://testnets.opensea.io/assets/mumbai";
        } else if (chainId == 137L) {
            link = "https://opensea.io/assets/matic";
        } else if (chainId == 4L) {
            link = "https://testnets.opensea.io/assets/rinkeby";
        } else {
            link = "https://opensea.io/assets";
        }
        return String.format("%s/%s/%s", link, address, tokenId);
    }

    public static String buildTxUrl(long chainId, String txId) {
        String link = "";
        if (chainId == 80001L) {
            link = String.format("https://mumbai.polygonscan.com/tx/%s", txId);
        } else if (chainId == 137L) {
            link = String.format("https://polygonscan.com/tx/%s", txId);
        } else if (chainId == 1) {
            link = String.format("https://etherscan.io/tx/%s", txId);
        } else if (chainId == 4) {
            link = String.format("https://rinkeby.etherscan.io/tx/%s", txId);
        } else {
            // Chain ids that are not listed fall back to the Ethereum mainnet explorer.
            link = String.format("https://etherscan.io/tx/%s", txId);
        }
        return link;
    }

    // 初始化全局变量
    public static void init(Context context) {
        ChainLinks.appContext = context;
        // The same context is also handed to the shared WalletConnectManager.
        WalletConnectManager.getInstance().setContext(context);
    }

    public static String getChainName(long chainId) {
        String chainName = "Unknown Chain Network";
        // Ids 1, 3 and 4 are reported as Ethereum and 137 and 80001 as Polygon; any other id gives
        // "Unknown Chain Network".
        if (chainId == 1 || chainId == 4 || chainId == 3) {
            chainName = "Ethereum";
        } else if (chainId == 137 || chainId == 80001) {
            chainName = "Polygon";
        }
        return chainName;
    }
}
