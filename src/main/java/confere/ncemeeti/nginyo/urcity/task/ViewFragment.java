package confere.ncemeeti.nginyo.urcity.task;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.helper.ParamKeys;
import confere.ncemeeti.nginyo.urcity.helper.StringResolver;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViewFragment extends Fragment {

    private Context context;
    private LinearLayout bottomLayout, topLayout;
    private TextView textView;
    private int seconds;

    private String sessionId, deviceId, count;
    private String userId = "";
    private String bannerAdsId = "";
    private String baseUrl, appVersion, endpoint;
    private String packageName;
    private String key = "";
    private String authParams;

    private PreferenceStore session;
    private NetworkChecker network;
    private LoadingDialog loader;
    private RequestBuilder apiClient;
    private StringResolver tracker;
    private RandomTextGenerator deviceInfo;
    private ParamKeys counter;
    private CountDownTimer countDownTimer;
    private boolean started = false;
    AdView adViewTop, adViewBottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_view, container, false);
        context = getActivity();
        ((NavigationActivity) getActivity()).setToolbarTitle(context.getResources().getString(R.string.view));

        session = new PreferenceStore(context);
        network = new NetworkChecker(context);
        apiClient = new RequestBuilder(context);
        loader = new LoadingDialog(context);
        deviceInfo = new RandomTextGenerator();
        tracker = new StringResolver();
        counter = new ParamKeys();
        appVersion = counter.getCoParam();

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_linear);
        textView = (TextView) rootView.findViewById(R.id.view_text);

        sessionId = tracker.getMeeName();
        deviceId = network.getMypicString(context);

        Bundle arguments = getArguments();
        if (arguments != null) {
            seconds = arguments.getInt("view_second");
        }

        userId = session.getUserId();
        bannerAdsId = session.getBannerAdsId();
        key = session.getName();
        packageName = network.getPlayerHint();
        String urlString = appVersion + packageName;
        count = session.getCount();
        baseUrl = session.getDecimal();
        String adKey = Constants.ncCode;
        endpoint = session.getOperName();

        authParams = sessionId + deviceId + userId + urlString + adKey;

        Typeface face = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");
        textView.setTypeface(face);

        if (network.isNetworkAvailable()) {
            if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
                adViewBottom = new AdView(context);
                adViewBottom.setAdSize(AdSize.a);
                adViewBottom.setAdUnitId(session.getBannerAdsCode());

                AdRequest adRequest = new AdRequest.Builder().build();
                adViewBottom.loadAd(adRequest);
                bottomLayout.addView(adViewBottom);
            }
            if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
                adViewTop = new AdView(context);
                adViewTop.setAdSize(AdSize.a);
                adViewTop.setAdUnitId(session.getBannerAdsCode());

                AdRequest adRequest = new AdRequest.Builder().build();
                adViewTop.loadAd(adRequest);
                topLayout.addView(adViewTop);
            }
        }
        if (!started) {
            started = true;
            startCountdown();
        }

        return rootView;
    }

    // Reports the view once the configured number of seconds has passed
    public void startCountdown() {
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {
                    if (network.isNetworkAvailable()) {
                        loader.showLoading();
                        new ViewTask().execute();
                    } else {
                        Toast.makeText(getActivity(), "network is not available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public class ViewTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg0) {
            String Authorization = session.digest(authParams + key);

            ArrayList<String> paramNames = new ArrayList<String>();
            ArrayList<String> paramValues = new ArrayList<String>();
            paramNames.add(session.getUvalue());
            paramValues.add(userId);
            paramNames.add(Constants.settingIdKey);
            paramValues.add("0");
            paramNames.add(Constants.adsIdKey);
            paramValues.add(bannerAdsId);
            paramNames.add(Constants.typeKey);
            paramValues.add("1");
            paramNames.add(Constants.nameKey);
            paramValues.add("");
            paramNames.add(Constants.installKey);
            paramValues.add("");
            paramNames.add(Constants.countKey);
            paramValues.add(count);
            paramNames.add(session.getTxtAs());
            paramValues.add(Authorization);

            response = apiClient.sendRequest(baseUrl + endpoint, paramNames, paramValues, deviceInfo.generate(context), session.getSabc());
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loader.dismissLoading();
            try {
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("Success").equalsIgnoreCase("true")) {
                        session.setSuccessView(object.getString("total_cnt"));
                    } else {
                        Toast.makeText(context, "" + object.getString("Msg"), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
            }
            // Once the screen is gone (the user left or the activity was destroyed), there is
            // nothing to pop.
            if (isAdded()) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (started && countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
        }
    }

}
