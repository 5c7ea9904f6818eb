/*
 * Robolectric tests that drive Profile the way a user would, then check both the screen and the
 * values stored through Preference. Each test opens Profile from Dashboard with openFromDashboard,
 * which also empties the queue of started requests. The picture tests follow a fixed chain: pick
 * taps the avatar dialog and returns Profile's request, the test hands a result back with
 * receiveResult, and crop runs the CropImage screen Profile then started and returns its outcome.
 * Each helper takes the next queued request, so every request must be read before another one is
 * started.
 */
package com.selnozo.skipbo;

import static com.selnozo.skipbo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import utils.Preference;

/** Profile: stats, the name editor, the picture from gallery or camera through the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set by openFromDashboard. Tests use it later to build a read-only Profile, to reopen
     * Profile, and to resume Dashboard so they can check the picture Dashboard shows.
     */
    private Dashboard dashboard;

    private Profile openFromDashboard() {
        dashboard = Screens.openDashboard();
        dashboard.findViewById(R.id.profilebtn).performClick();
        Profile profile = Screens.next(dashboard, Profile.class);
        // Each call removes one queued request, so the loop ends only when none is left. A
        // leftover request would otherwise be returned by the later reads in pick, crop and the
        // tests instead of Profile's own request.
        while (shadowOf(dashboard).getNextStartedActivityForResult() != null) {
            // drops the screens started so far, so only Profile's own requests are left
        }
        return profile;
    }

    /** A 40x20 red PNG: not square, so the crop has work to do. */
    private static byte[] png() {
        // The tests expect the crop to keep the shorter side, so this image becomes a 20x20 stored
        // picture. Its 40 px width is how the stats test recognises the unscaled file on screen.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, and compress ignores the quality value for it, so the red pixels
        // survive and the dashboard pixel check can demand near-pure red.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap shown(Activity a) {
        // The casts fail the test if the image view holds anything but a BitmapDrawable. The tests
        // compare widths here: 40 for a raw stored file, 256 after a crop, 48 while no picture is
        // stored.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.profileimage)).getDrawable()).getBitmap();
    }

    /** Taps the edit-picture button and the dialog's button {@code id}; returns the started request. */
    private static IntentForResult pick(Profile profile, int id) {
        profile.findViewById(R.id.btneditprofilepic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the avatar chooser is the dialog being tapped, so a different dialog fails here
        // rather than at a confusing later step.
        assertEquals("Select your Avatar", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(id).performClick();
        // Every option, including one that starts nothing, is expected to dismiss the dialog.
        assertFalse(dialog.isShowing());
        // This is null when the tapped button started no request, which the cancel test checks for
        // button4.
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    /** Runs the crop screen Profile started and hands its result back; returns the result code. */
    private static int crop(Profile profile) {
        // Takes the request Profile started after a pick result, so crop must be called only after
        // that result has been handed back.
        IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), started.intent.getComponent().getClassName());
        // The tests expect request code 3 for the crop, as against 1 for the gallery and 4 for the
        // camera.
        assertEquals(3, started.requestCode);
        // The test expects the crop screen to finish during setup, with no touches, leaving a
        // result code and intent to read.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
        assertTrue(cropper.isFinishing());
        int code = shadowOf(cropper).getResultCode();
        // Delivers the cropper's result under the intent Profile started, so Profile receives it
        // with request code 3.
        shadowOf(profile).receiveResult(started.intent, code, shadowOf(cropper).getResultIntent());
        return code;
    }

    @Test
    public void showsStatsAndPictureAndHidesEditingWhenOpenedFromTheGame() throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        Files.write(picture.toPath(), png());
        Preference.setUserPicture(picture.getPath());
        Preference.setUsername("Ann");
        Preference.setChips(1234567);
        Preference.setGamePlayed(10);
        Preference.setGamesWon(4);
        Profile profile = openFromDashboard();
        assertEquals("Ann", text(profile, R.id.username));
        assertEquals("1,234,567", text(profile, R.id.txtcoinprofile));
        assertEquals("10", text(profile, R.id.txtgameplayedcount));
        assertEquals("4", text(profile, R.id.txtgamewoncount));
        assertEquals("6", text(profile, R.id.txtgamelostcount));
        assertEquals(40, shown(profile).getWidth());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btneditprofilepic).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btneditusername).getVisibility());

        // With the "Fromwhere" extra set to true, the stats must still load but both editing
        // buttons are expected to be GONE. This Profile is built directly rather than through
        // next.
        Intent fromGame = new Intent(dashboard, Profile.class).putExtra("Fromwhere", true);
        Profile readOnly = Robolectric.buildActivity(Profile.class, fromGame).setup().get();
        assertEquals("Ann", text(readOnly, R.id.username));
        assertEquals(View.GONE, readOnly.findViewById(R.id.btneditprofilepic).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.btneditusername).getVisibility());
    }

    @Test
    public void nameIsSavedTrimmedOnSecondTapOrDone() {
        Preference.setUsername("Ann");
        Profile profile = openFromDashboard();
        View edit = profile.findViewById(R.id.btneditusername);
        EditText editor = profile.findViewById(R.id.editusername);
        edit.performClick();
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.username).getVisibility());
        assertEquals("Ann", editor.getText().toString());
        editor.setText("  Bob  ");
        edit.performClick();
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals("Bob", text(profile, R.id.username));
        assertEquals("Bob", Preference.getUsername());

        edit.performClick();
        editor.setText("Carl ");
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.username).getVisibility());
        assertEquals("Carl", text(profile, R.id.username));
        assertEquals("Carl", Preference.getUsername());
    }

    @Test
    public void emptyOrCaseOnlyNamesAreNotSaved() {
        Preference.setUsername("Ann");
        Profile profile = openFromDashboard();
        View edit = profile.findViewById(R.id.btneditusername);
        EditText editor = profile.findViewById(R.id.editusername);
        // Each round opens the editor with one tap and closes it with the next, so every round
        // starts from a closed editor.
        for (String name : new String[] {"   ", "ANN "}) {
            edit.performClick();
            editor.setText(name);
            edit.performClick();
            assertEquals("Ann", text(profile, R.id.username));
            assertEquals("Ann", Preference.getUsername());
        }
        edit.performClick();
        editor.setText("");
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Ann", text(profile, R.id.username));
        assertEquals("Ann", Preference.getUsername());
    }

    @Test
    public void galleryPictureIsCroppedStoredAndShownOnProfileAndDashboard() throws IOException {
        Profile profile = openFromDashboard();
        IntentForResult gallery = pick(profile, R.id.button1);
        assertEquals(1, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = png();
        // Registers the PNG under the picked URI, so Profile's content resolver read of that URI
        // returns these bytes.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Peek leaves the crop request queued, so crop can still take it afterwards.
        IntentForResult started = shadowOf(profile).peekNextStartedActivityForResult();
        File capture = new File(started.intent.getStringExtra("image-path1"));
        // Profile is expected to copy the picked bytes exactly into the "image-path1" file before
        // the crop starts.
        assertTrue(java.util.Arrays.equals(bytes, Files.readAllBytes(capture.toPath())));
        assertEquals(Activity.RESULT_OK, crop(profile));
        String stored = Preference.getUserPicture();
        // The stored picture path must be the crop's "image-path" output. The 40x20 source then
        // decodes from it as 20x20.
        assertEquals(started.intent.getStringExtra("image-path"), stored);
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(stored);
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        // The profile view is expected to show a 256 px version rather than the 20 px file itself.
        assertEquals(256, shown(profile).getWidth());

        profile.findViewById(R.id.btncloseprofile).performClick();
        assertTrue(profile.isFinishing());
        // Finishing Profile does not run Dashboard's lifecycle here, so onResume is called
        // directly. Dashboard is expected to reload the picture when it resumes.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(dashboard);
        assertEquals(256, shown(dashboard).getWidth());
        // The centre pixel of the 256 px bitmap is sampled. The loose thresholds allow for
        // rounding while scaling.
        int pixel = shown(dashboard).getPixel(128, 128);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void cameraShotIsCroppedAndStored() throws IOException {
        // The camera path is run with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Profile profile = openFromDashboard();
        IntentForResult camera = pick(profile, R.id.button2);
        assertEquals(4, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.selnozo.skipbo.provider", output.getAuthority());
        // The PNG is written at the output URI's path, as a camera would write it. The result then
        // arrives with no data intent, so Profile has to read the file it named itself.
        Files.write(new File(output.getPath()).toPath(), png());
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, crop(profile));
        assertEquals(256, shown(profile).getWidth());
        assertEquals(20, android.graphics.BitmapFactory.decodeFile(Preference.getUserPicture()).getWidth());
    }

    @Test
    public void cancelledOrEmptyResultsChangeNothing() {
        Profile profile = openFromDashboard();
        // Button4 is expected to close the dialog without starting anything.
        assertNull(pick(profile, R.id.button4));

        IntentForResult gallery = pick(profile, R.id.button1);
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        // RESULT_OK with an intent that carries no data URI must be ignored, just like a cancel.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
        IntentForResult camera = pick(profile, R.id.button2);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // None of the three results so far may have started the crop screen.
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        // The crop screen is left with Back.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // After the cancel, the stored picture is still the empty string and the view keeps its 48
        // px bitmap.
        assertEquals("", Preference.getUserPicture());
        assertEquals(48, shown(profile).getWidth());
    }

    @Test
    public void closeAndBackLeaveTheScreen() {
        Profile profile = openFromDashboard();
        profile.findViewById(R.id.btncloseprofile).performClick();
        assertTrue(profile.isFinishing());
        dashboard.findViewById(R.id.profilebtn).performClick();
        Profile again = Screens.next(dashboard, Profile.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
