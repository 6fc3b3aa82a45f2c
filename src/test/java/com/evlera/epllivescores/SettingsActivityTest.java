/*
 * Tests the settings screen and SelectDialog under Robolectric, with team names for leagues 8 and
 * 82 seeded in StubData. The tests flip the notification and dark-mode switches and read their
 * preference files. They expand and collapse the team card. They open a league's notification
 * dialog, check which boxes start ticked from the notifications tree, save, and compare the stored
 * keys with the FirebaseMessaging topics. Other tests click the info rows to check the sheets and
 * intents they start, and drive the first-launch dialog's two buttons. tearDown restores the
 * process-wide night mode that the dark switch changes.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.StubData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // The names include one with a dot and one with an accented letter, so the dialogs must
        // turn names into display text and topic keys.
        StubData.reset("{\"firestore\": {\"teams/8/all_teams/1\": {\"name\": \"Arsenal\"},"
                + "\"teams/8/all_teams/2\": {\"name\": \"Chelsea\"}, \"teams/8/all_teams/3\": {\"name\": \"Man. United\"},"
                + "\"teams/82/all_teams/1\": {\"name\": \"FC Bayern M\u00fcnchen\"}}}");
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The default night mode is static and outlives the activity; without this reset, a later
        // test would start in dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, 0);
    }

    @Test
    public void switchesStoreTheirPreferencesAndDarkModeSetsNightMode() {
        SwitchCompat notify = activity.findViewById(R.id.notificationSwitch);
        // Notifications start switched on.
        assertTrue(notify.isChecked());
        notify.setChecked(false);
        // The preference is written as soon as the switch changes, with no separate save step.
        assertFalse(prefs("notifyPref").getBoolean("notify", true));

        // Not idled: Robolectric runs the posted recreate with a nested idle, which fails there.
        ((SwitchCompat) activity.findViewById(R.id.darkSwitch)).setChecked(true);
        assertTrue(prefs("darkPrefs").getBoolean("isDarkModeOn", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void selectTeamsCardExpandsAndCollapses() {
        View hidden = activity.findViewById(R.id.hiddenView);
        ImageView arrow = activity.findViewById(R.id.expandImageView);
        activity.findViewById(R.id.selectLayout).performClick();
        assertEquals(View.VISIBLE, hidden.getVisibility());
        // The arrow is identified by the resource its drawable was created from.
        assertEquals(R.drawable.collapse, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.selectLayout).performClick();
        assertEquals(View.GONE, hidden.getVisibility());
        assertEquals(R.drawable.expand, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notificationDialogSavesTheChosenTeamsAndTheirTopics() {
        // Two teams are stored and subscribed before the dialog opens, so their boxes should start
        // ticked.
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        for (String team : new String[]{"Arsenal", "Chelsea"}) {
            FirebaseDatabase.getInstance().getReference("notifications").child(uid + "/PremierLeague/" + team + "/team").setValue(team);
            FirebaseMessaging.getInstance().subscribeToTopic(team);
        }

        activity.findViewById(R.id.plTextView).performClick();
        idle();
        // A toast is shown while the team list loads.
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NotificationDialog");
        LinearLayout list = dialog.getDialog().findViewById(R.id.parentLayout);
        // Team boxes start at child 1, in the seeded order.
        CheckBox arsenal = (CheckBox) list.getChildAt(1), chelsea = (CheckBox) list.getChildAt(2), united = (CheckBox) list.getChildAt(3);
        // The dot in the seeded name is dropped for display.
        assertEquals("Man United", united.getText().toString());
        assertTrue(arsenal.isChecked() && chelsea.isChecked() && !united.isChecked());

        chelsea.setChecked(false);
        united.setChecked(true);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Map<?, ?> saved = (Map<?, ?>) ((Map<?, ?>) ((Map<?, ?>) StubData.database().get("notifications")).get(uid)).get("PremierLeague");
        // Chelsea's entry is removed, and Man United is keyed without a dot or space while its
        // team value keeps the space; the topics match those keys.
        assertEquals(new HashSet<>(Arrays.asList("Arsenal", "ManUnited")), saved.keySet());
        assertEquals("Man United", ((Map<?, ?>) saved.get("ManUnited")).get("team"));
        assertEquals(new HashSet<>(Arrays.asList("Arsenal", "ManUnited")), FirebaseMessaging.getInstance().getTopics());
    }

    @Test
    public void teamWithAnAccentGetsAnAsciiTopicOnCheckAndUncheck() {
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        // Runs twice against the first box, ticking it and then unticking it, and reopens the
        // dialog each time.
        for (boolean checked : new boolean[]{true, false}) {
            activity.findViewById(R.id.bdTextView).performClick();
            idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("NotificationDialog");
            ((CheckBox) ((LinearLayout) dialog.getDialog().findViewById(R.id.parentLayout)).getChildAt(1)).setChecked(checked);
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The accented name becomes an ASCII topic without spaces, added on check and removed
            // on uncheck.
            assertEquals(checked, FirebaseMessaging.getInstance().getTopics().contains("FCBayernMunchen"));
        }
    }

    @Test
    public void infoRowsShowTheSheetsAndStartTheirIntents() {
        activity.findViewById(R.id.privacyPolicyTextView).performClick();
        idle();
        // Bottom sheets are found by the tags they were shown with.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("privacy") instanceof BottomSheetPrivacy);

        activity.findViewById(R.id.aboutTextView).performClick();
        idle();
        BottomSheetAbout about = (BottomSheetAbout) activity.getSupportFragmentManager().findFragmentByTag("About");
        about.getView().findViewById(R.id.shareButton).performClick();
        // The about sheet's share button and the share row must each start a chooser that wraps a
        // send intent.
        assertShare(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.shareTextView).performClick();
        assertShare(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.otherAppsTextView).performClick();
        // Other apps opens the developer's store page through a view intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }

    private void assertShare(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry this app's store listing id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.evlera.epllivescores"));
    }

    @Test
    public void selectDialogRemindLeavesThePromptAndOkOpensSettings() {
        // A plain AppCompatActivity hosts the dialog, so this test does not depend on the app's
        // own screens.
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new SelectDialog().show(main.getSupportFragmentManager(), "Select");
        idle();
        DialogFragment select = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Select");
        select.getDialog().findViewById(R.id.remindButton).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Select"));
        // Remind only dismisses the dialog; the FirstLaunch flag stays unset.
        assertFalse(main.getSharedPreferences("FirstLaunch", 0).contains("selected"));

        // A new instance is shown, since the first one was dismissed.
        new SelectDialog().show(main.getSupportFragmentManager(), "Select");
        idle();
        select = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Select");
        select.getDialog().findViewById(R.id.okButton).performClick();
        idle();
        // OK stores the flag as the string true and starts SettingsActivity.
        assertEquals("true", main.getSharedPreferences("FirstLaunch", 0).getString("selected", "false"));
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
