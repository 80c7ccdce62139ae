/*
 * File helpers on plain paths. readFile returns null for a missing or non-regular file and
 * otherwise the whole text in the given charset. writeFile creates parent folders and writes UTF-8
 * text. I/O failures in both surface as RuntimeException instead of checked exceptions.
 */
package com.ralreno.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * <p>文件操作</p>
 */
public class FileUtils {

	public static boolean isFileExist(String filePath) {
		File file = new File(filePath);
		// A directory at the path counts as absent, so readFile returns null for it.
		return file.exists() && file.isFile();
	}

	/**
	 * <p>读文件, 文件不存在时返回null</p>
	 */
	public static String readFile(String filePath, String charsetName) {
		if (!isFileExist(filePath)) {
			return null;
		}
		StringBuilder content = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(filePath), charsetName));
			try {
				char[] buf = new char[1024];
				for (int n; (n = reader.read(buf)) > 0;) {
					content.append(buf, 0, n);
				}
			} finally {
				// Closing in finally releases the file even when a read fails.
				reader.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		}
		return content.toString();
	}

	/**
	 * <p>写文件, 必要时建立上级目录</p>
	 */
	public static boolean writeFile(String filePath, String content, boolean append) {
		// The result is ignored; if the folder cannot be made, opening the stream below throws.
		makeFolders(filePath);
		try {
			// append false truncates an existing file and true adds to its end. The charset is
			// fixed at UTF-8, unlike readFile, which takes one.
			Writer writer = new OutputStreamWriter(new FileOutputStream(filePath, append), "UTF-8");
			try {
				writer.write(content);
			} finally {
				writer.close();
			}
			return true;
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * <p>SD卡路径, 没有挂载时返回null</p>
	 */
	public static String getSdcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/**
	 * <p>建立文件路径的上级目录</p>
	 */
	public static boolean makeFolders(String filePath) {
		File folder = new File(filePath).getParentFile();
		// A bare file name has no parent, so null counts as success; mkdirs creates every missing
		// level.
		return folder == null || folder.exists() || folder.mkdirs();
	}
}
