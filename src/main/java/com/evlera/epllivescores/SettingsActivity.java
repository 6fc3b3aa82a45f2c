/*
 * Shows the settings screen: two switches saved in separate SharedPreferences files, a collapsible
 * card of league rows, and rows for privacy, about, sharing and a store page. onCreate first
 * restores each switch from its stored flag and only then attaches the listeners that write the
 * flag back. Each league row opens a NotificationDialog under one shared tag, and onPause looks up
 * that tag to dismiss it. Through the LeagueDialogListener callback, applyText stores the string
 * handed back by the league dialog in the "EXCLUDE" preferences file.
 */
package com.evlera.epllivescores;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Implements LeagueDialog.LeagueDialogListener so it can receive a league string through
 * applyText, which is its only use of that interface here.
 */
public class SettingsActivity extends AppCompatActivity implements LeagueDialog.LeagueDialogListener {

    /**
     * One TextView per clickable row. The first four are general rows wired in onCreate; the other
     * 14 are league rows wired in setupTextViews, each to a fixed leagueID and leagueName pair.
     */
    TextView privacyPolicyTextView,shareTextView,aboutTextView,otherAppsTextView
            ,conlTextView,ciTextView,dfbTextView,cdfTextView,plTextView,llTextView,saTextView,bdTextView,
            l1TextView,clTextView,elTextView,faTextView,ccTextView,cdrTextView;
    /**
     * selectLayout is the tap target that shows or hides hiddenView inside cardView, and
     * expandImageView shows the arrow that matches the current state.
     */
    RelativeLayout selectLayout;
    LinearLayout hiddenView;
    CardView cardView;
    ImageView expandImageView;
    SwitchCompat darkSwitch,notificationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar here only because setSupportActionBar ran
        // first. The up arrow it enables arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        darkSwitch = findViewById(R.id.darkSwitch);
        notificationSwitch = findViewById(R.id.notificationSwitch);
        // When the key is absent, dark mode starts off.
        SharedPreferences sharedPreferences = getSharedPreferences("darkPrefs",MODE_PRIVATE);
        // This editor is created once and captured by the dark-mode listener, which reuses it on
        // every toggle.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isDarkModeOn = sharedPreferences.getBoolean("isDarkModeOn",false);

        // The notification flag lives in its own "notifyPref" file and defaults to true, so with
        // no saved value the switch starts on.
        final SharedPreferences preferences = getSharedPreferences("notifyPref", MODE_PRIVATE);
        final SharedPreferences.Editor notifyEditor = preferences.edit();
        boolean notifyOn = preferences.getBoolean("notify",true);

        // Both switches get their saved state before any listener is attached. In the reverse
        // order, restoring a saved value would fire the listener, write the same flag again and,
        // for dark mode, reset the night mode while the screen is opening.
        if (isDarkModeOn){
            darkSwitch.setChecked(true);
        }else {
            darkSwitch.setChecked(false);
        }

        if(notifyOn){

            notificationSwitch.setChecked(true);

        }else{

            notificationSwitch.setChecked(false);

        }

        // Writes the new checked state under "notify". apply() updates the in-memory preferences
        // at once and writes to disk in the background, so the toggle does not block the UI
        // thread.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    notifyEditor.putBoolean("notify",true);
                    notifyEditor.apply();
                }else {
                    notifyEditor.putBoolean("notify",false);
                    notifyEditor.apply();
                }
            }
        });

        // Sets AppCompat's app-wide default night mode and saves the choice under "isDarkModeOn",
        // which onCreate reads back the next time this screen opens. Changing the default night
        // mode is applied to running AppCompat activities, which can recreate this one.
        darkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

                if (checked){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    editor.putBoolean("isDarkModeOn",true);
                    editor.apply();
                }else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    editor.putBoolean("isDarkModeOn",false);
                    editor.apply();
                }

            }
        });

        selectLayout = findViewById(R.id.selectLayout);
        hiddenView = findViewById(R.id.hiddenView);
        cardView = findViewById(R.id.cardView);
        expandImageView = findViewById(R.id.expandImageView);

        privacyPolicyTextView = findViewById(R.id.privacyPolicyTextView);
        // Each tap builds a new bottom sheet instance and shows it through the support fragment
        // manager under its own tag.
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetPrivacy bottomSheetPrivacy = new BottomSheetPrivacy();
                bottomSheetPrivacy.show(getSupportFragmentManager(),"privacy");
            }
        });

        aboutTextView = findViewById(R.id.aboutTextView);
        aboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetAbout bottomSheetAbout = new BottomSheetAbout();
                bottomSheetAbout.show(getSupportFragmentManager(),"About");
            }
        });

        shareTextView = findViewById(R.id.shareTextView);
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text ACTION_SEND with a title and a message and wraps it in a
                // chooser, so the user picks the target app each time instead of a saved default
                // being used.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TITLE,"Livescores Plus: 100% free");
                String myMessage = "Most comprehensive livescores app for the most followed leagues \n\n" +
                        "https://play.google.com/store/apps/details?id=com.evlera.epllivescores";
                intent.putExtra(Intent.EXTRA_TEXT,myMessage);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,"Share app using..."));
            }
        });

        otherAppsTextView = findViewById(R.id.otherAppsTextView);
        otherAppsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The store page opens through whatever app handles the https link. Any exception
                // from startActivity, such as no app being able to handle it, is caught and
                // ignored, so the tap then does nothing.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example-developer.example"));
                    startActivity(browserIntent);
                }catch (Exception e){

                }

            }
        });

        // Wires the 14 league rows. Their views come from activity_settings, so this call has to
        // stay after setContentView.
        setupTextViews();

        // The direction of the toggle comes from hiddenView's current visibility, not from a
        // stored flag, so the card first opens in whatever state the layout declares.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hiddenView.getVisibility() == View.VISIBLE) {

                    // The transition of the hiddenView is carried out by the TransitionManager class.
                    // Here we use an object of the AutoTransition Class to create a default transition.
                    TransitionManager.beginDelayedTransition(cardView,
                            new AutoTransition());
                    hiddenView.setVisibility(View.GONE);
                    expandImageView.setImageResource(R.drawable.expand);
                }

                // If the CardView is collapsed, show the hiddenView
                // and switch the icon to collapse.
                else {

                    // The transition of the hiddenView is carried out by the TransitionManager class.
                    // Here we use an object of the AutoTransition Class to create a default transition.
                    TransitionManager.beginDelayedTransition(cardView,
                            new AutoTransition());
                    hiddenView.setVisibility(View.VISIBLE);
                    expandImageView.setImageResource(R.drawable.collapse);
                }


            }
        });

    }

    /**
     * Dismisses a league notification dialog that is still showing when the activity leaves the
     * foreground. Every league row uses the tag "NotificationDialog", so this one lookup finds the
     * dialog whichever league opened it. The cast expects that tag to hold a DialogFragment.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("NotificationDialog");
        if (fragment != null){
            DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.dismiss();
        }
    }

    /**
     * Wires the 14 league rows. Every handler takes the same steps: it shows a short "Please
     * wait..." toast, builds a new NotificationDialog whose arguments carry this row's leagueID
     * and leagueName strings, and shows it under the shared "NotificationDialog" tag that onPause
     * looks up. The IDs are passed as strings, exactly as written here.
     */
    private void setupTextViews(){

        conlTextView = findViewById(R.id.conlTextView);
        conlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                // setArguments runs before show(), so the dialog can read leagueID and leagueName
                // from its own Bundle once it is created, including after it is recreated.
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","2286");
                bundle.putString("leagueName","ConferenceLeague");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        ciTextView = findViewById(R.id.ciTextView);
        ciTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","390");
                bundle.putString("leagueName","CoppaItalia");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        dfbTextView = findViewById(R.id.dfbTextView);
        dfbTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","109");
                bundle.putString("leagueName","DFBPokal");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        cdfTextView = findViewById(R.id.cdfTextView);
        cdfTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","307");
                bundle.putString("leagueName","CoupedeFrance");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        plTextView = findViewById(R.id.plTextView);
        plTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","8");
                bundle.putString("leagueName","PremierLeague");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        llTextView = findViewById(R.id.llTextView);
        llTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","564");
                bundle.putString("leagueName","LaLiga");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        saTextView = findViewById(R.id.saTextView);
        saTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","384");
                bundle.putString("leagueName","SerieA");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        bdTextView = findViewById(R.id.bdTextView);
        bdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","82");
                bundle.putString("leagueName","Bundesliga");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        l1TextView = findViewById(R.id.l1TextView);
        l1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","301");
                bundle.putString("leagueName","Ligue1");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        clTextView = findViewById(R.id.clTextView);
        clTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","2");
                bundle.putString("leagueName","ChampionsLeague");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        elTextView = findViewById(R.id.elTextView);
        elTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","5");
                bundle.putString("leagueName","EuropaLeague");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        faTextView = findViewById(R.id.faTextView);
        faTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","24");
                bundle.putString("leagueName","FACup");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        ccTextView = findViewById(R.id.ccTextView);
        ccTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","27");
                bundle.putString("leagueName","CarabaoCup");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

        // This is the last league row. Adding a league takes a new TextView field, its view id in
        // the layout, and another block like this one with its own leagueID and leagueName.
        cdrTextView = findViewById(R.id.cdrTextView);
        cdrTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(SettingsActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();

                NotificationDialog notificationDialog = new NotificationDialog();
                Bundle bundle = new Bundle();
                bundle.putString("leagueID","570");
                bundle.putString("leagueName","CopaDelRey");
                notificationDialog.setArguments(bundle);
                notificationDialog.show(getSupportFragmentManager(),"NotificationDialog");

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home is the toolbar up arrow enabled in onCreate. It finishes this activity, which returns
     * to the screen below it, and the item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {

            finish();

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Saves the league string as given under "leagues" in the "EXCLUDE" file and replaces any
     * earlier value. Nothing here parses or checks the string.
     */
    @Override
    public void applyText(String leagues) {

        SharedPreferences sharedPreferences = getSharedPreferences("EXCLUDE",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("leagues",leagues);
        editor.apply();

    }
}
