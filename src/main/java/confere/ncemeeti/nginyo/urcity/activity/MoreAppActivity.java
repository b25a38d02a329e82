/*
 * Shows a three-column staggered grid of apps fetched from a remote list endpoint, and opens the
 * tapped app's link in whatever activity handles ACTION_VIEW. onCreate binds the views and
 * helpers. When the network is up and a banner unit code is stored, it adds banner ads to the top
 * and bottom layouts, then starts LoadAppsTask behind a loading dialog. The task posts a token
 * built from urlProvider.defaultName plus appKey and parses the JSON reply into the shared apps
 * list on the background thread. On the UI thread it calls showApps once the reply reports
 * Success, and the tap listener indexes into that same list by position.
 */
package confere.ncemeeti.nginyo.urcity.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.adapter.MoreAppAdapter;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.helper.ConfigHelper;
import confere.ncemeeti.nginyo.urcity.model.Model;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;
import confere.ncemeeti.nginyo.urcity.subclasses.TapItemTouchListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppActivity extends AppCompatActivity
{

    private RequestBuilder apiClient;
    private Context context;
    private NetworkChecker networkChecker;
    private PreferenceStore appSettings;
    private ConfigHelper urlProvider;
    private RandomTextGenerator requestHeaders;

    private RecyclerView recyclerView;
    /**
     * Filled by LoadAppsTask.doInBackground and read by showApps and the tap listener; a fresh
     * activity instance starts with it empty, so onCreate always takes the load branch.
     */
    ArrayList<Model> apps=new ArrayList<>();
    private LinearLayout bottomLayout,topLayout;
    private LoadingDialog loadingDialog;

    private String fullUrl;
    private String appKey;
    private String apiUrl;
    private String selectedUrl;

    /**
     * Sets a vertical staggered grid of three spans and attaches a new MoreAppAdapter over apps;
     * it is reached from onPostExecute, on the UI thread, after the background task has added
     * every parsed entry.
     */
    public void showApps()
    {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        MoreAppAdapter mAdap=new MoreAppAdapter(MoreAppActivity.this,apps);
        recyclerView.setAdapter(mAdap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        context=this;
        getSupportActionBar().setTitle(context.getString(R.string.more));

        networkChecker=new NetworkChecker(MoreAppActivity.this);
        appSettings=new PreferenceStore(MoreAppActivity.this);
        loadingDialog=new LoadingDialog(context);

        apiClient=new RequestBuilder(context);
        requestHeaders=new RandomTextGenerator();
        urlProvider=new ConfigHelper();

        recyclerView=(RecyclerView)findViewById(R.id.moreapp_recyc);
        bottomLayout=(LinearLayout) findViewById(R.id.bottom_linear);
        topLayout=(LinearLayout) findViewById(R.id.top_linear);

        // appKey feeds the token built in LoadAppsTask, and apiUrl is the base that
        // Constants.applicationListScript is appended to.
        appKey= Constants.authorLabel;
        apiUrl= appSettings.getDecimal();

        // Ads are added only when the network is up; an empty stored banner code skips both ad
        // views.
        if(networkChecker.isNetworkAvailable())
        {
            if(!appSettings.getBannerAdsCode().equalsIgnoreCase(""))
            {
                AdView adView = new AdView(MoreAppActivity.this);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(appSettings.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                bottomLayout.addView(adView);
            }
            // A second AdView with the same unit code goes into the top layout.
            if(!appSettings.getBannerAdsCode().equalsIgnoreCase(""))
            {
                AdView adView = new AdView(MoreAppActivity.this);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(appSettings.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                topLayout.addView(adView);
            }
        }


        // When the network is down nothing is requested, the grid gets no adapter and only a toast
        // is shown.
        if(networkChecker.isNetworkAvailable())
        {
            if(apps.size()==0)
            {
                // Shown before execute and dismissed at the start of onPostExecute, whatever the
                // reply was.
                loadingDialog.showLoading();
                LoadAppsTask loadApps = new LoadAppsTask();
                loadApps.execute();
            }
            else
            {
                showApps();
            }
        }
        else
        {
            Toast.makeText(MoreAppActivity.this,"Network is not Available",Toast.LENGTH_SHORT).show();
        }

        // The adapter position is used directly as an index into apps, so grid order must match
        // list order.
        recyclerView.addOnItemTouchListener(new TapItemTouchListener(this, new TapItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedUrl=apps.get(position).getAppLink();
                try
                {
                    // Uri.parse accepts any string; if no installed activity handles ACTION_VIEW
                    // for it, ActivityNotFoundException is caught and a toast is shown instead.
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(selectedUrl));
                    startActivity(intent);

                } catch (android.content.ActivityNotFoundException anfe)
                {
                    Toast.makeText(MoreAppActivity.this,"No app can open this link",Toast.LENGTH_LONG).show();
                }
            }
        }));



    }

    //Load apps
    public class LoadAppsTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask hands the write over to
         * the UI thread between the two.
         */
        String response="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {

            // The token is appSettings.digest of urlProvider.defaultName followed by appKey, sent
            // as the only form value under the key name from appSettings.getParams().
            fullUrl=urlProvider.defaultName+appKey;
            String token=appSettings.digest(fullUrl);

            final ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();
            key.add(appSettings.getParams());
            value.add(token);

            // Blocking call on the background thread, with headers from requestHeaders.generate
            // and appSettings.getSabc() passed last.
            response = apiClient.sendRequest(apiUrl + Constants.applicationListScript, key, value,
                    requestHeaders.generate(context), appSettings.getSabc());

            try
            {
                // A null or empty reply leaves apps unchanged. Success is read as a string and
                // parsed with Boolean.valueOf, so only a case-insensitive "true" counts; "1" gives
                // false.
                if (response != null && !response.equalsIgnoreCase(""))
                {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean st = Boolean.valueOf(jsonObject.getString("Success"));
                    if(st==true)
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");

                        // Each element of data must carry name, package_name, link and logo; a
                        // missing key throws JSONException, the catch below ends the loop, and
                        // entries added before it stay in apps.
                        for(int i=0;i<jsonArray.length();i++)
                        {

                            JSONObject c=jsonArray.getJSONObject(i);
                            Model model=new Model();
                            model.setName(c.getString("name"));
                            model.setPackageName(c.getString("package_name"));
                            model.setAppLink(c.getString("link"));
                            model.setLogo(c.getString("logo"));

                            apps.add(model);

                        }
                    }
                }

            } catch (Exception ex)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Dismissed before any parsing, so the dialog closes even when the reply is empty or
            // malformed.
            loadingDialog.dismissLoading();
            try {

                // The reply is parsed again only to read Success; an empty string makes the
                // JSONObject constructor throw, so showApps is skipped and no adapter is set.
                JSONObject jsonObject = new JSONObject(response);
                Boolean st = Boolean.valueOf(jsonObject.getString("Success"));
                if(response != null && !response.equalsIgnoreCase(""))
                {
                    if(st==true)//success
                    {
                        showApps();
                    }
                }

            } catch (Exception ex)
            {
            }
        }
    }

}
