/*
 * Turns a list of AdGameInfo into ListView rows that show name, message and an image loaded by
 * Universal Image Loader. The adapter keeps the list it is given by reference, and the owner must
 * call notifyDataSetChanged after setList, as both ad activities do. Row views are reused through
 * a ViewHolder stored in each view's tag.
 */
package com.ralreno.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.sdk.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AdGameInfo> mList = null;

	public AdListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Stores the caller's list itself; a null list makes getCount report zero rows.
	 */
	public void setList(List<AdGameInfo> list) {
		mList = list;
	}
	
	public List<AdGameInfo> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id; AdGameInfo ids are not used here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Guards against a cleared or shortened list.
		if (mList == null || position >= mList.size()) {
			// 边界测试
			return null;
		}

		// 缓存优化,复用view
		ViewHolder holder = null;
		// Children are looked up only when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ralreno_list_item, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.game_name);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.game_desc);
			
			convertView.setTag(holder); //绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		// 设置数据
		AdGameInfo item = mList.get(position);
		holder.tvTitle.setText(item.getName());
		holder.tvDesc.setText(item.getMsg());

		// 设置图片
		ImageLoader.getInstance().displayImage(item.getImage(), holder.ivIcon);
		
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvDesc;
	}
}
