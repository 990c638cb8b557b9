/*
 * File helpers that create a file together with its missing parent directories, read a stream or a
 * file into one string, and write a byte array to a path that is created first. The read and write
 * helpers print I/O errors and return null or false. The creation helpers throw instead.
 */
package com.dranonix.mintlib.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    public static File ensureFile(File file) throws IOException {
        // Parent directories are made first because createNewFile fails when its directory does
        // not exist.
        if (file.getParent() != null && !new File(file.getParent()).exists()) {
            new File(file.getParent()).mkdirs();
        }
        // A path with no parent part, such as "data.txt", is neither checked nor created here and
        // is returned as is. An existing file is left untouched.
        if (file.getParent() != null && !file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static File ensureFileAt(String path) throws IOException {
        return ensureFile(new File(path));
    }

    public static String readStream(InputStream inputStream) {
        StringBuilder builder = new StringBuilder();
        String line;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream));
            // Lines are joined without separators, so "a\nb" reads as "ab". The bytes are decoded
            // with the platform default charset, and closing the reader also closes the passed
            // stream.
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so callers get null instead of a partial string.
        return null;
    }

    /**
     * Joins lines the same way as readStream, but reads from a path. It returns null when the file
     * cannot be opened or read.
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        StringBuilder builder = new StringBuilder();
        String line;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean writeBytes(byte[] data, String filePath) {
        FileOutputStream fout = null;
        try {
            // The file and its directories are created first. FileOutputStream then truncates any
            // existing content before the bytes are written.
            fout = new FileOutputStream(ensureFileAt(filePath));
            fout.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
