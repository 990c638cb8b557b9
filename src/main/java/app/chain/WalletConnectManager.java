/*
 * Runs a WalletConnect version 1 session that hands transactions to an external wallet app.
 * connect builds the HTTP client, the file-backed session store and a fresh session, in that
 * order, then offers the session on the bridge. The session reports through onStatus, which
 * launches the wallet once Connected, retries two seconds after a Disconnected, and records the
 * approved account and chain on Approved. connectWallet queues the wallet launch until the session
 * is connected. sendMintTransaction sends an encoded mintNFT call whose answer comes back through
 * MethodResponseCallback.
 */
package app.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.mint.api.ResponseCallback;
import app.wallet.ChainLinks;


import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.mintlib.utils.ThreadUtil;
import com.prilaren.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.walletconnect.Session;
import org.walletconnect.impls.FileWCSessionStore;
import org.walletconnect.impls.MoshiPayloadAdapter;
import org.walletconnect.impls.OkHttpTransport;
import org.walletconnect.impls.WCSession;
import org.walletconnect.impls.WCSessionStore;

/**
 * Single shared WalletConnect session. connectState is 1 while a session is set up or re-offered
 * and 2 after the wallet app is launched, also through a re-offer. onStatus skips reconnecting
 * when it is 3.
 */
public class WalletConnectManager implements Session.Callback {
    public interface ConnectedCallback {
        void onConnected();
    }

    private static WalletConnectManager instance = new WalletConnectManager();
    private Session.Config config;
    private Session session;
    private WCSessionStore sessionStore;
    Session.Status status;
    /**
     * Time of the last connectWallet call; onStatus uses it to decide when a pending request has
     * waited too long.
     */
    private long requestTime;
    /**
     * pendingCallback and pendingRunnable hold one queued connectWallet request; a newer call
     * replaces an older one.
     */
    private ResponseCallback<Boolean> pendingCallback;
    private ConnectedCallback connectListener;
    private Runnable pendingRunnable;
    private String bridgeUrl = "https://bridge.walletconnect.org/";
    private OkHttpClient httpClient;

    private String account;
    private long chainId;
    private Context context;
    private int connectState;

    private WalletConnectManager() {

    }

    public static WalletConnectManager getInstance() {
        return instance;
    }

    /**
     * ABI-encodes mintNFT(address, string) with no outputs. web3j returns hex text holding the
     * function selector followed by the encoded arguments.
     */
    public static String buildMintCall(String addr, String metaData) {
        org.web3j.abi.datatypes.Function request = new org.web3j.abi.datatypes.Function(
            "mintNFT", Arrays.asList(new org.web3j.abi.datatypes.Type[]{new org.web3j.abi.datatypes.Address(addr), new org.web3j.abi.datatypes.Utf8String(metaData)}), Collections.emptyList()
        );
        return org.web3j.abi.FunctionEncoder.encode(request);
    }

    private void initHttpClient() {
        // Must run before initSessionStorage and initWalletSession, which both pass this client
        // on.
        httpClient = new OkHttpClient.Builder().build();
    }

    private void resumeSession() {
        // After the wallet was launched the state stays 2, so its approval is still taken.
        if (connectState != 2) {
            connectState = 1;
        }
        // Without a session a fresh one is built; otherwise the existing session is offered again
        // on the bridge.
        if (this.session == null) {
            this.initWalletSession();
        } else {
            Logger.log("MTConnectManager", "initSession: 正在重新连接WalletConnect...");
            session.offer();
        }
    }

    private void initSessionStorage() {
        // The session store lives in the app cache directory, so ChainLinks.init must have
        // supplied a context first. A failed file creation is only printed.
        File sessionCacheFile = new File(ChainLinks.getCacheDirectory(), "session_store.json");
        if (!sessionCacheFile.exists()) {
            try {
                boolean result = sessionCacheFile.createNewFile();
                Logger.log("MTConnectManager", "initSessionStorage done: " + result);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sessionStore = new FileWCSessionStore(sessionCacheFile, httpClient);
    }

    private void initWalletSession() {
        connectState = 1;
        Logger.log("MTConnectManager", "initWalletSession: 初始化WalletSession...");
        OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();
        // random 32-byte session key
        byte[] bytes = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);
        String key = org.bouncycastle.util.encoders.Hex.toHexString(bytes);
        config = new Session.Config(
            UUID.randomUUID().toString(),
            System.getProperty("wc.bridge.url", bridgeUrl), // the setting points every session at one bridge
            key,
            "wc",
            1
        );

        MoshiPayloadAdapter adapter = new MoshiPayloadAdapter(httpClient);
        OkHttpTransport.Builder transport = new OkHttpTransport.Builder(client, httpClient);
        Session.PeerMeta peerMeta = new Session.PeerMeta(
            "https://www.mintapp.example",
            "MintApp",
            "Minted by MintApp",
            Arrays.asList(new String[]{"https://cdn.mintapp.example/assets/a_icon.png"})
        );

        // Registering this object as callback before offer() means the first status change already
        // reaches onStatus.
        this.session = new WCSession(config, adapter, sessionStore, transport, peerMeta, null);
        session.addCallback(this);
        this.session.offer();
    }

    /**
     * Uses only the last status seen by onStatus or set by disconnect; a null status counts as not
     * connected.
     */
    private boolean isAlreadyConnected() {
        if (status instanceof Session.Status.Connected ||
            status instanceof Session.Status.Approved) {
            Logger.log("MTConnectManager", "initConnect: 没有断开连接所以不需要重连");
            return true;
        }
        return false;
    }

    private void retryConnect() {
        this.resumeSession();
    }

    /**
     * Acts only in state 2, i.e. after the wallet app was launched. It takes the first approved
     * account, keeps the old chain id when the session reports none, and then notifies the
     * listener.
     */
    private void handleSessionApproved() {
        if (session == null) {
            return;
        }
        String str = "===zzz";
        Logger.log(str, "onSessionApproved");
        if (connectState == 2) {
            List<String> accounts = session.approvedAccounts();
            if (accounts != null && !accounts.isEmpty()) {
                account = accounts.get(0);
            }
            if (this.session.chainId() != null) {
                chainId = this.session.chainId();
            }
           if (connectListener != null) {
                 this.connectListener.onConnected();
           }
        }
    }

    /**
     * When the session is not yet connected, the launch is left queued for onStatus to run on the
     * next Connected status. When it is already Connected or Approved, the launch runs at once.
     */
    public void connectWallet(Context ctx, ResponseCallback<Boolean> callback) {
        this.requestTime = System.currentTimeMillis();
        this.pendingCallback = callback;
        this.pendingRunnable = new Runnable() {
            private void launchWallet(Context context, ResponseCallback callback) {
                // Clearing the queued request first keeps a later Connected status from launching
                // the wallet again.
                pendingRunnable = null;
                pendingCallback = null;
                connectState = 2;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The connection URI comes from config, which initWalletSession creates, so
                // connect must have run before this launch.
                intent.setData(Uri.parse(config.toWCUri()));
                intent.setPackage(ChainLinks.walletPackage);
                try {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK on Android.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    callback.onResult(true, MTResponseBase.SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false, MTResponseBase.ERROR);
                }
            }

            @Override
            public void run() {
                // onStatus may run this on a non-main thread, so the launch is posted to the main
                // thread.
                ThreadUtil.runOnMainThread(() -> launchWallet(ctx, callback));
            }
        };
        if (!isAlreadyConnected()) {
            return;
        }
        this.pendingRunnable.run();
    }

    public String getAccount() {
        // A missing account is stored as "", so callers never get null.
        if (account == null) {
            account = "";
        }
        return account;
    }

    public long getChainId() {
        return chainId;
    }

    public void connect() {
        if (isAlreadyConnected()) {
            return;
        }

        // Each call to connect that is not already connected builds a new client, store and
        // session, replacing the old ones.
        initHttpClient();
        initSessionStorage();
        initWalletSession();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Restores saved values without touching the session, so isConnected stays false until a
     * session reports Connected or Approved.
     */
    public void restoreAccount(String acc, long id) {
        this.account = acc;
        this.chainId = id;
    }

    @Override
    public void onStatus(@NonNull Session.Status state) {
        Logger.log( "MTConnectManager", "onStatus: " + state);
        status = state;
        if (status instanceof Session.Status.Connected) {
            Logger.log( "MTConnectManager", "onStatus: WalletSession connected..");
            // This runs the queued connectWallet launch, if one is pending.
            if (pendingRunnable != null) {
                pendingRunnable.run();
            }
        } else if (status instanceof Session.Status.Disconnected) {
            if (connectState != 3) {
                Logger.log( "MTConnectManager", "onStatus: WalletSession Disconnected, 请重新初始化, 线程名="
                        + Thread.currentThread().getName());
                // Example: with connectWallet at time t, a disconnect at t+3s keeps the request
                // queued for the retry, while one at t+12s fails it with false. The retry is
                // scheduled in both cases.
                if (System.currentTimeMillis() - requestTime > 10000) {
                    pendingRunnable = null;
                    if (pendingCallback != null) {
                        // The field is cleared before the call, so a re-entrant callback cannot
                        // report the same failure twice.
                        ResponseCallback<Boolean> failed = pendingCallback;
                        pendingCallback = null;
                        failed.onResult(false, MTResponseBase.ERROR);
                    }
                }

                // Waits two seconds on the main thread, then re-offers the session or builds a new
                // one.
                ThreadUtil.postToMainThread(() -> retryConnect(), 2000L);
            }
        } else if (status instanceof Session.Status.Approved) {
            Logger.log( "MTConnectManager", "onStatus: WalletSession Approved");
            handleSessionApproved();
        } else if (status instanceof Session.Status.Closed) {
            Logger.log( "MTConnectManager", "onStatus: WalletSession Closed");
        } else {
            Logger.log( "MTConnectManager", "onStatus: WalletSession error unknown");
        }
    }

    @Override
    public void onMethodCall(@NonNull Session.MethodCall method) {

    }

    /**
     * All of account, session and status must be present, and the status must be Connected or
     * Approved.
     */
    public boolean isConnected() {
        if (account == null || session == null || status == null) {
            return false;
        }
        return status instanceof Session.Status.Connected ||
                status instanceof Session.Status.Approved;
    }

    public boolean isWalletInstalled() {
        try {
            // Returns false only when the package manager reports the package as not installed.
            if (!TextUtils.isEmpty("io.metamask")) {
                ChainLinks.appContext.getPackageManager().getPackageInfo("io.metamask", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void disconnect() {
        // The status is set before the kill, so isAlreadyConnected fails and a later connect
        // builds a new session.
        status = Session.Status.Disconnected.INSTANCE;
        if (session != null) {
            session.kill();
        }
    }

    /**
     * Null or empty values are ignored. The URL only affects sessions built afterwards.
     */
    public void setBridgeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        bridgeUrl = url;
    }

    public void setConnectListener(ConnectedCallback listener) {
        this.connectListener = listener;
    }

    public void sendMintTransaction(Context ctx, String from, String to, String gas, String gasPrice, String value, ResponseCallback<String> callback) {
        // Without a session the callback gets "" with ERROR and nothing is sent.
        if (session == null) {
            callback.onResult("", MTResponseBase.ERROR);
            return;
        }
        // A missing or "0" value becomes the hex zero "0x0".
        if (value == null || value.equals("0")) {
            value = "0x0";
        }
        String accountAddress = this.getAccount();
        // The connected account is both the sender and the address argument; the from parameter
        // becomes the string argument of mintNFT.
        org.web3j.abi.datatypes.Function request = new org.web3j.abi.datatypes.Function(
            "mintNFT", Arrays.asList(new org.web3j.abi.datatypes.Type[]{new org.web3j.abi.datatypes.Address(accountAddress), new org.web3j.abi.datatypes.Utf8String(from)}), Collections.emptyList()
        );
        String data = org.web3j.abi.FunctionEncoder.encode(request);
        Session.MethodCall baseCall = new Session.MethodCall.SendTransaction(
            System.currentTimeMillis(),
            accountAddress, to, value, gas, gasPrice, "0x0", data
        );
        // The result, a transaction hash or an error, arrives later through
        // MethodResponseCallback.
        session.performMethodCall(baseCall, new MethodResponseCallback(callback));

        // 拉起数字钱包去订阅这个事件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(ChainLinks.walletPackage);
        intent.setData(Uri.parse("wc:"));
        try {
            // If the wallet app cannot be opened the callback gets ERROR, even though the request
            // was already sent on the session.
            ctx.startActivity(intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(null, MTResponseBase.ERROR);
            }
        }
    }
}
