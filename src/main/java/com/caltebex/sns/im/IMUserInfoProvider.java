/*
 * Supplies RongIM with user names and avatars. A hit in the 200-entry LRU cache is returned at
 * once, while a miss starts a repository fetch and returns null. When the fetch completes, the
 * user is cached here and also pushed into RongIM's own cache.
 */
package com.caltebex.sns.im;

import android.net.Uri;
import android.util.LruCache;

import com.caltebex.sns.app.Constants;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.UserInfoSimpleCallback;
import com.caltebex.sns.data.http.model.UserInfoSimple;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 用户信息提供者
 */
public class IMUserInfoProvider implements RongIM.UserInfoProvider {

    /**
     * Keyed by the id that was requested; public, so other code can read or seed it directly.
     */
    public LruCache<String, UserInfo> userCache = new LruCache<String, UserInfo>(200);

    @Override
    public UserInfo getUserInfo(String userId) {
        // Get user info from local cache
        UserInfo userInfo = userCache.get(userId);
        if (userInfo != null)
            return userInfo;
        // Get user info from remote server
        KLog.i(LogTag.IM, "getUserInfo");
        SnsRepository.getInstance().getUserInfoSimple(userId, new UserInfoSimpleCallback() {
            @Override
            public void onGotUserInfoSimple(UserInfoSimple userInfoSimple) {
                String headImgUrl = userInfoSimple.getHeadImgUrl();
                // The avatar URI is the server's head image URL with Constants.URL_IM_HEADER
                // appended to it.
                Uri uri = Uri.parse(headImgUrl + Constants.URL_IM_HEADER);
                UserInfo user = new UserInfo(userInfoSimple.getUserId(),
                        userInfoSimple.getNickName(),
                        uri);
                // Stored under the requested id, not the id from the response, so the next lookup
                // for that id hits the cache.
                userCache.put(userId, user);
                RongIM.getInstance().refreshUserInfoCache(user);
            }
        });

        // Returning null on a miss means the SDK has no info yet; the refresh in the callback
        // supplies it once the fetch completes.
        return null;
    }
}
