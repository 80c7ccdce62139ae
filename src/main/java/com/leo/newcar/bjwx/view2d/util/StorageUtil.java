package com.leo.newcar.bjwx.view2d.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 记录文件的读写, 存在应用的私有目录下
 */
public class StorageUtil {

    public static boolean exists(String name, Context context) {
        return context.getFileStreamPath(name).exists();
    }

    /**
     * @return 记录内容, 没有记录时为null
     */
    public static String read(String name, Context context) {
        try {
            FileInputStream in = context.openFileInput(name);
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0;) {
                    data.write(buf, 0, n);
                }
                return data.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void write(String name, String data, Context context) {
        try {
            FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                out.write(data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 每次读写都会关闭文件, 没有需要释放的资源
     */
    public static void release(Context context) {
    }
}
