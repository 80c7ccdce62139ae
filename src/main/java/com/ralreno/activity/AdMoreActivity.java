/*
 * A closable ad list dialog with no exit choice. It reads the same mResult data and follows the
 * same flow as the exit dialog. The close button logs a close and finishes the dialog. The more
 * button opens moreURL in a browser, and again once on resume. Tapping an entry downloads its URL
 * through ProgressbarDownloader into an SD card cache folder and logs a click. show() starts the
 * activity only when there is at least one ad item or a non-empty ad URL, and otherwise does
 * nothing.
 */
package com.ralreno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralreno.sdk.RalreNoSDKManager;
import com.ralreno.sdk.R;
import com.ralreno.utils.FileUtils;
import com.ralreno.utils.Logger;

import java.util.List;

public class AdMoreActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * 广告列表
	 */
	private ListView mListView = null;
	
	/**
	 * Appended to FileUtils.getSdcardPath() to form the folder that tapped ads download into.
	 */
	private final String ROOT_PATH_CACHE = "/game/dcache";
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralreno_activity_more);
		
		init();
		
		//打开插屏广告
		RalreNoSDKManager.getInstance(this).ADLog(-1, ADLOG_OPEN);
	}
	
	private void init()
	{
		Button btn = (Button)findViewById(R.id.ralreno_dialog_close);
		btn.setOnClickListener(this);
		
		btn = (Button)findViewById(R.id.ralreno_dialog_more);
		btn.setOnClickListener(this);
		
		mListView  = (ListView) findViewById(R.id.ralreno_dialog_listview);
		mListView.setOnItemClickListener(this);
    	
    	// btn is the more button at this point, so that is what gets hidden when mResult is
    	// missing or moreURL is empty.
    	if(RalreNoSDKManager.mResult == null || RalreNoSDKManager.mResult.moreURL.length() <= 0)
    	{
    		btn.setVisibility(View.INVISIBLE);
    	}
		
		// A null mResult throws here; the catch prints it and leaves the list empty.
		try {
			updateListView(RalreNoSDKManager.mResult.aditemlist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter is created on the first call only; later calls swap the list and redraw.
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
	public void onClick(View v) {
		int id = v.getId();
		//关闭
		if(id == R.id.ralreno_dialog_close)
		{
			// Closes only this dialog; the game is not told anything.
			RalreNoSDKManager.getInstance(null).ADLog(-1, ADLOG_CLOSE);
			finish();
		}
		else if(id == R.id.ralreno_dialog_more)//更多
		{
			Toast.makeText(this, "click more", Toast.LENGTH_SHORT).show();

			// The flag set after the browser starts makes onResume open the same URL again once
			// the user returns.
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
		// No file name is set, so each download is saved as download.apk and replaces the previous
		// one.
		downloadTask.setTitle(title)
				.setMessage(message).setCachePath(FileUtils.getSdcardPath() + ROOT_PATH_CACHE).start(adGame.getURL());
		
		RalreNoSDKManager.getInstance(null).ADLog(adGame.getId(), ADLOG_CLICK);
	}
	
	/**
	 * 打开插屏广告
	 */
	public static void show(Context context){
		// Example: 0 items and adURL "" starts nothing; 0 items with a non-empty adURL still opens
		// the dialog. mResult and both fields must be non-null.
		if(RalreNoSDKManager.mResult.aditemlist.size() > 0 || RalreNoSDKManager.mResult.adURL.length() > 0)
		{
			Intent intent = new Intent(context, AdMoreActivity.class);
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
		
		// False on the first resume after onCreate; cleared before reopening, so each click on
		// more repeats only once.
		if(mbOpenBrowser == true)
		{
			mbOpenBrowser = false;
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);    
			Uri content_url = Uri.parse(RalreNoSDKManager.mResult.moreURL);   
			intent.setData(content_url);
			startActivity(intent);
			
			Logger.d("onResume");
		}
	}

	/**
	 * Same values as the exit dialog's event codes, passed as the event type to ADLog.
	 */
	public static final int ADLOG_OPEN = 1;
	public static final int ADLOG_CLICK = 2;
	public static final int ADLOG_CLOSE = 3;
}
