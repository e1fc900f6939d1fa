/*
 * Writes one file into a new zip archive. The public compression creates the destination file and
 * a buffered ZipOutputStream. The private overload copies the source file into that stream as a
 * single entry named after the source file. getInstance returns one shared instance, created
 * lazily under a lock.
 */
package com.example.gamelibrary.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <p>
 * 压缩工具
 */
public class ZipUtil  {


    private static ZipUtil mInstance;
    private static final Object mLock = new Object();

    public static ZipUtil getInstance() {
        // Locking on every call keeps two threads from each creating an instance.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new ZipUtil();
            }
            return mInstance;
        }
    }

    /**
     * 创建压缩文件
     *
     * @param path 目的文件路径
     */
    public String compression(String sourcePath,String path) {
        try {
            //压缩文件路径
            File file = new File(path);
            //判断是否存在
            if (!file.exists()) {
                //不存在建立
                file.createNewFile();
            }
            //获取文件的输出流
            FileOutputStream out = new FileOutputStream(file);
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(out));
            try {
                //创建文件
                compression(new File(sourcePath), zipOutputStream);
            } finally {
                // Closing in finally writes the zip's central directory and closes the file
                // stream, even when copying throws.
                zipOutputStream.close();
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string, not null, signals failure; any exception from creating, copying or
            // closing ends here.
            return "";
        }

    }

    private void compression(File file, ZipOutputStream zipOutputStream) throws Exception {
        byte[] buffer = new byte[1024];
        //创建文件输入流
        FileInputStream fis = new FileInputStream(file);
        BufferedInputStream bis = new BufferedInputStream(fis);
        // Only the file's own name is used, so the entry has no directory path. For example,
        // /a/b/save.dat becomes the entry save.dat.
        zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
        int length ;
        while ((length = bis.read(buffer)) != -1) {
            zipOutputStream.write(buffer, 0, length);
        }
        bis.close();
    }


}
