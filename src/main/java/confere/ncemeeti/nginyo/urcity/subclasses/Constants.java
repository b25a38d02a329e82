/*
 * Shared string constants that screens read directly: request paths, form field names and
 * signature parts. All are public static and not final, so any code can reassign one at run time,
 * and every later reader sees the new value.
 */
package confere.ncemeeti.nginyo.urcity.subclasses;

/**
 * Request paths, form field names and signing parts shared by every screen. Each path is appended
 * to the server address that PreferenceStore.getDecimal() holds.
 */
public class Constants {

    // request paths
    public static String adsAccountScript = "ads_account";
    public static String registrationScript = "registration";
    /**
     * LoginTask posts to the stored address followed directly by "login"; plain concatenation adds
     * no separator between them.
     */
    public static String loginScript = "login";
    public static String notificationScript = "notification";
    public static String applicationListScript = "application_list";
    public static String myTeamScript = "my_team";
    public static String adsLimitScript = "ads_limit";
    public static String balanceScript = "balance";
    public static String rechargeRequestScript = "recharge_request";
    /**
     * HistoryTask posts here, joined to the stored address the same way.
     */
    public static String historyScript = "history";

    // form field names
    public static String nameFormField = "name";
    /**
     * The login form sends the mobile number under this name and the password under
     * passwordFormField.
     */
    public static String numberFormField = "mobile_no";
    public static String passwordFormField = "password";
    public static String photoField = "photo";
    public static String modelNoKey = "model_no";
    public static String refNumberFromKey = "refer_from";
    public static String mobileKey = "mkey";
    public static String uniqueKey = "unique_id";
    public static String uniqueKeyTwo = "unique_id2";
    public static String androidIdKey = "android_id";
    public static String immKey = "imm";
    public static String uidKey = "uid";
    public static String addsIdKey = "adds_id";
    public static String addsTypeKey = "adds_type";
    public static String settingIdKey = "setting_id";
    public static String adsIdKey = "ads_id";
    /**
     * InstallTask sends settingIdKey and typeKey with the fixed value "1", nameKey and installKey
     * empty, and the stored count under countKey.
     */
    public static String typeKey = "type";
    public static String nameKey = "ads_name";
    public static String installKey = "install";
    public static String countKey = "count";
    public static String methodKey = "method";
    public static String contactKey = "contact";
    public static String amountKey = "amount";

    // signing parts
    public static String mobileLabel = "mobile";
    public static String authorLabel = "urc";
    public static String defaultNameValue = "nc";
    /**
     * InstallFragment ends its signature input with this value, after the fixed labels and the
     * user id.
     */
    public static String ncCode = "ncc";

    /**
     * Filled by SplashActivity with the stored server address before it is decrypted.
     */
    public static String emptyString = "";
}
