/*
 * Lists the current user's team members, each with a name and a contact, in a vertical
 * RecyclerView filled from a remote endpoint. onCreate reads the stored user id. When the network
 * is up and a unit code is stored, it adds banner ads to the top and bottom layouts, then runs
 * LoadTeamTask behind a loading dialog. The task posts the user id and a token to
 * Constants.myTeamScript and parses the Data array into the shared members list off the UI thread.
 * onPostExecute then either calls showTeam or, when nothing was parsed, writes a message into
 * noTeamLabel.
 */
package confere.ncemeeti.nginyo.urcity.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.adapter.TeamAdapter;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.helper.ConfigHelper;
import confere.ncemeeti.nginyo.urcity.model.Model;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTeamActivity extends AppCompatActivity
{

    private Context context;
    private LoadingDialog loadingDialog;
    private PreferenceStore appSettings;
    private RequestBuilder apiClient;
    private RandomTextGenerator requestHeaders;
    private NetworkChecker networkChecker;
    private ConfigHelper urlProvider;
    private TextView noTeamLabel;

    private RecyclerView recyclerView;
    /**
     * Filled only by LoadTeamTask.doInBackground; it is empty on every fresh onCreate, so the load
     * branch runs each time.
     */
    ArrayList<Model> members=new ArrayList<>();
    private LinearLayout bottomLayout,topLayout;

    private String fullUrl;
    private String appKey;
    private String userId="";
    private String apiUrl;

    /**
     * Attaches a LinearLayoutManager and a new TeamAdapter over members; it is called from
     * onPostExecute once at least one member was parsed.
     */
    public void showTeam()
    {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MyTeamActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        TeamAdapter teamAdapter=new TeamAdapter(MyTeamActivity.this,members);
        recyclerView.setAdapter(teamAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);

        context=this;
        getSupportActionBar().setTitle(context.getString(R.string.myteam));

        loadingDialog=new LoadingDialog(context);
        appSettings=new PreferenceStore(context);
        networkChecker=new NetworkChecker(context);

        apiClient=new RequestBuilder(context);
        urlProvider=new ConfigHelper();
        requestHeaders=new RandomTextGenerator();

        bottomLayout=(LinearLayout) findViewById(R.id.bottom_linear);
        topLayout=(LinearLayout) findViewById(R.id.top_linear);
        recyclerView=(RecyclerView)findViewById(R.id.myteam_recyc);
        noTeamLabel=(TextView)findViewById(R.id.noTeam);

        // Read once, before the task starts, and sent under Constants.uidKey.
        userId= appSettings.getUserId();
        appKey= Constants.authorLabel;
        apiUrl= appSettings.getDecimal();


        // Ads are added only when the network is up; an empty stored banner code skips both ad
        // views.
        if(networkChecker.isNetworkAvailable())
        {
            if(!appSettings.getBannerAdsCode().equalsIgnoreCase(""))
            {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(appSettings.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                bottomLayout.addView(adView);
            }
            if(!appSettings.getBannerAdsCode().equalsIgnoreCase(""))
            {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.a);
                adView.setAdUnitId(appSettings.getBannerAdsCode());
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                topLayout.addView(adView);
            }
        }


        // Without network nothing is requested, and noTeamLabel keeps its layout text.
        if(networkChecker.isNetworkAvailable())
        {
            if(members.size()==0)
            {
                // Shown before execute and dismissed at the start of onPostExecute.
                loadingDialog.showLoading();
                LoadTeamTask loadTeam = new LoadTeamTask();
                loadTeam.execute();
            }else
            {
                showTeam();
            }
        }else
        {
            Toast.makeText(context, "Network is not Available", Toast.LENGTH_SHORT).show();
        }

    }

    // Loads the team members of the current user
    public class LoadTeamTask extends AsyncTask<Void, Void, Void>
    {

        String response="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {

            // The token is appSettings.digest of urlProvider.defaultName followed by appKey.
            fullUrl=urlProvider.defaultName+appKey;
            String token=appSettings.digest(fullUrl);

            // key and value are built in step, one add each, so entry i of key goes with entry i
            // of value: the uid first, then the token under the name from appSettings.getParams().
            final ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();

            key.add(Constants.uidKey);
            value.add(userId);

            key.add(appSettings.getParams());
            value.add(token);

            response = apiClient.sendRequest(apiUrl + Constants.myTeamScript, key, value,
                    requestHeaders.generate(context), appSettings.getSabc());

            try
            {
                // A null or empty reply leaves members empty; only a case-insensitive "true" in
                // Success counts.
                if (response != null && !response.equalsIgnoreCase(""))
                {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean st = Boolean.valueOf(jsonObject.getString("Success"));
                    if(st==true)
                    {
                        // Here the array key is Data with a capital D, unlike the data array read
                        // in MoreAppActivity.
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");

                        // Each element needs name and contact; a missing key throws, the catch
                        // below ends the loop, and members added before it are kept.
                        for(int i=0;i<jsonArray.length();i++)
                        {

                            JSONObject c=jsonArray.getJSONObject(i);
                            Model model=new Model();
                            model.setTeamName(c.getString("name"));
                            model.setTeamContact(c.getString("contact"));

                            members.add(model);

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
            loadingDialog.dismissLoading();
            try {

                // The branch depends on members rather than on Success. Any parsed entry shows the
                // list, while an empty list shows the R.string.team text, whether it came from a
                // failed request, a false Success or an empty Data array.
                if(members.size()>0)
                {
                    if(response != null && !response.equalsIgnoreCase(""))
                    {
                        showTeam();
                    }
                }else
                {
                    noTeamLabel.setText(context.getString(R.string.team));
                }

            } catch (Exception ex)
            {
            }
        }
    }
}
