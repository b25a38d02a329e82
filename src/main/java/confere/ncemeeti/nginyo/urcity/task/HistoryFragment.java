/*
 * Shows the user's payment requests in a list. onCreateView reads the user id and server address
 * from PreferenceStore and adds a banner above and below the list when a banner code is stored.
 * With a network up it either starts HistoryTask or redraws the rows the requests list already
 * holds. HistoryTask posts the user id with a digest of the id plus name, then turns each "Data"
 * entry into a Model on the background thread. Back on the main thread it shows the list or a
 * no-history toast.
 */
package confere.ncemeeti.nginyo.urcity.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.adapter.HistoryAdapter;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.model.Model;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's payment requests.
 */
public class HistoryFragment extends Fragment {

    private Context context;
    private LinearLayout bottomLayout, topLayout;
    private RecyclerView recyclerView;
    /**
     * Lives as long as this fragment instance, so a rebuilt view reuses the rows and skips the
     * request. HistoryTask only appends and never clears.
     */
    private ArrayList<Model> requests = new ArrayList<Model>();

    private String userId = "";
    private String baseUrl = "";
    private String authParams;

    private PreferenceStore session;
    private NetworkChecker network;
    private LoadingDialog loader;
    private RequestBuilder apiClient;
    private RandomTextGenerator deviceInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_history, container, false);
        context = getActivity();

        ((NavigationActivity) getActivity()).setToolbarTitle(context.getString(R.string.history));

        session = new PreferenceStore(context);
        network = new NetworkChecker(context);
        loader = new LoadingDialog(context);
        apiClient = new RequestBuilder(context);
        deviceInfo = new RandomTextGenerator();

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_linear);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_linear);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.history_recyc);

        userId = session.getUserId();
        baseUrl = session.getDecimal();
        // Digest input is the user id followed directly by the stored name, e.g. id "12" and name
        // "Sam" give "12Sam".
        authParams = userId + session.getName();

        // Banner ads below and above the list
        if (network.isNetworkAvailable()) {
            // An empty stored code means no banner. Both banners use the same code, one per
            // layout.
            if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(session.getBannerAdsCode());

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                bottomLayout.addView(adView);
            }
            if (!session.getBannerAdsCode().equalsIgnoreCase("")) {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(session.getBannerAdsCode());

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                topLayout.addView(adView);
            }
        }

        // With no network only the toast shows, even if rows were loaded before.
        if (network.isNetworkAvailable()) {
            // Only an empty list starts the request; a later visit with rows held goes straight to
            // showHistory.
            if (requests.size() == 0) {
                loader.showLoading();
                new HistoryTask().execute();
            } else {
                showHistory();
            }
        } else {
            Toast.makeText(context, "Network is not Available", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    public void showHistory() {
        // A fresh layout manager and adapter are bound to the current requests list on each call.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new HistoryAdapter(getActivity(), requests));
    }

    public class HistoryTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        protected Void doInBackground(Void... arg0) {
            String Authorization = session.digest(authParams);

            ArrayList<String> paramNames = new ArrayList<String>();
            ArrayList<String> paramValues = new ArrayList<String>();
            // Field names come from PreferenceStore at request time, not from Constants. Names and
            // values stay paired by index.
            paramNames.add(session.getUvalue());
            paramValues.add(userId);
            paramNames.add(session.getParams());
            paramValues.add(Authorization);

            response = apiClient.sendRequest(baseUrl + Constants.historyScript, paramNames, paramValues, deviceInfo.generate(context), session.getSabc());

            try {
                // Parsing runs here, off the main thread, so onPostExecute only reads the filled
                // list. An empty answer or a "Success" other than "true" adds nothing. A key
                // missing from entry 3 throws into the empty catch but keeps entries 0-2 already
                // added.
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("Success").equalsIgnoreCase("true")) {
                        JSONArray arr = object.getJSONArray("Data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            Model model = new Model();
                            model.setMobileNo(obj.getString("mobile_no"));
                            model.setDate(obj.getString("date"));
                            model.setName(obj.getString("name"));
                            model.setAmount(obj.getString("amount"));
                            model.setStatus(obj.getString("status"));
                            requests.add(model);
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loader.dismissLoading();
            // Rows from an earlier run count too, so a filled list is shown even when this run
            // added nothing.
            if (requests.size() > 0) {
                showHistory();
            } else if (isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.no_history), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
