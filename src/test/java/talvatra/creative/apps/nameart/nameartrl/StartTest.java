/*
 * Starts the app the way a tap on its icon would and checks the editor that opens. launch() clears
 * the static hand-off fields in Share, resolves the launcher activity from the manifest and drives
 * it until it is visible. picture() then renders any laid-out view to a bitmap, and
 * TextStickerTest reuses both methods.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.utils.Share;

import static org.junit.Assert.assertEquals;

/**
 * The start: opens the package's launch intent as the phone does, sets the screen going and
 * writes a picture of the whole window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @SuppressWarnings("unchecked")
    static ActivityController<SavePhotolatest> launch() throws Exception {
        // a new process: the hand-off starts empty
        Share.set_somtthing = Share.chk_sticker = Share.chk_textSticker = false;
        Share.sticker = Share.textSticker = null;
        Context context = RuntimeEnvironment.getApplication();
        // Finds the activity whose intent filter is MAIN with LAUNCHER; if there is none, this
        // gives null and the next line throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so views are laid out and
        // sized before anyone reads them. The double cast is unchecked, so a launcher other than
        // SavePhotolatest fails only at a caller's get().
        return (ActivityController<SavePhotolatest>) (ActivityController<?>) Robolectric.buildActivity(screen, intent).setup();
    }

    static Bitmap picture(View view) {
        // A view of width or height 0 makes createBitmap throw IllegalArgumentException, so the
        // view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void editorOpens() throws Exception {
        SavePhotolatest editor = launch().get();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture(editor.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup fonts = editor.findViewById(R.id.lnr_fontlist);
        assertEquals(110, fonts.getChildCount());
        assertEquals("Name 110", ((TextView) fonts.getChildAt(109)).getText().toString());
        assertEquals(20, ((ViewGroup) editor.findViewById(R.id.lnr_font_style)).getChildCount());
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.lay_stiker_bar)).getAdapter().getItemCount());
        View canvas = editor.findViewById(R.id.lnr_draw);
        // Only the height is compared with the screen width: the drawing area is expected to be as
        // tall as the display is wide.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, canvas.getHeight());
    }
}
