/*
 * Runs the main screen: a full-screen activity with a toolbar and a side drawer whose rows all
 * lead to one click handler. onCreate loads a NotificationFragment into the trading_frame
 * container, wires each drawer row to navigateTo and reveals the optional link rows from stored
 * flags. navigateTo either swaps a fragment into that container on the back stack or starts an
 * outside intent, and in most cases then closes the drawer. The back key goes through onKeyDown,
 * which closes the drawer, pops the back stack or calls onBackPressed to show a yes/no exit
 * dialog.
 */
package confere.ncemeeti.nginyo.urcity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import confere.ncemeeti.nginyo.urcity.activity.MoreAppActivity;
import confere.ncemeeti.nginyo.urcity.activity.MyTeamActivity;
import confere.ncemeeti.nginyo.urcity.subclasses.PreferenceStore;
import confere.ncemeeti.nginyo.urcity.task.HistoryFragment;
import confere.ncemeeti.nginyo.urcity.task.MyTaskFragment;
import confere.ncemeeti.nginyo.urcity.task.NotificationFragment;
import confere.ncemeeti.nginyo.urcity.task.PaymentFragment;

public class NavigationActivity extends AppCompatActivity implements View.OnClickListener {


    private DrawerLayout drawerLayout;
    private LinearLayout homeItem;
    private LinearLayout rateUsItem;
    private LinearLayout shareItem;
    private LinearLayout taskItem;
    private LinearLayout historyItem;
    private LinearLayout paymentItem;
    private LinearLayout moreAppItem;
    private LinearLayout telegramItem;
    private LinearLayout policyItem;
    private LinearLayout subscribeItem;
    private LinearLayout myTeamItem;
    private PreferenceStore appConfig;
    private View telegramView;
    private View subscribeView;
    /**
     * Points at this activity from onCreate onward; navigateTo uses it for the link intents,
     * toasts and the package check.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        // Passing the same value as flag and mask turns on only FLAG_FULLSCREEN, hiding the status
        // bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        drawerLayout = findViewById(R.id.drawer_layout);
        // Supplies the hide flags, the referral code and every external link used by the drawer
        // rows.
        appConfig = new PreferenceStore(NavigationActivity.this);


        // This depends on setSupportActionBar having run above; getSupportActionBar is read with
        // no null check.
        getSupportActionBar().setTitle(R.string.app_name);

        // The first fragment gets the tag "hello", not the "NavigationActivity" string that
        // onKeyDown passes to fm.findFragmentByTag.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // This add is not put on the back stack, so it is the state that popping every navigateTo
        // swap returns to.
        ft.add(R.id.trading_frame, new NotificationFragment(), "hello");
        ft.commit();

        homeItem = (LinearLayout) findViewById(R.id.nav_home);
        rateUsItem = (LinearLayout) findViewById(R.id.nav_rateus);
        shareItem = (LinearLayout) findViewById(R.id.nav_share);
        taskItem = (LinearLayout) findViewById(R.id.nav_task);
        historyItem = (LinearLayout) findViewById(R.id.nav_history);
        paymentItem = (LinearLayout) findViewById(R.id.nav_payment);
        moreAppItem = (LinearLayout) findViewById(R.id.nav_moreapp);
        telegramItem = (LinearLayout) findViewById(R.id.nav_telegram);
        policyItem = (LinearLayout) findViewById(R.id.nav_policy);
        subscribeItem = (LinearLayout) findViewById(R.id.nav_subscribe);
        myTeamItem = (LinearLayout) findViewById(R.id.nav_myteam);
        subscribeView = findViewById(R.id.view_subscribe);
        telegramView = findViewById(R.id.view_telegram);

        homeItem.setOnClickListener(this);
        rateUsItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        taskItem.setOnClickListener(this);
        historyItem.setOnClickListener(this);
        paymentItem.setOnClickListener(this);
        moreAppItem.setOnClickListener(this);
        telegramItem.setOnClickListener(this);
        policyItem.setOnClickListener(this);
        subscribeItem.setOnClickListener(this);
        myTeamItem.setOnClickListener(this);

        // Only a stored value of "0" shows the row and its companion view. Nothing here hides
        // them, so with any other value they keep the visibility set in the layout.
        if (appConfig.getHideLink().equalsIgnoreCase("0")) {
            telegramItem.setVisibility(View.VISIBLE);
            telegramView.setVisibility(View.VISIBLE);
        }

        if (appConfig.getHideSubscribeLink().equalsIgnoreCase("0")) {
            subscribeItem.setVisibility(View.VISIBLE);
            subscribeView.setVisibility(View.VISIBLE);
        }

        // The toggle links the toolbar's drawer icon to drawerLayout. syncState after
        // addDrawerListener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is the switch key; each drawer row is registered with its own nav_
        // id.
        navigateTo(v.getId());


    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // For a package not on the device, getApplicationInfo throws NameNotFoundException,
            // which becomes false. A flags value of 0 requests no extra metadata.
            context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void navigateTo(int index) {
        switch (index) {
            case R.id.nav_home:
                // Each fragment row replaces the container and records the swap under the name
                // "NavigationActivity" with the same tag. onKeyDown looks up that tag, and each
                // back pop undoes one swap.
                getSupportFragmentManager().beginTransaction().replace(R.id.trading_frame, new NotificationFragment(), "NavigationActivity").addToBackStack("NavigationActivity").commit();
                break;

            case R.id.nav_rateus:
                try {
                    // The market: scheme needs an installed store app. When none resolves it, the
                    // http store page for this package is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.nav_share:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text joins the stored referral code and a store link built from this package
                // name. createChooser shows the app picker on every share.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is amazing app..so rate and Share app using this refer code " + appConfig.getReferralCode() + "\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "share"));
                break;

            case R.id.nav_task:
               getSupportFragmentManager().beginTransaction().replace(R.id.trading_frame, new MyTaskFragment(), "NavigationActivity").addToBackStack("NavigationActivity").commit();
                break;

            case R.id.nav_history:
                getSupportFragmentManager().beginTransaction().replace(R.id.trading_frame, new HistoryFragment(), "NavigationActivity").addToBackStack("NavigationActivity").commit();
               break;

            case R.id.nav_payment:
               getSupportFragmentManager().beginTransaction().replace(R.id.trading_frame, new PaymentFragment(), "NavigationActivity").addToBackStack("NavigationActivity").commit();
                break;

            case R.id.nav_moreapp:
                startActivity(new Intent(NavigationActivity.this, MoreAppActivity.class));
                break;

            case R.id.nav_telegram:
                // With the package present, the stored link is opened. Otherwise that package's
                // store page is opened and execution falls through to closeDrawers.
                if(isPackageInstalled(context,"org.telegram.messenger")){
                    // opening the link in Telegram leaves the drawer as it is
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getLink())));
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                        return;
                    }
                }else{
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.telegram.messenger")));

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();

                    }
                }

                break;

            case R.id.nav_policy:
                try {
                    // Uri.parse accepts any string. A stored link that no installed app handles
                    // ends in ActivityNotFoundException, which is shown as a toast.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appConfig.getPrivacyLink())));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_subscribe:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appConfig.getSubscribeLink())));

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app can open this link", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nav_myteam:
                startActivity(new Intent(NavigationActivity.this, MyTeamActivity.class));
                break;


        }

        // Every path reaches this line except the two returns in the nav_telegram branch; ids that
        // match no case also end here.
        drawerLayout.closeDrawers();

    }


    public void setToolbarTitle(String appTitle) {
        // Overwrites the app_name title set in onCreate.
        getSupportActionBar().setTitle(appTitle);
    }

    @Override
    public void onBackPressed() {


        try {
            final Dialog dialog = new Dialog(NavigationActivity.this);
            // Because the dialog is not cancelable, back presses and outside taps leave it open;
            // only btn_no or btn_yes closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_exit_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btnNo, btnYes;
            btnNo = (Button) dialog.findViewById(R.id.btn_no);
            btnYes = (Button) dialog.findViewById(R.id.btn_yes);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before finish keeps the dialog window from outliving the
                    // activity.
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        } catch (Exception ed) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fm = getSupportFragmentManager();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentTransaction t;
            DrawerLayout drawer;
            // fr is the newest fragment added by navigateTo, because every swap uses this tag. No
            // transaction in this class uses the "HomeFragment" tag.
            Fragment fr = fm.findFragmentByTag("NavigationActivity");
            Fragment t_fr = fm.findFragmentByTag("HomeFragment");

            try {
                // Example: after tapping Task and then History, fr is the History fragment. Back
                // with the drawer closed pops it and shows Task, which has the same tag. Once
                // every swap is popped, only the "hello" fragment is left, fr is null, and the
                // next Back opens the exit dialog.
                if (t_fr == null) {

                    // When fr is null, onBackPressed, and with it the exit dialog, runs only when
                    // drawerLayout.isDrawerOpen(Gravity.START) is false.
                    if (fr == null) {

                        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                            onBackPressed();
                            return false;
                        } else {
                            drawer = findViewById(R.id.drawer_layout);
                            drawer.closeDrawer(Gravity.START);
                            return false;
                        }


                    } else if (fr.isVisible()) {
                        drawer = findViewById(R.id.drawer_layout);

                        // When isDrawerOpen(Gravity.START) is true, only closeDrawer is called and the key handling
                        // stops there.
                        if (drawer.isDrawerOpen(Gravity.START)) {
                            drawer.closeDrawer(Gravity.START);
                            return false;
                        }
                        // popBackStack is asynchronous, so the pop runs after this handler returns
                        // and later fragment lookups see the result.
                        fm.popBackStack();
                        t = fm.beginTransaction();

                    } else {
                        // When fr exists but is not visible, this back press changes nothing: no
                        // pop and no dialog.
                        return false;
                    }
                } else if (t_fr.isVisible()) {

                    fm.popBackStack();
                    t = fm.beginTransaction();
                } else {
                    fm.popBackStack();
                    t = fm.beginTransaction();
                }

                t.commit();
            }catch (Exception e) {e.printStackTrace();}
        }
        // Every path returns false, including after a pop or a drawer close. Keys other than back
        // also end here without calling super.onKeyDown.
        return false;
    }
}
