/*
 * Shows and edits the user's profile (picture, name, birth date and weight) on a screen hosted by
 * MainActivity, keeping every value in UserPrefs. onAttach loads fonts and derives pixel spacing
 * from the display. onCreateView then inflates the layout, binds and styles the fields, and asks
 * MainActivity's ad manager for a native ad with this fragment as its listener. Name and weight go
 * to prefs on each keystroke, the birth date when picked, and the picture when a camera or gallery
 * result returns through onActivityResult. Save runs SaveProfileTask, which writes the non-empty
 * pending values, waits a second, refreshes the drawer picture and replaces this screen with
 * SettingsFragment.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.ads.NativeAdListener;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;
import com.miterix.periodtracker.widget.CircleImageView;
import com.miterix.periodtracker.widget.KeyboardDetector;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the click listener for the profile picture only, since onClick checks for
 * profileImage, and as the native ad listener that MainActivity's ad manager calls back.
 */
public class MyAccountFragment extends Fragment implements OnClickListener, NativeAdListener {

    /**
     * Shared by every instance. newInstance fills them, then initDependencies and computeSpacing
     * overwrite them on attach, and onSaveFinished hands them on to SettingsFragment.
     */
    static Typeface headerTypeface, bodyTypeface, nameTypeface, buttonTypeface;
    static int screenWidth, screenHeight;
    /**
     * Pixel spacings filled by computeSpacing. They stay zero until onAttach runs, so bindViews
     * must run after it.
     */
    private int tinyGap, smallGap, mediumGap, largeGap;
    private Context context;
    private Resources resources;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Horizontal unit of 3.125% of screen width, truncated: a 1080 px wide screen gives 33, so the
     * profile picture becomes 11 × 33 = 363 px square.
     */
    private int sideUnit;
    private UserPrefs prefs;
    private FrameLayout nativeAdFrame;
    private LinearLayout nativeAdLayout;
    /**
     * imagePath is set as a side effect of createImageFile. encodedImage holds the Base64 text of
     * the last chosen picture and stays empty until one arrives; onActivityResult and
     * SaveProfileTask store it only when it is non-empty.
     */
    private String imagePath = "",encodedImage = "";
    /**
     * These codes tell onActivityResult which of the two chooser intents produced a result.
     */
    private static int CAMERA_REQUEST = 100,GALLERY_REQUEST=101;
    private CircleImageView profileImage;
    private ProgressDialog progressDialog;
    private EditText nameEdit,weightEdit;
    private LinearLayout birthDateLayout;
    private TextView birthDateText,saveButton;
    /** Set by ImageDialog: 2 for take photo, 1 for gallery. */
    public static int photoSource;
    /**
     * birthYear is set only by the date picker callback and is saved as the intro year together
     * with birthDate.
     */
    private int birthYear=0;
    /**
     * userName and userWeight are filled by the save click and birthDate by the picker.
     * SaveProfileTask reads an empty string as "not changed" and skips it.
     */
    private String userName = "",userWeight = "",birthDate = "";
    /**
     * Allows a single retry. After the first failed ad load it becomes false, and any later
     * failure does nothing.
     */
    private boolean adLoadPending = true;

    String TAG = "MyAccountFragment";

    /**
     * Arguments go into static fields, not a Bundle. commentTypeFace lands in nameTypeface and
     * nameTypeFace in buttonTypeface. All four are replaced by initDependencies once the fragment
     * attaches.
     */
    public static Fragment newInstance(Context context, Resources resources,
                                int screenWidth, int screenHeight, Typeface headerTypeface,
                                Typeface bodyTypeFace, Typeface commentTypeFace, Typeface nameTypeFace) {
        MyAccountFragment.screenWidth = screenWidth;
        MyAccountFragment.screenHeight = screenHeight;
        MyAccountFragment.headerTypeface = headerTypeface;
        MyAccountFragment.bodyTypeface = bodyTypeFace;
        MyAccountFragment.nameTypeface = commentTypeFace;
        MyAccountFragment.buttonTypeface = nameTypeFace;
        return new MyAccountFragment();
    }

    @Override
    public void onAttach(Context context) {
        // context and resources must be set before the two calls below: UserPrefs is built from
        // context, and computeSpacing casts context to Activity, so the host must be an Activity.
        super.onAttach(context);
        this.context = context;
        this.resources = context.getResources();
        initDependencies();
        computeSpacing();
    }

    private void initDependencies() {
        fragmentManager = getActivity().getSupportFragmentManager();
        // This transaction is never committed; onSaveFinished begins a fresh one before it
        // navigates.
        fragmentTransaction = fragmentManager.beginTransaction();
        prefs = new UserPrefs(context);

        headerTypeface = CommonUtils.loadBoldFont(context);
        bodyTypeface = CommonUtils.loadRegularFont(context);
        nameTypeface = CommonUtils.loadSemiboldFont(context);
        buttonTypeface = CommonUtils.loadLightFont(context);
    }

    private void computeSpacing() {

        // Display width and height are raw pixels, and they feed both the static screen size and
        // the gap values below.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Gaps are percentages of screen height, truncated to int. For a 1920 px height: tiny 3
        // (from 3.999), small 12, medium 20 (from 20.006), large 39 (from 39.99).
        tinyGap = (int) (screenHeight * 0.2083 / 100);
        smallGap = (int) (screenHeight * 0.625 / 100);
        mediumGap = (int) (screenHeight * 1.042 / 100);
        largeGap = (int) (screenHeight * 2.083 / 100);
        sideUnit = (int) (screenWidth * 3.125 / 100);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myaccount, container, false);
        bindViews(view);

        // Requests a native ad for the "banner" placement. The outcome comes back through
        // onNativeAdLoaded or onNativeAdFailed below.
        MainActivity.adManager.requestNativeAd(getActivity(), "banner");
        MainActivity.adManager.nativeAdListener = this;
        return view;
    }

    /**
     * Reads trimmed name and weight; a blank field leaves the pending value empty so
     * SaveProfileTask skips it. The keyboard is hidden before the task starts so its progress
     * dialog is not covered.
     */
    OnClickListener saveClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == saveButton){
                userName = "";
                if (!nameEdit.getText().toString().trim().equals("")) {
                    userName = "" + nameEdit.getText().toString()
                            .trim();
                }
                // The drawer label gets the trimmed name even when it is empty; for example, "
                // Ann " shows as "Ann".
                MainActivity.profileNameText.setText(userName);

                userWeight = "";
                if (!weightEdit.getText().toString().trim().equals("")) {
                    userWeight = "" + weightEdit.getText().toString()
                            .trim();
                }
                CommonUtils.hideKeyboard((Activity) context);
                new SaveProfileTask().execute();
            }

        }
    };

    @SuppressLint("SetTextI18n")
    private void bindViews(View view){

        // Marks this as the current screen before the toolbar is reconfigured.
        GlobalApplication.setCurrentScreen(GlobalApplication.myAccountScreen);

        nativeAdFrame = view.findViewById(R.id.frame_native);
        nativeAdLayout = view.findViewById(R.id.llNativeAd);
        nativeAdLayout.setVisibility(View.GONE);

        // Toolbar for this screen: account title, with only the back control visible and subtitle,
        // menu, cancel and date hidden.
        MainActivity.titleText.setText(resources.getString(R.string.txt_myAccount));
        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        MainActivity.cancelFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);

        LinearLayout accountLayout = view.findViewById(R.id.Linear_MyAccount);

        profileImage = view.findViewById(R.id.img_Profile);
        // Width and height use the same multiple, so the circular picture stays square on any
        // screen.
        profileImage.getLayoutParams().height = 11*sideUnit;
        profileImage.getLayoutParams().width = 11*sideUnit;
        profileImage.setOnClickListener(this);
        profileImage.setBorderColor(Color.parseColor(prefs.getColorCode()));
        // The stored picture is Base64 text of JPEG bytes, which is decoded to bytes and then to a
        // Bitmap. An empty value keeps the layout's default image.
        if (!prefs.getProImage().equals("")){
            byte[] decodedString = Base64.decode(prefs.getProImage(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            profileImage.setImageBitmap(decodedByte);
        }

        TextView name = view.findViewById(R.id.tv_name);
        name.setTypeface(nameTypeface);
        name.setText(prefs.getProName());

        LinearLayout EdtNameLayout = view.findViewById(R.id.Linear_edtName);
        EdtNameLayout.setPadding(7 * sideUnit, 0, 7 * sideUnit, 0);
        nameEdit = view.findViewById(R.id.edtName);
        nameEdit.setTypeface(bodyTypeface);
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke is stored at once, untrimmed and including an empty field, and
                // the drawer label shows the typed text.
                prefs.setProName(nameEdit.getText().toString());
                MainActivity.profileNameText.setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The cursor is shown on touch and hidden again when the keyboard closes. Returning false
        // lets the EditText still handle the touch for focus and the keyboard.
        nameEdit.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                nameEdit.setCursorVisible(true);
                return false;
            }
        });

        birthDateLayout = view.findViewById(R.id.Linear_birthDate);
        birthDateLayout.setPadding(10*sideUnit,largeGap+mediumGap,10*sideUnit,mediumGap+largeGap);
        birthDateLayout.setOnClickListener(birthDateClickListener);

        TextView birthDateLabel = view.findViewById(R.id.tv_birthDate);
        birthDateLabel.setPadding(0,0,0,smallGap);
        birthDateLabel.setTypeface(bodyTypeface);
        birthDateText = view.findViewById(R.id.tv_edtBirthDate);
        birthDateText.setTypeface(bodyTypeface);
        // When an intro birth year exists but no profile date does, "Jan 1, <year>" is built and
        // stored; for example, 1990 gives "Jan 1, 1990". Without an intro year, the text always
        // shows "Jan 1, 1996", a stored date is only filled if empty, and the intro year becomes
        // 1996.
        if (prefs.getIntroBornYear() > 0) {

            if (prefs.getProBirthDate().equals("")){
                prefs.setProBirthDate("Jan 1, " + prefs.getIntroBornYear());
                birthDateText.setText("Jan 1, " + prefs.getIntroBornYear());
            }else {
                birthDateText.setText("" + prefs.getProBirthDate());
            }

        } else{
            birthDateText.setText("Jan 1, 1996");
            if (prefs.getProBirthDate().equals("")){
                prefs.setProBirthDate("Jan 1, 1996");
            }
            prefs.setIntroBornYear(1996);
        }

        LinearLayout EdtWeightlayout = view.findViewById(R.id.Linear_edtWeight);
        EdtWeightlayout.setPadding(7 * sideUnit, 0, 7 * sideUnit, 0);
        weightEdit = view.findViewById(R.id.edtWeight);
        weightEdit.setTypeface(bodyTypeface);
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Weight is stored untrimmed on each keystroke, so prefs already hold it before
                // Save is pressed.
                prefs.setProWeight(weightEdit.getText().toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        weightEdit.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event) {
                weightEdit.setCursorVisible(true);
                return false;
            }
        });

        saveButton = view.findViewById(R.id.tv_Save);
        saveButton.setTypeface(bodyTypeface);
        // Vertical padding is medium plus three tiny gaps; at a 1920 px height that is 20 + 3 × 3
        // = 29 px.
        saveButton.setPadding(sideUnit, mediumGap + tinyGap + tinyGap + tinyGap, sideUnit, mediumGap + tinyGap + tinyGap + tinyGap);
        saveButton.setBackgroundColor(Color.parseColor(prefs.getColorCode()));
        saveButton.setOnClickListener(saveClickListener);

        // The watcher is already attached, so this setText runs it. The same name is written back
        // to prefs and shown in the drawer.
        if (!prefs.getProName().equals("")){
            nameEdit.setText(""+prefs.getProName());
        }
        if (!prefs.getProWeight().equals("")){
            // As with the name, this setText fires the weight watcher, which writes the same value
            // back to prefs.
            weightEdit.setText(""+prefs.getProWeight());
        }

        // The detector watches the root layout. When the keyboard hides, both cursors are turned
        // off on the UI thread, pairing with the touch listeners that turned them on.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        KeyboardDetector keyboardDetector = new KeyboardDetector(accountLayout, imm);
        keyboardDetector.setKeyboardListener(new KeyboardDetector.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        nameEdit.setCursorVisible(false);
                        weightEdit.setCursorVisible(false);
                    }
                });
            }

            @Override
            public void onKeyboardShown() {

            }
        });

    }

    /**
     * Hides the keyboard first so the date picker is not opened underneath it.
     */
    OnClickListener birthDateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == birthDateLayout) {
                CommonUtils.hideKeyboard((Activity) context);
                showBirthDatePicker();
            }
        }
    };

    private void showBirthDatePicker(){

        Calendar cal = Calendar.getInstance();
        // Seeds the picker with the displayed date by parsing the visible text with the pattern
        // MMM dd, yyyy.
        cal.setTime(CommonUtils.parseDateOrNow(""+birthDateText.getText().toString().trim(),"MMM dd, yyyy"));

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1: picking 5 March 1990 builds
                        // "1990-3-5". That string is converted from the R.string.commonDateFormat
                        // pattern to MMM dd, yyyy for display.
                        birthDateText.setText(CommonUtils.convertDateFormat(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth,resources.getString(R.string.commonDateFormat),"MMM dd, yyyy"));
                        birthYear = year;
                        birthDate = "";
                        // The same conversion is saved to prefs at once, and birthDate and
                        // birthYear are also kept so that SaveProfileTask can write both the date
                        // and the intro year.
                        birthDate = "" + CommonUtils.convertDateFormat(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth,resources.getString(R.string.commonDateFormat),"MMM dd, yyyy");
                        prefs.setProBirthDate(birthDate);
                    }
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );
        // Opens on the year list using the library's second visual style, with the accent taken
        // from the theme colour in prefs.
        dpd.showYearPickerFirst(true);
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(Color.parseColor(prefs.getColorCodeUp()));
        // This DatePickerDialog is shown through the Activity's platform fragment manager, not
        // this fragment's support manager.
        dpd.show(((Activity)context).getFragmentManager(), "Datepickerdialog2");
    }

    private void showPhotoChooser() {

        // Two-choice dialog. Each tile starts an activity for result with its own request code and
        // then closes the dialog.
        final Dialog dialog = new Dialog(context,R.style.alert_dialog);
        dialog.setContentView(R.layout.dialog_change_profile);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView cameraImage  = (ImageView)dialog.findViewById(R.id.imgCamera);
        ImageView galleryImage  = (ImageView)dialog.findViewById(R.id.imgGallery);

        // Each icon is tinted with the theme colour; SRC_ATOP colours only the icon's opaque
        // pixels.
        cameraImage.setColorFilter(null);
        cameraImage.setColorFilter(Color.parseColor(prefs.getColorCodeUp()), android.graphics.PorterDuff.Mode.SRC_ATOP);
        galleryImage.setColorFilter(null);
        galleryImage.setColorFilter(Color.parseColor(prefs.getColorCodeUp()), android.graphics.PorterDuff.Mode.SRC_ATOP);

        TextView cameraText  = (TextView)dialog.findViewById(R.id.txtCamera);
        TextView galleryText  = (TextView)dialog.findViewById(R.id.txtGallery);

        cameraText.setTextColor(Color.parseColor(prefs.getColorCodeDown()));
        galleryText.setTextColor(Color.parseColor(prefs.getColorCodeDown()));

        RelativeLayout cameraView = (RelativeLayout)dialog.findViewById(R.id.relCamera);
        RelativeLayout galleryView = (RelativeLayout)dialog.findViewById(R.id.relGallery);

        cameraView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // No output file is passed with the capture intent, so the result carries only a
                // small Bitmap in the "data" extra, which onActivityResult reads.
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
                dialog.dismiss();
            }
        });
        galleryView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An image pick returns a content Uri through data.getData(), which
                // onActivityResult resolves to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Builds a JPEG path inside a PeriodTracker folder at the external storage root, named from a
     * seconds-resolution timestamp. It returns null if the folder can't be made, and it also
     * stores the path in imagePath, which onActivityResult reads after writing.
     */
    private File createImageFile (){

        final File root = new File(Environment.getExternalStorageDirectory() + File.separator + "PeriodTracker");
        if (!root.exists() && !root.mkdirs()) {
            return null;
        }
        Date now = new Date();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(now.getTime());
        File imageFile = new File(root.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        imagePath = root.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";

        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode,data);
        Logger.logError("sdhasjdksjdgasd"," onActivityResult "+(data != null ? data.getData() : null));
        String finalPath = "";
        getActivity();
        // Only RESULT_OK is handled; a cancelled intent leaves finalPath empty, so the picture
        // stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The camera Bitmap is compressed to JPEG at quality 90 into a new file. finalPath
                // is set only after the write and close succeed; any exception leaves it empty.
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                File myFile = createImageFile ();
                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(myFile);
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.close();
                    finalPath = imagePath;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode ==  GALLERY_REQUEST) {

                Uri selectedImage = data.getData();
                // The MediaStore DATA column maps the picked Uri to a file path on disk.
                String[] filePathColumn = { android.provider.MediaStore.Images.Media.DATA };
                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                // No cursor or no row leaves the path empty, as a cancelled pick does.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    finalPath = picturePath;
                }
                if (cursor != null) cursor.close();
            }
        }

        Log.e("sdasjkdshajkdash"," --- final path "+finalPath);
        // A null path (the DATA column can hold null) or an empty one skips the update entirely.
        if (finalPath == null){
        } else if (finalPath.equals("")) {
        } else {
            // The file is read back as Base64, then decoded to a Bitmap that is shown both here
            // and in the drawer. The same text is stored in prefs now and written again by
            // SaveProfileTask.
            encodedImage  = CommonUtils.encodeImageToBase64(finalPath);
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            profileImage.setImageBitmap(decodedByte);
            MainActivity.profileImage.setImageBitmap(decodedByte);
            Toast.makeText(getContext(), "Profile picture changed successfully", Toast.LENGTH_SHORT).show();
            if (!encodedImage.equals("")){
                prefs.setProImage(encodedImage);
            }
        }
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread. doInBackground runs saveProfileData
     * off the main thread, and onPostExecute hands over to onSaveFinished back on the UI thread.
     */
    private class SaveProfileTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils
                    .createProgressDialog(context, screenWidth,
                            screenHeight);
        }
        /**
         * Writes only non-empty pending values. A new birth date also updates the intro year, so
         * bindViews shows the picked date the next time it runs.
         */
        protected Void saveProfileData(Void... params) {

            if (!encodedImage.equals("")){
                prefs.setProImage(encodedImage);

            }
            if (!birthDate.equals("")){
                prefs.setProBirthDate(birthDate);
                prefs.setIntroBornYear(birthYear);
            }
            if (!userName.equals("")){
                prefs.setProName(""+userName);
            }
            if (!userWeight.equals("")){
                prefs.setProWeight(""+userWeight);
            }
            return null;
        }

        protected void onSaveFinished(Void result) {
            // The Handler is created in onPostExecute on the UI thread, so the Runnable runs there
            // after 1000 ms, and the progress dialog stays up for that second.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    CommonUtils.dismissDialogSafely(progressDialog);
                    CommonUtils.hideKeyboard((Activity) context);
                    // The drawer picture is rebuilt from the stored Base64, or falls back to the
                    // splash resource when none is stored.
                    if (!prefs.getProImage().equals("")){
                        byte[] decodedString = Base64.decode(prefs.getProImage(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        MainActivity.profileImage.setImageBitmap(decodedByte);
                    }else{

                        MainActivity.profileImage.setImageResource(R.mipmap.bg_splash);
                    }

                    // A committed transaction can't be reused, so a new one is started. It slides
                    // this screen out and puts SettingsFragment into main_frame under the tag
                    // "SettingsFragment".
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    fragmentTransaction.replace(R.id.main_frame,SettingsFragment.newInstance(context,context.getResources(),screenWidth, screenHeight,headerTypeface, bodyTypeface,nameTypeface,buttonTypeface), "SettingsFragment");
                    fragmentTransaction.commit();
                }
            }, 1000);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return saveProfileData(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onSaveFinished(result);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == profileImage){
            // Permissions are granted at runtime from API 23 onward; below that they are granted
            // at install, so the chooser opens directly.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow+

                int storagePermission = context.checkSelfPermission("android.permission-group.STORAGE");
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                }else {
                    showPhotoChooser();
                }
            }  else {
                showPhotoChooser();
            }
        }
    }

    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd ad, String placementName) {
        // Fills the frame with the ad's layout and reveals the container, which bindViews hid.
        MainActivity.adManager.populateNativeAd(ad,R.layout.native_ad_layout, nativeAdFrame);
        nativeAdLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onNativeAdFailed(String placementName ) {
        // The first failure requests the ad once more and clears the flag, so the second failure
        // ends the retries.
        if (adLoadPending){
            adLoadPending = false;
            MainActivity.adManager.requestNativeAd(getActivity(), "banner");
            MainActivity.adManager.nativeAdListener = this;
        }else {
        }
    }

    /**
     * Once permission is granted, the photo chooser opens. A denial does nothing here beyond the
     * denied message configured in requestStoragePermission.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            showPhotoChooser();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }
    };

    public void requestStoragePermission(){

        // Asks for both storage permissions: write for the file createImageFile produces, read for
        // the gallery path. The listener above gets the outcome.
        TedPermission.with(context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")
                .check();
    }
}
