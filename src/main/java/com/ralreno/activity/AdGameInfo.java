/*
 * Holds one ad entry's id, name, image, message and URL, filled from a JSON object by parseJSON.
 */
package com.ralreno.activity;

import org.json.JSONObject;

//插屏广告
public class AdGameInfo {

	private int pid = 0;
	private String pname = null;
	private String purl = null;
	private String pimg = null;
	private String pmsg = null;
	
	public int getId() {
		return pid;
	}
	public void setId(int id) {
		this.pid = id;
	}
	public String getName() {
		return pname;
	}
	public void setName(String name) {
		this.pname = name;
	}
	public String getImage() {
		return pimg;
	}
	public void setImage(String img) {
		this.pimg = img;
	}
	public String getMsg() {
		return pmsg;
	}
	public void setMsg(String msg) {
		this.pmsg = msg;
	}
	public String getURL() {
		return purl;
	}
	public void setURL(String url) {
		this.purl = url;
	}
	
	/**
	 * Keys are read in the order pid, pname, pimg, pmsg, purl. A missing or mistyped key throws
	 * and the exception is ignored, so fields read before it take new values and the rest keep
	 * their old ones.
	 */
	public void parseJSON(JSONObject jsonobj )
	{
		try {
			pid = jsonobj.getInt("pid");
			pname = jsonobj.getString("pname");
			pimg = jsonobj.getString("pimg");
			pmsg = jsonobj.getString("pmsg");
			purl = jsonobj.getString("purl");
		} catch (Exception e) {
		}
	}
	
}
