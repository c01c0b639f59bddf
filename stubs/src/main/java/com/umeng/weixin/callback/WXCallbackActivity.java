// Stand-in for U-Share's WeChat WXCallbackActivity: a plain Activity (no WeChat callback to handle).
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
