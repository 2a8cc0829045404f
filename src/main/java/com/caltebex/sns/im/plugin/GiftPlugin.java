/*
 * Supplies a chat extension plugin entry: the panel shows the app launcher icon with a fixed
 * title, and a tap reads the current conversation's target id and type from the extension and
 * opens ShowGiftDialog with them. No result is consumed here; onActivityResult only writes a log
 * line.
 */
package com.caltebex.sns.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.caltebex.sns.R;
import com.caltebex.sns.app.SnsApplication;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.ui.gift.ShowGiftDialog;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import me.goldze.mvvmhabit.utils.KLog;

public class GiftPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return SnsApplication.getContext().getDrawable(R.mipmap.ic_launcher);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

        String id = extension.getTargetId();
        Conversation.ConversationType type = extension.getConversationType();

        // The dialog is built on the fragment's context, so it belongs to the screen hosting the
        // conversation.
        new ShowGiftDialog(currentFragment.getContext(), id,type).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        KLog.i(LogTag.IM,"onActivityResult");
    }

    @Override
    public String obtainTitle(Context context) {
        return "礼物";
    }
}
