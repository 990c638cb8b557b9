package com.prilaren.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/*
* Loads assets, files and raw resources with the application context, decrypting them through ESU
* */
public class ResourceLoader {

    /**
     * Built when the class is first used. The constructor copies whatever AppContext.context holds
     * at that moment, and it is never read again.
     */
    public static ResourceLoader instance = new ResourceLoader();

    //whether loaded data is passed through the native decryption
    private boolean encrypted = true;
    private Context context;

    private ResourceLoader(){
        try {
            context = AppContext.context;
            encrypted = true;
        }catch (Throwable e){
            e.printStackTrace();
            initFailed = true;
        }
    }

    public boolean initFailed = false; //true if getting the application context failed

    /**
     * Locks ResourceLoader.class on top of dpd's own lock on ESU.class. The first call initializes
     * ESU, and building ESU.instance loads the native library.
     */
    private synchronized static byte[] decrypt(byte[] data){
        return ESU.dpd(data);
    }

    private byte[] readAssetBytes(String fileName, boolean isEncrypted){
        InputStream is;
        try{
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream(1000);
            int len;
            byte[] buffer = new byte[1000];
            while ((len = is.read(buffer)) != -1)
                bOut.write(buffer, 0, len);
            is.close();
            bOut.close();
            byte[] bytes = bOut.toByteArray();

            if(isEncrypted){
                bytes = decrypt(bytes);
            }

            return bytes;
        }catch (Exception e){
            // The asset byte, file byte and raw readers print the failure. The asset string
            // reader drops it silently.
            e.printStackTrace();
        }
        return null;
    }

    private byte[] readFileBytes(String filePath, boolean isEncrypted){
        InputStream is;
        try{
            is = new FileInputStream(filePath);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream(1000);
            int len;
            byte[] buffer = new byte[1000];
            while ((len = is.read(buffer)) != -1)
                bOut.write(buffer, 0, len);
            is.close();
            bOut.close();
            byte[] bytes = bOut.toByteArray();

            if(isEncrypted){
                bytes = decrypt(bytes);
            }

            return bytes;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or zero-length data gives "" before any UTF-8 decoding is tried.
     */
    private String readAssetString(String fileName, boolean isEncrypted){
        try{
            byte[] bytes = readAssetBytes(fileName, isEncrypted);
            if (bytes == null || bytes.length == 0) {
                return "";
            }
            return new String(bytes, "utf-8");
        }catch (Exception e){
        }
        return "";
    }

    private String readRawString(int id, boolean isEncrypted){
        String res = "";
        try{
            InputStream is = context.getResources().openRawResource(id);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream(1000);
            int len;
            byte[] buffer = new byte[1000];
            while ((len = is.read(buffer)) != -1)
                bOut.write(buffer, 0, len);
            is.close();
            bOut.close();
            byte[] bytes = bOut.toByteArray();

            if(isEncrypted){
                bytes = decrypt(bytes);
            }

            res = new String(bytes,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * encrypted starts true and is never cleared, so every public loader here decrypts.
     */
    public byte[] loadAssetBytes(String fileName){
        return readAssetBytes(fileName, encrypted);
    }

    public byte[] loadFileBytes(String filePath){
        return readFileBytes(filePath, encrypted);
    }

    /**
     * Always decrypts, whatever encrypted holds. A failed read gives "".
     */
    public String loadFileString(String filePath) {
        byte[] bytes = readFileBytes(filePath, true);
        if (bytes == null) {
            return "";
        }
        String res;
        try {
            res = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            res = "";
        }
        return res;
    }

    public String loadAssetString(String fileName){
        return readAssetString(fileName, encrypted);
    }

    public String loadRawString(int id){
        return readRawString(id, encrypted);
    }

    /** Paths that name a resource by where it lives, usable directly (Glide, FileUtils readers). */
    public static final class PathUtils {
        private PathUtils() {
        }

        public static String assetPath(String assetName) {
            return FileUtils.ASSET_PREFIX + assetName;
        }

        public static String resPath(int resId) {
            return "android.resource://" + AppContext.context.getPackageName() + "/" + resId;
        }

        /** A path under the app's files directory, or the path itself when absolute. */
        public static String storagePath(String path) {
            return path.startsWith("/") ? path : AppContext.context.getFilesDir().getAbsolutePath() + "/" + path;
        }
    }

}
