/*
 * An empty subclass that takes all its behavior from com.caltebex.sns.wxapi.WXEntryActivity.
 */
package com.alvonia.wxapi;

public class WXEntryActivity extends com.caltebex.sns.wxapi.WXEntryActivity {
}
