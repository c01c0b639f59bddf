/*
 * Adds nothing to the Umeng weixin callback activity; it only gives that behavior a class in this
 * package.
 */
package com.zm.heinote.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
