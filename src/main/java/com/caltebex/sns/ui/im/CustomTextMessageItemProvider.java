/*
 * Registers a text message item provider for TextMessage content with read state shown. It reuses
 * the parent's item view creation and only logs each time a new view is made.
 */
package com.caltebex.sns.ui.im;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.common.RLog;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class CustomTextMessageItemProvider extends TextMessageItemProvider {

    static String TAG = "CustomTextMessageItemProvider";


    @Override
    public View newView(Context context, ViewGroup group) {
        View view = super.newView(context,group);
        RLog.i(TAG, "newView..........");

        return view;
    }

}
