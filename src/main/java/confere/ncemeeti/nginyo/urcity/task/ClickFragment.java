package confere.ncemeeti.nginyo.urcity.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.helper.StringResolver;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClickFragment extends Fragment {

    private Context context;
    private LinearLayout bottomLayout, topLayout;
    private TextView textView;
    private int seconds;

    private String rewarded, clickId, userIdValue, deviceId, count, urlPart;
    private String dialogMessage;
    private String userId = "";
    private String bannerAdsId = "";
    private String baseUrl, endpoint, appVersion;
    private String key = "";
    private String authParams;

    private PreferenceStore session;
    private NetworkChecker network;
    private LoadingDialog loader;
    private RequestBuilder apiClient;
    private StringResolver tracker;
    private RandomTextGenerator deviceInfo;
    private CountDownTimer countDownTimer;
    private boolean clickedFlag = false;
    private boolean rewardedFlag = false;
    AdView adViewTop, adViewBottom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_click, container, false);
        context = getActivity();
        ((NavigationActivity) getActivity()).setToolbarTitle(context.getResources().getString(R.string.click));

        session = new PreferenceStore(context);
        network = new NetworkChecker(context);
        apiClient = new RequestBuilder(context);
        loader = new LoadingDialog(context);
        deviceInfo = new RandomTextGenerator();
        tracker = new StringResolver();

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_linear);
        clickId = tracker.getMeeLabel();
        textView = (TextView) rootView.findViewById(R.id.click_text);
        rewarded = network.getPlayerLabel();
        deviceId = network.getMypicString(context);
        userIdValue = tracker.getCoName();
        count = session.getCount();

        Bundle arguments = getArguments();
        if (arguments != null) {
            seconds = arguments.getInt("click_second");
        }
        urlPart = userIdValue + rewarded;
        userId = session.getUserId();
        bannerAdsId = session.getBannerAdsId();
        key = session.getName();
        baseUrl = session.getDecimal();
        endpoint = session.getOperName();
        appVersion = Constants.ncCode;

        authParams = clickId + deviceId + userId + urlPart + appVersion;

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

            // Opening either banner starts the countdown once
            if (adViewBottom != null) {
                adViewBottom.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdFailedToLoad(int error) {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        clickedFlag = true;
                        if (!rewardedFlag) {
                            rewardedFlag = true;
                            startCountdown();
                        }
                    }
                });
            }
            if (adViewTop != null) {
                adViewTop.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdFailedToLoad(int error) {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        clickedFlag = true;
                        if (!rewardedFlag) {
                            rewardedFlag = true;
                            startCountdown();
                        }
                    }
                });
            }
        }

        return rootView;
    }


    public void showDialog() {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_task_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView messageText = (TextView) dialog.findViewById(R.id.text_2);
            messageText.setText(dialogMessage);

            Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isAdded()) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });
            dialog.show();
        } catch (Exception E) {
        }
    }

    public void startCountdown() {
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                try {
                    if (network.isNetworkAvailable()) {
                        loader.showLoading();
                        new ClickTask().execute();

                        Toast.makeText(context, "Watch Done...", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public class ClickTask extends AsyncTask<Void, Void, Void> {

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
            paramValues.add("2");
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
                    } else {
                        Toast.makeText(context, "" + object.getString("Msg"), Toast.LENGTH_LONG).show();
                    }
                    dialogMessage = object.getString("dialog_msg");
                }
            } catch (Exception e) {
            }
            showDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
