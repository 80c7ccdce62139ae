/*
 * Entry point for the SDK, kept as a process-wide singleton. Its constructor fills the static
 * mDeviceProperties and mResult that GetDataMsg reads and writes, and it sets up the global
 * ImageLoader with a shared default icon. Online, ADLog and payLog each start a new thread that
 * calls GetDataMsg, then return at once; onExit and onMore open the SDK's activities. getInstance
 * must be called before the other methods, since they depend on those statics.
 */
package com.ralreno.sdk;

import android.content.Context;
import android.util.Log;

import com.ralreno.activity.AdExitActivity;
import com.ralreno.activity.AdMoreActivity;
import com.ralreno.net.GetDataMsg;
import com.ralreno.net.OnlineResult;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * <p>SDK管理类</p>
 */
public class RalreNoSDKManager {
	private static RalreNoSDKManager instance = null;
	private static Context mContext;
	public static DeviceProperties mDeviceProperties;
	public static OnlineResult mResult;

	public RalreNoSDKManager(Context context) {
		// The application context is stored rather than the caller's, so the static reference does
		// not hold an activity.
		mContext = context.getApplicationContext();

		mDeviceProperties = new DeviceProperties(mContext);

		mResult = new OnlineResult();

		initImageLoader(mContext);

	}

	/**
	 * <p>单例模式</p>
	 *
	 * @param context
	 * @return
	 */
	public static RalreNoSDKManager getInstance(Context context) {

		Log.e("CGGame","instance = "+instance);
		Log.e("CGGame","context = "+context);

		// Only the first call creates the instance, and later contexts are ignored. mContext is
		// set to the caller's context here, then replaced with its application context by the
		// constructor.
		if (instance == null) {
			//判断是否需要初始化
			mContext = context;

			instance = new RalreNoSDKManager(context);
		}
		return instance;
	}

	public void Online() {
		// Passing nulls keeps the ids read from the manifest metadata.
		RalreNoSDKManager.getInstance(mContext).Online(null,null);

	}

	/**
	 * <p>给服务器发送数据</p>
	 */
	public void Online(final String appId,final String channelId) {
		Log.d("CGSDK", "online");
		// Each call starts its own thread, so calls are not ordered against each other.
		new Thread(new Runnable() {

			@Override
			public void run() {
				GetDataMsg.getInstance(mContext).online(appId,channelId);
			}
		}).start();

	}


	public void ADLog(final int id, final int type)
	{
		Log.d("CGSDK", "ADLog");
		new Thread(new Runnable() {

			@Override
			public void run() {
				GetDataMsg.getInstance(mContext).adlog(id, type);

			}
		}).start();
	}

	public void payLog(final int pid, final int fee, final int result)
	{
		Log.d("CGSDK", "payLog");
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetDataMsg.getInstance(mContext).paylog(pid, fee, result);
			}
		}).start();

	}

	public void onExit(Context context, final IExitListener listener) {
		AdExitActivity.show(context, listener);
	}

	public void onExit(Context context)
	{
		AdExitActivity.show(context, null);
	}


	public void onMore(Context context)
	{
		AdMoreActivity.show(context);
	}


	public static void initImageLoader(Context context) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ralreno_default_icon)
				.showImageForEmptyUri(R.drawable.ralreno_default_icon)
				.showImageOnFail(R.drawable.ralreno_default_icon)
				.cacheInMemory(true).cacheOnDisc(true).build();

		// Two loader threads at one below normal priority. LIFO order means the most recently
		// requested image loads first. The LRU memory cache holds 2 * 1024 * 1024 = 2,097,152
		// bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(2).threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSizePercentage(13).defaultDisplayImageOptions(defaultOptions)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration
		ImageLoader.getInstance().init(config);
	}

}
