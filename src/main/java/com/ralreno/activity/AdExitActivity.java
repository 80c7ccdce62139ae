/*
 * Shows an exit dialog whose ad list comes from the shared RalreNoSDKManager.mResult, and decides
 * whether the game ends. show() stores the caller's context and exit listener in static fields,
 * then either exits at once when there are no ad items and no ad URL, or starts this activity. The
 * yes and no buttons log a close, and then either end the caller and the process or report the
 * choice to the listener. Tapping an entry downloads its URL through ProgressbarDownloader and
 * logs a click. The more button opens moreURL in a browser and opens it once more when the
 * activity resumes.
 */
package com.ralreno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralreno.sdk.RalreNoSDKManager;
import com.ralreno.sdk.IExitListener;
import com.ralreno.sdk.R;
import com.ralreno.utils.FileUtils;

import java.util.List;

public class AdExitActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Event codes passed as the second argument of ADLog: open in onCreate, click on a list entry,
	 * close from the yes and no buttons.
	 */
	public static final int ADLOG_OPEN = 1;
	public static final int ADLOG_CLICK = 2;
	public static final int ADLOG_CLOSE = 3;

	/**
	 * 广告列表
	 */
	private ListView mListView = null;
	/**
	 * Static so that show() can set them before the activity exists; if both stay null, the yes
	 * button only calls System.exit.
	 */
	public static Context mContextOut = null;
	public static IExitListener mExitListener = null;
	
	/**
	 * Appended to FileUtils.getSdcardPath() to form the folder that tapped ads download into.
	 */
	private final String ROOT_PATH_CACHE = "/game/dcache";
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralreno_activity_exit);

		init();
		
		//打开插屏广告
		RalreNoSDKManager.getInstance(this).ADLog(-1, ADLOG_OPEN);
	}
	
	private void init()
	{
		Button btn = (Button)findViewById(R.id.ralreno_dialog_yes);
		btn.setOnClickListener(this);
		
		btn = (Button)findViewById(R.id.ralreno_dialog_no);
		btn.setOnClickListener(this);
		
		btn = (Button)findViewById(R.id.ralreno_dialog_more);
		btn.setOnClickListener(this);
		
		mListView  = (ListView) findViewById(R.id.ralreno_dialog_listview);
		mListView.setOnItemClickListener(this);
    
    	Log.e("CGGame", "RalreNoSDKManager.mResult = " + RalreNoSDKManager.mResult);
    	if(RalreNoSDKManager.mResult != null)
    	{
    		Log.e("CGGame", "RalreNoSDKManager.mResult.moreURL = " + RalreNoSDKManager.mResult.moreURL);
    		if(RalreNoSDKManager.mResult.moreURL != null)
    		{
    			Log.e("CGGame", "RalreNoSDKManager : moreURL.length = " + RalreNoSDKManager.mResult.moreURL.length());
    		}
    		else
    		{
    			Log.e("CGGame", "RalreNoSDKManager.mResult.moreURL = null");
    		}
    	}
    	else
    	{
	    	Log.e("CGGame", "RalreNoSDKManager.mResult = null");		
    	}
    	
    	// btn now refers to the more button, the last one assigned, so the more button is what
    	// gets hidden when there is no usable more URL.
    	if(RalreNoSDKManager.mResult == null || RalreNoSDKManager.mResult.moreURL == null || RalreNoSDKManager.mResult.moreURL.length() <= 0)
    	{
    		btn.setVisibility(View.INVISIBLE);
    	}
		
		// If mResult is null this throws; the catch prints it and the list stays empty.
		try {
			updateListView(RalreNoSDKManager.mResult.aditemlist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reuses the adapter already on the list and creates one only on the first call, then swaps in
	 * the list and redraws.
	 */
	private void updateListView(List<AdGameInfo> list)
	{
		// 获取ListView对应的Adapter
	    AdListAdapter adapter = (AdListAdapter) mListView.getAdapter(); 

	    if(adapter == null)
	    {
	    	adapter = new AdListAdapter(this);
	    	mListView.setAdapter(adapter);
	    }
	    
	    adapter.setList(list);
	    adapter.notifyDataSetChanged(); // 最后通知ListView notifyDataSetChanged更新整个列表
	}
	
	@Override
	public void finish() {
		// Runs on every finish, including the ones from the buttons, so each close plays the
		// dialog animation.
		super.finish();
		
		//设置退出动画
		overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This dialog is finished first. With no listener, the caller activity is finished and the
		// process ends. Otherwise the listener gets true and the exit is left to it.
		if(id == R.id.ralreno_dialog_yes)//确定
		{
			RalreNoSDKManager.getInstance(null).ADLog(-1, ADLOG_CLOSE);
			finish();
			
			if(mExitListener == null)
			{
				if(mContextOut != null)
				{
					((Activity)mContextOut).finish();
				}
				
				System.exit(0);
			}
			else
			{
				mExitListener.onGameExit(true);
			}
		}
		else if(id == R.id.ralreno_dialog_no)//取消
		{
			RalreNoSDKManager.getInstance(null).ADLog(-1, ADLOG_CLOSE);
			
			if(mExitListener != null)
			{
				mExitListener.onGameExit(false);
			}
			finish();
		}
		else if(id == R.id.ralreno_dialog_more)//更多
		{
			Toast.makeText(this, "click more", Toast.LENGTH_SHORT).show();

			// mbOpenBrowser is set after the browser starts, so onResume opens the same URL again
			// when the user comes back.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse(RalreNoSDKManager.mResult.moreURL);   
			intent.setData(content_url);
			startActivity(intent);
			mbOpenBrowser = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Without an SD card path, nothing is downloaded or logged.
		if (FileUtils.getSdcardPath() == null) {
			// 没有SDCARD
			Toast.makeText(this, R.string.update_no_sdcard, Toast.LENGTH_SHORT).show();
			return;
		}
		
        // 获取ListView对应的Adapter
	    AdListAdapter adapter = (AdListAdapter) mListView.getAdapter(); 
	    if (adapter == null || adapter.getCount() == 0) {
			return;
		}
	    
	    AdGameInfo adGame = adapter.getList().get(position);

		String message = getString(R.string.updating);
		String title = adGame.getName();
		
		// 显示进度
		ProgressbarDownloader downloadTask = new ProgressbarDownloader(this);
		// No file name is set, so every entry is saved as download.apk in the same folder and
		// replaces the previous download.
		downloadTask.setTitle(title)
				.setMessage(message).setCachePath(FileUtils.getSdcardPath() + ROOT_PATH_CACHE).start(adGame.getURL());
		
		// The click is logged as soon as the download starts, whatever its outcome.
		RalreNoSDKManager.getInstance(null).ADLog(adGame.getId(), ADLOG_CLICK);
	}
	
	/**
	 * 打开插屏广告
	 */
	public static void show(Context context, IExitListener exitListener){
		// mResult, its aditemlist and its adURL must be non-null here. Example: 0 items and adURL
		// "" means no dialog and an immediate exit; 0 items and a non-empty adURL opens the
		// dialog.
		mContextOut = context;
		mExitListener = exitListener;
		
		//如果插屏广告里没有广告信息，就调用退出接口
		if(RalreNoSDKManager.mResult.aditemlist.size() <= 0 && RalreNoSDKManager.mResult.adURL.length() <= 0)
		{
			// context is cast to Activity only on this path, to finish it before the process ends.
			if(mExitListener == null)
			{
				((Activity)context).finish();
				System.exit(0);
			}
			else
			{
				mExitListener.onGameExit(true);
			}
		}
		else
		{
			Intent intent = new Intent(context, AdExitActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 从浏览器返回后是否去打开广告详情
	 */
	private boolean mbOpenBrowser = false;
	@Override
	protected void onResume() {
		super.onResume();
		
		// False on the first resume after onCreate. The flag is cleared before the browser opens,
		// so the repeat happens only once per click on more.
		if(mbOpenBrowser == true)
		{
			mbOpenBrowser = false;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse(RalreNoSDKManager.mResult.moreURL);   
			intent.setData(content_url);
			startActivity(intent);
		}
	}

}
