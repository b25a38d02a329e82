/*
 * Persists the app's settings and counters as named values in one SharedPreferences file private
 * to the app, and turns text into a hex hash. The constructor opens the file named after the
 * package. Each getter reads one key and returns an empty string when nothing is stored, or false
 * for the two boolean flags. Each setter writes one key and commits it before returning. Every
 * value except the login and yournet flags is kept as a string, so any number stored here has to
 * be parsed by the caller. digest reads its algorithm name from a string resource on each call and
 * never touches the stored preferences.
 */
package confere.ncemeeti.nginyo.urcity.subclasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import confere.ncemeeti.nginyo.urcity.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The file name and mode are fixed, so every instance created from the same app reads and writes
 * the same stored values; a value set through one instance is visible through another.
 */
public class PreferenceStore {

    /**
     * Used by digest to resolve the algorithm name from resources, so it must still be usable
     * whenever digest is called.
     */
    public Context context;
    /**
     * Starts empty and is only assigned inside digest, so it holds the algorithm name from the
     * most recent digest call.
     */
    String hashAlgorithm = "";

    /**
     * Assigned once in the constructor; every getter and setter goes through it.
     */
    SharedPreferences prefs;

    /**
     * These strings are the names the values are saved under in the file; changing any one of them
     * makes values already saved under the old name unreadable, because the getter then looks up a
     * key nothing was written to.
     */
    String userIdKey = "userId";
    String nameKey = "name";
    String mobileKey = "Obile";
    String referralCodeKey = "reffralcode";
    /**
     * Stored with putBoolean, so it must only be read with getBoolean; reading it as a string
     * makes SharedPreferences throw ClassCastException.
     */
    String isLoginKey = "isLogin";
    String deviceIdKey = "imdevice";
    String deviceId2Key = "imdevice2";
    String inactiveAllKey = "inactive_all";
    String topKey = "top";
    String bottomKey = "bottom";
    String changeTypeKey = "change_type";
    String magicNumberKey = "megic_number";
    String versionKey = "Version";
    String installSizeKey = "install_size";
    String viewCountKey = "view_cnt";
    String viewClickKey = "view_click";
    String dateKey = "Date";
    String typeKey = "type";
    String hideLinkKey = "hide_link";
    String hideSubscribeLinkKey = "hide_subscriblink";
    String subscribeLinkKey = "sabscriblink";
    String bannerAdsIdKey = "banner_ads_id";
    String bannerAdsCodeKey = "banner_ads_code";
    String bannerTypeIdKey = "banner_type_id";
    String interstitialAdsIdKey = "iner_ads_id";
    String interstitialAdsCodeKey = "iner_ads_code";
    String interstitialTypeIdKey = "iner_type_id";
    String videoAdsIdKey = "video_ads_id";
    String videoAdsCodeKey = "video_ads_code";
    String videoTypeIdKey = "video_type_id";
    String appAdsIdKey = "app_ads_id";
    String appAdsCodeKey = "app_ads_code";
    String appTypeIdKey = "app_type_id";
    String viewLimitKey = "view_limit";
    String viewSecondKey = "view_second";
    String successViewKey = "success_view";
    String rejectedViewKey = "rejected_view";
    String installLimitKey = "install_limit";
    String installSecondKey = "install_second";
    String successInstallKey = "success_install";
    String rejectedInstallKey = "rejected_install";
    String clickLimitKey = "click_limit";
    String clickSecondKey = "click_second";
    String successClickKey = "success_click";
    String rejectedClickKey = "rejected_click";
    String totalCountKey = "total_cnt";
    String countKey = "count";
    String decimalKey = "dec";
    String linkKey = "link";
    String privacyLinkKey = "privacy_link";
    String youtubeLinkKey = "youtube_link";
    /**
     * Like isLoginKey, this key holds a boolean, not a string.
     */
    String yourNetKey = "yournet";
    String uuidKey = "uuid";
    String sabcKey = "sabc";
    String uuuuKey = "uuuu";
    String textKey = "text";
    String text2Key = "text2";
    String operNameKey = "operName";
    String txtAsKey = "txtAs";
    String uvalueKey = "uvalue";
    String uvaluesKey = "uvalues";
    String paramsKey = "Params";
    String encryptUidKey = "encryptuid";
    
    /**
     * MODE_PRIVATE keeps the file private to this app, and using the package name as the file name
     * gives one file per app.
     */
    public PreferenceStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Like every string getter here, this returns "" both when the key was never written and when
     * "" was saved, so a caller cannot tell the two cases apart.
     */
    public String getSuccessClick() {
        return prefs.getString(successClickKey, "");
    }

    /**
     * Like every setter here, this opens a fresh editor and calls commit(), which writes
     * synchronously on the calling thread and returns a success flag that is discarded, so a
     * failed write goes unnoticed.
     */
    public void setViewSecond(String value) {
        prefs.edit().putString(viewSecondKey, value).commit();
    }

    public String getCount() {
        return prefs.getString(countKey, "");
    }

    /**
     * Passing null to putString removes the key, so after setSuccessView(null) getSuccessView
     * returns "".
     */
    public void setSuccessView(String value) {
        prefs.edit().putString(successViewKey, value).commit();
    }

    public String getDecimal() {
        return prefs.getString(decimalKey, "");
    }

    public void setRejectedView(String value) {
        prefs.edit().putString(rejectedViewKey, value).commit();
    }

    public String getLink() {
        return prefs.getString(linkKey, "");
    }

    public void setInstallLimit(String value) {
        prefs.edit().putString(installLimitKey, value).commit();
    }

    public String getPrivacyLink() {
        return prefs.getString(privacyLinkKey, "");
    }

    public void setInstallSecond(String value) {
        prefs.edit().putString(installSecondKey, value).commit();
    }

    public String getUuid() {
        return prefs.getString(uuidKey, "");
    }

    public void setSuccessInstall(String value) {
        prefs.edit().putString(successInstallKey, value).commit();
    }

    public String getSabc() {
        return prefs.getString(sabcKey, "");
    }

    public void setRejectedInstall(String value) {
        prefs.edit().putString(rejectedInstallKey, value).commit();
    }

    public String getUuuu() {
        return prefs.getString(uuuuKey, "");
    }

    public void setClickLimit(String value) {
        prefs.edit().putString(clickLimitKey, value).commit();
    }

    public String getText() {
        return prefs.getString(textKey, "");
    }

    public void setClickSecond(String value) {
        prefs.edit().putString(clickSecondKey, value).commit();
    }

    public String getText2() {
        return prefs.getString(text2Key, "");
    }

    public void setSuccessClick(String value) {
        prefs.edit().putString(successClickKey, value).commit();
    }

    public String getOperName() {
        return prefs.getString(operNameKey, "");
    }

    public void setRejectedClick(String value) {
        prefs.edit().putString(rejectedClickKey, value).commit();
    }

    public String getTxtAs() {
        return prefs.getString(txtAsKey, "");
    }

    public void setCount(String value) {
        prefs.edit().putString(countKey, value).commit();
    }

    public String getUvalue() {
        return prefs.getString(uvalueKey, "");
    }

    public void setDecimal(String value) {
        prefs.edit().putString(decimalKey, value).commit();
    }

    public String getUvalues() {
        return prefs.getString(uvaluesKey, "");
    }

    public void setLink(String value) {
        prefs.edit().putString(linkKey, value).commit();
    }

    public String getParams() {
        return prefs.getString(paramsKey, "");
    }

    public void setPrivacyLink(String value) {
        prefs.edit().putString(privacyLinkKey, value).commit();
    }

    public String getEncryptUid() {
        return prefs.getString(encryptUidKey, "");
    }

    public void setUuid(String value) {
        prefs.edit().putString(uuidKey, value).commit();
    }

    public void setSabc(String value) {
        prefs.edit().putString(sabcKey, value).commit();
    }

    public void setUuuu(String value) {
        prefs.edit().putString(uuuuKey, value).commit();
    }

    public void setText(String value) {
        prefs.edit().putString(textKey, value).commit();
    }


    public void setText2(String value) {
        prefs.edit().putString(text2Key, value).commit();
    }

    public void setOperName(String value) {
        prefs.edit().putString(operNameKey, value).commit();
    }

    public void setTxtAs(String value) {
        prefs.edit().putString(txtAsKey, value).commit();
    }

    public void setUvalue(String value) {
        prefs.edit().putString(uvalueKey, value).commit();
    }

    public void setUvalues(String value) {
        prefs.edit().putString(uvaluesKey, value).commit();
    }

    public void setParams(String value) {
        prefs.edit().putString(paramsKey, value).commit();
    }

    public void setEncryptUid(String value) {
        prefs.edit().putString(encryptUidKey, value).commit();
    }

    public String getUserId() {
        return prefs.getString(userIdKey, "");
    }

    /**
     * putBoolean takes a primitive, so the Boolean argument is unboxed and a null value throws
     * NullPointerException before anything is written.
     */
    public void setIsLogin(Boolean value) {
        prefs.edit().putBoolean(isLoginKey, value).commit();
    }

    public void setUserId(String value) {
        prefs.edit().putString(userIdKey, value).commit();
    }




    /**
     * Hashes text with the algorithm named by the string resource and returns the digest as
     * lowercase hex, two characters per byte, so the result is twice as long as the digest in
     * bytes.
     */
    @SuppressLint("CommitPrefEdits")
    public String digest(String text) {
        // Looked up on each call, not in the constructor, so the field stays empty until the first
        // digest.
        hashAlgorithm = context.getString(R.string.my);
        try {
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            // getBytes() uses the platform's default charset, which on Android is UTF-8, so
            // non-ASCII characters hash as their UTF-8 bytes; a null text throws
            // NullPointerException here, which the catch below does not handle.
            md.update(text.getBytes());
            byte[] hash = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF maps the signed byte to 0–255 before formatting: byte -1
                // becomes 255 and prints as "ff" rather than "ffffffff".
                String s = Integer.toHexString(b & 0xFF);
                // Pads to two digits, so byte 10 prints as "0a" and byte 0 as "00"; without this
                // the hex length would vary and different digests could produce the same string.
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Only reached when the platform has no provider for the configured algorithm name.
            e.printStackTrace();
        }
        // A successful digest is never empty, so an empty result always means the algorithm lookup
        // failed.
        return "";
    }

    public String getName() {
        return prefs.getString(nameKey, "");
    }

    /**
     * As with setIsLogin, a null argument throws NullPointerException on unboxing.
     */
    public void setYourNet(Boolean value) {
        prefs.edit().putBoolean(yourNetKey, value).commit();
    }

    public void setName(String value) {
        prefs.edit().putString(nameKey, value).commit();
    }

    public String getMobile() {
        return prefs.getString(mobileKey, "");
    }

    public void setMobile(String value) {
        prefs.edit().putString(mobileKey, value).commit();
    }

    public String getReferralCode() {
        return prefs.getString(referralCodeKey, "");
    }

    public void setReferralCode(String value) {
        prefs.edit().putString(referralCodeKey, value).commit();
    }

    public void setDeviceId(String value) {
        prefs.edit().putString(deviceIdKey, value).commit();
    }

    /**
     * Returns false until setIsLogin(true) has been committed.
     */
    public boolean isLogin() {
        return prefs.getBoolean(isLoginKey, false);
    }

    public String getDeviceId() {
        return prefs.getString(deviceIdKey, "");
    }

    public void setDeviceId2(String value) {
        prefs.edit().putString(deviceId2Key, value).commit();
    }

    public String getDeviceId2() {
        return prefs.getString(deviceId2Key, "");
    }

    public void setInactiveAll(String value) {
        prefs.edit().putString(inactiveAllKey, value).commit();
    }

    public void setTop(String value) {
        prefs.edit().putString(topKey, value).commit();
    }

    /**
     * Returns false until setYourNet(true) has been committed.
     */
    public boolean isYourNet() {
        return prefs.getBoolean(yourNetKey, false);
    }

    public String getViewCount() {
        return prefs.getString(viewCountKey, "");
    }

    public void setBottom(String value) {
        prefs.edit().putString(bottomKey, value).commit();
    }

    public String getViewClick() {
        return prefs.getString(viewClickKey, "");
    }

    public void setChangeType(String value) {
        prefs.edit().putString(changeTypeKey, value).commit();
    }

    public String getHideLink() {
        return prefs.getString(hideLinkKey, "");
    }

    public void setMagicNumber(String value) {
        prefs.edit().putString(magicNumberKey, value).commit();
    }

    public String getHideSubscribeLink() {
        return prefs.getString(hideSubscribeLinkKey, "");
    }

    public void setVersion(String value) {
        prefs.edit().putString(versionKey, value).commit();
    }

    public String getSubscribeLink() {
        return prefs.getString(subscribeLinkKey, "");
    }

    public void setInstallSize(String value) {
        prefs.edit().putString(installSizeKey, value).commit();
    }

    public String getBannerAdsId() {
        return prefs.getString(bannerAdsIdKey, "");
    }

    public void setViewCount(String value) {
        prefs.edit().putString(viewCountKey, value).commit();
    }

    public String getBannerAdsCode() {
        return prefs.getString(bannerAdsCodeKey, "");
    }

    public void setViewClick(String value) {
        prefs.edit().putString(viewClickKey, value).commit();
    }

    public String getBannerTypeId() {
        return prefs.getString(bannerTypeIdKey, "");
    }

    public void setDate(String value) {
        prefs.edit().putString(dateKey, value).commit();
    }

    /**
     * Reads the key written by setInterstitialAdsCode and returns "" until that setter has run.
     */
    public String getInterstitialAdsCode() {
        return prefs.getString(interstitialAdsCodeKey, "");
	}

    public void setHideLink(String value) {
        prefs.edit().putString(hideLinkKey, value).commit();
    }

    public String getViewLimit() {
        return prefs.getString(viewLimitKey, "");
    }

    public void setHideSubscribeLink(String value) {
        prefs.edit().putString(hideSubscribeLinkKey, value).commit();
    }

    public String getViewSecond() {
        return prefs.getString(viewSecondKey, "");
    }

    public void setSubscribeLink(String value) {
        prefs.edit().putString(subscribeLinkKey, value).commit();
    }

    public String getSuccessView() {
        return prefs.getString(successViewKey, "");
    }

    public void setBannerAdsId(String value) {
        prefs.edit().putString(bannerAdsIdKey, value).commit();
    }

    public String getInstallLimit() {
        return prefs.getString(installLimitKey, "");
    }

    public void setBannerAdsCode(String value) {
        prefs.edit().putString(bannerAdsCodeKey, value).commit();
    }

    public String getInstallSecond() {
        return prefs.getString(installSecondKey, "");
    }

    public void setBannerTypeId(String value) {
        prefs.edit().putString(bannerTypeIdKey, value).commit();
    }

    public String getSuccessInstall() {
        return prefs.getString(successInstallKey, "");
    }

    /**
     * Uses a key distinct from the banner ID key, so the banner and interstitial IDs are stored
     * independently and never overwrite each other.
     */
    public void setInterstitialAdsId(String value) {
        prefs.edit().putString(interstitialAdsIdKey, value).commit();
    }

    public String getRejectedInstall() {
        return prefs.getString(rejectedInstallKey, "");
    }

    public void setInterstitialAdsCode(String value) {
        prefs.edit().putString(interstitialAdsCodeKey, value).commit();
    }

    public String getClickLimit() {
        return prefs.getString(clickLimitKey, "");
    }

    public void setInterstitialTypeId(String value) {
        prefs.edit().putString(interstitialTypeIdKey, value).commit();
    }

    public String getClickSecond() {
        return prefs.getString(clickSecondKey, "");
    }

    /**
     * Writes viewLimitKey, the key getViewLimit reads, so the string stored here is exactly what
     * getViewLimit returns.
     */
    public void setViewLimit(String value) {
        prefs.edit().putString(viewLimitKey, value).commit();
    }
}
