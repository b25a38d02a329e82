/*
 * Runs the login form: a button click copies both inputs into fields, validateForm checks them,
 * and, with a network up, the loading dialog is shown and LoginTask started. The task posts the
 * mobile number and password on a background thread to the stored server address plus the login
 * path, with the device id and getSabc() as headers. Back on the main thread it dismisses the
 * dialog. When "Success" is "true" it copies the returned user into PreferenceStore, marks the
 * user logged in, opens NavigationActivity and closes this screen; otherwise it toasts the
 * server's "Message".
 */
package confere.ncemeeti.nginyo.urcity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import confere.ncemeeti.nginyo.urcity.NavigationActivity;
import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Login screen. It checks the form, sends the mobile number and password, stores the user the
 * server returns and opens the drawer screen. Its sign-up text opens the registration screen.
 */
public class UserLoginActivity extends AppCompatActivity
{

    private Context context;
    private LoadingDialog loadingDialog;
    private PreferenceStore appSettings;
    private RequestBuilder apiClient;
    private RandomTextGenerator requestHeaders;
    private NetworkChecker networkChecker;

    private EditText mobileInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView signUpText;

    /**
     * Both start empty and are refilled only by the login click; validateForm and then LoginTask
     * read whatever that click copied in.
     */
    private String mobile="";
    private String password="";
    /**
     * Read once in onCreate from getDecimal(); LoginTask joins Constants.loginScript to it by
     * plain concatenation, with no separator added.
     */
    private String baseUrl;

    //Validate Login Input Form
    public String validateForm()
    {
        // Returns the text "true" or "false" rather than a boolean. The click handler compares it
        // ignoring case, so only "true" lets the request go.
        String flag="false";

        // Accepts exactly 10 characters, e.g. "9876543210". Any other length, 9 or 11, sets the
        // error on the mobile field, and the password is then not checked. The test counts
        // characters, not digits.
        if(mobile.isEmpty() || mobile.length() < 10 || mobile.length() > 10)
        {
            mobileInput.setError("Mobile number must have 10 digit!!");
        }
        else if(password.isEmpty() || password.length() < 6)
        {
            // Reached only once the number passes. Any password of 6 or more characters passes,
            // with no upper limit.
            passwordInput.setError("password must have 6 character long!");
        }
        else
        {
            flag="true";
        }

        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context=this;
        getSupportActionBar().setTitle(context.getString(R.string.login));

        appSettings=new PreferenceStore(context);
        networkChecker=new NetworkChecker(context);
        loadingDialog=new LoadingDialog(context);

        apiClient=new RequestBuilder(context);
        requestHeaders=new RandomTextGenerator();

        mobileInput=(EditText)findViewById(R.id.login_mobile);
        passwordInput=(EditText)findViewById(R.id.login_pass);
        loginButton=(Button)findViewById(R.id.btn_login);
        signUpText=(TextView)findViewById(R.id.txt_signup);
        baseUrl= appSettings.getDecimal();

        // createFromAsset throws if the font file is missing from the assets, which would stop
        // onCreate before any listener is set.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");
        mobileInput.setTypeface(face);
        passwordInput.setTypeface(face);
        signUpText.setTypeface(face);

        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(context, SignUpActivity.class));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mobile=mobileInput.getText().toString();
                password=passwordInput.getText().toString();

                String status=validateForm();

                // On a failed check validateForm has already put the error on the failing field,
                // so nothing else is shown here.
                if(status.equalsIgnoreCase("true"))
                {
                    if(networkChecker.isNetworkAvailable())
                    {
                        // LoadingDialog builds a non-cancelable dialog, so it stays up until
                        // onPostExecute dismisses it.
                        loadingDialog.showLoading();
                        new LoginTask().execute();
                    }
                    else
                    {
                        Toast.makeText(UserLoginActivity.this,"network is not available",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    // Sends the login form to the server
    public class LoginTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * Starts empty. sendRequest returns "" on any failure or non-200 answer, so onPostExecute
         * treats "" as no answer and shows nothing.
         */
        String response="";

        @Override
        protected Void doInBackground(Void... voids)
        {
            // Parallel lists: index i of key names the field whose value sits at index i of value,
            // as sendRequest expects, so adds must stay paired.
            final ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();

            key.add(Constants.numberFormField);
            value.add(mobile);

            key.add(Constants.passwordFormField);
            value.add(password);

            // Blocks on the network, up to 15 s to connect and 15 s per read, which is why it runs
            // in doInBackground.
            response = apiClient.sendRequest(baseUrl + Constants.loginScript, key, value,
                    requestHeaders.generate(context), appSettings.getSabc());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so the dialog closes even when the answer is empty or
            // fails to parse.
            loadingDialog.dismissLoading();
            try {
                if(response != null && !response.equalsIgnoreCase(""))
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when the key is missing. An answer without "Success" lands
                    // in the empty catch, and no message is shown.
                    if(jsonObject.getString("Success").equalsIgnoreCase("true"))
                    {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        appSettings.setUserId(data.getString("user_id"));
                        appSettings.setName(data.getString("name"));
                        appSettings.setMobile(data.getString("mobile"));
                        appSettings.setReferralCode(data.getString("refer_code"));
                        // Any key missing from Data throws before this line, so the login flag is
                        // set only once every user field above was stored.
                        appSettings.setIsLogin(true);

                        startActivity(new Intent(context, NavigationActivity.class));
                        // Removes the login screen, so going back from NavigationActivity does not
                        // return here.
                        finish();
                    }
                    else
                    {
                        Toast.makeText(UserLoginActivity.this,""+jsonObject.getString("Message"),Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception ex)
            {
            }
        }
    }

}
