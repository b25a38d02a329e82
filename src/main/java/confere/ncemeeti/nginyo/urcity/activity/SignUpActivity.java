/*
 * Collects a registration form, checks it locally and posts it to Constants.registrationScript,
 * closing the screen when the server reports success. onCreate binds the inputs, applies a font
 * from assets, renders the agreement text as HTML and fixes baseUrl, deviceId2, modelKey and
 * serviceKey for the screen. Each Sign Up tap copies the inputs into fields, draws a fresh nonce,
 * keySuffix and random UUID, builds payload and runs validateForm. RegisterTask starts only on a
 * "true" result with a live network. The task reads those fields on the background thread, so the
 * click handler must set them before execute.
 */
package confere.ncemeeti.nginyo.urcity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import confere.ncemeeti.nginyo.urcity.R;
import confere.ncemeeti.nginyo.urcity.network.RandomTextGenerator;
import confere.ncemeeti.nginyo.urcity.network.RequestBuilder;
import confere.ncemeeti.nginyo.urcity.helper.ParamKeys;
import confere.ncemeeti.nginyo.urcity.model.Model;
import confere.ncemeeti.nginyo.urcity.subclasses.Constants;
import confere.ncemeeti.nginyo.urcity.subclasses.LoadingDialog;
import confere.ncemeeti.nginyo.urcity.subclasses.NetworkChecker;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity
{

    private Context context;
    private LoadingDialog loadingDialog;
    private PreferenceStore appSettings;
    private RequestBuilder apiClient;
    private RandomTextGenerator requestHeaders;
    private NetworkChecker networkChecker;
    private ParamKeys keyGenerator;

    private CheckBox privacyCheckBox;
    private TextView privacyText;
    private EditText userNameInput;
    private EditText mobileInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText referralInput;
    private Button signUpButton;

    private String userName="";
    private String mobile="";
    private String password="";
    private String confirmPassword="";
    private String referralCode="";
    private String deviceModel="";
    private String payload;
    private String encryptedSignature;
    private String nonce;
    private String keySuffix;
    private String requestId="";
    private String serviceKey;
    private String baseUrl;
    private String deviceId2;
    private String modelKey;
    private String deviceId="";

    private Model userModel;

    //Generate Random String
    public String randomString(int len, String chars)
    {
        // Picks len characters from chars, each drawn independently through a new SecureRandom, so
        // repeats are possible; len 0 or less returns an empty string, and an empty chars makes
        // nextInt throw IllegalArgumentException.
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++)
        {
            final int randNum = new SecureRandom().nextInt(chars.length());
            sb.append(chars.substring(randNum, randNum + 1));
        }
        return sb.toString();
    }

    //Validate Registration Input Form
    public String validateForm()
    {
        // Checks fields in a fixed order and reports only the first failure, as an error on that
        // input or, for the checkbox, a toast; it returns the string "true" or "false", which the
        // click handler compares with equalsIgnoreCase.
        String flag="false";


            // A name needs at least three characters: "ab" fails, "abc" passes.
            if(userName.isEmpty() || userName.length() < 3)
            {
                userNameInput.setError("username must have 3 character!");

            }
            else if(mobile.isEmpty() || mobile.length() < 10 || mobile.length() > 10)
            {
                mobileInput.setError("Mobile number must have 10 digit!!");

            }
            else if(password.isEmpty() || password.length() < 6)
            {
                passwordInput.setError("password must have 6 character long!");
            }
            else if(confirmPassword.isEmpty() || !confirmPassword.equals(password))
            {
                confirmPasswordInput.setError("retype your password correctly!");
            }
            else if(referralCode.isEmpty())
            {
                referralInput.setError("Plz Enter Referral Code..");
            }
            else if(!privacyCheckBox.isChecked())
            {
                Toast.makeText(getApplicationContext(),"you must agree privacy policy..",Toast.LENGTH_LONG).show();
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
        setContentView(R.layout.activity_registration);

        context=this;
        getSupportActionBar().setTitle(context.getString(R.string.register));

        appSettings=new PreferenceStore(context);
        networkChecker=new NetworkChecker(context);
        loadingDialog=new LoadingDialog(context);

        apiClient=new RequestBuilder(context);
        requestHeaders=new RandomTextGenerator();
        keyGenerator=new ParamKeys();
        userModel=new Model();
        //intialise view

        userNameInput=(EditText)findViewById(R.id.user_name);
        mobileInput=(EditText)findViewById(R.id.user_mobile);
        passwordInput=(EditText)findViewById(R.id.user_pass);
        confirmPasswordInput=(EditText)findViewById(R.id.user_conpass);
        referralInput=(EditText)findViewById(R.id.user_refferal);
        signUpButton= (Button) findViewById(R.id.btn_signup);
        // Read once per screen: baseUrl prefixes the registration script path, deviceId2 is sent
        // as stored, and modelKey joins the payload on each tap.
        baseUrl= appSettings.getDecimal();
        deviceId2= appSettings.getDeviceId2();
        modelKey=userModel.getNceiKey();
        privacyCheckBox=(CheckBox)findViewById(R.id.check_privacy);
        privacyText=(TextView)findViewById(R.id.txt_privacy);

        // Typeface.createFromAsset throws if ARLRDBD.TTF is missing from assets, which would end
        // onCreate.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");
        userNameInput.setTypeface(face);
        mobileInput.setTypeface(face);
        passwordInput.setTypeface(face);
        confirmPasswordInput.setTypeface(face);
        referralInput.setTypeface(face);
        privacyText.setTypeface(face);

        // From API 24 the overload with a mode flag is used, and older versions take the
        // single-argument form; both render the same markup.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
        {
            privacyText.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> and the <i><u><b>Privacy Policy</b></u></i>", Html.FROM_HTML_MODE_LEGACY));
        }else
            {
                privacyText.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> and the <i><u><b>Privacy Policy</b></u></i>"));
            }

        // Fixed for the life of the screen and placed first in every payload.
        serviceKey=loadingDialog.meetConfName;

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The link comes from appSettings.getPrivacyLink(); if no activity handles it,
                    // ActivityNotFoundException is caught and a toast is shown.
                    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(appSettings.getPrivacyLink()));
                    startActivity(intent);

                } catch (android.content.ActivityNotFoundException anfe)
                {
                    Toast.makeText(SignUpActivity.this,"No app can open this link",Toast.LENGTH_LONG).show();
                }
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Inputs are re-read on every tap, so a retry after a validation error uses the
                // edited values.
                userName=userNameInput.getText().toString();
                mobile=mobileInput.getText().toString();
                password=passwordInput.getText().toString();
                confirmPassword=confirmPasswordInput.getText().toString();
                referralCode=referralInput.getText().toString();
                deviceModel= android.os.Build.MODEL;
                // nonce, keySuffix and requestId are renewed on each tap, so each attempt sends a
                // different digest input and different padding characters.
                nonce=keyGenerator.getNgParam();
                keySuffix=keyGenerator.partThree;
                requestId= UUID.randomUUID().toString();
                String finalKey=keySuffix+modelKey;
                deviceId=appSettings.getDeviceId();

                // payload is serviceKey, then mobile, then keySuffix followed by modelKey; with
                // "S", "9876543210", "K" and "M" it becomes "S9876543210KM".
                payload=serviceKey+mobile+finalKey;

                // Validation runs after the fields and payload are set, so a failed check leaves
                // them holding the rejected input until the next tap.
                String status=validateForm();

                if(status.equalsIgnoreCase("true"))
                {
                    if(networkChecker.isNetworkAvailable())
                    {
                        // Shown here and dismissed at the start of onPostExecute, even when the
                        // reply is empty.
                        loadingDialog.showLoading();
                        RegisterTask registerTask=new RegisterTask();
                        registerTask.execute();
                    }
                    else
                    {
                        Toast.makeText(SignUpActivity.this,"network is not available",Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

    }


    // Sends the registration form to the server
    public class RegisterTask extends AsyncTask<Void, Void, Void>
    {

        String response="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {

            // The digest input is payload with nonce appended; the sent value puts one random
            // character from requestId before the digest and two after it, so it is three
            // characters longer than the digest.
            String digest=appSettings.digest(payload+nonce);
            encryptedSignature=randomString(1,requestId)+digest+randomString(2,requestId);

            // key and value are built in step, one add each, so entry i of key names the value at
            // entry i.
            final ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();

            key.add(Constants.nameFormField);
            value.add(userName);

            key.add(Constants.numberFormField);
            value.add(mobile);

            // The photo field is always sent empty from this screen.
            key.add(Constants.photoField);
            value.add("");

            key.add(Constants.passwordFormField);
            value.add(password);

            key.add(Constants.modelNoKey);
            value.add(deviceModel);

            key.add(Constants.refNumberFromKey);
            value.add(referralCode);

            key.add(Constants.mobileKey);
            value.add(encryptedSignature);

            key.add(Constants.uniqueKey);
            value.add(deviceId);

            key.add(Constants.uniqueKeyTwo);
            value.add(deviceId2);

            // Both of these fields carry the literal "temp".
            key.add(Constants.androidIdKey);
            value.add("temp");

            key.add(Constants.immKey);
            value.add("temp");

            // sendRequest blocks on the background thread; its reply is only read in
            // onPostExecute.
            response = apiClient.sendRequest(baseUrl + Constants.registrationScript, key, value,
                    requestHeaders.generate(context), appSettings.getSabc());


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            loadingDialog.dismissLoading();
            try {
                // A null or empty reply closes the dialog and leaves the form open with no
                // message.
                if(response != null && !response.equalsIgnoreCase(""))
                {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only a case-insensitive "true" in Success counts as success.
                    Boolean st = Boolean.valueOf(jsonObject.getString("Success"));
                    if(st == true)//success
                    {

                        // The server's Message is shown in both outcomes, but only success calls
                        // finish; a rejected attempt keeps the form filled for editing.
                        Toast.makeText(SignUpActivity.this,""+jsonObject.getString("Message"),Toast.LENGTH_LONG).show();

                        finish();
                    }
                    else
                        {//error
                            Toast.makeText(SignUpActivity.this,""+jsonObject.getString("Message"),Toast.LENGTH_LONG).show();
                        }
                }

            } catch (Exception ex)
            {
            }
        }
    }

}
