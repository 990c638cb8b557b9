package com.prilaren.vavcomposition.utils.file;

import com.prilaren.utils.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** File and asset helpers of the composition engine and the resource manager. */
public final class FileUtil {

    /** LocalActualResLocation.fileFrom: 0 is a file on the device, 1 an asset of the app. */
    public static final int FROM_FILE = 0;
    public static final int FROM_ASSET = 1;

    private FileUtil() {
    }

    public static boolean exists(String path, int fileFrom) {
        if (path == null) {
            return false;
        }
        if (fileFrom == FROM_ASSET) {
            try (InputStream in = AppContext.context.getAssets().open(path)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).exists();
    }

    public static void createParentDirs(String path) throws IOException {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
    }

    /** Creates the file, and its folders, if it is not there yet. */
    public static void createFile(String path) throws IOException {
        createParentDirs(path);
        File file = new File(path);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + path);
        }
    }

    /** Makes an empty file at path: an old one is removed first. */
    public static void prepareFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + path);
        }
        createFile(path);
    }

    /** Deletes a file or a whole folder. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            createParentDirs(to);
            try (OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The part after the last dot of a file name, or "" when there is none. */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** An asset's text, or null when it cannot be read. */
    public static String readAssetString(String assetPath) {
        try (InputStream in = AppContext.context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetFile(String assetPath) {
        return readAssetString(assetPath);
    }
}
