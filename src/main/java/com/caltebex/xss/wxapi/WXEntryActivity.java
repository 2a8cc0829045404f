/*
 * Exposes the shared WeChat login callback activity under this package unchanged.
 */
package com.caltebex.xss.wxapi;

public class WXEntryActivity extends com.caltebex.sns.wxapi.WXEntryActivity {
}
