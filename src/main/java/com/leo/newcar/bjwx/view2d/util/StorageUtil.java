/*
 * Thin file access for named records in the app's files directory. Each call resolves the name
 * with getFileStreamPath and passes the path to FileUtils, so read returns null for a missing file
 * and write replaces any earlier content.
 */
package com.leo.newcar.bjwx.view2d.util;

import android.content.Context;

import com.ralreno.utils.FileUtils;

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
        return FileUtils.readFile(context.getFileStreamPath(name).getPath(), "UTF-8");
    }

    public static void write(String name, String data, Context context) {
        FileUtils.writeFile(context.getFileStreamPath(name).getPath(), data, false);
    }

    /**
     * 每次读写都会关闭文件, 没有需要释放的资源
     */
    public static void release(Context context) {
    }
}
