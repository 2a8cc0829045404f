// Stand-in for RongCloud IMKit (vendor SDK, not served): @-mentions in a group's input bar. mentionMember puts
// "@name " into the open input bar and remembers the member for the message being written.
package io.rong.imkit.mention;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private final List<String> mentioned = new ArrayList<>();
    private RongExtension extension;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void onAttached(RongExtension extension) {
        this.extension = extension;
        mentioned.clear();
    }

    public void onDetached(RongExtension extension) {
        if (this.extension == extension) {
            this.extension = null;
        }
        mentioned.clear();
    }

    public void mentionMember(UserInfo userInfo) {
        if (userInfo == null || extension == null) {
            return;
        }
        if (!mentioned.contains(userInfo.getUserId())) {
            mentioned.add(userInfo.getUserId());
        }
        String name = userInfo.getName() == null ? "" : userInfo.getName();
        extension.insertText((name.startsWith("@") ? name : "@" + name) + " ");
    }

    /** The mention info of the message being sent, or null; forgets it afterwards. */
    public MentionedInfo takeMentionedInfo(String text) {
        if (mentioned.isEmpty()) {
            return null;
        }
        MentionedInfo info = new MentionedInfo(MentionedInfo.MentionedType.PART, new ArrayList<>(mentioned), text);
        mentioned.clear();
        return info;
    }
}
