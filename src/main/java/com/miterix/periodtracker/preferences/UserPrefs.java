/*
 * Wraps one private SharedPreferences file, USER_PREFS, in typed getters and setters for app
 * settings: profile and intro answers, alert texts and switches, theme colours and image paths,
 * backup flags, ad and market values, and a cached keyword JSON. Each getter reads one key and
 * falls back to a fixed default when the key was never written. Each setter writes one key and
 * commits at once through the editor made in the constructor. Any instance reads the same file, so
 * a value committed through one instance is seen by the next, as the backup classes rely on when
 * they read isBackUpOn.
 */
package com.miterix.periodtracker.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Silences the lint warning raised because edit() is called in the constructor while the matching
 * commit() calls happen later, in the setters.
 */
@SuppressLint("CommitPrefEdits")
public class UserPrefs {


    /**************************** Shared Preferences **********************************/

    public SharedPreferences preferences;
    /**
     * Made once and shared by every setter; since each put is committed straight away, no edit is
     * left pending between calls.
     */
    public SharedPreferences.Editor editor;
    /**
     * Key strings are the stored identity of each setting: renaming one leaves old values
     * unreachable, and the getter then returns its default.
     */
    String installDateKey = "InstallDate";
    private String installTimeKey = "InstallTime";
    private String deviceKey = "Is_device";
    private String giveReviewKey = "is_GiveReview";
    private String loginKey = "Is_Login";
    private String guestKey = "Is_Guest";
    private String userNameKey = "UserName";
    private String passwordKey = "PassWd";
    private String countryKey = "UserCountry";
    private String countryCodeKey = "UserCountryCode";
    private String continentKey = "UserContinent";
    private String introPeriodStartKey = "IntroPeriodStartDate";
    private String introPeriodDaysKey = "IntroPeriodDays";
    private String introCycleDaysKey = "IntroPeriodCycleDays";
    private String introCycleDaysIndexKey = "IntroPeriodCycleDaysIndex";
    private String introBornYearKey = "IntroBornYear";
    private String introBornYearIndexKey = "IntroBornYearIndex";
    private String introAddedKey = "Is_IntroAdded";
    private String lastRememberDateKey = "Is_LastRememberDate";
    private String fahrenheitKey = "TempUnitIs_farenheit";
    private String backUpOnKey = "Is_BackUpOn";
    private String restoredKey = "Is_Restored";
    private String periodAlertTextKey = "PeriodAlertText";
    private String ovulationAlertTextKey = "OvalutionAlertText";
    private String periodAlertKey = "is_PeriodAlert";
    private String ovulationAlertKey = "is_OvalutionAlert";
    private String periodAlertListKey = "ArrListPeriodAlert";
    private String ovulationAlertListKey = "ArrListOvalutionAlert";
    private String notificationSoundKey = "NotificationSound";
    private String notificationPeriodDateKey = "NotificationDatePeriod";
    private String notificationOvulationDateKey = "NotificationDateOvulation";
    private String pregnancyChanceKey = "is_ChanceOfPregnant";
    private String improvePredictionKey = "is_ImprovePrediction";
    private String accessCodeEnabledKey = "Is_accessCodeEnable";
    private String passCodeKey = "PassCodeStr";
    private String proImageKey = "UserProImage";
    private String proNameKey = "UserProName";
    private String proBirthDateKey = "UserProBirthDate";
    private String proWeightKey = "UserProWeight";

    private String colorCodeUpKey = "ColorCodeUp";
    private String colorCodeDownKey = "ColorCodeDown";
    private String colorCodeKey = "ColorCode";
    private String bgAppKey = "BgApp";
    private String bgSplashKey = "BgSplash";
    private String imageCenterKey = "ImageCenter";
    private String bgMenuKey = "BgMenu";

    /**
     * Several keys from here on share their names with keyword entries in getKeywordDefaultData,
     * for example KBlockAdsTime and KMinimumAdBlockInSeconds.
     */
    private String keywordCallTimeKey = "KeywordCallTime";
    private String todayTaskAvailableKey = "TodayTaskAvailable";
    private String apiCallTodayKey = "KAPICallToday";
    private String keywordDataKey = "KeywordData";
    private String keywordDefaultDataKey = "KeywordDefaultData";
    private String keywordLoadedKey = "IsKeywordLoaded";
    private String playStoreKey = "KAndroidPlayStore";
    private String interstitialAdAppKey = "KAdsInterstialApp";
    private String bottomBannerAdKey = "KAdsBottomBanner";
    private String interstitialIntervalKey = "KAdsInterstitialShowIntervalInSecond";
    private String currentVersionKey = "KAndroidCurrentVersion";
    private String skipVersionKey = "KAndroidSkipVersion";
    private String hardUpdateKey = "KAndroidHardUpdate";
    private String marketInterCountKey = "KMarketInterCnt";
    private String marketApiKey = "KMarketAPI";
    private String marketBundleIdKey = "KMarketBundleID";
    private String marketImprSecKey = "KMarkerImprSec";
    private String marketSkuNameKey = "KMarketSkuName";
    private String comImpMsgKey = "KComImpMsg";
    private String sucImpMsgKey = "KSucImpMsg";
    private String marketPathKey = "KMarketPath";
    private String marketInterIntervalKey = "KMarketInterInterval";
    private String marketTodayApiKey = "KMTodayAPI";

    private String interstitialCountKey = "KInterstitialCount";
    private String fbInterstitialIdKey = "KFbInterstrialId";
    private String fbBannerIdKey = "KFbbannerId";
    private String fbTestingKey = "KIsFbTesting";
    private String fbPriorityKey = "KIsFbPriority";
    private String blockAdsTimeKey = "KBlockAdsTime";
    private String minNativeShowKey = "KMinimumNativeShowInSec";
    private String fbNativeAdIdKey = "KFbNativeAdId";
    private String nativeAdIdKey = "KNativeAdId";
    private String googleFilterCountryKey = "KGoogleFilterCountry";
    private String fbFilterCountryKey = "KFbFilterCountry";
    private String interSkipLoadKey = "KInterSkipLoadSec";
    private String interCloseSkipPopupKey = "KInterCloseSkipPopUp";
    private String minInterstitialShowKey = "KMinimumInterstitialShowInSec";
    private String marketTypeKey = "setKMarketType";
    private String playstoreAccountLinkKey = "KPlaystoreAccountLink";
    private String adsAlternativeKey = "KAdsAlternative";
    private String lastRatePopupDateKey = "LastRatePopupShowDate";
    private String rateCompulsoryTimeKey = "KRateCompulsoryTimeSec";
    private String minAdBlockKey = "KMinimumAdBlockInSeconds";
    private String adsDateKey = "Ads_Date";
    private String adsDisableKey = "ads_disable";
    private String bestHintDateKey = "ShowBestHintDate";
    private String loggedInKey = "isLoggedIn";


    /**
     * getSharedPreferences hands back the same underlying object for a given name within the
     * process, so a UserPrefs created per call sees values committed through any other instance.
     */
    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    public String getProName() {
        return preferences.getString(proNameKey, "");
    }

    /**
     * commit() writes to disk before returning, so each setter costs one synchronous write, and
     * its boolean result is not passed back to the caller.
     */
    public void setInterstitialAdApp(String interstitialAdApp) {
        editor.putString(interstitialAdAppKey, interstitialAdApp).commit();
    }

    public String getProWeight() {
        return preferences.getString(proWeightKey, "");
    }

    public void setComImpMsg(String comImpMsg) {
        editor.putString(comImpMsgKey, comImpMsg).commit();
    }

    /**
     * Shares its default with getColorCodeUp, so before any theme is saved both return the same
     * colour.
     */
    public String getColorCode() {
        return preferences.getString(colorCodeKey, "#FF5239");
    }

    public void setMarketImprSec(String marketImprSec) {
        editor.putString(marketImprSecKey, marketImprSec).commit();
    }

    public String getColorCodeDown() {
        return preferences.getString(colorCodeDownKey, "#ff4242");
    }

    public void setMarketApi(String marketApi) {
        editor.putString(marketApiKey, marketApi).commit();
    }

    public String getColorCodeUp() {
        return preferences.getString(colorCodeUpKey, "#FF5239");
    }

    public void setMarketBundleId(String marketBundleId) {
        editor.putString(marketBundleIdKey, marketBundleId).commit();
    }

    public String getBgApp() {
        return preferences.getString(bgAppKey, "assets://bg_app.jpg");
    }

    /**
     * Market values are stored as strings even when numeric, so callers get "5" from
     * getMarketInterCount and must parse it themselves.
     */
    public void setMarketInterCount(String marketInterCount) {
        editor.putString(marketInterCountKey, marketInterCount).commit();
    }

    public String getBgSplash() {
        return preferences.getString(bgSplashKey, "assets://bg_splash.jpg");
    }

    public void setMarketInterInterval(String marketInterInterval) {
        editor.putString(marketInterIntervalKey, marketInterInterval).commit();
    }

    public String getImageCenter() {
        return preferences.getString(imageCenterKey, "assets://img_center.png");
    }

    public void setMarketPath(String marketPath) {
        editor.putString(marketPathKey, marketPath).commit();
    }

    public String getBgMenu() {
        return preferences.getString(bgMenuKey, "assets://drawer_img_1.jpg");
    }

    public void setMarketSkuName(String marketSkuName) {
        editor.putString(marketSkuNameKey, marketSkuName).commit();
    }

    public String getPlaystoreAccountLink() {
        return preferences.getString(playstoreAccountLinkKey, "https://play.google.com/store/apps/developer?id=Example+Developer");
    }

    public void setSucImpMsg(String sucImpMsg) {
        editor.putString(sucImpMsgKey, sucImpMsg).commit();
    }

    /**
     * Version values are ints; getInt throws ClassCastException if the key holds another type, so
     * every writer of this key must go through setHardUpdate.
     */
    public int getHardUpdate() {
        return preferences.getInt(hardUpdateKey, 0);
    }

    /**
     * Unlike the int timings, this count is kept as a String; getInterstitialCount returns "0"
     * until the first write.
     */
    public void setInterstitialCount(String interstitialCount) {
        editor.putString(interstitialCountKey, interstitialCount).commit();
    }

    /**
     * getHardUpdate, getCurrentVersion and getSkipVersion all default to 0, so before any write
     * all three compare equal.
     */
    public int getCurrentVersion() {
        return preferences.getInt(currentVersionKey, 0);
    }

    public void setFbInterstitialId(String fbInterstitialId) {
        editor.putString(fbInterstitialIdKey, fbInterstitialId).commit();
    }

    public int getSkipVersion() {
        return preferences.getInt(skipVersionKey, 0);
    }

    /**
     * Dates are stored as strings in whatever format the caller passes; getLastRatePopupDate
     * returns an empty string before the first write.
     */
    public void setLastRatePopupDate(String lastRatePopupDate) {
        editor.putString(lastRatePopupDateKey, lastRatePopupDate).commit();
    }

    public String getApiCallToday() {
        return preferences.getString(apiCallTodayKey, "");
    }

    public void setMarketType(String marketType) {
        editor.putString(marketTypeKey, marketType).commit();
    }

    /**
     * Falls back to a built-in JSON document holding a status, a message and a data array of
     * keyword, value and description objects. Once setKeywordDefaultData has stored a string, that
     * string is returned instead. Several built-in values equal the defaults of matching getters,
     * for example KBlockAdsTime 7200 with getBlockAdsTime and KAdsInterstitialShowIntervalInSecond
     * 120 with getInterstitialInterval. A change to one of the pair is not reflected in the other.
     */
    public String getKeywordDefaultData() {
        String data = "{\"status\":true,\"message\":\"Successfully Data Received.\",\"data\":[{\"keyword\":\"KPlaystoreAccountLink\",\"value\":\"https://play.google.com/store/apps/developer?id=Example+Developer\",\"description\":\"\"},{\"keyword\":\"KNativeAdId\",\"value\":\"YOUR_ADMOB_NATIVE_AD_UNIT_ID\",\"description\":\"\"},{\"keyword\":\"KMinimumAdBlockInSeconds\",\"value\":\"1728000\",\"description\":\"\"},{\"keyword\":\"CountryCode\",\"value\":\"{ \\\"Google\\\":\\\"\\\", \\\"Facebook\\\":\\\"ASIA\\\"}\",\"description\":\"\"},{\"keyword\":\"KMinimumNativeShowInSec\",\"value\":\"345600\",\"description\":\"\"},{\"keyword\":\"KFbNativeId\",\"value\":\"YOUR_FB_NATIVE_PLACEMENT_ID\",\"description\":\"\"},{\"keyword\":\"KMinimumInterstitialShowInSec\",\"value\":\"172800\",\"description\":\"\"},{\"keyword\":\"KInterCloseSkipPopUp\",\"value\":\"0\",\"description\":\"\"},{\"keyword\":\"KInterSkipLoadSec\",\"value\":\"1728000\",\"description\":\"\"},{\"keyword\":\"KRateCompulsoryTimeSec\",\"value\":\"86400\",\"description\":\"\"},{\"keyword\":\"KBlockAdsTime\",\"value\":\"7200\",\"description\":\"\"},{\"keyword\":\"KAndroidPlayStore\",\"value\":\"I am using Period Tracker app to remind about coming period cycle. app schedule in the times to remind you Period day as well as Ovulation day. great app to help you \\\\n #trackperiods. Download app https://play.google.com/store/apps/details?id=com.miterix.periodtracker\",\"description\":\"\"},{\"keyword\":\"KAdsInterstialApp\",\"value\":\"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID\",\"description\":\"\"},{\"keyword\":\"KAdsBottomBanner\",\"value\":\"YOUR_ADMOB_BANNER_AD_UNIT_ID\",\"description\":\"\"},{\"keyword\":\"KAdsInterstitialShowIntervalInSecond\",\"value\":\"120\",\"description\":\"\"},{\"keyword\":\"KAndroidCurrentVersion\",\"value\":\"6\",\"description\":\"\"},{\"keyword\":\"KAndroidHardUpdate\",\"value\":\"0\",\"description\":\"\"},{\"keyword\":\"KFbbannerId\",\"value\":\"YOUR_FB_BANNER_PLACEMENT_ID\",\"description\":\"\"},{\"keyword\":\"KFbInterstrialId\",\"value\":\"YOUR_FB_INTERSTITIAL_PLACEMENT_ID\",\"description\":\"\"},{\"keyword\":\"KIsFbTesting\",\"value\":\"false\",\"description\":\"\"},{\"keyword\":\"KIsFbPriority\",\"value\":\"false\",\"description\":\"\"},{\"keyword\":\"KMarket\",\"value\":\"{ \\\"Apps\\\" : [ {\\\"BundleId\\\" : \\\"\\\", \\\"Type\\\" : \\\"Click\\\" , \\\"FolderName\\\" : \\\"examplevendor\\\" , \\\"API\\\" : \\\"https://api.example:4000/v1/companyApplication\\\" , \\\"InterCnt\\\" : \\\"5\\\" , \\\"ImprSec\\\" : \\\"20\\\" , \\\"SkuName\\\" : \\\"android_periodTracker\\\" , \\\"ComImpMsg\\\" : \\\"Task Successfully Complete.\\\" , \\\"SucImpMsg\\\" : \\\"your impression complete.you can visit appropriate ads and complete your task.\\\" ,\\\"InterInterval\\\" : \\\"20\\\" }, {\\\"BundleId\\\" : \\\"com.easy.manage.wallet\\\", \\\"Type\\\" : \\\"Download\\\" , \\\"FolderName\\\" : \\\"managewallet\\\" , \\\"API\\\" : \\\"\\\" , \\\"InterCnt\\\" : \\\"\\\" , \\\"ImprSec\\\" : \\\"\\\" , \\\"SkuName\\\" : \\\"\\\" , \\\"ComImpMsg\\\" : \\\"\\\" , \\\"SucImpMsg\\\" : \\\"\\\" , \\\"InterInterval\\\" : \\\"\\\" } ] }\",\"description\":\"\"},{\"keyword\":\"KAdsAlternative\",\"value\":\"true\",\"description\":\"\"}]}";
        return preferences.getString(keywordDefaultDataKey, data);
    }

    public void setAdsDate(String adsDate) {
        editor.putString(adsDateKey, adsDate).commit();
    }

    public String getGoogleFilterCountry() {
        return preferences.getString(googleFilterCountryKey, "");
    }

    public void setBestHintDate(String bestHintDate) {
        editor.putString(bestHintDateKey, bestHintDate).commit();
    }

    /**
     * The default "ASIA" equals the second value of the built-in CountryCode entry;
     * getGoogleFilterCountry defaults to empty, matching the first.
     */
    public String getFbFilterCountry() {
        return preferences.getString(fbFilterCountryKey, "ASIA");
    }

    public int getInterstitialInterval() {
        return preferences.getInt(interstitialIntervalKey, 120);
    }

    /**
     * Default 345600 is 4 × 86400, the same figure as the KMinimumNativeShowInSec entry of the
     * built-in JSON.
     */
    public int getMinNativeShowInSec() {
        return preferences.getInt(minNativeShowKey, 345600);
    }

    /**
     * Ad IDs default to fixed non-empty strings, so an unset key still yields an ID string rather
     * than an empty one.
     */
    public String getNativeAdId() {
        return preferences.getString(nativeAdIdKey, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
    }

    public String getInterstitialAdApp() {
        return preferences.getString(interstitialAdAppKey, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
    }

    /**
     * "20" and the other market defaults in this group match fields inside the KMarket entry of
     * getKeywordDefaultData.
     */
    public String getMarketImprSec() {
        return preferences.getString(marketImprSecKey, "20");
    }

    public String getMarketApi() {
        return preferences.getString(marketApiKey, "https://api.example:4000/v1/companyApplication");
    }

    public String getMarketBundleId() {
        return preferences.getString(marketBundleIdKey, "com.easy.manage.wallet");
    }

    public String getMarketInterCount() {

        return preferences.getString(marketInterCountKey, "5");
    }

    public String getMarketPath() {
        return preferences.getString(marketPathKey, "managewallet");
    }

    public String getCountry() {
        return preferences.getString(countryKey, "");
    }

    public void setIntroBornYear(int year) {
        editor.putInt(introBornYearKey, year).commit();
    }

    public void setCountry(String country) {
        editor.putString(countryKey, country).commit();
    }

    /**
     * Turning backup off does not cancel an alarm already pending. That alarm still fires
     * BackUpBroadcastPeriod once, which runs the backup but, finding the flag false, schedules no
     * successor. Switching off at 10:30 with an 11:00 alarm set gives one last run at 11:00.
     */
    public void setBackUpOn(boolean isBackupOn) {
        editor.putBoolean(backUpOnKey, isBackupOn).commit();
    }

    public String getMarketSkuName() {
        return preferences.getString(marketSkuNameKey, "android_periodTracker");
    }

    public String getMarketTodayApi() {
        return preferences.getString(marketTodayApiKey, "");
    }

    public String getInterstitialCount() {
        return preferences.getString(interstitialCountKey, "0");
    }

    public String getFbInterstitialId() {
        return preferences.getString(fbInterstitialIdKey, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
    }

    public boolean isFbPriority() {
        return preferences.getBoolean(fbPriorityKey, false);
    }

    /**
     * Whether ads check for the market app first (AdController.requestAd).
     */
    public boolean isInstallCheckEnabled() {
        // Reads the KAdsAlternative key. This getter defaults to false, while the built-in keyword
        // JSON lists that keyword with the value true.
        return preferences.getBoolean(adsAlternativeKey, false);
    }

    public boolean isFbTesting() {
        return preferences.getBoolean(fbTestingKey, false);
    }

    /**
     * Int timings default to the same figures as the built-in JSON: 7200 here, 86400 for the rate
     * popup, 1728000 for skip-load and ad block, and 172800 for interstitials.
     */
    public int getBlockAdsTime() {
        return preferences.getInt(blockAdsTimeKey, 7200);
    }

    public int getRateCompulsoryTime() {
        return preferences.getInt(rateCompulsoryTimeKey, 86400);
    }

    public int getInterSkipLoad() {
        return preferences.getInt(interSkipLoadKey, 1728000);
    }

    /**
     * 0 is both this getter's default and the built-in value for KInterCloseSkipPopUp.
     */
    public int getInterCloseSkipPopup() {
        return preferences.getInt(interCloseSkipPopupKey, 0);
    }

    public int getMinInterstitialShow() {
        return preferences.getInt(minInterstitialShowKey, 172800);
    }

    public int getMinAdBlock() {
        return preferences.getInt(minAdBlockKey, 1728000);
    }

    public String getLastRatePopupDate() {
        return preferences.getString(lastRatePopupDateKey, "");
    }

    public String getMarketType() {
        return preferences.getString(marketTypeKey, "");
    }

    public boolean isGiveReview() {
        return preferences.getBoolean(giveReviewKey, false);
    }

    public int getAdsDisable() {
        return preferences.getInt(adsDisableKey, 0);
    }

    public String getAdsDate() {
        return preferences.getString(adsDateKey, "");
    }

    public String getBestHintDate() {
        return preferences.getString(bestHintDateKey, "");
    }

    /**
     * Country, country code and continent are separate keys written by separate setters; each
     * returns an empty string until its own setter has run.
     */
    public String getCountryCode() {
        return preferences.getString(countryCodeKey, "");
    }

    public void setCountryCode(String code) {
        editor.putString(countryCodeKey, code).commit();
    }

    public void setLoggedIn(boolean isLoggedInOrNot) {
        editor.putBoolean(loggedInKey, isLoggedInOrNot).commit();
    }

    /**
     * Intro answers are ints that default to 0, so getIntroCycleDays and its neighbours cannot
     * tell a stored 0 from a value never written.
     */
    public void setIntroCycleDays(int cycleDays) {
        editor.putInt(introCycleDaysKey, cycleDays).commit();
    }

    public String getContinent() {
        return preferences.getString(continentKey, "");
    }

    public void setContinent(String continent) {
        editor.putString(continentKey, continent).commit();
    }

    public void setRestored(boolean flag) {
        editor.putBoolean(restoredKey, flag).commit();
    }

    public void setIntroCycleDaysIndex(int index) {
        editor.putInt(introCycleDaysIndexKey, index).commit();
    }

    /**
     * The install time is a caller-formatted string and reads as empty until setInstallTime first
     * runs.
     */
    public String getInstallTime() {
        return preferences.getString(installTimeKey, "");
    }

    public void setInstallTime(String cun) {
        editor.putString(installTimeKey, cun).commit();
    }

    public void setIntroAdded(boolean added) {
        editor.putBoolean(introAddedKey, added).commit();
    }

    public void setIntroPeriodDays(int days) {
        editor.putInt(introPeriodDaysKey, days).commit();
    }

    public void setIntroPeriodStart(String startDate) {
        editor.putString(introPeriodStartKey, startDate).commit();
    }

    /**
     * Stores a boolean under Is_LastRememberDate, which isLastRememberDate reads with a default of
     * false.
     */
    public void setLastRememberDate(boolean flag) {
        editor.putBoolean(lastRememberDateKey, flag).commit();
    }

    public void setIntroBornYearIndex(int index) {
        editor.putInt(introBornYearIndexKey, index).commit();
    }


    /**
     * Defaults to false, so the backup alarm chain in BackUp_Service and BackUpBroadcastPeriod
     * schedules nothing until setBackUpOn(true) has been committed.
     */
    public boolean isBackUpOn() {
        return preferences.getBoolean(backUpOnKey, false);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(loggedInKey, false);
    }

    public void setOvulationAlertText(String text) {
        editor.putString(ovulationAlertTextKey, text).commit();
    }

    public void setOvulationAlert(boolean flag) {
        editor.putBoolean(ovulationAlertKey, flag).commit();
    }

    public void setHardUpdate(int hardUpdate) {
        editor.putInt(hardUpdateKey, hardUpdate).commit();
    }

    public boolean isRestored() {
        return preferences.getBoolean(restoredKey, false);
    }

    public void setPeriodAlertText(String text) {
        editor.putString(periodAlertTextKey, text).commit();
    }

    public void setPeriodAlert(boolean flag) {
        editor.putBoolean(periodAlertKey, flag).commit();
    }

    public void setCurrentVersion(int version) {
        editor.putInt(currentVersionKey, version).commit();
    }

    public int getIntroBornYear() {
        return preferences.getInt(introBornYearKey, 0);
    }


    /**
     * The code is stored as given under PassCodeStr; isAccessCodeEnabled reads a separate flag
     * that is written independently by setAccessCodeEnabled.
     */
    public void setPassCode(String passCode) {
        editor.putString(passCodeKey, passCode).commit();
    }

    public void setChanceOfPregnant(boolean flag) {
        editor.putBoolean(pregnancyChanceKey, flag).commit();
    }

    public void setSkipVersion(int version) {
        editor.putInt(skipVersionKey, version).commit();
    }

    public int getIntroCycleDays() {
        return preferences.getInt(introCycleDaysKey, 0);
    }

    public void setProImage(String proImage) {
        editor.putString(proImageKey, proImage).commit();
    }

    public void setImprovePrediction(boolean flag) {
        editor.putBoolean(improvePredictionKey, flag).commit();
    }

    /**
     * Takes an int to match getInterstitialInterval; the built-in JSON holds this setting as the
     * string "120", so any value copied from it must be parsed first.
     */
    public void setInterstitialInterval(int interval) {
        editor.putInt(interstitialIntervalKey, interval).commit();
    }

    public int getIntroCycleDaysIndex() {
        return preferences.getInt(introCycleDaysIndexKey, 0);
    }

    public void setProBirthDate(String proBirthDate) {
        editor.putString(proBirthDateKey, proBirthDate).commit();
    }

    public void setAccessCodeEnabled(boolean flag) {
        editor.putBoolean(accessCodeEnabledKey, flag).commit();
    }

    public void setMinNativeShowInSec(int seconds) {
        editor.putInt(minNativeShowKey, seconds).commit();
    }

    public int getIntroPeriodDays() {
        return preferences.getInt(introPeriodDaysKey, 0);
    }

    public void setProName(String proName) {
        editor.putString(proNameKey, proName).commit();
    }

    public void setDeviceFlag(boolean flag) {
        editor.putBoolean(deviceKey, flag).commit();
    }

    /**
     * Writing an int here fixes the key's stored type, which must stay int for getBlockAdsTime's
     * getInt call to succeed.
     */
    public void setBlockAdsTime(int seconds) {
        editor.putInt(blockAdsTimeKey, seconds).commit();
    }

    public String getIntroPeriodStart() {
        return preferences.getString(introPeriodStartKey, "");
    }

    public void setProWeight(String proWeight) {
        editor.putString(proWeightKey, proWeight).commit();
    }

    public void setFbPriority(boolean flag) {
        editor.putBoolean(fbPriorityKey, flag).commit();
    }

    public void setRateCompulsoryTime(int time) {
        editor.putInt(rateCompulsoryTimeKey, time).commit();
    }

    public int getIntroBornYearIndex() {
        return preferences.getInt(introBornYearIndexKey, 0);
    }

    public void setColorCode(String colorCode) {
        editor.putString(colorCodeKey, colorCode).commit();
    }

    public void setFbTesting(boolean flag) {
        editor.putBoolean(fbTestingKey, flag).commit();
    }

    public void setInterSkipLoad(int time) {
        editor.putInt(interSkipLoadKey, time).commit();
    }

    public boolean isIntroAdded() {
        return preferences.getBoolean(introAddedKey, false);
    }

    public void setColorCodeDown(String colorCodeDown) {
        editor.putString(colorCodeDownKey, colorCodeDown).commit();
    }

    public void setGiveReview(boolean flag) {
        editor.putBoolean(giveReviewKey, flag).commit();
    }

    public void setInterCloseSkipPopup(int seconds) {
        editor.putInt(interCloseSkipPopupKey, seconds).commit();
    }

    public boolean isLastRememberDate() {
        return preferences.getBoolean(lastRememberDateKey, false);
    }

    public void setColorCodeUp(String colorCodeUp) {
        editor.putString(colorCodeUpKey, colorCodeUp).commit();
    }

    public void setMinInterstitialShow(int seconds) {
        editor.putInt(minInterstitialShowKey, seconds).commit();
    }

    public String getOvulationAlertText() {
        return preferences.getString(ovulationAlertTextKey, "Ovalution day is comming.");
    }

    public void setMinAdBlock(int iMinutes) {
        editor.putInt(minAdBlockKey, iMinutes).commit();
    }

    public void setBgApp(String bgApp) {
        editor.putString(bgAppKey, bgApp).commit();
    }

    /**
     * The built-in texts are returned until setPeriodAlertText or setOvulationAlertText stores a
     * replacement.
     */
    public String getPeriodAlertText() {
        return preferences.getString(periodAlertTextKey, "Period day is comming.");
    }

    public void setAdsDisable(int iAdsDisable) {
        editor.putInt(adsDisableKey, iAdsDisable).commit();
    }

    public void setBgSplash(String bgSplash) {
        editor.putString(bgSplashKey, bgSplash).commit();
    }

    public void setImageCenter(String imageCenter) {
        editor.putString(imageCenterKey, imageCenter).commit();
    }

    /**
     * Alert switches default to true, so period and ovulation alerts count as on until a setter
     * turns them off.
     */
    public boolean isOvulationAlert() {
        return preferences.getBoolean(ovulationAlertKey, true);
    }

    public void setBgMenu(String bgMenu) {
        editor.putString(bgMenuKey, bgMenu).commit();
    }

    public boolean isPeriodAlert() {
        return preferences.getBoolean(periodAlertKey, true);
    }

    public void setPlaystoreAccountLink(String playstoreAccountLink) {
        editor.putString(playstoreAccountLinkKey, playstoreAccountLink).commit();
    }

    /**
     * Defaults to true like the alert switches, whereas isImprovePrediction defaults to false.
     */
    public boolean isChanceOfPregnant() {
        return preferences.getBoolean(pregnancyChanceKey, true);
    }

    public void setApiCallToday(String date) {
        editor.putString(apiCallTodayKey, date).commit();
    }


    public boolean isImprovePrediction() {
        return preferences.getBoolean(improvePredictionKey, false);
    }

    /**
     * Replaces the built-in JSON that getKeywordDefaultData falls back to; the stored string is
     * returned as is, without parsing or checks.
     */
    public void setKeywordDefaultData(String data) {
        editor.putString(keywordDefaultDataKey, data).commit();
    }


    public boolean isAccessCodeEnabled() {
        return preferences.getBoolean(accessCodeEnabledKey, false);
    }

    public String getPassCode() {
        return preferences.getString(passCodeKey, "");
    }

    public void setGoogleFilterCountry(String country) {
        editor.putString(googleFilterCountryKey, country).commit();
    }

    /**
     * Overwrites the "ASIA" default of getFbFilterCountry. Storing an empty string does not bring
     * the default back, because the key then exists.
     */
    public void setFbFilterCountry(String country) {
        editor.putString(fbFilterCountryKey, country).commit();
    }

    public boolean isDeviceFlag() {
        return preferences.getBoolean(deviceKey, false);
    }

    public String getProImage() {
        return preferences.getString(proImageKey, "");
    }

    public void setNativeAdId(String adId) {
        editor.putString(nativeAdIdKey, adId).commit();
    }

    public String getProBirthDate() {
        return preferences.getString(proBirthDateKey, "");
    }

    /**
     * Writes KAndroidPlayStore, the keyword whose built-in value in getKeywordDefaultData is a
     * message text.
     */
    public void setPlayStore(String PlayStore) {
        editor.putString(playStoreKey, PlayStore).commit();
    }
}
