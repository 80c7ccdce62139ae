/*
 * Starts a DownloadTask, shows its progress in a horizontal ProgressDialog owned by the given
 * activity, and then opens the package installer for the saved file. The setters configure the
 * dialog text, cache path and file name, and must be called before start(), which passes this
 * object as the listener. Each callback acts only while the activity exists and is not finishing.
 */
package com.ralreno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralreno.sdk.R;

import java.io.File;

public class ProgressbarDownloader implements DownloadTask.onDownloadListener {

	private Context mContext;
	
	private ProgressDialog mProgress;
	private String mCachePath;
	private String mFileName;

	/**
	 * Must be an Activity: isActivityExist casts mContext back to Activity.
	 */
	public ProgressbarDownloader(Activity context) {
		mProgress = null;
		mCachePath = null;
		mFileName = null;

		mContext = context;

		mProgress = new ProgressDialog(context);
		mProgress.setCancelable(true); // 是否可按返回键取消
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置栏目的风格:水平进度条
		mProgress.setIndeterminate(false); // 是否设置ProgressDialog 的进度条是否不明确
		// The first progress update replaces this maximum with the byte total.
		mProgress.setMax(100); // 设置最大的进度标准
	}

	/**
	 * 设置标题
	 */
	public ProgressbarDownloader setTitle(String title) {
		if(mProgress!=null){
			mProgress.setTitle(title);
		}
		return this;
	}

	/**
	 * 显示消息
	 */
	public ProgressbarDownloader setMessage(String msg) {
		if(mProgress!=null){
			mProgress.setMessage(msg);
		}
		return this;
	}

	/**
	 * 设置保存路径
	 */
	public ProgressbarDownloader setCachePath(String path) {
		this.mCachePath = path;
		return this;
	}

	/**
	 * 设置保存文件名
	 */
	public ProgressbarDownloader setSavedFileName(String filename) {
		this.mFileName = filename;
		return this;
	}

	/**
	 * 开始下载任务
	 */
	public void start(String url) {
		// Each call runs a new task. Unless setSavedFileName was used, mFileName is null and the
		// task saves as download.apk.
		new DownloadTask(mContext).setCachePath(mCachePath).setSaveFileName(mFileName).setFinishedListener(this).execute(url);
	}
	
	private boolean isActivityExist() {
		Activity act = (Activity) mContext;
		if (act == null || act.isFinishing()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onDownloadFinished(String filePath) {
		if (isActivityExist()) {
			// 安装应用
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
	
			// Opens the downloaded file with the APK MIME type so the system installer handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onDownloadFailed() {
		if (isActivityExist()) {
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
			Toast.makeText(mContext, R.string.download_apk_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDownloadProgress(int finished, int total) {
		if (isActivityExist()) {
			mProgress.setMax(total);
			// Multiplying in long avoids int overflow past about 21 MB. Example: 512000 * 100 /
			// 1024000 gives 50. total is above zero because DownloadTask rejects unknown sizes.
			int percent = (int) (finished * 100L / total);
			mProgress.setProgress(finished);
			mProgress.setSecondaryProgress(percent);
			// Called on every update; the first call, with 0 bytes finished, is what makes the
			// dialog appear.
			mProgress.show();
		}
	}
}
