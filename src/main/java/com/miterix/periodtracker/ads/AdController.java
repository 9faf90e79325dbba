/*
 * Decides when interstitial and native ads from the Google Mobile Ads and Facebook Audience
 * Network SDKs may be loaded or shown, and fills native ad layouts sized from the display. The
 * timing rules read and write UserPrefs. Install time plus a per-format delay gates loading.
 * Leaving the app through an ad, or clicking or opening one, starts a timed block that
 * shouldBlockAd clears once it has run out. requestInterstitial creates both interstitial objects
 * and must run before requestAd, which picks a network by priority, country lists and what is
 * loaded, then reloads. Closing either interstitial stamps lastAdClosedTime for canRequestAd,
 * advances the shared hint counter and reports to the caller's AdCallback, while native ads go
 * from requestNativeAd to the public nativeAdListener.
 */
package com.miterix.periodtracker.ads;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alert.banner.AlertBanner;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.miterix.periodtracker.MainActivity;
import com.miterix.periodtracker.R;
import com.miterix.periodtracker.preferences.UserPrefs;
import com.miterix.periodtracker.util2.AppRecordStore;
import com.miterix.periodtracker.util2.CommonUtils;
import com.miterix.periodtracker.util2.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdController implements AdCallback {

    /**
     * Must be an Activity for initSizes and the banners, and a MainActivity for requestAd, which
     * casts it.
     */
    private Context context;
    /**
     * Persistent settings holding install time, delays, block state and ad unit ids; it is
     * recreated if found null.
     */
    private UserPrefs adPrefs;
    /**
     * Both interstitial objects are created by requestInterstitial on its first call; requestAd
     * uses them without null checks, so requestInterstitial must run first.
     */
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    /**
     * Told once on every close of either interstitial, whether or not the hint banner is shown.
     */
    private AdCallback callback;
    /**
     * Date patterns from string resources; currentDateFormat is used for the install time,
     * dateTimeFormat for the stored block start.
     */
    private String dateTimeFormat;
    private String currentDateFormat;
    /**
     * Allows one automatic reload after an AdMob load failure; nothing in this class sets it back
     * to true, so later failures are not retried for the life of this controller.
     */
    private boolean retryInterstitialLoad = true;
    /**
     * Same single retry allowance for the Facebook interstitial, kept apart from the AdMob flag.
     */
    private boolean retryFacebookLoad = true;
    /**
     * Must be assigned by the caller before a native ad loads or fails, because requestNativeAd's
     * callbacks call it directly.
     */
    public NativeAdListener nativeAdListener;
    private boolean skipNextNativeAd;
    /**
     * Layout units set by initSizes: unitWidth is 3.125% (one 32nd) of display width, unitHeight
     * 2.083% of height, and the two paddings 0.3125% and 0.2083% of height, each truncated to int.
     */
    private int unitWidth;
    private int unitHeight;
    private int smallPadding;
    /**
     * Held only in memory, so a newly built controller has no close time and canRequestAd allows
     * its first request.
     */
    private Date lastAdClosedTime = null;
    private int tinyPadding;
    /**
     * Counts qualifying interstitial closes for the hint cadence; both networks' close handlers
     * share it.
     */
    private int shownCount;

    /**
     * Returns true when an ad may be loaded: now must be after install time plus sec, and either
     * no block is active or the active block has run out, in which case the block is cleared here.
     */
    private boolean shouldBlockAd(int sec) {

        if (adPrefs == null)
            adPrefs = new UserPrefs(context);
        dateTimeFormat = context.getResources().getString(R.string.dateTimeFormat);
        currentDateFormat = context.getResources().getString(R.string.currentDateFormat);

        Calendar calendar = Calendar.getInstance();
        Logger.logError("sadhajdhajasd", " ==== " + sec + " isadBlocked " + adPrefs.getAdsDisable());
        DateFormat formatter = new SimpleDateFormat(context.getResources().getString(R.string.currentDateFormat), Locale.ENGLISH);
        String currentDate = formatter.format(calendar.getTime());
        // The first call stamps the install time with now, so with sec of zero or more that call
        // returns false, since now is not after now plus sec.
        if (adPrefs.getInstallTime().isEmpty())
            adPrefs.setInstallTime(currentDate);
        calendar.setTime(CommonUtils.parseDate(adPrefs.getInstallTime(), currentDateFormat));
        calendar.add(Calendar.SECOND, sec);
        // Formatting and reparsing keeps only the fields of currentDateFormat, so both sides
        // compare at the same precision. For example, install 10:00:00 with sec 3600 gives
        // 11:00:00, and ads are allowed only after that.
        Date dateOFAdShow = CommonUtils.parseDate(formatter.format(calendar.getTime()), currentDateFormat);

        Logger.logError("isLoadAdddddd", " ---> " + CommonUtils.parseDate(currentDate, currentDateFormat) + " ==> " + dateOFAdShow);
        // Strictly after: at exactly install time plus sec, no ad is allowed.
        if (CommonUtils.parseDate(currentDate, currentDateFormat).after(dateOFAdShow)) {
            // 0 means no block from activateAdBlock is running, so the ad is allowed at once.
            if (adPrefs.getAdsDisable() == 0) {
                return true;
            } else {
                // Now, converted to dateTimeFormat so it compares with the stored block start in
                // the same pattern.
                Date oldDate = CommonUtils.parseDateOrNow("" + CommonUtils.convertDateFormat(currentDate, currentDateFormat, dateTimeFormat), dateTimeFormat);
                Date lastBlockedDate = CommonUtils.parseDateOrNow(adPrefs.getAdsDate(), dateTimeFormat);

                Calendar cl = Calendar.getInstance();
                try {
                    cl.setTime(lastBlockedDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The block ends BlockAdsTime seconds after AdsDate; for example, a start of 09:00
                // with 86400 ends at 09:00 the next day.
                cl.add(Calendar.SECOND, adPrefs.getBlockAdsTime());
                lastBlockedDate = (CommonUtils.parseDateOrNow("" + CommonUtils.convertDateFormat(formatter.format(cl.getTime()), currentDateFormat, dateTimeFormat), dateTimeFormat));

                Logger.logError("sjhjsdhajkdahkjsd", " ----- " + oldDate + " ----- " + lastBlockedDate);
                // Past the end, the block is cleared in prefs and the ad allowed; before it, the
                // block stays and false is returned.
                if (oldDate.after(lastBlockedDate)) {
                    adPrefs.setAdsDate("");
                    adPrefs.setAdsDisable(0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the display at once through initSizes, so the context must already be an Activity.
     */
    public AdController(Context context, AdCallback callback, NativeAdListener nativeAdListener) {
        this.context = context;
        adPrefs = new UserPrefs(context);
        this.callback = callback;
        dateTimeFormat = this.context.getResources().getString(R.string.dateTimeFormat);
        currentDateFormat = this.context.getResources().getString(R.string.currentDateFormat);
        initSizes();
    }

    /**
     * On a 1080 by 1920 display this gives unitWidth 33, unitHeight 39, smallPadding 6 and
     * tinyPadding 3, because each product is truncated.
     */
    private void initSizes() {
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        smallPadding = (int) ((height * .3125) / 100);
        unitWidth = (int) ((width * 3.125) / 100);
        unitHeight = (int) ((height * 2.083) / 100);
        tinyPadding = (int) ((height * .2083) / 100);
    }

    /**
     * Left empty; dismissals are reported to the callback passed to the constructor, not to this
     * object.
     */
    @Override
    public void onAdDismissed() {

    }

    /**
     * Replaces the AdMob listener on each call; requestInterstitial calls it after each AdMob
     * load, and nothing happens if the ad object is missing.
     */
    private void setInterstitialListener() {
        Logger.logError("setInterstrailAdListener", " calledd---");

        if (interstitialAd == null)
            return;

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
                Logger.logError("mInterstitialAd", "mInterstitialAd open");

            }

            @Override
            public void onAdLeftApplication() {
                Logger.logError("onAdLeftApplication", "onAdLeftApplication ");
                // Leaving the app through the ad counts as a visit and may start the ad block.
                activateAdBlock();
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                Logger.logError("onAdLeftApplication", "onAdLoaded ");
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.logError("onAdFailedToLoad", "onAdFailedToLoad" + retryInterstitialLoad);
                // Only the first failure for this controller triggers a reload, and it uses a
                // plain request without the test devices requestInterstitial adds.
                if (retryInterstitialLoad) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    interstitialAd.loadAd(builder.build());
                    retryInterstitialLoad = false;
                }

                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                Logger.logError("mInterstitialAd", "mInterstitialAd close");

                // Stamped before the checks so canRequestAd spaces the next request from this
                // close.
                lastAdClosedTime = Calendar.getInstance().getTime();
                Calendar cal = Calendar.getInstance();
                cal.setTime(CommonUtils.parseDate(adPrefs.getInstallTime(), currentDateFormat));
                cal.add(Calendar.SECOND, adPrefs.getInterSkipLoad());
                Date currentDate = Calendar.getInstance().getTime();

                // tmp is milliseconds since install time plus InterSkipLoad seconds; a positive
                // value means that grace period is over, so InterSkipLoad 3600 means no hint in
                // the first hour after install.
                long tmp = currentDate.getTime() - cal.getTime().getTime();
                Logger.logError("sdhjdhasjdhjdhdajdj", " --> " + adPrefs.getInstallTime() + " tmp " + tmp);

                // Hints and counting happen only while no ad block is active.
                if (adPrefs.getAdsDisable() == 0) {
                    if (tmp > 0) {
                        // With InterCloseSkipPopup of 2, closes move shownCount from 0 to 1 with a
                        // hint, 1 to 2, 2 to 0, then 0 to 1 with a hint again, so every third
                        // close hints; a setting of 0 hints on every close.
                        if (shownCount == 0 || adPrefs.getInterCloseSkipPopup() == 0) {
                            showBestHint();
                            shownCount = shownCount + 1;
                        } else if (shownCount == adPrefs.getInterCloseSkipPopup()) {
                            shownCount = 0;
                        } else
                            shownCount = shownCount + 1;
                    }
                }
                callback.onAdDismissed();
            }
        });
    }

    /**
     * Facebook counterpart of setInterstitialListener, attached after each Facebook load and
     * replacing any earlier listener.
     */
    private void setFacebookInterstitialListener() {

        if (facebookInterstitialAd == null) return;

        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Logger.logError("OnErrrrrro", "FBADS onLoaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.logError("OnErrrrrro", "FBADS" + adError.getErrorMessage());

                // Same single retry as the AdMob listener, guarded by its own flag.
                if (retryFacebookLoad) {
                    facebookInterstitialAd.loadAd();
                    retryFacebookLoad = false;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click starts the ad block, as leaving the app does for AdMob.
                activateAdBlock();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.logError("FBADSs", "FBADS onLoggingImpression");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // This runs the same bookkeeping as onAdClosed in setInterstitialListener, using the
            // same shownCount, so the hint cadence is shared across both networks.
            @Override
            public void onInterstitialDismissed(Ad ad) {

                lastAdClosedTime = Calendar.getInstance().getTime();

                Calendar cal = Calendar.getInstance();
                cal.setTime(CommonUtils.parseDate(adPrefs.getInstallTime(), currentDateFormat));
                cal.add(Calendar.SECOND, adPrefs.getInterSkipLoad());
                Date currentDate = Calendar.getInstance().getTime();

                long tmp = currentDate.getTime() - cal.getTime().getTime();
                Logger.logError("sdhjdhasjdhjdhdajdj", " --> " + adPrefs.getInstallTime() + " tmp " + tmp);

                if (adPrefs.getAdsDisable() == 0) {
                    if (tmp > 0) {
                        if (shownCount == 0 || adPrefs.getInterCloseSkipPopup() == 0) {
                            showBestHint();
                            shownCount = shownCount + 1;
                        } else if (shownCount == adPrefs.getInterCloseSkipPopup()) {
                            shownCount = 0;
                        } else
                            shownCount = shownCount + 1;
                    }
                }
                callback.onAdDismissed();
            }
        });
    }

    /**
     * Starts the timed block that shouldBlockAd reads, but only once MinAdBlock seconds have
     * passed since install; an earlier click changes nothing and shows no banner.
     */
    private void activateAdBlock() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(CommonUtils.parseDate(adPrefs.getInstallTime(), currentDateFormat));
        cal.add(Calendar.SECOND, adPrefs.getMinAdBlock());

        Logger.logError("adcclickkkkk", " --> " + cal.getTime());
        if (Calendar.getInstance().getTime().after(cal.getTime())) {
            // AdsDisable 1 with AdsDate as the start makes shouldBlockAd return false until
            // BlockAdsTime seconds after that start.
            adPrefs.setAdsDisable(1);
            Logger.logError("zxckzjckzjczklx", " onclickeddddd bool " + adPrefs.getAdsDisable());
            Calendar now = Calendar.getInstance();
            String date;
            try {
                // If the conversion throws, an empty start is stored and the banner is still
                // shown.
                date = "" + com.miterix.periodtracker.util2.CommonUtils.convertDateFormat("" + now.getTime(), currentDateFormat, dateTimeFormat);
            } catch (Exception e) {
                e.printStackTrace();
                date = "";
            }
            adPrefs.setAdsDate("" + date);
            Logger.logError("zxckzjckzjczklx", " onclickeddddd date " + adPrefs.getAdsDate());

            // Rounded to the nearest whole hour. For example, 86400 gives 24, 5400 gives 2 and 3599
            // gives 1.
            int time = Math.round(adPrefs.getBlockAdsTime()/3600f);
            // The banner needs the context to be an Activity.
            AlertBanner.create((Activity) context)
                    .setTitle("##AdBlock Activated##")
                    .setFont(CommonUtils.loadBoldFont(context))
                    .setText("AdBlock is Active for " +time+ (time > 1 ? " hours" :  " hour") )
                    .setFont(CommonUtils.loadRegularFont(context))
                    .setIcon(R.drawable.right_mark)
                    .setBackgroundColor(R.color.color_green)
                    .show();
        }
    }

    /**
     * Called only from the two interstitial close handlers, under the shownCount cadence.
     */
    private void showBestHint() {
        AlertBanner.create((Activity) context)
                .setTitle("##Best Hint##")
                .setFont(CommonUtils.loadBoldFont(context))
                .setText("If you visit an appropriate ad for you then #AdBlock# will not let you disturb for same day again")
                .setFont(CommonUtils.loadRegularFont(context))
                .setIcon(R.drawable.right_mark)
                .setBackgroundColor(R.color.color_green)
                .show();
    }

    // Primary CountryList
    private boolean isInPrimaryList() {

        // Matches the comma-separated GoogleFilterCountry case-insensitively against the user's
        // country code, country or continent; for example, "us,Europe" matches country code "US"
        // or continent "Europe". An empty setting matches nothing.
        if (!adPrefs.getGoogleFilterCountry().isEmpty()) {
            if (adPrefs.getGoogleFilterCountry().contains(",")) {

                // Entries are not trimmed, so text after a comma must match exactly, spaces
                // included.
                String[] countryList = adPrefs.getGoogleFilterCountry().split(",");
                for (String s : countryList) {
                    if (s.equalsIgnoreCase(adPrefs.getCountryCode()) || s.equalsIgnoreCase(adPrefs.getCountry())) return true;
                    else if (s.equalsIgnoreCase(adPrefs.getContinent())) return true;
                }

            } else {
                if (adPrefs.getGoogleFilterCountry().equalsIgnoreCase(adPrefs.getContinent()) || adPrefs.getGoogleFilterCountry().equalsIgnoreCase(adPrefs.getCountry()) || adPrefs.getGoogleFilterCountry().equalsIgnoreCase(adPrefs.getCountryCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Secondary CountryList
    private boolean isInSecondaryList() {
        // Same matching as isInPrimaryList, run against FbFilterCountry instead.
        if (!adPrefs.getFbFilterCountry().isEmpty()) {
            if (adPrefs.getFbFilterCountry().contains(",")) {
                String[] countryList = adPrefs.getFbFilterCountry().split(",");
                for (String s : countryList) {
                    if (s.equalsIgnoreCase(adPrefs.getCountryCode()) || s.equalsIgnoreCase(adPrefs.getCountry())) return true;
                    else if (s.equalsIgnoreCase(adPrefs.getContinent())) return true;
                }
            } else {
                if (adPrefs.getFbFilterCountry().equalsIgnoreCase(adPrefs.getContinent()) || adPrefs.getFbFilterCountry().equalsIgnoreCase(adPrefs.getCountry()) || adPrefs.getFbFilterCountry().equalsIgnoreCase(adPrefs.getCountryCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads one native ad and reports it to nativeAdListener with the caller's placement tag, so
     * one listener can route ads to several slots.
     */
    public void requestNativeAd(Context context, final String placement) {
        // shouldBlockAd runs here for the log and again below; the first run may already stamp the
        // install time or clear an expired block, and the second run sees that state.
        Logger.logError("setNativeAdvancedAdRequest", " == " + shouldBlockAd(adPrefs.getMinNativeShowInSec()));
        // Before MinNativeShowInSec seconds since install, or during an ad block, nothing is
        // requested and the listener is never called.
        if (!shouldBlockAd(adPrefs.getMinNativeShowInSec()))
            return;

        AdLoader adLoader = new AdLoader.Builder(context, adPrefs.getNativeAdId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        Logger.logError("setNativeAdvancedAdRequest", " onadLoadedd " + placement);
                        if (skipNextNativeAd) {
                            skipNextNativeAd = false;
                            return;
                        }
                        nativeAdListener.onNativeAdLoaded(nativeAd, placement);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.logError("onAdFaileedddd", " ==> " + errorCode);
                        // A failure passes only the placement, so the caller knows which slot got
                        // no ad.
                        nativeAdListener.onNativeAdFailed(placement);
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.logError("sdaskjdakakd", " onopeneddd");
                        super.onAdOpened();
                        // An opened native ad starts the same ad block as the interstitial
                        // callbacks.
                        activateAdBlock();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                        .build())
                .build();

        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from these devices are served as test ads.
        builder.addTestDevice("BAF4FF22724F9DFCA0B5C06073748241");
        builder.addTestDevice("895938003B7EF9BC234D8035103DB2D6");
        adLoader.loadAd(builder.build());
    }

    /**
     * Inflates layoutId, which must be a UnifiedNativeAdView holding both the full and banner
     * cards and every id looked up here, shows the full card and binds the ad's assets. A null
     * frameLayout leaves the view built but unattached.
     */
    public void populateNativeAd(UnifiedNativeAd nativeAd, int layoutId, FrameLayout frameLayout) {

        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);


        if (null != frameLayout) {
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }

        // set -- make gone native banner
        CardView cardNativeBannerAd = adView.findViewById(R.id.cardNativeBannerAd);
        cardNativeBannerAd.setVisibility(View.GONE);

        CardView cardNativeAd = adView.findViewById(R.id.cardNativeAd);
        cardNativeAd.setVisibility(View.VISIBLE);

        ImageView imageIcon = adView.findViewById(R.id.native_ad_icon);
        // Square icon of 6 units, for example 198 px when unitWidth is 33.
        imageIcon.getLayoutParams().width = (6 * unitWidth);
        imageIcon.getLayoutParams().height = (6 * unitWidth);

        TextView adTitle = adView.findViewById(R.id.native_ad_title);
        adTitle.setTypeface(CommonUtils.loadBoldFont(context));
        TextView socialContext = adView.findViewById(R.id.native_ad_social_context);
        socialContext.setTypeface(CommonUtils.loadRegularFont(context));

        TextView adBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button adCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        adCallToAction.setPadding((2 * smallPadding), 0, (2 * smallPadding), 0);
        LinearLayout llName = adView.findViewById(R.id.llName);
        llName.setPadding((8 * smallPadding), (3 * tinyPadding), (7 * smallPadding), (3 * tinyPadding));

        ImageView adBadge = adView.findViewById(R.id.img_ad_badge1);
        adBadge.getLayoutParams().width = (int) (1.5 * unitWidth);
        adBadge.getLayoutParams().height = unitWidth;

        ImageView adImage = adView.findViewById(R.id.ad_image);
        adImage.getLayoutParams().height = 15 * unitHeight;
        // The image is 30 units wide, 93.75% of display width, and 15 units tall, with a maximum
        // height of 13 units.
        adImage.getLayoutParams().width = 30 * unitWidth;
        adImage.setMaxHeight(13 * unitHeight);
        TextView ad_price = adView.findViewById(R.id.ad_price);
        ad_price.setTypeface(CommonUtils.loadRegularFont(context));
        RatingBar ad_stars = adView.findViewById(R.id.ad_stars);

        // Registering each child tells the ad view which one shows each asset before the text and
        // images are filled in.
        adView.setHeadlineView(adTitle);
        adView.setCallToActionView(adCallToAction);
        adView.setIconView(imageIcon);
        adView.setBodyView(adBody);
        adView.setPriceView(ad_price);
        adView.setAdvertiserView(sponsoredLabel);
        adView.setStarRatingView(ad_stars);
        adView.setStoreView(socialContext);
        adView.setImageView(adImage);


        List<NativeAd.Image> images = nativeAd.getImages();
        // An ad with no images makes get(0) throw; the catch leaves the image view empty and the
        // rest of the layout is still filled.
        try {
            adImage.setImageDrawable(images.get(0).getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Each optional asset below is hidden with GONE when null, so a missing asset takes no
        // space, and shown and filled otherwise.
        if (nativeAd.getIcon() == null)
            adView.getIconView().setVisibility(View.GONE);
        else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getBody() == null)
            adView.getBodyView().setVisibility(View.GONE);
        else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getPrice() == null)
            adView.getPriceView().setVisibility(View.GONE);
        else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null)
            adView.getStarRatingView().setVisibility(View.GONE);
        else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null)
            adView.getAdvertiserView().setVisibility(View.GONE);
        else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null)
            adView.getStoreView().setVisibility(View.GONE);
        else {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
        }

        // Binding comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Shows a loaded interstitial when the rules allow, otherwise calls
     * MainActivity.replaceFragment with the current index, then reloads the networks that were not
     * shown. With isLoad false no ad is ever shown and only the reload runs.
     */
    public void requestAd(boolean isLoad) {
        if (adPrefs.isFbPriority()) {
            // With the install check on, the MarketBundleId package decides: when it is absent
            // Facebook is shown or reloaded, when present AdMob is.
            if (adPrefs.isInstallCheckEnabled()) {
                if (!AppRecordStore.isPackageInstalled(context, adPrefs.getMarketBundleId())) {
                    if (facebookInterstitialAd.isAdLoaded() && isLoad) {
                        facebookInterstitialAd.show();
                        return;
                    }
                    ((MainActivity) context).replaceFragment(((MainActivity) context).currentFragmentIndex);
                    // Only Facebook is reloaded on this path, and AdMob is not shown even if
                    // loaded.
                    requestInterstitial(false, true);
                    return;
                }
                // Package installed: AdMob shows if loaded; otherwise control falls to the final
                // AdMob-only reload.
                if (interstitialAd.isLoaded() && isLoad) {
                    interstitialAd.show();
                    return;
                }
                ((MainActivity) context).replaceFragment(((MainActivity) context).currentFragmentIndex);
            } else {
                Logger.logError("setrequestttttt", " 111=== ");
                // AdMob shows first for users in the primary list; a Facebook ad that is already
                // loaded is kept, otherwise the fragment is replaced and Facebook is loaded.
                if (interstitialAd.isLoaded() && isInPrimaryList() && isLoad) {
                    interstitialAd.show();
                    Logger.logError("setrequestttttt", " 222=== ");
                    if (facebookInterstitialAd.isAdLoaded())
                        return;

                    ((MainActivity) context).replaceFragment(((MainActivity) context).currentFragmentIndex);

                    requestInterstitial(false, true);
                    return;
                }
                Logger.logError("setrequestttttt", " 3333=== ");
                // Facebook shows next if it is loaded and isLoad is set.
                if (facebookInterstitialAd.isAdLoaded() && isLoad) {
                    facebookInterstitialAd.show();
                    return;
                }
                Logger.logError("setrequestttttt", " 4144=== ");
                ((MainActivity) context).replaceFragment(((MainActivity) context).currentFragmentIndex);
                requestInterstitial(false, true);
                // When the user is outside the primary list, or an AdMob interstitial is loaded,
                // the AdMob reload at the end is skipped.
                if (!isInPrimaryList() || interstitialAd.isLoaded())
                    return;
            }
        } else if (!facebookInterstitialAd.isAdLoaded() || !isInSecondaryList() || !isLoad) {

            //Google
            if (interstitialAd.isLoaded() && isLoad) {
                // Without Facebook priority, Facebook shows only when it is loaded, the user is in
                // the secondary list and isLoad is set; in every other case AdMob shows here if
                // loaded.
                interstitialAd.show();
                return;
            }

            ((MainActivity) context).replaceFragment(((MainActivity) context).currentFragmentIndex);

            // In the secondary list with no Facebook ad ready, only Facebook is reloaded;
            // otherwise control falls to the AdMob reload.
            if (isInSecondaryList() && !facebookInterstitialAd.isAdLoaded()) {
                requestInterstitial(false, true);
                return;
            }
        } else {
            // facebook
            facebookInterstitialAd.show();
            // After showing Facebook, AdMob is reloaded only when none is loaded.
            if (interstitialAd.isLoaded())
                return;
        }
        // Every path that reaches this point ends by loading AdMob only.
        requestInterstitial(true, false);
    }

    /**
     * Creates both ad objects on first use with unit ids from prefs, then loads each requested
     * network only when shouldBlockAd allows MinInterstitialShow and canRequestAd's spacing has
     * passed. Both flags may be true to load both networks.
     */
    public void requestInterstitial(boolean shouldLoadOnlyAdmob, boolean shouldLoadOnlyFB) {
        Logger.logError("setInterstrialAdRequest", " calledd ");
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adPrefs.getInterstitialAdApp());
        }
        if (facebookInterstitialAd == null)
            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, "" + adPrefs.getFbInterstitialId());

        if (shouldBlockAd(adPrefs.getMinInterstitialShow())) {
            Logger.logError("setInterstrialAdRequest", " calledd " + shouldLoadOnlyAdmob + " === " + shouldLoadOnlyFB);
            if (shouldLoadOnlyAdmob && canRequestAd()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("BAF4FF22724F9DFCA0B5C06073748241");
                builder.addTestDevice("895938003B7EF9BC234D8035103DB2D6");
                interstitialAd.loadAd(builder.build());
                // The listener is attached right after loadAd and replaces any earlier AdMob
                // listener.
                setInterstitialListener();
            }

            if (shouldLoadOnlyFB && canRequestAd()) {
                facebookInterstitialAd.loadAd();
                setFacebookInterstitialListener();
            }
        }
    }

    /**
     * Before the first interstitial close this always returns true. Afterwards it returns true
     * only once getInterstitialInterval seconds have passed. For example, a close at 12:00:00 with a
     * delay of 30 allows requests strictly after 12:00:30.
     */
    public boolean canRequestAd() {
        if (adPrefs == null)
            adPrefs = new UserPrefs(context);

        // A close recorded by either network's handler starts the spacing window.
        if (lastAdClosedTime != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(lastAdClosedTime);
            cal.add(Calendar.SECOND, adPrefs.getInterstitialInterval());
            Logger.logError("isRequestAdd--- ", "== " + cal.getTime() + " adclose date " + lastAdClosedTime + " current time " + Calendar.getInstance().getTime());
            // Strictly after: at exactly close time plus the interval, requests are still refused.
            return Calendar.getInstance().getTime().after(cal.getTime());
        }
        return true;
    }

    /**
     * Banner variant of populateNativeAd with the same layout contract; it shows the banner card,
     * registers no body or image view, and returns at once for a null ad.
     */
    public void populateNativeBannerAd(UnifiedNativeAd nativeAd, int layoutId, FrameLayout frameLayout) {

        if (nativeAd == null) return;

        UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);

        if (null != frameLayout) {
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        }

        // set-- make visible native Banner
        CardView cardNativeBannerAd = adView.findViewById(R.id.cardNativeBannerAd);
        cardNativeBannerAd.setVisibility(View.VISIBLE);

        CardView cardNativeAd = adView.findViewById(R.id.cardNativeAd);
        cardNativeAd.setVisibility(View.GONE);

        TextView adHeadline = adView.findViewById(R.id.native_banner_ad_title);
        adHeadline.setTypeface(CommonUtils.loadBoldFont(context));

        TextView adStoreType = adView.findViewById(R.id.native_banner_ad_social_context);
        adStoreType.setTypeface(CommonUtils.loadRegularFont(context));

        TextView adAdvertiser = adView.findViewById(R.id.native_banner_ad_sponsored_label);
        adAdvertiser.setTypeface(CommonUtils.loadRegularFont(context));

        ImageView adIcon = adView.findViewById(R.id.native_icon_view);
        // Icon and its frame are both 5 units square, for example 165 px when unitWidth is 33.
        adIcon.getLayoutParams().width = 5 * unitWidth;
        adIcon.getLayoutParams().height = 5 * unitWidth;

        Button adCallToAction = adView.findViewById(R.id.native_banner_ad_call_to_action);

        FrameLayout iconFrame = adView.findViewById(R.id.Frame_icon_img);
        iconFrame.getLayoutParams().height = 5 * unitWidth;
        iconFrame.getLayoutParams().width = 5 * unitWidth;

        LinearLayout llName = adView.findViewById(R.id.llName);
        // Left padding of 5 small paddings and none on the right, unlike the full layout.
        llName.setPadding((5 * smallPadding), (3 * tinyPadding), 0, (3 * tinyPadding));

        TextView ad_price = adView.findViewById(R.id.ad_price1);
        ad_price.setTypeface(CommonUtils.loadRegularFont(context));
        RatingBar ad_stars = adView.findViewById(R.id.ad_stars1);

        ImageView adBadge = adView.findViewById(R.id.img_ad_badge);
        adBadge.getLayoutParams().width = (int) (1.5 * unitWidth);
        adBadge.getLayoutParams().height = unitWidth;

        adView.setHeadlineView(adHeadline);
        adView.setCallToActionView(adCallToAction);
        adView.setIconView(adIcon);
        adView.setAdvertiserView(adAdvertiser);
        adView.setPriceView(ad_price);
        adView.setStoreView(adStoreType);
        adView.setStarRatingView(ad_stars);

        Logger.logError("nativebannerload", " advertiser==> " + nativeAd.getAdvertiser() + " price ==> " + nativeAd.getPrice());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            // The frame is hidden along with the icon so no empty box is left behind.
            iconFrame.setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
            iconFrame.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null)
            adView.getPriceView().setVisibility(View.GONE);
        else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null)
            adView.getStoreView().setVisibility(View.GONE);
        else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null)
            adView.getStarRatingView().setVisibility(View.GONE);
        else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getAdvertiser() == null)
            adView.getAdvertiserView().setVisibility(View.GONE);
        else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Binding comes last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
