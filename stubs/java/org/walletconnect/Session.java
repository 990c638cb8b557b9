/**
 * Stand-in for WalletConnect v1's session API (the library is not served): the members that
 * app.chain.WalletConnectManager and MethodResponseCallback use. The working session is
 * org.walletconnect.impls.WCSession.
 */
package org.walletconnect;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Session {
    void offer();

    void addCallback(Callback callback);

    List<String> approvedAccounts();

    Long chainId();

    void kill();

    void performMethodCall(MethodCall call, Function1<MethodCall.Response, Unit> callback);

    interface Callback {
        void onStatus(Status status);

        void onMethodCall(MethodCall call);
    }

    /** What a wc: URI carries: handshake topic, bridge, hex key, protocol and version. */
    final class Config {
        public final String handshakeTopic;
        public final String bridge;
        public final String key;
        public final String protocol;
        public final int version;

        public Config(String handshakeTopic, String bridge, String key, String protocol, int version) {
            this.handshakeTopic = handshakeTopic;
            this.bridge = bridge;
            this.key = key;
            this.protocol = protocol;
            this.version = version;
        }

        public String toWCUri() {
            try {
                return protocol + ":" + handshakeTopic + "@" + version + "?bridge="
                        + java.net.URLEncoder.encode(bridge, "UTF-8") + "&key=" + key;
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    final class PeerMeta {
        public final String url;
        public final String name;
        public final String description;
        public final List<String> icons;

        public PeerMeta(String url, String name, String description, List<String> icons) {
            this.url = url;
            this.name = name;
            this.description = description;
            this.icons = icons;
        }
    }

    /**
     * Status here has only these four cases, while the library's sealed Status also has an Error
     * case carrying a Throwable, which this stub never reports.
     */
    abstract class Status {
        public static final class Connected extends Status {
            public static final Connected INSTANCE = new Connected();
        }

        public static final class Disconnected extends Status {
            public static final Disconnected INSTANCE = new Disconnected();
        }

        public static final class Approved extends Status {
            public static final Approved INSTANCE = new Approved();
        }

        public static final class Closed extends Status {
            public static final Closed INSTANCE = new Closed();
        }

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    abstract class MethodCall {
        public final long id;

        protected MethodCall(long id) {
            this.id = id;
        }

        /** A transaction for the wallet to sign and send, fields in the order the app passes them. */
        public static final class SendTransaction extends MethodCall {
            public final String from, to, value, gas, gasPrice, nonce, data;

            public SendTransaction(long id, String from, String to, String value, String gas, String gasPrice, String nonce, String data) {
                super(id);
                this.from = from;
                this.to = to;
                this.value = value;
                this.gas = gas;
                this.gasPrice = gasPrice;
                this.nonce = nonce;
                this.data = data;
            }
        }

        /** The wallet's answer to a call: a result or an error message. */
        public static final class Response extends MethodCall {
            private final Object result;
            /**
             * The error is a plain message string here, while the library's Response carries an
             * Error object with a code and a message.
             */
            private final String error;

            public Response(long id, Object result, String error) {
                super(id);
                this.result = result;
                this.error = error;
            }

            public Object getResult() {
                return result;
            }

            public String getError() {
                return error;
            }

            @Override
            public String toString() {
                return "Response(id=" + id + ", result=" + result + ", error=" + error + ")";
            }
        }
    }
}
