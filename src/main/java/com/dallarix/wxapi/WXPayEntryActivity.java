/*
 * An empty subclass that takes all its behavior from com.caltebex.sns.wxapi.WXPayEntryActivity.
 */
package com.dallarix.wxapi;

public class WXPayEntryActivity extends com.caltebex.sns.wxapi.WXPayEntryActivity {
}
