// Stand-in for q.rorbin.badgeview.DisplayUtil (BadgeView library, not served): dp to pixels.
package q.rorbin.badgeview;

import android.content.Context;

public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
