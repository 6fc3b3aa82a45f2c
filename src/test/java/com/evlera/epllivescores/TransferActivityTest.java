/*
 * Checks the transfers screen against stub Firestore data. Each test seeds the shared StubData
 * store with reset, which also clears every listener left by an earlier test. It then starts
 * TransferActivity through Robolectric with a bare intent. It reads the text of each row through
 * LeagueActivityTest's helpers after a layout pass.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.StubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {
    @Test
    public void listsTransfersNewestFirstWithAgeAndClubs() {
        // Born 25 years of 365 days and 10 days ago, and 19 such years and 10 days ago.
        StubData.reset(("{'firestore': {"
                + "'transfers/a': {'id': 1, 'player_name': 'Old', 'from_team': 'Lyon', 'to_team': 'Ajax', 'date_of_birth': '$date:today-9135'},"
                + "'transfers/b': {'id': 3, 'player_name': 'New', 'from_team': 'Porto', 'to_team': 'Inter', 'date_of_birth': '$date:today-6945'},"
                + "'transfers/c': {'id': 2, 'player_name': 'Mid', 'from_team': 'Roma', 'to_team': 'Leeds', 'date_of_birth': '$date:today-9135'}"
                + "}}").replace('\'', '"'));
        // No screen opens it: the host starts it with no extras.
        TransferActivity activity = Robolectric.buildActivity(TransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)).setup().get();
        View root = activity.findViewById(android.R.id.content);
        LeagueActivityTest.layout(root);
        assertEquals("Transfers", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // Rows follow the id field in descending order (3, 2, 1), not the order of the document
        // paths a, b, c.
        assertEquals("New,Mid,Old", LeagueActivityTest.rows(root, R.id.transferRecyclerView, R.id.playerName));
        // Each age is whole years: 6945 days is 19 years of 365 days plus 10, and 9135 days is 25
        // years plus 10.
        assertEquals("Age: 19,Age: 25,Age: 25", LeagueActivityTest.rows(root, R.id.transferRecyclerView, R.id.age));
        assertEquals("Porto,Roma,Lyon", LeagueActivityTest.rows(root, R.id.transferRecyclerView, R.id.fromTeam));
        assertEquals("Inter,Leeds,Ajax", LeagueActivityTest.rows(root, R.id.transferRecyclerView, R.id.toTeam));
    }

    @Test
    public void birthDateWithoutDayShowsNoAgeAndRefreshKeepsOneListener() throws Exception {
        // Because reset empties StubData.listeners(), the counts checked below include only
        // listeners this activity registers.
        StubData.reset("{'firestore': {'transfers/a': {'id': 1, 'player_name': 'Kid', 'date_of_birth': '2007-05'}}}"
                .replace('\'', '"'));
        ActivityController<TransferActivity> controller = Robolectric.buildActivity(TransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)).setup();
        View root = controller.get().findViewById(android.R.id.content);
        LeagueActivityTest.layout(root);
        // A birth date that gives only a year and month ('2007-05') yields no age, and the row
        // shows a dash.
        assertEquals("Age: -", LeagueActivityTest.rows(root, R.id.transferRecyclerView, R.id.age));
        LeagueActivityTest.refresh(root);
        LeagueActivityTest.layout(root);
        // StubData.listeners() is shared by both stores. A refresh that adds a listener without
        // dropping the old one would leave two here.
        assertEquals(1, StubData.listeners().size());
        controller.destroy();
        // Destroying the activity must remove its listener, so the shared list ends empty.
        assertEquals(0, StubData.listeners().size());
    }
}
