/*
 * Exposes the shared WeChat payment result activity under this package unchanged.
 */
package com.caldavo.wxapi;

public class WXPayEntryActivity extends com.caltebex.sns.wxapi.WXPayEntryActivity {
}
