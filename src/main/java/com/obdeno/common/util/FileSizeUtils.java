/*
 * Reports the size of a file or a whole directory tree as a human-readable string.
 * getFormattedSize chooses between the recursive directory walk and the single-file read.
 * formatSize then scales the byte total to B, KB, MB or GB.
 */
package com.obdeno.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtils{


    /**
     * 递归得到文件夹大小
     */
    private static long getDirSize(File dir) throws IOException {
        long dirSize = 0;
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, and that counts as 0
        // bytes.
        if (files == null)  return 0;

        for (int i = 0; i < files.length; i++)
        {
            dirSize += files[i].isDirectory() ? getDirSize(files[i]) : getFileSize(files[i]);
        }
        return dirSize;
    }


    /**
     * 得到文件大小，文件不存在时创建空文件并返回0
     */
    private static long   getFileSize(File file) throws IOException
    {
        long  size = 0;
        if (file.exists())
        {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            // Takes the byte count from available() on a fresh stream. A missing file is created
            // empty and counts as 0.
            size = fis.available();
            fis.close();
        }
        else
        {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 格式化单位
     */
    private static String formatSize(long size) {
        DecimalFormat  df = new DecimalFormat("#.00");
        // Zero gets its own case, because the "#.00" pattern would print it as ".00". Other sizes
        // keep two decimals, e.g. 1536 gives "1.50KB".
        if (size == 0)   return ("0B");
        else if (size < 1024)
        {
            return (df.format((double) size) + "B");
        }
        else if (size < 1048576)
        {
            return (df.format((double) size / 1024) + "KB");
        }
        else if (size < 1073741824)
        {
            return (df.format((double) size / 1048576) + "MB");
        }
        else
        {
            return (df.format((double) size / 1073741824) + "GB");
        }
    }

    /**
     * 获取指定文件大小
     */
    public static String getFormattedSize(String filePath)
    {
        long   size = 0;
        File   file = new File(filePath);
        try
        {
            // 如果是文件夹则递归
            if (file.isDirectory())   size = getDirSize(file);
            else                      size = getFileSize(file);
        } catch (Exception e)
        {
            // size is only assigned after a walk or read completes, so any failure reports "0B".
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return  formatSize(size);
    }
}
