/*
 * Robolectric tests of the editor's save, share, clear, back and permission-result paths. edited
 * gives an editor with a text sticker and storage granted, assertSaved checks a finished save end
 * to end, and answer presses a button on the latest dialog. SavePhotolatest.image_file and the
 * Share statics carry state from one step to the next.
 */
package talvatra.creative.apps.nameart.nameartrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import talvatra.creative.apps.nameart.R;
import talvatra.creative.apps.nameart.activity.MCA_Share_Image;
import talvatra.creative.apps.nameart.utils.Share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvatra.creative.apps.nameart.nameartrl.BackgroundTest.grantStorage;
import static talvatra.creative.apps.nameart.nameartrl.DrawingTest.stroke;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.launch;
import static talvatra.creative.apps.nameart.nameartrl.StartTest.picture;
import static talvatra.creative.apps.nameart.nameartrl.TextStickerTest.addText;
import static talvatra.creative.apps.nameart.nameartrl.TextStickerTest.ink;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * Two grant results, 0 meaning PERMISSION_GRANTED, for handlers that receive two permissions.
     */
    private static final int[] GRANTED = {0, 0};

    /**
     * An editor with a text sticker added and storage permissions granted.
     */
    static SavePhotolatest edited() throws Exception {
        // Granted before launch, so storage is already held when the editor starts.
        grantStorage();
        ActivityController<SavePhotolatest> editor = launch();
        // Adding text makes the canvas count as edited, which saving requires.
        addText(editor, "Hello World");
        return editor.get();
    }

    /**
     * The editor has saved: its canvas is a PNG under /Name Art/, sent to the media scanner, and
     * the share screen is started.
     */
    static void assertSaved(SavePhotolatest editor) {
        File saved = SavePhotolatest.image_file;
        // The parent folder must be named Name Art; the file name is IMG_, eight digits, an
        // underscore, six digits and .png.
        assertEquals("Name Art", saved.getParentFile().getName());
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        // The PNG's width equals the width of lnr_draw, so the saved picture is that view drawn at
        // full size.
        assertEquals(editor.findViewById(R.id.lnr_draw).getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(MCA_Share_Image.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // There must be exactly one broadcast: the media scan of the saved file.
        List<Intent> sent = shadowOf(editor).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        assertEquals(Uri.fromFile(saved), sent.get(0).getData());
    }

    static void answer(boolean yes) {
        DialogInterface dialog = ShadowDialog.getLatestDialog();
        int button = yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        // The editor may show either the framework or the support AlertDialog, so both are
        // handled. Idling afterwards runs any work the click posted.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removePopsTheViewStack() throws Exception {
        SavePhotolatest editor = launch().get();
        // One view is pushed and removed with two taps; the second tap on the empty stack must not
        // throw.
        editor.viewStack.add(new View(editor));
        editor.findViewById(R.id.lay_remove).performClick();
        editor.findViewById(R.id.lay_remove).performClick();
        assertTrue(editor.viewStack.isEmpty());
    }

    @Test
    public void saveWritesTheCanvasOnlyAfterAnEdit() throws Exception {
        grantStorage();
        SavePhotolatest editor = launch().get();
        // Saving before any edit only shows a toast; nothing is written or started.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("Sorry!, You are not doing anything.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // A fresh edited editor with storage granted does save.
        editor = edited();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertSaved(editor);
        assertEquals("Image saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheEditorOpen() throws Exception {
        SavePhotolatest editor = edited();
        // A plain file named Name Art takes the folder's path, so the write fails.
        new File(Environment.getExternalStorageDirectory(), "Name Art").createNewFile();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // After the failed save, shareImages starts nothing.
        editor.shareImages();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareScreenShowsAndSharesTheSavedImage() throws Exception {
        SavePhotolatest editor = edited();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The share screen is built from the intent the editor started, and it reads the file just
        // saved.
        Activity share = Robolectric.buildActivity(MCA_Share_Image.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.img_saved)).getDrawable());
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is the saved file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(SavePhotolatest.image_file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void clearEmptiesTheCanvasAfterYesAndKeepsItAfterNo() throws Exception {
        SavePhotolatest editor = edited();
        // A stroke adds paint, so both the sticker and paint layers hold ink before clearing.
        stroke(editor);
        View stickers = editor.findViewById(R.id.sticker_view);
        shadowOf(editor).clickMenuItem(R.id.action_clear);
        // No keeps the stickers and leaves the edited flag raised.
        answer(false);
        assertNotNull(ink(picture(stickers)));
        assertTrue(Share.set_somtthing);
        shadowOf(editor).clickMenuItem(R.id.action_clear);
        // Yes empties the stickers and paint, resets the plain layer to white and lowers the
        // edited flag.
        answer(true);
        assertNull(ink(picture(stickers)));
        assertNull(ink(picture(editor.findViewById(R.id.paint_view))));
        assertEquals(Color.WHITE, ((ColorDrawable) editor.findViewById(R.id.img_bg1).getBackground()).getColor());
        assertFalse(Share.set_somtthing);
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        SavePhotolatest editor = edited();
        // Back asks first, and No leaves the editor open.
        editor.onBackPressed();
        answer(false);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // Yes finishes the editor and resets the Share sticker hand-off.
        answer(true);
        assertTrue(editor.isFinishing());
        assertNull(Share.textSticker);
        assertFalse(Share.set_somtthing);
    }

    @Test
    public void permissionResultsSaveOrOpenThePicker() throws Exception {
        SavePhotolatest editor = edited();
        // Code 1 with one denial shows Permission Denied and nothing else. Code 123 with grants
        // opens the gallery chooser, and code 0 saves.
        editor.onRequestPermissionsResult(1, new String[2], new int[]{0, -1});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        editor.onRequestPermissionsResult(123, new String[2], GRANTED);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        editor.onRequestPermissionsResult(0, new String[2], GRANTED);
        assertSaved(editor);
    }

    @Test
    public void sendingWaitsForANetwork() throws Exception {
        SavePhotolatest editor = edited();
        // Code 2 saves and then sends: a Loading dialog appears, and the file goes out later as an
        // attach-data intent to one fixed package.
        editor.onRequestPermissionsResult(2, new String[2], GRANTED);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        // Advancing the looper by 1500 ms runs the delayed send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent send = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_ATTACH_DATA, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(SavePhotolatest.image_file), send.getData());

        // With no active network, the same request only shows a toast.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        editor.onRequestPermissionsResult(2, new String[2], GRANTED);
        assertEquals("Data-Connection unavailable..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publicCallsShareAndOpenThePicker() throws Exception {
        SavePhotolatest editor = launch().get();
        // The permission request is answered with its own code and permissions, all granted, which
        // opens the gallery chooser.
        editor.getGallaryPermissionPermission(false);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        grantStorage();
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());

        editor = edited();
        // shareImages leaves image_file on disk and starts a share chooser without going through
        // the save menu.
        editor.shareImages();
        assertTrue(SavePhotolatest.image_file.exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(editor).getNextStartedActivity().getAction());
    }
}
