/*
 * Lets the user see the current balance and send a payment request for an entered amount.
 * onCreateView reads the user fields from PreferenceStore, adds banner ads when online with a
 * banner unit id stored, and starts BalanceTask to fill the total text. The button starts
 * PaymentTask, which posts the user id, a fixed method value, the mobile number, the amount and a
 * digest. When Success is "true" it toasts the server message, reloads the balance and clears the
 * field. Both tasks pair parameter names and values by list position and send them to the base URL
 * from PreferenceStore plus a script path from Constants.
 */
package confere.ncemeeti.nginyo.urcity.task;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class PaymentFragment extends Fragment {

    LinearLayout bottomLinear;
    EditText amount;
    Button payment;
    Context context;
    TextView totalAmount;


    NetworkChecker ConnectionDetector;
    LoadingDialog loadingCircle;
    RequestBuilder webClient;
    RandomTextGenerator hardwareId;
    String userID = "";
    String UserKey = "";
    /**
     * Written by the click handler on the main thread and read by PaymentTask in the background.
     */
    String Amount = "";
    String mobile = "";
    String payRequest = "";
    String balanceRequest = "";
    String ApiUrl = "";
    PreferenceStore SharedPref;

    /**
     * The framework recreates fragments through a public no-argument constructor, so all setup
     * happens in onCreateView.
     */
    public PaymentFragment() {
        // Required empty public constructor
    }
    LinearLayout topLinear;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_payment, container, false);
        context = getActivity();
        ((NavigationActivity) getActivity()).setToolbarTitle(context.getResources().getString(R.string.payment));
        SharedPref = new PreferenceStore(context);
        ConnectionDetector = new NetworkChecker(context);
        loadingCircle = new LoadingDialog(context);
        webClient = new RequestBuilder(context);
        hardwareId = new RandomTextGenerator();

        bottomLinear = (LinearLayout) rootView.findViewById(R.id.bottom_linear);
        topLinear = (LinearLayout) rootView.findViewById(R.id.top_linear);
        amount = (EditText) rootView.findViewById(R.id.edt_payment);
        payment = (Button) rootView.findViewById(R.id.pay_submit);
        totalAmount = (TextView) rootView.findViewById(R.id.txt_totalamount);

        userID = SharedPref.getUserId();
        UserKey = SharedPref.getName();
        // The mobile number is sent under contactKey in the payment request.
        mobile = SharedPref.getMobile();

        ApiUrl = SharedPref.getDecimal();
        // payRequest and balanceRequest hold the same user id and key joined. PaymentTask hashes
        // the first and BalanceTask the second.
        payRequest = userID + UserKey;

        balanceRequest = userID + UserKey;

        Typeface face = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");
        amount.setTypeface(face);
        payment.setText("Pay Request");
        payment.setTypeface(face);


        // With no network, no banners are added and this branch does nothing.
        if (!ConnectionDetector.isNetworkAvailable()) {
        } else {

            // Each layout gets its own AdView, since a view can have only one parent.
            if (!SharedPref.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(SharedPref.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                bottomLinear.addView(adView);
            }
            if (!SharedPref.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(SharedPref.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
                topLinear.addView(adView);
            }
        }

        // To get the Balance of current user
        if (ConnectionDetector.isNetworkAvailable()) {
            // The balance is fetched once per view creation. When offline, the total text keeps
            // its layout default and only the toast appears.
            loadingCircle.showLoading();
            new BalanceTask().execute();

        } else {
            Toast.makeText(getActivity(), "network is not available", Toast.LENGTH_LONG).show();

        }

        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read here on the main thread before the task starts, because PaymentTask reads
                // this field in the background.
                Amount = amount.getText().toString();
                if (ConnectionDetector.isNetworkAvailable()) {

                    // Only an empty field is rejected. Any other text, such as "0" or "abc", is
                    // sent as typed.
                    if (!Amount.equalsIgnoreCase("")) {

                        loadingCircle.showLoading();
                        new PaymentTask().execute();

                    } else {
                        Toast.makeText(getActivity(), "Enter Valid Amount", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(context, "Network is not Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return rootView;
    }

    /**
     * Sends the user id under the name from getUvalue and the digest of balanceRequest under the
     * name from getParams.
     */
    public class BalanceTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String sha1Key = SharedPref.digest(balanceRequest);
            ArrayList<String> paramNames = new ArrayList<>();
            ArrayList<String> paramValues = new ArrayList<>();
            paramNames.add(SharedPref.getUvalue());
            paramValues.add(userID);
            paramNames.add(SharedPref.getParams());
            paramValues.add(sha1Key);
            response = webClient.sendRequest(ApiUrl + Constants.balanceScript, paramNames, paramValues, hardwareId.generate(context), SharedPref.getSabc());

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // dismissLoading also runs after the refresh started by PaymentTask, which does not
            // show the dialog again.
            loadingCircle.dismissLoading();
            try {
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equalsIgnoreCase("true")) {
                        // The balance sits in a nested Data object under current_balance. A
                        // missing key throws, the exception is swallowed, and the old text stays.
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String balance = data.getString("current_balance");
                        totalAmount.setText(balance);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }


    public class PaymentTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String sha1Key = SharedPref.digest(payRequest);
            ArrayList<String> paramNames = new ArrayList<>();
            ArrayList<String> paramValues = new ArrayList<>();
            paramNames.add(SharedPref.getUvalue());
            paramValues.add(userID);
            paramNames.add(Constants.methodKey);
            // The method parameter is always sent as "1" here.
            paramValues.add("1");
            paramNames.add(Constants.contactKey);
            paramValues.add(mobile);
            paramNames.add(Constants.amountKey);
            paramValues.add(Amount);
            paramNames.add(SharedPref.getParams());
            paramValues.add(sha1Key);
            response = webClient.sendRequest(ApiUrl + Constants.rechargeRequestScript, paramNames, paramValues, hardwareId.generate(context), SharedPref.getSabc());

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog shown by the click handler is closed here, before the reply is checked.
            loadingCircle.dismissLoading();
            try {
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equalsIgnoreCase("true")) {
                        Toast.makeText(context, jsonObject.getString("Msg") + "", Toast.LENGTH_LONG).show();
                        // A new BalanceTask instance is needed because an AsyncTask can run only
                        // once. No loading dialog is shown for this refresh.
                        new BalanceTask().execute();
                        amount.setText("");
                    } else {
                        // A failure also shows Msg and clears the field, so the amount must be
                        // typed again either way.
                        Toast.makeText(context, jsonObject.getString("Msg") + "", Toast.LENGTH_LONG).show();
                        amount.setText("");
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
