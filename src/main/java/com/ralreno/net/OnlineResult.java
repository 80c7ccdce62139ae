/*
 * Holds the server's reply to the login request. GetDataMsg.online fills the one shared instance
 * through parseJson, and the ad and pay logs read userID and adConfigID from it. The field
 * defaults stand for no reply yet.
 */
package com.ralreno.net;

import com.ralreno.activity.AdGameInfo;
import com.ralreno.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 联网检查返回
 * </p>
 *
 */
public class OnlineResult {
	public String desc;

	public int resultCode = -1;

	public int userID = 0;

	public boolean adOpen = false;

	public int adType = 0;

	public int adConfigID = 0;

	public String adURL = "";

	public ArrayList<AdGameInfo> aditemlist = new ArrayList<AdGameInfo>();

	/**
	 * 更多链接
	 */
	public String moreURL = "";


	public OnlineResult() {

	}

	@Override
	public String toString() {
		return "";
	}

	/**
	 * <p>
	 * json解析
	 * </p>
	 *
	 * @param json
	 */
	public void parseJson(JSONObject json) {

		if (json == null) {
			return;
		}

		try {

			// Each required key throws if it is absent, which stops the parse there: fields
			// assigned before it keep their new values, and later ones keep their old ones.
			resultCode = json.getInt("r");
			desc = json.getString("msg");
			userID = json.getInt("uid");

			adType = json.getInt("adtype");

			adOpen = json.getBoolean("ad");

			adConfigID = json.getInt("adid");

			adURL = json.getString("adurl");

			if (json.has("more"))
				moreURL = json.getString("more");



			// A JSON null adlist reads back as the text null and leaves the list as it was;
			// otherwise the list is cleared and refilled in server order.
			if (json.getString("adlist").compareTo("null") != 0) {
				Logger.d(json.getString("adlist"));
				JSONArray arr = json.getJSONArray("adlist");
				aditemlist.clear();
				for(int i=0;i<arr.length();i++)
				{
					JSONObject o = arr.getJSONObject(i);
					AdGameInfo item = new AdGameInfo();
					item.parseJSON(o);
					aditemlist.add(item);
				}

			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
