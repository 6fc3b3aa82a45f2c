/*
 * Tests the profile screen against data loaded into StubData. setUp seeds league 8 standings for
 * two teams and a set of Arsenal fixtures, signs in anonymously and keeps the uid. Tests then
 * check what the activity writes under users/uid in the database and into the Favorite
 * preferences. Helpers idle the main looper, walk the stored database by a slash path, read view
 * text, drive the username dialog and pick Arsenal through the team spinner and its favourite
 * dialog. Each action that posts work is followed by idle before its result is asserted.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.StubData;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * The logo URL in Arsenal's standings document; choosing the team must copy it to preferences
     * and to the user's profile_picture.
     */
    private static final String LOGO = "https://example.org/arsenal.png";
    private ProfileActivity activity;
    private String uid;

    @Before
    public void setUp() {
        // Firestore documents keyed by path; goal_difference is a signed string, and the second
        // team has only a name and an empty logo.
        StringBuilder json = new StringBuilder("{\"firestore\": {"
                + "\"standings/8/all_teams/1\": {\"team_name\": \"Arsenal\", \"position\": 1, \"games_played\": 10, \"won\": 7,"
                + " \"draw\": 2, \"lost\": 1, \"points\": 23, \"goals_scored\": 20, \"goals_against\": 8, \"goal_difference\": \"+12\","
                + " \"recent_form\": \"WWDLW\", \"logo_path\": \"" + LOGO + "\", \"stadium\": \"Emirates\", \"capacity\": 60704, \"coach\": \"Arteta\"},"
                + "\"standings/8/all_teams/2\": {\"team_name\": \"Chelsea\", \"logo_path\": \"\"}");
        // One past fixture and six coming ones: the profile lists the next five.
        for (int day = -1; day <= 6; day += day == -1 ? 2 : 1) {
            // day takes -1, then 1 to 6, because the step from -1 is 2 and so skips 0; this gives
            // ids m0 and m2 to m7, visitors Team-1 and Team1 to Team6, and dates today-1 and
            // today+1 to today+6 at 15:00.
            json.append(", \"upcoming/8/Arsenal/m").append(day + 1).append("\": {\"league_name\": \"Premier League\", \"localteam\": \"Arsenal\",")
                .append(" \"visitorteam\": \"Team").append(day).append("\", \"match_date\": {\"$time\": \"today").append(day < 0 ? "" : "+").append(day).append(" 15:00\"}}");
        }
        // Closes the firestore map and the root object before loading.
        StubData.reset(json.append("}}").toString());
        FirebaseAuth.getInstance().signInAnonymously();
        // The uid is read only after idling, once the anonymous sign-in has completed on the main
        // looper.
        idle();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object db(String path) {
        Object node = StubData.database();
        // Each segment indexes the next nested map; a missing last key yields null, while a
        // missing key earlier on throws NullPointerException at the next step.
        for (String key : path.split("/")) node = ((Map<?, ?>) node).get(key);
        return node;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void saveUsername(String name) {
        activity.findViewById(R.id.editImageView).performClick();
        idle();
        // The dialog is looked up by its fragment tag, which works only after idle has committed
        // the show.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("username")).getDialog();
        EditText edit = dialog.findViewById(R.id.usernameEditText);
        // The field must open prefilled with the name currently shown.
        assertEquals(text(R.id.usernameTextView), edit.getText().toString());
        edit.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void usernameDialogSavesTheNameAndAnEmptyOneAsAnonymous() {
        // The saved name is written before the activity is created, so it is shown on open.
        RuntimeEnvironment.getApplication().getSharedPreferences("Favorite", 0).edit().putString("username", "Sam").commit();
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Sam", text(R.id.usernameTextView));

        saveUsername("Striker");
        assertEquals("Striker", db("users/" + uid + "/username"));
        assertEquals("Striker", activity.getSharedPreferences("Favorite", 0).getString("username", ""));
        assertEquals("Striker", text(R.id.usernameTextView));

        // Input made only of spaces is stored and shown as anonymous_user.
        saveUsername("  ");
        assertEquals("anonymous_user", db("users/" + uid + "/username"));
        assertEquals("anonymous_user", text(R.id.usernameTextView));
    }

    private void chooseArsenal() {
        ((Spinner) activity.findViewById(R.id.teamsSpinner)).setSelection(1, false);
        idle();
        // Selecting position 1 opens the team dialog under the tag Premier League.
        DialogFragment favorite = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Premier League");
        ((LinearLayout) favorite.getDialog().findViewById(R.id.parentLayout)).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void teamChosenBeforeSignInEndsIsKeptAndOldFixtureListenersStop() {
        // Signed out first, so the first choice happens with no current user.
        FirebaseAuth.getInstance().signOut();
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        activity = controller.get();
        chooseArsenal();
        assertEquals("Arsenal", activity.getSharedPreferences("Favorite", 0).getString("favorite_team", ""));
        // Listener count after the first choice, kept to compare once sign-in has ended.
        int live = StubData.listeners().size();

        // Sign-in ends while the screen is open; the next choice writes the logo for that user.
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        chooseArsenal();
        assertEquals(LOGO, db("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/profile_picture"));
        // A second choice after sign-in must leave the count unchanged, so earlier fixture
        // listeners are removed as new ones are added; destroy must remove every one.
        assertEquals(live, StubData.listeners().size());
        controller.destroy();
        assertEquals(0, StubData.listeners().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void choosingAFavouriteTeamSavesItAndShowsItsStandingAndNextFixtures() {
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Two-argument form: Robolectric's one-argument setSelection calls the listener a second time itself.
        ((Spinner) activity.findViewById(R.id.teamsSpinner)).setSelection(1, false);
        idle();
        DialogFragment favorite = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Premier League");
        LinearLayout teams = favorite.getDialog().findViewById(R.id.parentLayout);
        TextView arsenal = (TextView) teams.getChildAt(1);
        assertEquals("Arsenal", arsenal.getText().toString());
        arsenal.performClick();
        idle();

        // The favourite dialog is gone after a pick.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Premier League"));
        assertEquals("Arsenal", text(R.id.favoriteTeam));
        SharedPreferences prefs = activity.getSharedPreferences("Favorite", 0);
        // Four preferences joined with | and compared at once; the league id is 8, as in the
        // seeded paths.
        assertEquals("Arsenal|" + LOGO + "|8|Premier League", prefs.getString("favorite_team", "") + "|"
                + prefs.getString("favorite_team_logo", "") + "|" + prefs.getString("league_id", "") + "|" + prefs.getString("league_name", ""));
        assertEquals(LOGO, db("users/" + uid + "/profile_picture"));
        // Values from Arsenal's standings document: position 1, 23 points, goal difference +12.
        assertEquals("1 Arsenal 23 +12", text(R.id.positionTextView) + " " + text(R.id.teamName) + " "
                + text(R.id.pointsTextView) + " " + text(R.id.gdTextView));
        assertEquals("Standing in Premier League", text(R.id.headingTextView));

        RecyclerView fixtures = activity.findViewById(R.id.recyclerView);
        // Of the seven seeded fixtures, the past one and the last coming one are left out.
        assertEquals(5, fixtures.getAdapter().getItemCount());
        // As laid out on a tall phone, where the list starts on the screen: every row is there to scroll to.
        assertEquals(5, fixtures.getChildCount());
        // The first row is the nearest coming match, Team1 at today+1, not the past one against
        // Team-1.
        assertEquals("Team1", ((TextView) fixtures.getChildAt(0).findViewById(R.id.visitorTeamName)).getText().toString());
    }
}
