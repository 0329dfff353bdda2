/*
 * Drives the editor's text stickers under Robolectric with real clicks and synthetic touches, then
 * inspects the rendered sticker view. addText goes through the Text tab to AddTextv and back, and
 * reads the result from Share.textSticker. The tests clear that field to see whether a tap stores
 * it again. touch and drag feed single-pointer events, pickRed confirms a colour in the ambilwarna
 * dialog, and ink and has scan a picture() bitmap. Each test starts from launch(), which resets
 * the Share fields.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.utils.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.launch;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.picture;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {

    /**
     * Text tab, "Add new text", the text typed and done; back in the editor.
     */
    static TextSticker addText(ActivityController<SavePhotolatest> editor, String text) {
        editor.get().findViewById(R.id.lay_text).performClick();
        editor.get().findViewById(R.id.txt_addnewtext).performClick();
        // Robolectric records started activities instead of running them; this pops the newest
        // one, and a null here ends in NullPointerException on the next line.
        Intent intent = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(AddTextv.class.getName(), intent.getComponent().getClassName());
        AddTextv addText = Robolectric.buildActivity(AddTextv.class, intent).setup().get();
        ((EditText) addText.findViewById(R.id.edt_text)).setText(text);
        addText.findViewById(R.id.btn_done).performClick();
        // Returning to the editor is acted out: finishing AddTextv does not resume the editor
        // here, so its onPause and onResume are run directly.
        editor.pause().resume();
        // Runs the tasks posted to the main thread, so the editor's work from resume is done
        // before Share is read.
        shadowOf(Looper.getMainLooper()).idle();
        return Share.textSticker;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0, so every event has time 0. In StickerView, two taps
        // in a row on one sticker with no drag between them therefore always count as a double
        // tap.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // StickerView moves by the difference from the last point, so the two steps add up: going
        // from x to x + 20 is +10 and then +10.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Full saturation and value at hue 0 in the ambilwarna dialog, then OK.
     */
    static void pickRed() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        touch(square, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The bounds of the pixels that are not transparent, or null.
     */
    static Rect ink(Bitmap bitmap) {
        Rect ink = null;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any alpha above 0 counts, so antialiased edges and any frame round the current
                // sticker fall inside the box.
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    if (ink == null) {
                        // Rect.union(x, y) only widens an existing rect and keeps right and bottom
                        // on the last pixel: pixels at x 3 to 7 give left 3, right 7 and width 4.
                        ink = new Rect(x, y, x, y);
                    }
                    ink.union(x, y);
                }
            }
        }
        return ink;
    }

    static boolean has(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // This is an exact ARGB match, and Color.RED is opaque, so only solidly red pixels
                // count, not blended edges.
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void addedTextIsOnTheCanvasAndSelected() throws Exception {
        ActivityController<SavePhotolatest> editor = launch();
        // Blank text is expected to add nothing and to explain why in a toast.
        assertNull(addText(editor, "  "));
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertFalse(Share.set_somtthing);
        TextSticker sticker = addText(editor, "Hello World");
        assertTrue(Share.set_somtthing);
        assertFalse(Share.chk_textSticker);
        assertNotEquals(null, ink(picture(editor.get().findViewById(R.id.sticker_view))));
        editor.pause().resume();
        assertSame(sticker, Share.textSticker);
    }

    @Test
    public void tapSelectsAndDragMovesInsideTheCanvas() throws Exception {
        ActivityController<SavePhotolatest> editor = launch();
        TextSticker sticker = addText(editor, "Hello World");
        View stickers = editor.get().findViewById(R.id.sticker_view);
        View canvas = editor.get().findViewById(R.id.photosortr123);
        float x = stickers.getWidth() / 2f;
        float y = stickers.getHeight() / 2f;
        // Cleared so that only the tap below can put the sticker back.
        Share.textSticker = null;
        // A new sticker is centred, so this corner point lies outside it and selects nothing.
        touch(canvas, MotionEvent.ACTION_DOWN, 2, 2);
        touch(canvas, MotionEvent.ACTION_UP, 2, 2);
        assertNull(Share.textSticker);
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        assertSame(sticker, Share.textSticker);
        int left = ink(picture(stickers)).left;
        Share.textSticker = null;
        drag(canvas, x, y, x + 20, y);
        assertSame(sticker, Share.textSticker);
        // Far from the edges the drag is a pure shift, so the left edge of the ink moves by
        // exactly 20.
        assertEquals(left + 20, ink(picture(stickers)).left);
        drag(canvas, x + 20, y, x - 1000, y);
        // Only a constrained view gives 0 here: after each move, constrain shifts the box right by
        // minus its left edge.
        assertEquals(0, ink(picture(stickers)).left);
    }

    @Test
    public void textColourRecoloursTheSelectedText() throws Exception {
        ActivityController<SavePhotolatest> editor = launch();
        editor.get().findViewById(R.id.img_color).performClick();
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());
        addText(editor, "Hello World");
        editor.get().findViewById(R.id.img_color).performClick();
        pickRed();
        // A red pixel proves that the colour picked in the dialog reached the sticker's paint.
        assertTrue(has(picture(editor.get().findViewById(R.id.sticker_view)), Color.RED));
    }

    @Test
    public void fontRowGivesTheSelectedTextItsTypeface() throws Exception {
        ActivityController<SavePhotolatest> editor = launch();
        editor.get().findViewById(R.id.lay_share).performClick();
        ViewGroup fonts = editor.get().findViewById(R.id.lnr_fontlist);
        fonts.getChildAt(2).performClick();
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());
        addText(editor, "Hello World");
        View stickers = editor.get().findViewById(R.id.sticker_view);
        int width = ink(picture(stickers)).width();
        editor.get().findViewById(R.id.lay_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fonts.getChildAt(2).getVisibility());
        fonts.getChildAt(2).performClick();
        // A new typeface changes the measured text and so the sticker's width; a font that
        // happened to measure the same would fail here.
        assertNotEquals(width, ink(picture(stickers)).width());
    }
}
