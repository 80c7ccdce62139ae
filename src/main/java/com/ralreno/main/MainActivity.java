/*
 * Shows a vertical column of two buttons, ids 1 and 2, both handled by this activity's onClick.
 * onCreate also gets the SDK singleton and starts its background login, and a click on the button
 * with id 1 is passed to the SDK's onExit.
 */
package com.ralreno.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralreno.sdk.RalreNoSDKManager;
import com.ralreno.sdk.IExitListener;

public class MainActivity extends Activity implements View.OnClickListener {
	public static Context mContext;
	private RalreNoSDKManager mSdkManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static reference to the live activity, replaced on each onCreate.
		mContext = this;

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		Button charge = new Button(this);
		charge.setText("退出广告类型1");
		charge.setId(1);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.gravity = Gravity.CENTER_VERTICAL;
		ll.addView(charge, btnParams);
		charge.setOnClickListener(this);

		Button activate = new Button(this);
		activate.setText("退出广告类型2");
		activate.setId(2);
		LinearLayout.LayoutParams btnParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams2.gravity = Gravity.CENTER_VERTICAL;
		ll.addView(activate, btnParams2);
		activate.setOnClickListener(this);

		// getInstance must run before Online, because it creates the shared device data and result
		// objects that the login thread reads.
		mSdkManager = RalreNoSDKManager.getInstance(this);
		mSdkManager.Online();

		setContentView(ll);
	}

	@Override
	public void onClick(View v) {
		// Matches the ids given to the buttons in onCreate.
		switch (v.getId()) {
		case 1:
			// This activity is the context the exit screen is started from.
			mSdkManager.onExit(this, new IExitListener() {

				@Override
				public void onGameExit(boolean bExit) {
				}
			});
			break;
		}

	}
}
