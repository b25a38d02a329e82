/*
 * Starts the app: on creation it loads nine strings from a native library, stores them in
 * PreferenceStore, and decrypts a server base URL from helper-supplied values through
 * AesDecryptor.decryptBase64. It then reads the device ID, behind the READ_PHONE_STATE runtime
 * permission on API 23 and up, and starts ConfigTask if the network is up. ConfigTask posts a
 * digest of the device key plus a fixed suffix to the server and copies the returned settings and
 * ad IDs into PreferenceStore. After a fixed delay the activity opens the main or login screen, or
 * offers an update when the server's version differs from the installed one. Order matters:
 * decodeSecret must set serverUrl in onCreate before ConfigTask builds its URL.
 */
package confere.ncemeeti.nginyo.urcity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import confere.ncemeeti.nginyo.urcity.activity.UserLoginActivity;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.helper.crypto.AesDecryptor;
import confere.ncemeeti.nginyo.urcity.helper.ConfigHelper;
import confere.ncemeeti.nginyo.urcity.helper.ParamKeys;
import confere.ncemeeti.nginyo.urcity.helper.StringResolver;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private PreferenceStore preferences;
    private NetworkChecker networkChecker;
    private LoadingDialog loadingDialog;
    /**
     * Delay in milliseconds passed to postDelayed in scheduleNavigation, so navigation waits 3000
     * ms, or 3 s, after the server reply is handled.
     */
    private static int splashDelay = 3000;
    private ParamKeys tokenHelper;
    private RequestBuilder apiClient;
    /**
     * Set in onCreate from StringResolver.decodeValue and passed as the first argument to
     * decryptBase64.
     */
    public String uniqueId;
    private ConfigHelper idProvider;
    private StringResolver keyProvider;
    /**
     * Base URL that Constants.adsAccountScript is appended to in ConfigTask. It stays null if
     * decodeSecret throws.
     */
    private String serverUrl;
    private String helperValue;
    public String appVersion;
    private Context context;
    private RandomTextGenerator signer;
    /**
     * First part of the request key built in ConfigTask. It comes from ConfigHelper.getSpkyString.
     */
    private String deviceKey;
    private String defaultName;
    private String requestKey;
    private String numberParam;
    private String keySuffix;

    static {
        System.loadLibrary("ndktest");
    }

    /**
     * Implemented in the loaded native library. Each is called once per onCreate and its result is
     * copied into a static field and into preferences.
     */
    public native String Params();
    public native String merray();
    public native String kychristmas();
    public native String kysyouto();
    public native String sergery();
    public native String uValue();
    public native String operation();
    public native String sixabc();
    public native String uValues();

    /**
     * Static, so other classes can read them through the class, and each onCreate overwrites them.
     * They start as empty strings until onCreate runs.
     */
    public static String firstKey = "";
    public static String secondKey = "";
    public static String thirdKey = "";
    public static String fourthKey = "";
    public static String fifthKey = "";
    public static String sixthKey = "";
    public static String seventhKey = "";
    public static String eighthKey = "";
    public static String ninthKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        signer = new RandomTextGenerator();

        preferences = new PreferenceStore(context);
        networkChecker = new NetworkChecker(context);
        loadingDialog = new LoadingDialog(context);
        apiClient = new RequestBuilder(context);
        tokenHelper = new ParamKeys();
        keyProvider = new StringResolver();
        idProvider = new ConfigHelper();

        deviceKey = idProvider.getSpkyString(context);
        defaultName = Constants.defaultNameValue;
        numberParam = tokenHelper.getNumberParam();
        // keySuffix is defaultName followed by numberParam. ConfigTask later prepends deviceKey, so
        // the full order is device key, default name, number param.
        keySuffix = defaultName + numberParam;

        // The pairing follows call order, not names: sixthKey comes from uValues, seventhKey from
        // operation, eighthKey from Params, ninthKey from sixabc.
        firstKey = merray();
        secondKey = kychristmas();
        thirdKey = kysyouto();
        fourthKey = sergery();
        fifthKey = uValue();
        sixthKey = uValues();
        seventhKey = operation();
        eighthKey = Params();
        ninthKey = sixabc();

        // Persists the native strings. ninthKey, stored via setSabc, is read back with getSabc as
        // the last argument of sendRequest in ConfigTask.
        preferences.setUuid(firstKey);
        preferences.setUuuu(secondKey);
        preferences.setText(thirdKey);
        preferences.setTxtAs(fourthKey);
        preferences.setUvalue(fifthKey);
        preferences.setUvalues(sixthKey);
        preferences.setOperName(seventhKey);
        preferences.setParams(eighthKey);
        preferences.setSabc(ninthKey);

        // The three values below feed decodeSecret, so they must be assigned before it runs on the
        // next lines.
        uniqueId = keyProvider.decodeValue(context);
        helperValue = loadingDialog.readDecodedValue();
        Constants.emptyString = idProvider.getStoredValue(context);
        decodeSecret();
        // Runs last because it can start ConfigTask, which needs serverUrl and keySuffix already
        // set.
        checkPhoneStatePermission();
    }

    /**
     * Below API 23 the permission is granted at install time, so the device info is read at once.
     * Otherwise the permission is requested if missing, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkPhoneStatePermission(){
        int hasReadPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                loadDeviceInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (hasReadPhoneState != PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 must match the check in onRequestPermissionsResult. Returning
                // here leaves the rest of startup to that callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
                return;
            }
            try {
                loadDeviceInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1001 is handled. While the permission is denied it asks again only if the
        // system would still show the request (not after "don't ask again"), so loadDeviceInfo
        // runs only once the permission is granted.
        if(requestCode == 1001){
            int readPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (readPhone != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
                    return;
                }
            }
            loadDeviceInfo();
        }

    }

    /**
     * Reads the telephony device ID and stores it under both device-ID keys. The string
     * concatenation turns a null ID into the text "null". The method then starts ConfigTask when
     * the network is available. Without a network it shows a toast, and no request or navigation
     * follows, so the splash stays open.
     */
    public void loadDeviceInfo(){
        String android_id;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Rechecked here because the method is also reached from the permission callback. If
            // the permission is not granted, it returns without storing an ID or starting the
            // request.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            android_id = telephonyManager.getDeviceId();
            preferences.setDeviceId(""+android_id);
            preferences.setDeviceId2(""+android_id);
        }else {
            android_id = telephonyManager.getDeviceId();
            preferences.setDeviceId(""+android_id);
            preferences.setDeviceId2(""+android_id);
        }
        if (networkChecker.isNetworkAvailable()) {
            // The loading dialog shown here is dismissed only in scheduleNavigation, and only when
            // the result is non-null.
            loadingDialog.showLoading();
            new ConfigTask().execute();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();
        }
    }

/**
 * Any exception is swallowed. In that case serverUrl keeps its previous value, null on first run,
 * and setDecimal is not called.
 */
public void decodeSecret(){
    try {
        serverUrl = AesDecryptor.decryptBase64(uniqueId, helperValue, Constants.emptyString);
        preferences.setDecimal(serverUrl);
    } catch (Exception e) {
    }
}

/**
 * Inner class, so it reads and writes the activity's fields directly. Its result field is shared
 * between doInBackground and the delayed Runnable in scheduleNavigation.
 */
public class ConfigTask extends AsyncTask<Void, Void, Void> {
    /**
     * Starts empty. sendRequest's return value replaces it, and the null and empty checks below
     * handle both outcomes.
     */
    String result = "";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        requestKey = deviceKey+keySuffix;
        // The digest of the request key is the only value sent. It goes in the value list at the
        // same index as Constants.mobileLabel in the name list, so the two lists must stay
        // index-aligned.
        String valueToSign = preferences.digest(requestKey);
        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<String> paramValues = new ArrayList<>();
        paramNames.add(Constants.mobileLabel);
        paramValues.add(valueToSign);
        // Blocks this background thread until the reply arrives. The URL is serverUrl followed by
        // adsAccountScript.
        result = apiClient.sendRequest(serverUrl+Constants.adsAccountScript, paramNames, paramValues, signer.generate(context), preferences.getSabc());
        try{
            // A null or empty reply skips parsing, but onPostExecute still runs
            // scheduleNavigation.
            if (result != null && !result.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws JSONException when a key is absent. The catch below then ends
                // parsing, keeping any setters already applied.
                if (jsonObject.getString("Success").equalsIgnoreCase("true")) {
                    preferences.setInactiveAll(jsonObject.getString("inactive_all"));
                    preferences.setLink(jsonObject.getString("link"));
                    preferences.setHideLink(jsonObject.getString("hide_link"));
                    preferences.setHideSubscribeLink(jsonObject.getString("hide_subscriblink"));
                    preferences.setSubscribeLink(jsonObject.getString("sabscriblink"));
                    preferences.setPrivacyLink(jsonObject.getString("privacy_policy_link"));
                    preferences.setTop(jsonObject.getString("top"));
                    preferences.setBottom(jsonObject.getString("bottom"));
                    preferences.setChangeType(jsonObject.getString("change_type"));
                    preferences.setMagicNumber(jsonObject.getString("megic_number"));
                    preferences.setVersion(jsonObject.getString("Version"));
                    preferences.setInstallSize(jsonObject.getString("install_size"));
                    preferences.setViewCount(jsonObject.getString("view_cnt"));
                    preferences.setViewClick(jsonObject.getString("view_click"));
                    preferences.setDate(jsonObject.getString("Date"));
                    // Entries are matched by ads_title, ignoring case, against "banner" and
                    // "interstial"; other titles are ignored. If two entries share a title, the
                    // later one's values overwrite the earlier ones.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for(int i=0; i<jsonArray.length(); i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        if (jsonObject1.getString("ads_title").equalsIgnoreCase("banner")){
                            preferences.setBannerAdsId(jsonObject1.getString("ads_id"));
                            preferences.setBannerAdsCode(jsonObject1.getString("ads_code"));
                            preferences.setBannerTypeId(jsonObject1.getString("type_id"));

                        }else if (jsonObject1.getString("ads_title").equalsIgnoreCase("interstial")){
                            preferences.setInterstitialAdsId(jsonObject1.getString("ads_id"));
                            preferences.setInterstitialAdsCode(jsonObject1.getString("ads_code"));
                            preferences.setInterstitialTypeId(jsonObject1.getString("type_id"));
                        }
                    }
                }else
                    Toast.makeText(getApplicationContext(), "Something Wrong...", Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
        }
        // The Void result is always null, so onPostExecute gets null and the reply travels through
        // the result field instead.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // onPostExecute runs on the main thread, so the Handler below binds to the main looper.
        scheduleNavigation(aVoid);
    }

    // After the splash delay, opens the next screen or offers an update when the server version differs
    protected void scheduleNavigation(Void aVoid){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // appVersion stays null if the lookup fails. equalsIgnoreCase(null) then
                    // returns false, so the update dialog is shown.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    appVersion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // The reply is parsed again here from the stored string. A null result leaves
                    // the loading dialog up and navigates nowhere.
                    if (result != null) {
                        loadingDialog.dismissLoading();
                        if (!result.equalsIgnoreCase("")) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("Success").equalsIgnoreCase("true")) {
                                // For example, server "1.2" with installed "1.2" navigates on;
                                // server "1.3" with installed "1.2" shows the update dialog.
                                if (jsonObject.getString("Version").equalsIgnoreCase(appVersion)) {
                                    // preferences.isLogin decides the target screen: the main
                                    // navigation screen when it is true, the login screen
                                    // otherwise.
                                    if (preferences.isLogin()) {
                                        Intent login = new Intent(getBaseContext(), NavigationActivity.class);
                                        startActivity(login);
                                    } else {
                                        Intent login = new Intent(getBaseContext(), UserLoginActivity.class);
                                        startActivity(login);
                                    }
                                    // Finishing removes the splash from the back stack, so Back
                                    // does not return to it.
                                    finish();
                                } else {
                                    new AlertDialog.Builder(context)
                                            .setTitle("Updated app available!")
                                            .setMessage("Do you Want to update app?")
                                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // Tries the store app's market: scheme first. If no
                                                    // activity handles it, ActivityNotFoundException
                                                    // falls back to the web page for the same package.
                                                    // The splash stays open after this button.
                                                    final String appPackageName = getPackageName();
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            })
                                            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // "Later" closes the splash without opening any
                                                    // other screen.
                                                    dialogInterface.dismiss();
                                                    finish();
                                                }
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                }
                            } else
                                Toast.makeText(getApplicationContext(), "Something Wrong...", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, splashDelay);
    }
}
}
