/*
 * Holds only string constants, one store name and two cache keys, for other code to share; it has
 * no methods or state.
 */
package com.caltebex.sns.ui.me.faceunity_new.utils;

public class FUSettingUtils {

    private static String TAG = "FUSettingUtils";

    public static final String SP_FU_SETTING = "FU_Beauty_Setting";

    public static final String CACHE_SHAPE_BEAUTY_PARAMS_SETTING = "shapeBeautyParamSettings";

    public static final String CACHE_SKINS_BEAUTY_PARAMS_SETTING = "skinsBeautySettings";

}
