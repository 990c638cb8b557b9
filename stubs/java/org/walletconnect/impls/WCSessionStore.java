/** Stand-in for WalletConnect v1's session store: approved sessions by handshake topic. */
package org.walletconnect.impls;

import java.util.Map;

public interface WCSessionStore {
    Map<String, String> load(String topic);

    void store(String topic, Map<String, String> state);

    void remove(String topic);
}
