/*
 * Static fields shared across all screens. Their values stay until some code resets them, since
 * statics outlive the activities that set them.
 */
package talvatra.creative.apps.nameart.utils;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

/**
 * Hand-off between screens: another screen leaves a sticker here and sets its flag, and the
 * editor adds it in onResume.
 */
public class Share {
    public static boolean first_time, set_somtthing, chk_sticker, chk_textSticker;
    public static Sticker sticker;
    public static TextSticker textSticker;
}
