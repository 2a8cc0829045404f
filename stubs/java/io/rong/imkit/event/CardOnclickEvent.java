// Stand-in for the app's customised RongCloud IMKit (vendor SDK, not served): posted on the IMKit event bus when
// the conversation screen's profile card is tapped.
package io.rong.imkit.event;

public class CardOnclickEvent {
    private final String targetId;

    public CardOnclickEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
