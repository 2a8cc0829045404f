// Stand-in for com.youth.banner.Transformer (youth banner 1.4, not served): page animations.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** The plain sliding pages. */
    public static final ViewPager.PageTransformer Default = (page, position) -> {
    };
}
