/*
 * Exposes the shared WeChat login callback activity under this package unchanged.
 */
package com.caltebex.xqy.wxapi;

public class WXEntryActivity extends com.caltebex.sns.wxapi.WXEntryActivity {
}
