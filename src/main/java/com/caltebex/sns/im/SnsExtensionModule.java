package com.caltebex.sns.im;

import android.content.Context;

import com.caltebex.sns.im.plugin.GiftPlugin;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 会话输入区扩展：私聊加礼物插件
 */
public class SnsExtensionModule extends DefaultExtensionModule {

    public SnsExtensionModule(Context context) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            pluginModules.add(new GiftPlugin());
        }
        return pluginModules;
    }
}
