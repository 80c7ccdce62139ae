/*
 * Talks to the SDK server and keeps two local event logs. online posts the device JSON and parses
 * the reply into the shared RalreNoSDKManager.mResult. adlog and paylog each append one entry to a
 * JSON file in the app's files directory, then upload the whole list. A reply with r equal to 0
 * deletes the file; otherwise the file stays and its entries go out again with the next event.
 * RalreNoSDKManager's static fields must be set before any call.
 */
package com.ralreno.net;

import android.content.Context;

import com.ralreno.sdk.RalreNoSDKManager;
import com.ralreno.utils.FileUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取网络数据统一调用
 * </p>
 */
public class GetDataMsg {



	/**
	 * 服务器地址, 可由系统属性 ralreno.server 指定
	 */
	private static String server() {
		// Falls back to the built-in address when the ralreno.server system property is unset, and
		// is read again on each request.
		return System.getProperty("ralreno.server", "http://203.0.113.10:8080");
	}

	private static GetDataMsg mInstance = null;
	public static Context mContext;

	private GetDataMsg(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance.
	 */
	public static GetDataMsg getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GetDataMsg(context.getApplicationContext());
		}

		return mInstance;
	}

	/**
	 * Null arguments keep the ids read from the manifest. Network or JSON failures, and a null
	 * device JSON, all end in the catch, so mResult keeps its earlier values.
	 */
	public void online(String appId,String channelId) {
		try {
			if (appId != null) {
				RalreNoSDKManager.mDeviceProperties.appId = appId;
			}

			if (channelId != null) {
				RalreNoSDKManager.mDeviceProperties.channelId = channelId;
			}

			String msg = RalreNoSDKManager.mDeviceProperties.buildJson().toString();

			HTTPHelper.SimpleHTTPResult httpresult;

			httpresult = HTTPHelper.simpleInvoke("POST",
					server() + "/xzhService/app/login", "application/json", 5000, msg);
			if (httpresult.data != null && httpresult.data.length() > 0) {

				RalreNoSDKManager.mResult.parseJson(new JSONObject(httpresult.data));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void saveADLog(int adlogid,int op) throws JSONException
	{
		JSONObject data = new JSONObject();
		// A missing file and one that fails to parse both start from an empty object, so the new
		// entry is still written.
		if(FileUtils.isFileExist(mContext.getFilesDir().getAbsolutePath()+"/"+"log.v"))
		{
				String str = FileUtils.readFile(
						mContext.getFilesDir().getAbsolutePath() + "/" + "log.v", "UTF-8");
				try {
					data = new JSONObject(str);
				} catch (JSONException e) {
					// 记录损坏时重新开始, 以免之后的记录都丢失
					e.printStackTrace();
				}


		 }

		if(!data.has("list"))
			data.put("list",new JSONArray());
		JSONArray arr = data.getJSONArray("list");
		JSONObject o = new JSONObject();
		o.put("pid", adlogid);
		o.put("type", op);
		o.put("time", System.currentTimeMillis());

		// adid comes from the last login reply and is 0 until one has been parsed.
		o.put("adid", RalreNoSDKManager.mResult.adConfigID);

		arr.put(o);
		data.put("list", arr);


		// The whole object is written back, so the file holds every entry the server has not yet
		// accepted.
		FileUtils.writeFile(mContext.getFilesDir().getAbsolutePath() + "/" + "log.v",data.toString(),false);

	}
	private void sendADLog()
	{
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", RalreNoSDKManager.mResult.userID);
			obj.put("gid", RalreNoSDKManager.mDeviceProperties.appId);

			String str = FileUtils.readFile(
					mContext.getFilesDir().getAbsolutePath() + "/" + "log.v", "UTF-8");

			// Text that is not a JSON object throws here and is caught below, so nothing is sent.
			JSONObject o = new JSONObject(str);
			JSONArray arr = o.getJSONArray("list");

			obj.put("logList", arr);

			HTTPHelper.SimpleHTTPResult httpresult;

			httpresult = HTTPHelper.simpleInvoke("POST",
					server() + "/xzhService/app/promotion/log", "application/json", 5000, obj.toString());

			if (httpresult.data != null) {

				JSONObject json = new JSONObject(httpresult.data);
				System.out.println(json.toString());
				// Only r equal to 0 clears the log. For example, two failed uploads followed by a
				// third event send all three entries; a success then deletes the file, so the next
				// event starts a new list of one.
				if (json.getInt("r") == 0) {
					FileUtils.deleteFile(mContext.getFilesDir().getAbsolutePath() + "/" + "log.v");

				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void adlog( int adlogid, int op) {
		try {
			// Saving comes first so that the upload reads a file that already holds this entry; a
			// save failure skips the upload.
			saveADLog(adlogid, op);
			sendADLog();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void savePayLog(int payid,int fee,int r) throws JSONException
	{
		JSONObject data = new JSONObject();
		if(FileUtils.isFileExist(mContext.getFilesDir().getAbsolutePath()+"/"+"log.o"))
		{
			String str = FileUtils.readFile(
					mContext.getFilesDir().getAbsolutePath() + "/" + "log.o", "UTF-8");
			try {
				data = new JSONObject(str);
			} catch (JSONException e) {
				// 记录损坏时重新开始, 以免之后的记录都丢失
				e.printStackTrace();
			}


		}

		if(!data.has("list"))
			data.put("list",new JSONArray());
		JSONArray arr = data.getJSONArray("list");
		JSONObject o = new JSONObject();
		o.put("pid", payid);
		o.put("time", System.currentTimeMillis());
		o.put("money", fee);
		o.put("result", r);

		arr.put(o);
		data.put("list", arr);

		FileUtils.writeFile(mContext.getFilesDir().getAbsolutePath() + "/" + "log.o", data.toString(), false);

	}

	private void sendPayLog()
	{
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", RalreNoSDKManager.mResult.userID);
			obj.put("gid", RalreNoSDKManager.mDeviceProperties.appId);

			String str = FileUtils.readFile(
					mContext.getFilesDir().getAbsolutePath() + "/" + "log.o", "UTF-8");

			JSONObject o = new JSONObject(str);

			// Unlike the ad log, no request is made when the list is absent or empty.
			if(!o.has("list"))
			{
				return;
			}



			if(o.getJSONArray("list").length() > 0)
			{

				JSONArray arr = o.getJSONArray("list");


				obj.put("list", arr);

				HTTPHelper.SimpleHTTPResult httpresult;

				httpresult = HTTPHelper.simpleInvoke("POST",
						server() + "/xzhService/app/payrecord", "application/json", 5000, obj.toString());

				if (httpresult.data != null) {

					JSONObject json = new JSONObject(httpresult.data);
					System.out.println(json.toString());
					if (json.getInt("r") == 0) {
						FileUtils.deleteFile(mContext.getFilesDir().getAbsolutePath() + "/" + "log.o");

					}

				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
		public void paylog(int payid, int fee, int r) {
		try {


			savePayLog(payid,fee,r);
			// Same order as adlog: the entry is on disk before the upload reads the file.
			sendPayLog();


		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

}
