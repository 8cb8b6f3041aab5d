/*
 * File helpers for resolving a Uri to a filesystem path, reading and writing text files when
 * external storage is mounted, and checking APK archives. They also create and delete files and
 * directories. readFile calls ensureDirectory and createFile before reading, so reading a missing
 * file creates it and returns an empty string. Text is read and written with the platform default
 * charset. Several helpers log failures and return false instead of throwing.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil
{
    private static final int BUFFER_SIZE = 1024;

    /**
     * Get a file path from a file Uri, or from the _data column for a
     * content Uri.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public static String getPathFromUri(Context context, Uri uri)
    {

        if (uri == null) return null;

        String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme is treated as a plain path. Schemes other than file and content
        // give null.
        if (scheme == null || "file".equals(scheme))
        {
            data = uri.getPath();
        }
        else if ("content".equals(scheme))
        {
            // An empty cursor or a missing column index leaves the result null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) data = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return data;
    }

    public static String readFile(String path, String fileName)
            throws IOException
    {
        if (isExternalStorageMounted())
        {
            File f = new File(path);
            // Returns an empty string if the directory cannot be made. Otherwise a missing file is
            // created empty before it is opened.
            if (!ensureDirectory(f)) return "";
            File dataFile = new File(path + File.separator + fileName);
            if (!dataFile.exists()) createFile(dataFile);
            FileInputStream fis = new FileInputStream(dataFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[BUFFER_SIZE];
            int len = 0;
            try
            {
                while ((len = fis.read(buf)) != -1)
                {
                    baos.write(buf, 0, len);
                }
            }
            finally
            {
                fis.close();
            }

            // Decodes the collected bytes with the platform default charset, matching how
            // writeFile encodes its content.
            return new String(baos.toByteArray());
        }
        else
        {
            return "";
        }
    }

    public static void writeFile(String dirPath, String fileName, String content)
            throws IOException
    {
        if (isExternalStorageMounted())
        {
            File file = new File(dirPath, fileName);
            // Overwrites any existing content. When storage is not mounted, nothing is written and
            // no error is raised.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.close();
        }
    }

    public static boolean isExternalStorageMounted()
    {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean isApkFile(Context ctx, String filePath)
    {
        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            // Any archive the package manager can parse counts as an APK.
            if (packageInfo != null) return true;
        }
        catch (Exception e)
        {
            LogUtil.error(e.getMessage());
        }
        return false;
    }

    /**
     * create the file if not exist
     *
     * @param file
     * @return true if the file exists as a regular file afterwards
     */
    public static boolean createFile(File file)
    {
        if (file == null) return false;
        boolean result = false;
        try
        {
            // createNewFile is false when something already exists, so isFile decides: an existing
            // regular file counts as success, an existing directory does not.
            result = file.createNewFile() || file.isFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if (!result) android.util.Log.e("FileUtil",
                "FileUtil cannot create file: " + file);
        return result;
    }

    /**
     * @param path
     * @return true if succeed, or false
     */
    public static boolean createDirectory(String path)
    {
        File file = new File(path);
        // Returns false when the path already exists, even as a directory, so false does not mean
        // the directory is missing.
        if (file.exists())
        {
            return false;
        }
        return file.mkdirs();
    }

    public static boolean exists(String path)
    {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path)
    {
        File file = new File(path);
        if (file.exists())
        {
            boolean rv = file.delete();
            LogUtil.info("delFile " + path + " " + rv);
        }
    }

    /**
     * create the directory if not exist
     *
     * @param file
     * @return true if the directory exists afterwards
     */
    public static boolean ensureDirectory(File file)
    {
        if (file == null) return false;
        // mkdirs returns false when the directory already exists, so the isDirectory check turns
        // that case into success.
        if (!file.mkdirs() && !file.isDirectory())
        {
            android.util.Log.e("FileUtil",
                    "FileUtil cannot make dirs: " + file);
            return false;
        }
        return true;
    }

    public static void deleteRecursively(String path)
    {
        // Deletes everything under path depth-first but leaves path itself in place. A
        // non-directory or unreadable path gives null, and nothing is deleted.
        File[] files = (new File(path)).listFiles();
        if (files != null)
        {
            for (File file : files)
            {
                if (file.isDirectory() || file.exists())
                {
                    String filePath = file.getPath();
                    deleteRecursively(filePath);
                    try
                    {
                        // Each entry's children are removed first, since a directory can only be
                        // deleted once it is empty. Failures are ignored.
                        file.delete();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
    }
}
