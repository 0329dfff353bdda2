/*
 * Robolectric tests of the editor's three background sources: a picture from the background list,
 * a plain colour from the colour row or the colour dialog, and a gallery photo returned through
 * the crop screen. Each test starts the editor with StartTest.launch and drives it by clicking
 * views. The main looper is idled wherever the editor posts work.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.utils.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.launch;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.picture;
import static talvatra.creative.apps.nameart.nameartrl.TextStickerTest.pickRed;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Grants these three permissions on the application shadow, so that later permission checks in
     * the same test pass.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void backgroundImageIsLoadedAndThePlainLayerHidden() throws Exception {
        SavePhotolatest editor = launch().get();
        // lay_sticker opens the background list. Idling the looper lets the posted layout run so
        // that the list has child rows.
        editor.findViewById(R.id.lay_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = editor.findViewById(R.id.lay_stiker_bar);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Child 1 is the second row, which is bg2 in Globle's order.
        list.getChildAt(1).performClick();
        ImageView background = editor.findViewById(R.id.img_bg);
        // Polls for the drawable up to 250 times at 20 ms, about five seconds in all, idling the
        // looper each round so posted results reach the view. The loop stops as soon as a drawable
        // is set.
        for (int i = 0; i < 250 && background.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Picking a picture hides the plain-colour layer img_bg1.
        assertEquals(View.GONE, editor.findViewById(R.id.img_bg1).getVisibility());
        int pixel = picture(background).getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // the second background is green
        assertTrue(Color.green(pixel) > Color.red(pixel) && Color.green(pixel) > Color.blue(pixel));
    }

    @Test
    public void colourRowAndColourDialogShowAPlainColour() throws Exception {
        SavePhotolatest editor = launch().get();
        View plain = editor.findViewById(R.id.img_bg1);
        // lay_share opens the colour row, and its child 2 is expected to paint colour c3 onto
        // img_bg1.
        editor.findViewById(R.id.lay_share).performClick();
        ((ViewGroup) editor.findViewById(R.id.lnr_font_style)).getChildAt(2).performClick();
        assertEquals(editor.getResources().getColor(R.color.c3), ((ColorDrawable) plain.getBackground()).getColor());
        // lay_font_style opens the colour dialog, where pickRed chooses red.
        editor.findViewById(R.id.lay_font_style).performClick();
        pickRed();
        assertEquals(View.VISIBLE, plain.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) plain.getBackground()).getColor());
    }

    @Test
    public void galleryPhotoComesBackCroppedSquareAsTheBackground() throws Exception {
        SavePhotolatest editor = launch().get();
        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.lay_gallery).performClick();
        // The first gallery tap asks for permissions, with request code 123, instead of opening
        // the picker.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        grantStorage();
        // There are two grant results, 0 meaning PERMISSION_GRANTED, delivered under the same
        // code.
        editor.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{0, 0});
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The started intent is a chooser wrapping a get-content intent, so the action is read
        // from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // With permissions now held, a second tap opens the same chooser directly, without a new
        // request.
        editor.findViewById(R.id.lay_gallery).performClick();
        assertEquals(picker.getAction(), shadow.getNextStartedActivityForResult().intent.getAction());

        File photo = new File(editor.getCacheDir(), "photo.png");
        // Writes a 200 × 100 blue PNG to use as the picked photo, so the crop can be checked to
        // come back square.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the photo from the picker makes the editor start the crop screen next.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Runs the crop activity named by the intent, then hands its result code and data back to
        // the editor as the crop's answer.
        ShadowActivity cropScreen = shadowOf(Robolectric.buildActivity(
                Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).create().get());
        shadow.receiveResult(crop, cropScreen.getResultCode(), cropScreen.getResultIntent());

        ImageView background = editor.findViewById(R.id.img_bg);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The crop keeps the shorter side, so 200 × 100 comes back as 100 × 100.
        assertEquals(100, shown.getWidth());
        assertEquals(100, shown.getHeight());
        assertEquals(View.VISIBLE, background.getVisibility());
        // Setting a background counts as an edit, and that is what lets the save below go through.
        assertTrue(Share.set_somtthing);
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // With an edit made, saving finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
