/*
 * Thin static wrappers over ShortcutBadger that set a count on the launcher icon or remove it.
 */
package com.caltebex.sns.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgerUtils {

    static int badgeCount = 0;

    public static void setBadge(Context context,int notificationCount) {
        ShortcutBadger.applyCount(context, notificationCount);
    }


    public static void clearBadge(Context context){
        ShortcutBadger.removeCount(context);
    }



}
