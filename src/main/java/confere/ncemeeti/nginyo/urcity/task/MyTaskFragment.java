/*
 * Shows the user's view, click and install limits and success counts, and on a button press opens
 * the next task screen chosen from those counts. onCreateView reads the stored user fields. It
 * adds banner ads to the top and bottom layouts when a banner unit id is stored, and builds and
 * requests an interstitial when an interstitial unit id is stored. onResume starts TaskFetchTask,
 * which posts the user fields and a digest to the server and writes the returned limits, seconds
 * and counts to the views and to PreferenceStore. The Next button either shows the interstitial,
 * with routing deferred to onResume after it closes, or calls ShowFragmentData at once, which
 * reads the stored counts back and replaces trading_frame with a ClickFragment, InstallFragment or
 * ViewFragment. The flags refreshOnResume, adClosed and adLoadFailed carry state between the ad
 * listener, the click handler and onResume.
 */
package confere.ncemeeti.nginyo.urcity.task;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Keeps its views, stored user fields and ad state in package-private fields that the inner
 * TaskFetchTask and the anonymous listeners read and write directly.
 */
public class MyTaskFragment extends Fragment {


    LinearLayout bottomLinear;

    /**
     * Filled in onCreateView from PreferenceStore. TaskFetchTask sends userName, userMobile and
     * userKey as request values and builds the request URL from ApiUrl.
     */
    String userKey = "";
    String userSecret = "";
    String userName = "";
    String userMobile = "";
    String ApiUrl = "";
    /**
     * The host activity, taken in onCreateView. It is cast to NavigationActivity to set the
     * toolbar title, so any other host makes that cast throw.
     */
    Context context;

    PreferenceStore sharedPref;
    NetworkChecker connectionDetector;
    LoadingDialog loadingCircle;
    RequestBuilder webClient;
    RandomTextGenerator hardwareId;
    String hashInput;
    TextView viewLimit, clickLimit, installLimit;
    TextView viewSuccess, clickSuccess, installSuccess;
    Button next;
    /**
     * Comma-separated lists read from PreferenceStore. installCodes and clickCodes hold their
     * split parts, set in ShowFragmentData just before the membership checks.
     */
    String installCodeList;
    String clickCodeList;
    String[] installCodes;
    String[] clickCodes;
    LinearLayout topLinear;

    InterstitialAd interstitialAd;
    /**
     * Read in onCreateView. An empty value turns off every interstitial path and makes the Next
     * button route directly.
     */
    String interstitialAdUnitId = "";
    /**
     * While true, the next onResume() starts a count fetch. It starts true, so the first onResume() after
     * creation fetches. ShowFragmentData sets it true again, so the screen refreshes its counts
     * when onResume() runs next.
     */
    boolean refreshOnResume = true;
    // set when the interstitial ad failed to load
    boolean adLoadFailed = false;
    // set after the interstitial ad was closed
    boolean adClosed = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View rootView = layoutInflater.inflate(R.layout.activity_my_task, container, false);

        context = getActivity();
        // Cleared on each view creation, so the following onResume() routes only for a close that
        // happens after this view was built.
        adClosed = false;
        ((NavigationActivity) getActivity()).setToolbarTitle(context.getResources().getString(R.string.task));

        sharedPref = new PreferenceStore(context);
        connectionDetector = new NetworkChecker(context);
        loadingCircle = new LoadingDialog(context);
        webClient = new RequestBuilder(context);
        hardwareId = new RandomTextGenerator();

        viewLimit = (TextView) rootView.findViewById(R.id.txt_view);
        clickLimit = (TextView) rootView.findViewById(R.id.txt_click);
        installLimit = (TextView) rootView.findViewById(R.id.txt_install);
        viewSuccess = (TextView) rootView.findViewById(R.id.txtview);
        clickSuccess = (TextView) rootView.findViewById(R.id.txtclick);
        installSuccess = (TextView) rootView.findViewById(R.id.txtinstall);
        next = (Button) rootView.findViewById(R.id.btn_next);

        bottomLinear = (LinearLayout) rootView.findViewById(R.id.bottom_linear);
        topLinear = (LinearLayout) rootView.findViewById(R.id.top_linear);


        userName = sharedPref.getName();
        userMobile = sharedPref.getMobile();
        userKey = sharedPref.getUserId();
        userSecret = sharedPref.getName();
        // ApiUrl is the base URL to which Constants.adsLimitScript is appended in TaskFetchTask.
        ApiUrl = sharedPref.getDecimal();
        // The user id and user key joined, for example "12" and "ab" give "12ab". The value
        // digest returns for it is sent under the hash parameter.
        hashInput = userKey + userSecret;

        // The font is loaded from the assets folder each time the view is created. A missing asset
        // makes createFromAsset throw, and onCreateView fails.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");
        viewLimit.setTypeface(face);
        clickLimit.setTypeface(face);
        installLimit.setTypeface(face);
        viewSuccess.setTypeface(face);
        clickSuccess.setTypeface(face);
        installSuccess.setTypeface(face);
        next.setTypeface(face);

        // Banners are added only when the network is up at view creation. With no network, neither
        // layout gets an ad, and this fragment does not retry later.
        if (connectionDetector.isNetworkAvailable()) {
            // Two separate AdView objects are built because a view can have only one parent: one
            // goes to bottomLinear and one to topLinear.
            if (!sharedPref.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(sharedPref.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                bottomLinear.addView(adView);
            }
            if (!sharedPref.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(sharedPref.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                topLinear.addView(adView);
            }

        }

        refreshOnResume = true;

        interstitialAdUnitId = sharedPref.getInterstitialAdsCode();
        // An empty unit id skips creation, so interstitialAd stays null. Every later ad method
        // checks the same id before touching interstitialAd.
        if (!interstitialAdUnitId.equalsIgnoreCase("")) {
            // Any exception from building or loading the ad is only printed, and the fragment
            // continues with interstitialAd possibly null. ShowInterstitialAd checks for null
            // before using it.
            try {
                // create the interstitial ad
                interstitialAd = createInterstitial();

                // request an ad
                requestNewInterstitial();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again at click time. An offline tap only shows a toast,
                // and neither shows an ad nor routes.
                if (!connectionDetector.isNetworkAvailable()) {
                    Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();

                } else {

                    if (!interstitialAdUnitId.equalsIgnoreCase("")) {
                        ShowInterstitialAd();
                    } else {
                        ShowFragmentData();
                    }
                }

            }
        });


        return rootView;
    }


    /**
     * If interstitialAd.a() is true, interstitialAd.c() is called and routing is left to
     * onResume(), which runs it once onAdClosed has set adClosed. Otherwise routing happens at
     * once, and if the last load failed, a fresh interstitial is requested first.
     */
    void ShowInterstitialAd() {
        if (!interstitialAdUnitId.equalsIgnoreCase("")) {
            try {

                if (interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.c();
                } else {
                    // adLoadFailed comes from the listener of the current ad. Rebuilding here
                    // gives the next click a chance to have an ad, while this click still routes
                    // without one.
                    if (adLoadFailed) {
                        reloadInterstitial();
                    }

                    ShowFragmentData();
                }

            } catch (Exception ex) {
                // If a() or c() throws, the exception is only printed, and this click neither
                // shows an ad nor routes.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds an interstitial for the stored unit id. The listener's flags drive routing and
     * reloading: a close clears refreshOnResume so onResume() skips the refetch, and sets adClosed
     * so onResume() routes. A failed load sets adLoadFailed so the next click rebuilds the ad.
     */
    InterstitialAd createInterstitial() {
        // The local variable shadows the field. Callers assign the returned ad to the field
        // themselves.
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(sharedPref.getInterstitialAdsCode());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                refreshOnResume = false;
                // A new ad is built and requested right away, so the next click can have one
                // ready.
                reloadInterstitial();
                adClosed = true;
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                adLoadFailed = true;
            }

            @Override
            public void onAdLoaded() {
                adLoadFailed = false;
            }
        });
        return interstitialAd;
    }

    // replaces the interstitial ad with a fresh one and requests it
    void reloadInterstitial() {
        // Replacing the field drops the old ad and its listener. adLoadFailed keeps its old value
        // until the new ad's listener reports a load result.
        if (!interstitialAdUnitId.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                requestNewInterstitial();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Expects interstitialAd to be built already. With a null interstitialAd the exception is only
     * printed and no request is made.
     */
    void requestNewInterstitial() {

        if (!interstitialAdUnitId.equalsIgnoreCase("")) {
            try {
                // load only when no ad is loading or already loaded
                if (!interstitialAd.b()) {
                    if (!interstitialAd.a()) {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Chooses the next task screen from counts stored in PreferenceStore rather than from the
     * views, so it acts on whatever the last successful fetch saved.
     */
    void ShowFragmentData() {

        // If any stored count is missing or not a number, parsing throws and the method ends
        // silently. No screen opens and refreshOnResume stays as it was.
        try {

            // get the success and rejection of every item
            int viewSuccessCount = Integer.parseInt(sharedPref.getSuccessView());
            int clickSuccessCount = Integer.parseInt(sharedPref.getSuccessClick());
            int installSuccessCount = Integer.parseInt(sharedPref.getSuccessInstall());
            int rejectedInstallCount = Integer.parseInt(sharedPref.getRejectedInstall());
            // total of all recorded task results
            int resultTotal = viewSuccessCount +
                    clickSuccessCount +
                    installSuccessCount + rejectedInstallCount;
            // The total is stored as text and is also the value looked up in the code lists below.
            // For example, 2 views, 1 click, 0 installs and 1 rejected install give 4, stored as
            // "4".
            sharedPref.setCount(resultTotal + "");
            installCodeList = sharedPref.getViewCount();
            clickCodeList = sharedPref.getViewClick();
            // Splitting "3,7,10" gives "3", "7" and "10". Entries keep any spaces, so "3, 7" gives
            // " 7", which never equals "7".
            String[] installParts = installCodeList.split(",");
            // Each pass assigns the same array, so installCodes ends up as installParts. The click
            // loop below does the same for clickCodes.
            for (int i = 0; i < installParts.length; i++) {
                installCodes = installParts;
            }
            String[] clickParts = clickCodeList.split(",");
            for (int i = 0; i < clickParts.length; i++) {
                clickCodes = clickParts;
            }
            // limits and timings of every task type
            int viewLimitCount = Integer.parseInt(sharedPref.getViewLimit());
            int clickLimitCount = Integer.parseInt(sharedPref.getClickLimit());
            int installLimitCount = Integer.parseInt(sharedPref.getInstallLimit());

            int timeView = Integer.parseInt(sharedPref.getViewSecond());
            int clickTime = Integer.parseInt(sharedPref.getClickSecond());
            int installSecond = Integer.parseInt(sharedPref.getInstallSecond());

            Bundle bundle;
            FragmentTransaction fragmentTransaction;
            Fragment fragment;

            // Routing happens only while at least one type is below its limit. Rejected installs
            // count toward the install limit along with successful ones, so installLimit 5 with 3
            // successes and 2 rejections counts as reached.
            if (viewLimitCount > viewSuccessCount ||
                    clickLimitCount > clickSuccessCount ||
                    installLimitCount > installSuccessCount + rejectedInstallCount) {

                // a task whose code list contains the current total comes first

                if (Arrays.asList(clickCodes).contains(resultTotal + "") && clickLimitCount > clickSuccessCount) {


                    // Example: total 4 with click list "2,4,9" matches "4", and if clickLimit 3
                    // exceeds clickSuccess 1, this branch runs. Only this ClickFragment gets
                    // click_second; the fallback ClickFragment further down gets no arguments.
                    bundle = new Bundle();
                    bundle.putInt("click_second", clickTime);
                    fragment = new ClickFragment();
                    fragment.setArguments(bundle);

                    // Every branch replaces trading_frame under the tag "HomeFragment" and goes
                    // through the same addToBackStack("HomeFragment") call before committing.
                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.trading_frame, fragment, "HomeFragment");
                    fragmentTransaction.addToBackStack("HomeFragment").commit();

                } else if (Arrays.asList(installCodes).contains(resultTotal + "") && installLimitCount
                        > installSuccessCount + rejectedInstallCount) {

                    // InstallFragment is opened with no arguments in both branches that create it.
                    fragment = new InstallFragment();
                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.trading_frame, fragment, "HomeFragment");
                    fragmentTransaction.addToBackStack("HomeFragment").commit();


                } else if (viewLimitCount > viewSuccessCount) {

                    // Reached when the total matches no code list, or the matching type is at its
                    // limit. A view task comes next while views stay below the limit, and it gets
                    // view_second.
                    bundle = new Bundle();
                    bundle.putInt("view_second", timeView);
                    fragment = new ViewFragment();
                    fragment.setArguments(bundle);
                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.trading_frame, fragment, "HomeFragment");
                    fragmentTransaction.addToBackStack("HomeFragment").commit();
                } else if (clickLimitCount != clickSuccessCount) {

                    fragment = new ClickFragment();
                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.trading_frame, fragment, "HomeFragment");
                    fragmentTransaction.addToBackStack("HomeFragment").commit();

                } else if (installLimitCount != installSuccessCount + rejectedInstallCount) {

                    fragment = new InstallFragment();

                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.trading_frame, fragment, "HomeFragment");
                    fragmentTransaction.addToBackStack("HomeFragment").commit();
                } else if (viewLimitCount != viewSuccessCount) {

                    fragment = new ViewFragment();
                    fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.trading_frame, fragment, "HomeFragment");
                    fragmentTransaction.addToBackStack("HomeFragment").commit();
                }


            } else {

                // Shown when every type is at or past its limit; no screen is opened.
                Toast.makeText(context, "success", Toast.LENGTH_LONG).show();
            }

            // Makes the next onResume() fetch fresh counts after leaving for a task screen.
            refreshOnResume = true;

        } catch (Exception ex) {
        }

    }

    /**
     * When offline, this does nothing and shows no message. onResume still clears refreshOnResume,
     * so no fetch happens until the flag is set again.
     */
    void ShowTask() {
        try {
            if (connectionDetector.isNetworkAvailable()) {
                loadingCircle.showLoading();
                new TaskFetchTask().execute();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * The fetch runs once per refreshOnResume being set. Routing runs once per interstitial close:
     * it clears adClosed, so later resumes do not route again.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The fetch only starts here and finishes later. When both flags are set, ShowFragmentData
        // routes on the counts stored before this fetch returns.
        if (refreshOnResume) {
            ShowTask();
            refreshOnResume = false;
        }
        if (adClosed) {
            ShowFragmentData();
            adClosed = false;
        }
    }

    /**
     * Runs the count request off the main thread and applies the reply on it. It reads fragment
     * fields directly, so onCreateView must have set hashInput, userName, userMobile, userKey and
     * ApiUrl first.
     */
    public class TaskFetchTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String hash = sharedPref.digest(hashInput);
            ArrayList<String> paramNames = new ArrayList<>();
            ArrayList<String> paramValues = new ArrayList<>();
            paramNames.add(Constants.addsIdKey);
            paramValues.add(userName);
            paramNames.add(Constants.addsTypeKey);
            paramValues.add(userMobile);
            // The names for the user id and the hash come from PreferenceStore, the other two from
            // Constants. Names and values are paired by list position, so each pair must be added
            // in the same order.
            paramNames.add(sharedPref.getUvalues());
            paramValues.add(userKey);
            paramNames.add(sharedPref.getParams());
            paramValues.add(hash);
            // The reply is kept in response for onPostExecute, which treats null or empty as
            // nothing to show.
            response = webClient.sendRequest(ApiUrl + Constants.adsLimitScript, paramNames, paramValues, hardwareId.generate(context), sharedPref.getSabc());

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed before parsing, so it closes even when the reply is empty or
            // not valid JSON.
            loadingCircle.dismissLoading();
            try {
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("Success");
                    // Only a Success value equal to "true", in any case, updates anything.
                    // Otherwise the views and stored values keep their previous contents.
                    if (Success.equalsIgnoreCase("true")) {
                        viewLimit.setText(jsonObject.getString("view_limit"));
                        viewSuccess.setText(jsonObject.getString("success_view"));

                        // These stored strings are what ShowFragmentData parses later, so each
                        // must be a whole number for routing to happen.
                        sharedPref.setViewLimit(jsonObject.getString("view_limit"));
                        sharedPref.setViewSecond(jsonObject.getString("view_second"));
                        sharedPref.setSuccessView(jsonObject.getString("success_view"));
                        sharedPref.setRejectedView(jsonObject.getString("rejected_view"));
                        //second table for Click
                        clickLimit.setText(jsonObject.getString("click_limit"));
                        clickSuccess.setText(jsonObject.getString("success_click"));

                        sharedPref.setClickLimit(jsonObject.getString("click_limit"));
                        sharedPref.setClickSecond(jsonObject.getString("click_second"));
                        sharedPref.setSuccessClick(jsonObject.getString("success_click"));
                        sharedPref.setRejectedClick(jsonObject.getString("rejected_click"));

                        //Third is Install Table
                        installLimit.setText(jsonObject.getString("install_limit"));
                        // The install view shows successes plus rejections, matching how
                        // ShowFragmentData counts installs against the limit; 3 and 2 show 5. If
                        // either value is not a number, parsing throws after the view and click
                        // values are already saved, and the install values are not stored.
                        int install = Integer.parseInt(jsonObject.getString("success_install"));
                        int installRejected = Integer.parseInt(jsonObject.getString("rejected_install"));
                        int total = install + installRejected;
                        installSuccess.setText(String.valueOf(total));

                        sharedPref.setInstallLimit(jsonObject.getString("install_limit"));
                        sharedPref.setInstallSecond(jsonObject.getString("install_second"));
                        sharedPref.setSuccessInstall(jsonObject.getString("success_install"));
                        sharedPref.setRejectedInstall(jsonObject.getString("rejected_install"));

                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
