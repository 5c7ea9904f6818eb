/*
 * Shows the player's profile screen: name, chip balance and win/loss counts read from Preference,
 * plus a profile picture the player can replace and a name they can edit. A new picture goes
 * through a fixed path: showAvatarDialog starts the gallery (request 1) or the camera (request 4),
 * onActivityResult gets the image into captureFile, startCrop opens the cropper (request 3), and
 * the cropped file's path is saved and shown. The name is edited in place by swapping usernameText
 * for usernameEdit, and it is committed either by the edit button's second press or by the
 * keyboard's Done action. A caller can turn editing off with the "Fromwhere" extra.
 */
package com.selnozo.skipbo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import utils.CircularImage;
import utils.CoinDisplayHelper;
import utils.FontHelper;
import utils.Preference;
import utils.SoundManager;

public class Profile extends ImmersiveActivity implements View.OnClickListener
{
    ImageView closeButton;
    TextView usernameText, coinText, gamesPlayedText, gamesWonText, gamesLostText;
    ImageButton editPicButton;
    ImageButton editNameButton;
    EditText usernameEdit;
    /**
     * Shared singleton; onCreate points its activity and context at this screen so the helper's
     * dialogs attach here.
     */
    CoinDisplayHelper appState = CoinDisplayHelper.getInstance();
    Context context;
    /**
     * Set in onCreate, on external storage when it is mounted and otherwise in app-private
     * storage. captureFile receives the gallery copy or the camera output, and startCrop passes
     * both paths to the cropper.
     */
    private File tempPhotoFile, captureFile;
    Dialog popupDialog;
    /**
     * Defaults to true, so the edit buttons stay hidden unless the launching intent carries
     * "Fromwhere" set to false.
     */
    Boolean readOnly = true;
    SoundManager soundManager;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        setContentView(R.layout.profile);

        soundManager = SoundManager.getInstance(this);
        appState.activity = this;
        appState.context = this;
        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was active before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // extras is non-null whenever hasExtra is true, so the getBoolean call below cannot hit a
        // null bundle.
        if(getIntent().hasExtra("Fromwhere"))
        {
            Intent launchIntent = getIntent();
            Bundle extras = launchIntent.getExtras();
            readOnly = extras.getBoolean("Fromwhere");
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        loadFonts();

        // Setup handler
        setupHandler();

        // Bind views
        bindViews();

        // Setup click listeners
        setClickListeners();

        // Runs after bindViews, which must come first because these fields are null until then.
        if (readOnly) {
            editPicButton.setVisibility(View.GONE);
            editNameButton.setVisibility(View.GONE);
        } else {
            editPicButton.setVisibility(View.VISIBLE);
            editNameButton.setVisibility(View.VISIBLE);
        }
        profileImage.setEnabled(false);

        refreshProfile();

        // Both temp files are placed in the same directory, so the camera, gallery copy and
        // cropper all work against one location.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo" + ".jpg");
            captureFile = new File(Environment.getExternalStorageDirectory(), "temp_photo" + "1" + ".jpg");

        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo" + ".jpg");
            captureFile = new File(getFilesDir(), "temp_photo" + "1" + ".jpg");

        }

        // Done commits the name the same way as the edit button's second press in onClick.
        // Returning false leaves the editor's default handling in place, such as closing the
        // keyboard.
        usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String updatedusername="";
                    usernameEdit.setVisibility(View.GONE);
                    updatedusername = usernameEdit.getText().toString().trim();
                    usernameEdit.setText("");
                    // A blank entry keeps the old name. A case-only change is not saved either:
                    // with "Bob" stored, typing "bob" leaves Preference untouched.
                    if (!updatedusername.equalsIgnoreCase("")) {
                        if (!Preference.getUsername().equalsIgnoreCase(updatedusername)) {
                            usernameText.setText(updatedusername);
                            Preference.setUsername(updatedusername);
                        }
                    }

                    usernameText.setVisibility(View.VISIBLE);
                    editNameButton.setBackgroundResource(R.drawable.btn_edit);
                }
                return false;
            }
        });
    }
    CircularImage profileImage;

    // Track which avatar is selected
    ArrayList<Boolean> selects = new ArrayList<>();

    private void loadFonts() {
        FontHelper.ensureFontLoaded(context);
    }
    @SuppressLint("SetTextI18n")
    private void showAvatarDialog() {
        // Stops a second press from stacking another dialog on top of one that is already showing.
        if (popupDialog != null && popupDialog.isShowing()) return;

        popupDialog = new Dialog(this, R.style.Theme_Transparent);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.alertpopup);
        // Back press does not close the dialog, so only its three buttons can dismiss it.
        popupDialog.setCancelable(false);

        if (popupDialog.getWindow() != null) {
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView title = popupDialog.findViewById(R.id.title);
        TextView message = popupDialog.findViewById(R.id.message);
        Button galleryButton = popupDialog.findViewById(R.id.button1);
        Button cameraButton = popupDialog.findViewById(R.id.button2);
        Button cancelButton = popupDialog.findViewById(R.id.button4);

        galleryButton.setText("Gallery");
        cameraButton.setText("Camera");
        cancelButton.setText("Cancel");
        title.setText("Profile Pic");
        message.setText("Select your Avatar");

        galleryButton.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    soundManager.playButtonClick();

                     // Dismisses the dialog before the picker opens, so it is not left showing
                     // when the picker returns.
                     CoinDisplayHelper.dismissDialogSafely(popupDialog);

                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 sends the result to onActivityResult's branch that copies the
                    // picked image into captureFile.
                    startActivityForResult(galleryIntent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    soundManager.playButtonClick();
                   CoinDisplayHelper.dismissDialogSafely(popupDialog);

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // When external storage is not mounted, the URI stays null and the camera gets
                    // no output location.
                    Uri captureUri = null;
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        // On API 24 and above the camera gets a content URI from the FileProvider
                        // authority. Older versions receive a plain file URI.
                        if (Build.VERSION.SDK_INT >= 24) {
                            captureUri = FileProvider.getUriForFile(Profile.this, "com.selnozo.skipbo.provider", captureFile);
                        } else {
                            captureUri = Uri.fromFile(captureFile);
                        }
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    intent.putExtra("return-data", true);
                    // Request code 4 goes straight to cropping, because the camera has already
                    // written its image to captureFile.
                    startActivityForResult(intent, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundManager.playButtonClick();
                CoinDisplayHelper.dismissDialogSafely(popupDialog);
            }
        });
        // Showing a dialog on a finishing activity can fail, so the dialog is skipped in that
        // case.
        if (!isFinishing()) {
            CoinDisplayHelper.showDialogSafely(popupDialog);
        }
    }

    private void setupHandler() {
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what==2067){
                    coinText.setText(String.format("%s",Preference.formatNumberOrZero("" + Preference.getChips())));
                }

                if (msg.what == 10) {
                    int index = msg.arg1;
                    for (int i = 0; i < 10; i++) {
                        selects.set(i, false);
                    }
                    selects.set(index, true);
                }
                return false;
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void refreshProfile() {
        usernameText.setText(String.format("%s",Preference.getUsername()));
        // Losses are derived rather than stored. For example, 10 games played with 4 won shows 6
        // lost.
        int gameslost = Preference.getGamePlayed() - Preference.getGamesWon();
        coinText.setText(String.format("%s",Preference.formatNumberOrZero("" + Preference.getChips())));
        gamesLostText.setText(String.format("%d",gameslost));
        gamesPlayedText.setText(String.format("%s",Preference.formatNumberOrZero("" + Preference.getGamePlayed())));
        gamesWonText.setText(String.format("%d",Preference.getGamesWon()));
        try {
            // An empty stored path means no custom picture, so the built-in avatar resource is
            // shown. If the stored file no longer exists, the image set by the layout stays in
            // place.
            if (Preference.getUserPicture().equals("")) {
                profileImage.setImageResource(Preference.getAvatarImage());
            } else {
                File file = new File(Preference.getUserPicture());
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    profileImage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the input stream to the output stream.
     *
     * @param input  the input
     * @param output the output
     * @throws IOException the io exception
     */
    private void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // Copies in 1 KB chunks until read returns -1. It does not close either stream, so the
        // caller's try-with-resources does that.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void bindViews() {
        TextView tvtitleprofile = findViewById(R.id.tvtitleprofile);
        closeButton = findViewById(R.id.btncloseprofile);
        gamesWonText = findViewById(R.id.txtgamewoncount);
        usernameText = findViewById(R.id.username);
        coinText = findViewById(R.id.txtcoinprofile);
        TextView txtwongame = findViewById(R.id.txtwongame);
        TextView txtgamesplayed = findViewById(R.id.txtgamesplayed);
        gamesPlayedText = findViewById(R.id.txtgameplayedcount);
        TextView txtgameslost = findViewById(R.id.txtgameslost);
        gamesLostText = findViewById(R.id.txtgamelostcount);
        editPicButton = findViewById(R.id.btneditprofilepic);
        ImageView imgcoinprofile = findViewById(R.id.imgcoinprofile);
        profileImage = findViewById(R.id.profileimage);
        editNameButton = findViewById(R.id.btneditusername);
        usernameEdit = (EditText) findViewById(R.id.editusername);
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        editPicButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        editNameButton.setOnClickListener(this);
    }

    /**
     * Opens the cropper with request code 3, which is the branch that saves the result. The equal
     * aspect values of 6 and 6 ask for a square crop, drawn as a circle.
     */
    private void startCrop() {
        try {

            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            intent.putExtra("image-path", tempPhotoFile.getPath());
            intent.putExtra("image-path1", captureFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("circleCrop", true);
            intent.putExtra("aspectX", 6);
            intent.putExtra("aspectY", 6);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        // Any cancelled or failed pick, capture or crop ends here, leaving the current picture and
        // the stored path unchanged.
        if (resultCode != RESULT_OK)
            return;
        // The outer catch silently swallows OutOfMemoryError, which decoding a large bitmap can
        // raise, so the screen stays open with its old picture.
        try {
            if (requestCode == 1) {
                try {
                    // Some pickers return OK without a URI. Returning here avoids opening a stream
                    // on null.
                    if (imageReturnedIntent.getData() == null) {
                        return;
                    }

                    // Both streams are closed, even when the copy fails, and the output before
                    // cropping so the copied file is complete when the cropper reads it.
                    try (InputStream imageStream = getContentResolver()
                            .openInputStream(imageReturnedIntent.getData());
                         FileOutputStream fout = new FileOutputStream(captureFile)) {
                        if (imageStream != null) {
                            copyStream(imageStream, fout);
                        }
                    }

                    // Runs only after the try-with-resources has closed the output, so the cropper
                    // reads a complete file.
                    startCrop();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2 || requestCode == 4) {

                // Codes 2 and 4 both go straight to cropping because their image is expected to be
                // in captureFile already.
                startCrop();

            } else if (requestCode == 3) {

                // The cropper reports its output file under the "image-path" extra. A missing path
                // leaves the saved picture unchanged.
                final String path = imageReturnedIntent
                        .getStringExtra("image-path");

                if (path == null) {

                    return;
                }
                // The path is saved before decoding, so a decode failure still leaves the new
                // picture for refreshProfile to load next time.
                Preference.setUserPicture(path);
                try {
                    // Decodes the full file and scales it to 256 by 256 pixels for display only;
                    // the file on disk keeps its cropped size.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(Preference.getUserPicture()), 256, 256, false);
                    profileImage.setImageBitmap(scaledBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (OutOfMemoryError ignored) {

        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The finish call and the transition
        // that follow give the same right-side slide-out as the close button.
        super.onBackPressed();
        soundManager.playButtonClick();
        Profile.this.finish();
        overridePendingTransition(R.anim.none, R.anim.fromright);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every button, and each branch is picked by comparing the clicked
        // view with the fields.
        if (v == closeButton) {
            soundManager.playButtonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.fromright);
        } else if (v == editPicButton || v == profileImage) {
            soundManager.playButtonClick();
            showAvatarDialog();
            // Requests the open-from-right transition right after the avatar dialog is shown.
            overridePendingTransition(R.anim.openfromright, 0);
        } else if (v == editNameButton) {
            soundManager.playButtonClick();
            String updatedusername="";

            // The edit button toggles. While the label is visible it enters edit mode, preloading
            // the saved name and showing the keyboard. Otherwise it commits the typed text and
            // restores the label.
            if (usernameText.getVisibility() == View.VISIBLE) {
                usernameEdit.setText(Preference.getUsername());

                usernameEdit.setVisibility(View.VISIBLE);
                usernameText.setVisibility(View.GONE);
                editNameButton.setBackgroundResource(R.drawable.name_done);

                usernameEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(usernameEdit, 0);
                }
            } else {
                usernameEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
                }
                usernameEdit.setVisibility(View.GONE);
                updatedusername = usernameEdit.getText().toString().trim();
                usernameEdit.setText("");
                // Uses the same commit rule as the keyboard's Done action: blank input and
                // case-only changes are dropped.
                if (!updatedusername.equalsIgnoreCase("")) {
                    if (!Preference.getUsername().equalsIgnoreCase(updatedusername)) {
                        usernameText.setText(updatedusername);
                        Preference.setUsername(updatedusername);
                    }
                }

                usernameText.setVisibility(View.VISIBLE);
                editNameButton.setBackgroundResource(R.drawable.btn_edit);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
