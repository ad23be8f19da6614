/*
 * Maps a colorId to a pair of drawables by table lookup and falls back to plain images outside the
 * tables.
 */
package org.talvitro.mushroom.config;

import org.talvitro.mushroom.R;

/**
 * 灯的颜色 colorId (1 紫 ... 7 红) 对应的灯和光晕图片
 */
public class LightFactory {

    /**
     * The index is colorId - 1, so both tables must keep the same length and order.
     */
    private static final int[] LIGHTS = {R.drawable.light_1, R.drawable.light_2, R.drawable.light_3,
            R.drawable.light_4, R.drawable.light_5, R.drawable.light_6, R.drawable.light_7};
    private static final int[] LIGHT_BGS = {R.drawable.light_bg_1, R.drawable.light_bg_2, R.drawable.light_bg_3,
            R.drawable.light_bg_4, R.drawable.light_bg_5, R.drawable.light_bg_6, R.drawable.light_bg_7};

    // 1~7 之外的 colorId 用不带颜色的灯
    public static int getLight(int colorId) {
        // colorId 3 gives LIGHTS[2], which is light_3, while 0 or 8 falls back.
        return colorId >= 1 && colorId <= LIGHTS.length ? LIGHTS[colorId - 1] : R.drawable.ic_light;
    }

    public static int getLightBg(int colorId) {
        return colorId >= 1 && colorId <= LIGHT_BGS.length ? LIGHT_BGS[colorId - 1] : R.drawable.ic_light_bg;
    }
}
