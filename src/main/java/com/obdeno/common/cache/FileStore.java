/*
 * Keeps string values in files named by their keys under one folder. put overwrites the key's file
 * with UTF-8 bytes and getString reads it back whole. IO errors are printed and swallowed, so a
 * failed put shows up only as a later null or a stale value.
 */
package com.obdeno.common.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A key-value store in one folder: each key is a file holding its value as UTF-8 text.
 */
public class FileStore {

    private final File dir;

    private FileStore(File dir) {
        this.dir = dir;
    }

    public static FileStore get(File dir) {
        // The result of mkdirs is not checked; an existing folder is left as is.
        dir.mkdirs();
        return new FileStore(dir);
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            // A null value is stored as an empty file, so getString gives "" for it, not null.
            out.write(value == null ? new byte[0] : value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** null when nothing was stored under the key. */
    public String getString(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the file length. The loop is needed because read may return
            // fewer bytes, and it stops early if the file ends sooner.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
