/*
 * Exposes the shared WeChat payment result activity under this package unchanged.
 */
package com.caltebex.xsn.wxapi;

public class WXPayEntryActivity extends com.caltebex.sns.wxapi.WXPayEntryActivity {
}
