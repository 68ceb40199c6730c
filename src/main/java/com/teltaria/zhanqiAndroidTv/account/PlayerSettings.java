/*
 * Stores player options in the default prefs store through static getters and setters, each
 * pairing a key constant with the value returned when nothing has been saved. Most values are ints
 * whose meaning is left to the callers. The welcome background is the one string value. Writes and
 * reads go straight to the store on every call, with no cached copy in this class.
 */
package com.teltaria.zhanqiAndroidTv.account;

import com.teltaria.framework.prefs.PrefsFactory;

public class PlayerSettings {
    private static final String KEY_BARRAGE_SWITCH = "ZHANQI_BARRAGE_SWITCH";
    private static final String KEY_BARRAGE_POSITION = "ZHANQI_BARRAGE_POSITION";
    private static final String KEY_BARRAGE_TRANSPARENCY = "ZHANQI_BARRAGE_TRANSPARENCY";
    private static final String KEY_LINE_SELECTION = "ZHANQI_LINE_SELECTION";
    private static final String KEY_DEFINITION = "ZHANQI_DEFINITION";
    private static final String KEY_DECODE = "ZHANQI_DECODE";
    private static final String KEY_WELCOME_BACKGROUND = "WELCOME_BACKGROUND";

    public static void setBarrageSwitch(int barrageSwitch) {
        PrefsFactory.getDefault().putInt(KEY_BARRAGE_SWITCH, barrageSwitch);
    }

    public static int getBarrageSwitch() {
        return PrefsFactory.getDefault().getInt(KEY_BARRAGE_SWITCH, 0);
    }

    /**
     * Barrage counts as on when the stored switch is 0. That is also the default, so barrage shows
     * until a nonzero value is saved.
     */
    public static boolean isBarrageEnabled() {
        return getBarrageSwitch() == 0;
    }

    public static void setBarrageTransparency(int transparency) {
        PrefsFactory.getDefault().putInt(KEY_BARRAGE_TRANSPARENCY, transparency);
    }

    /**
     * With nothing stored, transparency reads as level 2.
     */
    public static int getBarrageTransparency() {
        return PrefsFactory.getDefault().getInt(KEY_BARRAGE_TRANSPARENCY, 2);
    }

    /**
     * The position is only read here. This class never writes it, so unless it is stored elsewhere
     * it stays at 0.
     */
    public static int getBarragePosition() {
        return PrefsFactory.getDefault().getInt(KEY_BARRAGE_POSITION, 0);
    }

    public static void setLineSelection(int selection) {
        PrefsFactory.getDefault().putInt(KEY_LINE_SELECTION, selection);
    }

    public static int getLineSelection() {
        return PrefsFactory.getDefault().getInt(KEY_LINE_SELECTION, 0);
    }

    public static void setDefinition(int definition) {
        PrefsFactory.getDefault().putInt(KEY_DEFINITION, definition);
    }

    public static int getDefinition() {
        // Definition defaults to 1.
        return PrefsFactory.getDefault().getInt(KEY_DEFINITION, 1);
    }

    public static void setDecode(int decode) {
        PrefsFactory.getDefault().putInt(KEY_DECODE, decode);
    }

    public static int getDecode() {
        return PrefsFactory.getDefault().getInt(KEY_DECODE, 0);
    }

    public static void setWelcomeBackground(String uri) {
        PrefsFactory.getDefault().putString(KEY_WELCOME_BACKGROUND, uri);
    }

    /**
     * No fallback value is passed here, unlike the int getters, so callers must handle an entry
     * that was never set.
     */
    public static String getWelcomeBackground() {
        return PrefsFactory.getDefault().getStringOrNull(KEY_WELCOME_BACKGROUND);
    }
}
