/*
 * Downloads one URL on a background thread into a file and reports progress and the result to an
 * onDownloadListener on the UI thread. Callers chain setCachePath, setSaveFileName and
 * setFinishedListener, then execute(url). download() requires a 2xx response and a known length,
 * streams the body in 1 KB chunks, and publishes (finished, total) after each chunk. onPostExecute
 * passes the file path to onDownloadFinished on success, or calls onDownloadFailed when any
 * exception was thrown.
 */
package com.ralreno.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralreno.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

	/**
	 * Set by onCreate-independent onCancelled and checked with isCancelled() in the read loop, so
	 * either stops the copy.
	 */
	private boolean mCancelled = false;
	private onDownloadListener mListener;
	private Context mContext;

	private String mCachePath;
	private String mFileName;

	public DownloadTask(Context context) {
		mContext = context;
	}

	/**
	 * 设置UI回调监听器
	 */
	public DownloadTask setFinishedListener(onDownloadListener listener) {
		this.mListener = listener;
		return this;
	}

	/**
	 * 设置缓存路径
	 */
	public DownloadTask setCachePath(String path) {
		this.mCachePath = path;
		return this;
	}

	/**
	 * 保存的名称
	 */
	public DownloadTask setSaveFileName(String fileName) {
		this.mFileName = fileName;
		return this;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Called with no URL, the task reports failure.
		if (params.length < 1) {
			return false;
		}
		// Any exception from connecting, reading or writing becomes a false result and so
		// onDownloadFailed.
		try {
			download(params[0]);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mCancelled = true; // 手动取消
	}

	/****************** UI InMain Thread ********************/
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// 设置进度
		if (mListener != null) {
			// values[0] is the byte count so far and values[1] the total, in the order download()
			// publishes them.
			mListener.onDownloadProgress(values[0], values[1]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// 执行完毕
		if (mListener != null) {
			if (result) {
				// Rebuilds the same path download() wrote to, since download() already filled in
				// mCachePath and mFileName.
				mListener.onDownloadFinished(buildCachedFilePath());
			} else {
				mListener.onDownloadFailed();
			}
		}
	}

	/**
	 * 下载
	 */
	private void download(String strUrl) throws Exception {
		if (TextUtils.isEmpty(mFileName)) {
			mFileName = "download.apk";
		}

		// 分析URL
		URL url = new URL(strUrl);
		// 开始连接
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		int respCode = urlConn.getResponseCode();
		// Integer division accepts 200 to 299: 206 / 100 is 2 and passes, while 304 / 100 is 3 and
		// throws.
		if (respCode / 100 == 2) {
			InputStream is = urlConn.getInputStream();

			// 向UI层发送
			long fileSize = urlConn.getContentLength();
			// getContentLength gives -1 when the server sends no length, so such downloads fail
			// here.
			if (fileSize <= 0) {
				throw new Exception("Unknow file size");
			}

			if (is == null) {
				throw new Exception("InputStream is null");
			}

			// 通知开始下载
			publishProgress(0, (int) fileSize);
			// 下载到文件夹Cache
			String saveFilePath = buildCachedFilePath();
			FileUtils.makeFolders(saveFilePath);
			File file = new File(saveFilePath);
			// An existing file at the path is removed so the new content replaces it.
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream fos = new FileOutputStream(file);

			try {
				byte[] buf = new byte[1024];
				int finishedSize = 0;
				// The loop ends at the end of the stream or on cancel; a stream cut short still
				// returns normally and counts as success.
				while (!mCancelled && !isCancelled()) {
					int readSize = is.read(buf);
					if (readSize <= 0) {
						break;
					}

					fos.write(buf, 0, readSize);
					finishedSize += readSize;

					// 处理进度更新
					publishProgress(finishedSize, (int) fileSize);
				}
			} finally {
				// 关闭流
				is.close();
				fos.close();
				urlConn.disconnect();
			}
		} else {
			// 非2xx响应视为下载失败
			throw new Exception("Unexpected response code " + respCode);
		}
	}

	/**
	 * 生成完整文件路径
	 */
	private String buildCachedFilePath() {
		// Falls back to the app's cache directory and stores it, so later calls build the same
		// path.
		if (TextUtils.isEmpty(mCachePath)) {
			File cacheDir = mContext.getCacheDir();
			mCachePath = cacheDir.getAbsolutePath();
		}

		StringBuilder sbTmp = new StringBuilder();
		sbTmp.append(mCachePath);
		// Example: cache path /x/game/dcache plus "/" plus download.apk; a path already ending in
		// "/" gets no extra separator.
		if (!mCachePath.endsWith("/")) {
			sbTmp.append("/");
		}
		sbTmp.append(mFileName);

		return sbTmp.toString();
	}

	public interface onDownloadListener {

		/**
		 * 下载结束回调
		 */
		void onDownloadFinished(String filePath);

		/**
		 * 下载失败
		 */
		void onDownloadFailed();

		/**
		 * 下载过程进度
		 */
		void onDownloadProgress(int finished, int total);

	}

}
