/*
 * Exposes the shared WeChat login callback activity under this package unchanged.
 */
package com.caltebex.xsn.wxapi;

public class WXEntryActivity extends com.caltebex.sns.wxapi.WXEntryActivity {
}
