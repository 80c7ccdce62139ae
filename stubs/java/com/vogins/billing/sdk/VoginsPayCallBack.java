// Stand-in for the Vogins billing SDK's callback.
package com.vogins.billing.sdk;

public interface VoginsPayCallBack {
	void voginsPayCallBack(int voginsValue);
}
