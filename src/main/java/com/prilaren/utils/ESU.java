/*
 * Reads bytes from app assets, file paths or raw resources into memory. When decoding is enabled,
 * it passes them through the native dpd routine and returns bytes, a Bitmap or a UTF-8 string. One
 * shared instance loads the native library when the class is first used. init must be called with
 * a Context before asset or raw reads, since those use it, and init is also what turns decoding
 * on. The public load methods only forward to private readers with the current decodeEnabled flag.
 */
package com.prilaren.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
* Loads assets, files and raw resources, decrypting them with the native "esu" library
* */
public class ESU {

    private Context context;

    /**
     * This is created eagerly with the class, so the library load in the constructor runs on first
     * access to ESU.
     */
    public static ESU instance = new ESU();

    //whether loaded data is passed through the native decryption
    private boolean decodeEnabled;

    /**
     * The UnsatisfiedLinkError is caught so that the instance is still built, and the failure is
     * recorded in nativeLoadFailed.
     */
    private ESU(){
        try {
            System.loadLibrary("esu");
        }catch (UnsatisfiedLinkError e){
            e.printStackTrace();
            nativeLoadFailed = true;
        }
    }
    //Call with the application's context; this also enables decryption
    public void init(Context context){
        this.context = context;
        decodeEnabled = true;
    }

    /**
     * This initializer runs before the constructor body despite its position, so the true set on a
     * failed load is kept.
     */
    public boolean nativeLoadFailed = false; //true if System.loadLibrary failed

    /**
     * Because it is static synchronized, calls are serialized on the ESU class lock across all
     * threads.
     */
    public static native synchronized byte[] dpd(byte[] bytes);

    /**
     * Copies the asset in 1000-byte chunks: a 2500-byte asset is read as 1000, 1000 and 500 bytes
     * before read returns -1. Any exception, including the one from a null context before init, is
     * dropped silently and gives null.
     */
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
                bytes = dpd(bytes);
            }

            return bytes;
        }catch (Exception e){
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
                bytes = dpd(bytes);
            }

            return bytes;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap readAssetBitmap(String fileName, boolean isEncrypted){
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
                bytes = dpd(bytes);
            }

            // decodeByteArray returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like readAssetBitmap, but it opens a path directly, needs no context, and drops
     * exceptions without printing them.
     */
    private Bitmap readFileBitmap(String filePath, boolean isEncrypted){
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
                bytes = dpd(bytes);
            }

            return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        }catch (Exception e){
        }
        return null;
    }

    /**
     * Null or empty bytes leave the result as "", so a missing asset and an empty one cannot be
     * told apart here.
     */
    private String readAssetString(String fileName, boolean isEncrypted){
        String res="";
        try{
            byte[] bytes = readAssetBytes(fileName, isEncrypted);
            if (bytes != null && bytes.length != 0) {
                res = new String(bytes, "utf-8");
            }
        }catch (Exception e){
        }
        return res;
    }

    /**
     * Only IOException is caught here, so any other exception thrown while reading or decoding
     * reaches the caller.
     */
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
                bytes = dpd(bytes);
            }

            res = new String(bytes,"utf-8");
        }catch (IOException e){
        }
        return res;
    }

    public byte[] loadAssetBytes(String fileName){
        return readAssetBytes(fileName, decodeEnabled);
    }

    /**
     * File reads don't use the context, so a call made before init succeeds and returns the bytes
     * undecoded, because decodeEnabled is still false.
     */
    public byte[] loadFileBytes(String filePath){
        return readFileBytes(filePath, decodeEnabled);
    }

    public Bitmap loadAssetBitmap(String fileName){
        return readAssetBitmap(fileName, decodeEnabled);
    }

    public Bitmap loadFileBitmap(String filePath){
        return readFileBitmap(filePath, decodeEnabled);
    }


    public String loadAssetString(String fileName){
        return readAssetString(fileName, decodeEnabled);
    }

    public String loadRawString(int id){
        return readRawString(id, decodeEnabled);
    }

}
