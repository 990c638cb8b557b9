/** Stand-in for WalletConnect v1's file store: the sessions as one JSON object in the given file. */
package org.walletconnect.impls;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class FileWCSessionStore implements WCSessionStore {
    private final File file;
    private final JsonAdapter<Map<String, Map<String, String>>> adapter;

    /**
     * The client argument is ignored. The library's FileWCSessionStore takes a Moshi instance
     * instead, and it stores each session as a state object rather than as a string map.
     */
    public FileWCSessionStore(File file, OkHttpClient client) {
        Moshi moshi = new Moshi.Builder().build();
        this.file = file;
        this.adapter = moshi.adapter(Types.newParameterizedType(Map.class, String.class,
                Types.newParameterizedType(Map.class, String.class, String.class)));
    }

    private synchronized Map<String, Map<String, String>> all() {
        try {
            String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            Map<String, Map<String, String>> map = text.trim().isEmpty() ? null : adapter.fromJson(text);
            return map == null ? new HashMap<>() : new HashMap<>(map);
        } catch (IOException e) {
            return new HashMap<>();
        }
    }

    private synchronized void save(Map<String, Map<String, String>> map) {
        try {
            Files.write(file.toPath(), adapter.toJson(map).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    @Override
    public Map<String, String> load(String topic) {
        return all().get(topic);
    }

    @Override
    public synchronized void store(String topic, Map<String, String> state) {
        Map<String, Map<String, String>> map = all();
        map.put(topic, state);
        save(map);
    }

    @Override
    public synchronized void remove(String topic) {
        Map<String, Map<String, String>> map = all();
        map.remove(topic);
        save(map);
    }
}
