/**
 * Stand-in for WalletConnect v1's session (the library is not served). offer() publishes a session
 * request on the handshake topic and reports Connected; a poll of its own topic brings the wallet's
 * approval (Approved, with accounts and chain id) or refusal (Closed), and the answers to method
 * calls. Messages are plain JSON-RPC over the local bridge; the key is carried in the URI only.
 */
package org.walletconnect.impls;

import org.walletconnect.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WCSession implements Session {
    private final Config config;
    private final MoshiPayloadAdapter adapter;
    private final WCSessionStore store;
    private final OkHttpTransport.Builder transportBuilder;
    private final PeerMeta peerMeta;
    private final String clientId;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<Long, Function1<MethodCall.Response, Unit>> pending = new ConcurrentHashMap<>();
    private OkHttpTransport transport;
    private volatile Thread poller;
    private volatile long handshakeId;
    private volatile List<String> accounts;
    private volatile Long chainId;
    private volatile String peerId;

    public WCSession(Config config, MoshiPayloadAdapter adapter, WCSessionStore store,
                     OkHttpTransport.Builder transportBuilder, PeerMeta peerMeta, String clientId) {
        this.config = config;
        this.adapter = adapter;
        this.store = store;
        this.transportBuilder = transportBuilder;
        this.peerMeta = peerMeta;
        this.clientId = clientId == null ? UUID.randomUUID().toString() : clientId;
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    private void notifyStatus(Status status) {
        for (Callback c : callbacks) {
            c.onStatus(status);
        }
    }

    @Override
    public void offer() {
        if (transport == null) {
            transport = transportBuilder.build(config.bridge);
        }
        new Thread(() -> {
            try {
                Map<String, Object> meta = new LinkedHashMap<>();
                meta.put("url", peerMeta.url);
                meta.put("name", peerMeta.name);
                meta.put("description", peerMeta.description);
                meta.put("icons", peerMeta.icons);
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("peerId", clientId);
                params.put("peerMeta", meta);
                handshakeId = System.currentTimeMillis();
                transport.publish(config.handshakeTopic, adapter.write(request(handshakeId, "wc_sessionRequest", params)));
                startPolling();
                notifyStatus(Status.Connected.INSTANCE);
            } catch (IOException e) {
                notifyStatus(Status.Disconnected.INSTANCE);
            }
        }, "wc-offer").start();
    }

    private static Map<String, Object> request(long id, String method, Object param) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", id);
        message.put("jsonrpc", "2.0");
        message.put("method", method);
        message.put("params", Arrays.asList(param));
        return message;
    }

    private synchronized void startPolling() {
        if (poller != null) {
            return;
        }
        // Unlike the library's session, which gets messages pushed over its transport, this one
        // fetches its topic every 200 ms; a failed fetch ends polling and reports Disconnected,
        // and nothing here retries it.
        poller = new Thread(() -> {
            while (poller == Thread.currentThread()) {
                try {
                    String json = transport.take(clientId);
                    for (Object m : (List<?>) adapter.read("{\"m\":" + json + "}").get("m")) {
                        receive((Map<?, ?>) m);
                    }
                    Thread.sleep(200);
                } catch (IOException e) {
                    poller = null;
                    notifyStatus(Status.Disconnected.INSTANCE);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "wc-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Only the handshake answer and answers to pending calls are acted on; requests the wallet
     * sends, such as a wc_sessionUpdate ending the session, are dropped here, whereas the
     * library's session applies them.
     */
    private void receive(Map<?, ?> message) {
        long id = message.get("id") instanceof Number ? ((Number) message.get("id")).longValue() : -1;
        Object result = message.get("result");
        Map<?, ?> error = (Map<?, ?>) message.get("error");
        if (id == handshakeId && result instanceof Map) {
            Map<?, ?> answer = (Map<?, ?>) result;
            if (Boolean.TRUE.equals(answer.get("approved"))) {
                List<String> list = new ArrayList<>();
                for (Object a : (List<?>) answer.get("accounts")) {
                    list.add(String.valueOf(a));
                }
                accounts = list;
                chainId = answer.get("chainId") instanceof Number ? ((Number) answer.get("chainId")).longValue() : null;
                peerId = String.valueOf(answer.get("peerId"));
                Map<String, String> state = new HashMap<>();
                state.put("peerId", peerId);
                state.put("accounts", String.join(",", list));
                state.put("chainId", String.valueOf(chainId));
                state.put("key", config.key);
                store.store(config.handshakeTopic, state);
                notifyStatus(Status.Approved.INSTANCE);
            } else {
                poller = null;
                notifyStatus(Status.Closed.INSTANCE);
            }
            return;
        }
        Function1<MethodCall.Response, Unit> callback = pending.remove(id);
        if (callback != null) {
            callback.invoke(new MethodCall.Response(id, result, error == null ? null : String.valueOf(error.get("message"))));
        }
    }

    @Override
    public List<String> approvedAccounts() {
        return accounts;
    }

    @Override
    public Long chainId() {
        return chainId;
    }

    @Override
    public void performMethodCall(MethodCall call, Function1<MethodCall.Response, Unit> callback) {
        // Only eth_sendTransaction reaches the wallet; any other call, such as a signing request
        // the library would forward, gets an immediate "session not approved" error even on an
        // approved session.
        if (!(call instanceof MethodCall.SendTransaction) || peerId == null) {
            if (callback != null) {
                callback.invoke(new MethodCall.Response(call.id, null, "session not approved"));
            }
            return;
        }
        MethodCall.SendTransaction tx = (MethodCall.SendTransaction) call;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("from", tx.from);
        params.put("to", tx.to);
        params.put("value", tx.value);
        params.put("gas", tx.gas);
        params.put("gasPrice", tx.gasPrice);
        params.put("nonce", tx.nonce);
        params.put("data", tx.data);
        if (callback != null) {
            pending.put(call.id, callback);
        }
        String target = peerId;
        new Thread(() -> {
            try {
                transport.publish(target, adapter.write(request(call.id, "eth_sendTransaction", params)));
            } catch (IOException e) {
                Function1<MethodCall.Response, Unit> cb = pending.remove(call.id);
                if (cb != null) {
                    cb.invoke(new MethodCall.Response(call.id, null, e.getMessage()));
                }
            }
        }, "wc-call").start();
    }

    @Override
    public void kill() {
        String target = peerId;
        poller = null;
        peerId = null;
        accounts = null;
        store.remove(config.handshakeTopic);
        if (target != null && transport != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("approved", false);
            new Thread(() -> {
                try {
                    transport.publish(target, adapter.write(request(System.currentTimeMillis(), "wc_sessionUpdate", params)));
                } catch (IOException ignored) {
                }
            }, "wc-kill").start();
        }
        notifyStatus(Status.Closed.INSTANCE);
        // the bridge connection closes with the session
        notifyStatus(Status.Disconnected.INSTANCE);
    }
}
