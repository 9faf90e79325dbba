/*
 * Previews one theme and applies it on request. newInstance stores the theme in a static field, so
 * it must run before the view is built. onAttach loads fonts, preferences and paddings;
 * onCreateView builds the image loader, then styles MainActivity's shared header and this screen
 * from the theme. The button saves the theme's colours and image paths to preferences, refreshes
 * MainActivity's background, drawer image and profile border from them, and returns to
 * ThemeFragment.
 */
package com.miterix.periodtracker.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.globalapplication.GlobalApplication;
import com.miterix.periodtracker.model.ThemeModel;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SetThemeFragment extends Fragment {

    String TAG = "SetThemeFragment";

    private Context context;
    private TextView themeButton;
    private int padX, tinyPadY, padY;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Static, so only one theme can be previewed at a time; each newInstance call replaces it.
     */
    private static ThemeModel theme;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private UserPrefs preferences;
    static int displayWidth, displayHeight;
    static Typeface fontRegular, fontMedium, fontItalic, fontSemiBold;

    public static Fragment newInstance(Context context, Resources resources, int displayWidth, int displayHeight, Typeface fontRegular, Typeface fontMedium,
                                Typeface fontItalic, Typeface fontSemiBold, ThemeModel themeObject) {

        SetThemeFragment.displayWidth = displayWidth;
        SetThemeFragment.displayHeight = displayHeight;
        SetThemeFragment.fontRegular = fontRegular;
        SetThemeFragment.fontMedium = fontMedium;
        SetThemeFragment.fontItalic = fontItalic;
        SetThemeFragment.fontSemiBold = fontSemiBold;
        theme = themeObject;

        return new SetThemeFragment();
    }

    private void initFontsAndPreferences() {
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        preferences = new UserPrefs(context);
        fontRegular = CommonUtils.loadRegularFont(context);
        fontMedium = CommonUtils.loadBoldFont(context);
        fontItalic = CommonUtils.loadSemiboldFont(context);
        fontSemiBold = CommonUtils.loadLightFont(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settheme, container, false);

        // Must run before setupViews, which uses imageLoader and displayOptions.
        initImageLoader();
        setupViews(view);

        return view;
    }

    @SuppressWarnings("deprecation")
    private void initDimensions() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // On 1080x1920 this gives tinyPadY 3, padY 20 and padX 33, so the button's vertical
        // padding is 20+3*3=29 px.
        tinyPadY = (int) (displayHeight * 0.2083 / 100.0);
        padY = (int) (displayHeight * 1.042 / 100.0);
        padX = (int) (displayWidth * 3.125 / 100.0);
    }

    @SuppressLint("SetTextI18n")
    private void setupViews(View view) {
        GlobalApplication.setCurrentScreen(GlobalApplication.setThemeScreen);

        // Concatenating with "" turns a null name into the text "null" instead of passing null.
        MainActivity.titleText.setText("" + theme.getThemeName());
        MainActivity.subTitleText.setVisibility(View.GONE);
        MainActivity.menuFrame.setVisibility(View.GONE);
        MainActivity.backFrame.setVisibility(View.VISIBLE);
        MainActivity.cancelFrame.setVisibility(View.GONE);
        MainActivity.currentDateFrame.setVisibility(View.GONE);
        // The header gradient and the status bar below both take their colours from the theme, so
        // the preview matches what it would apply.
        CommonUtils.setGradientBackground(MainActivity.titleFrame, theme.getColorCodeUp(), theme.getColorCodeDown());

        ImageView bgImage = view.findViewById(R.id.img_Bg);

        // Loads asynchronously; bg_app is shown while loading, for an empty path and on failure.
        imageLoader.displayImage(theme.getImg_path(), bgImage, displayOptions);

        themeButton = view.findViewById(R.id.tv_setTheme);
        themeButton.setTypeface(fontMedium);
        themeButton.setPadding(padX, padY + tinyPadY + tinyPadY + tinyPadY,
                padX, padY + tinyPadY + tinyPadY + tinyPadY);
        // Color.parseColor throws IllegalArgumentException if the colour string is not a valid
        // colour.
        themeButton.setBackgroundColor(Color.parseColor(theme.getColorCodeDown()));
        themeButton.setOnClickListener(themeClickListener);

        CommonUtils.setStatusBarColor(context, theme.getColorCodeUp());
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Caches in memory and on disk and honours EXIF orientation, so reopening a preview avoids
        // a new download.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageForEmptyUri(R.mipmap.bg_app)
                .showImageOnFail(R.mipmap.bg_app)
                .showImageOnLoading(R.mipmap.bg_app).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        initFontsAndPreferences();
        initDimensions();
    }

    View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides any open keyboard before leaving the screen.
            CommonUtils.hideKeyboard((Activity) context);

            if (view == themeButton) {
                // Every theme property is saved first, because the MainActivity refreshes below
                // read the values back from preferences.
                preferences.setColorCode(theme.getColorCode());
                preferences.setColorCodeDown(theme.getColorCodeDown());
                preferences.setColorCodeUp(theme.getColorCodeUp());
                preferences.setBgApp(theme.getImg_path());
                preferences.setBgSplash(theme.getBgSplash());
                preferences.setImageCenter(theme.getImg_center());
                preferences.setBgMenu(theme.getBgMenu());

                MainActivity.bgImageLoader.displayImage("" + preferences.getBgApp(), MainActivity.backgroundImage, MainActivity.bgImageOptions);
                MainActivity.drawerImageLoader.displayImage("" + preferences.getBgMenu(), MainActivity.menuBackgroundImage, MainActivity.drawerImageOptions);
                MainActivity.profileImage.setBorderColor(Color.parseColor(preferences.getColorCode()));

                fragmentTransaction = fragmentManager.beginTransaction();
                // The slide runs left to right, opposite to the intro's Next animation, since this
                // returns to the theme list.
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                // Replaces main_frame with a new ThemeFragment, reusing the shared fonts and
                // dimensions.
                fragmentTransaction.replace(R.id.main_frame, ThemeFragment.newInstance(context, context.getResources(), displayWidth, displayHeight,
                        fontRegular, fontMedium, fontItalic, fontSemiBold), "ThemeFragment");
                fragmentTransaction.commit();
            }
        }
    };

}
