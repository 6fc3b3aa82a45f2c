/*
 * Dialog that lets the signed-in user choose the teams of one league to get push notifications
 * for. On creation it reads the user's saved teams for the league from Realtime Database under
 * notifications/userID/leagueName. It then reads the league's teams from Firestore and adds one
 * checkbox per team, ticking the ones already saved. On OK it unsubscribes each previously saved
 * team from its messaging topic and removes its database entry, then writes each checked team
 * under a sanitized key and subscribes to a topic built the same way. The team list must have
 * loaded before OK is pressed, since checkBoxGroup is created only in the read callbacks.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.soltanor.android.checkboxgroup.CheckBoxGroup;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NotificationDialog extends AppCompatDialogFragment {
    /**
     * The inflated layout. The read callbacks add checkboxes to it, and the OK handler uses its
     * context for toasts.
     */
    View view;
    LinearLayout parentLayout;
    CheckBoxGroup<String> checkBoxGroup;
    FirebaseFirestore firebaseFirestore;
    FirebaseAuth mAuth;
    FirebaseUser firebaseUser;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    /**
     * Set only when a user is signed in. OK writes nothing when firebaseUser is null.
     */
    String userID ="";
    String leagueName;
    /**
     * Display names of the teams saved before this dialog opened. OK uses them to undo the old
     * subscriptions before adding the new ones.
     */
    ArrayList<String> selectedTeams;
    TextView loadingTextView;


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialog_notifications, null);

        Bundle mArgs = getArguments();
        // The caller must supply both arguments. leagueID picks the Firestore document whose
        // all_teams subcollection lists the teams, and leagueName is the database child under
        // which the choices are stored.
        final String leagueID = mArgs.getString("leagueID");
        leagueName = mArgs.getString("leagueName");


        firebaseFirestore = FirebaseFirestore.getInstance();
        parentLayout = view.findViewById(R.id.parentLayout);
        loadingTextView = view.findViewById(R.id.loadingTextView);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference().child("notifications");
        selectedTeams = new ArrayList<>();

        mAuth = FirebaseAuth.getInstance();
        firebaseUser = mAuth.getCurrentUser();
        if(firebaseUser != null){
            userID = firebaseUser.getUid();
        }

        // A single read of this league's saved choices, where each child holds a team's display
        // name under "team". The team list is fetched only after this read returns, so the saved
        // names are known before the checkboxes are built.
        databaseReference.child(userID).child(leagueName).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    for (DataSnapshot datas: snapshot.getChildren()){
                        if(datas.child("team").exists()){
                            // Children without a "team" value are skipped.
                            selectedTeams.add(datas.child("team").getValue().toString());
                        }

                    }

                    // When saved choices exist, the team checkboxes are built and each one whose
                    // name matches a saved name is ticked.
                    firebaseFirestore.collection("teams").document(leagueID).collection("all_teams").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if(task.isSuccessful()){
                                loadingTextView.setVisibility(View.GONE);
                                // Maps each checkbox to its team name. checkBoxGroup is built from
                                // this map, and OK reads the checked names back through getValues.
                                final HashMap<CheckBox,String> stringMap = new HashMap<>();
                                for(DocumentSnapshot snapshots: task.getResult()){
                                    CheckBox checkBox = new CheckBox(view.getContext());
                                    String teamName = snapshots.getString("name");
                                    // Dots are stripped from the shown name, so the name that is
                                    // saved and compared later is the dot-free form; for example,
                                    // "A.B. Town" is shown and saved as "AB Town".
                                    teamName = teamName.replace(".","");
                                    checkBox.setText(teamName);
                                    // Colour setup is wrapped so that a failure, such as
                                    // getResources on a fragment that is no longer attached,
                                    // leaves a default-styled checkbox instead of stopping the
                                    // loop.
                                    try{
                                        checkBox.setTextColor(getResources().getColor(R.color.primaryText));
                                        checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.progressColor)));
                                    }catch (Exception e){

                                    }
                                    stringMap.put(checkBox,teamName);
                                    // A name saved more than once just ticks the same box again.
                                    for(int i =0;i<selectedTeams.size();i++){
                                        if(selectedTeams.get(i).equals(teamName)){
                                            checkBox.setChecked(true);
                                        }
                                    }
                                    // Boxes appear in the order Firestore returns the team
                                    // documents.
                                    parentLayout.addView(checkBox);
                                }
                                checkBoxGroup = new CheckBoxGroup<>(stringMap, new CheckBoxGroup.CheckedChangeListener<String>() {
                                    @Override
                                    public void onCheckedChange(ArrayList<String> values) {

                                    }
                                });

                            }else{
                                loadingTextView.setText("Weak internet connection. Please try later...");
                            }

                        }
                    });
                }else{
                    // With nothing saved, the same list is built with every box left unticked.
                    firebaseFirestore.collection("teams").document(leagueID).collection("all_teams").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if(task.isSuccessful()){
                                loadingTextView.setVisibility(View.GONE);
                                final HashMap<CheckBox,String> stringMap = new HashMap<>();
                                for(DocumentSnapshot snapshots: task.getResult()){
                                    CheckBox checkBox = new CheckBox(view.getContext());
                                    String teamName = snapshots.getString("name");
                                    teamName = teamName.replace(".","");
                                    checkBox.setText(teamName);
                                    try{
                                        checkBox.setTextColor(getResources().getColor(R.color.primaryText));
                                        checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.progressColor)));
                                    }catch (Exception e){

                                    }
                                    stringMap.put(checkBox,teamName);
                                    parentLayout.addView(checkBox);
                                }

                                checkBoxGroup = new CheckBoxGroup<>(stringMap, new CheckBoxGroup.CheckedChangeListener<String>() {
                                    @Override
                                    public void onCheckedChange(ArrayList<String> values) {

                                    }
                                });
                            }else{
                                loadingTextView.setText("Weak internet connection. Please try later...");
                            }

                        }
                    });
                }
            }

            // A cancelled read shows the same text as a failed team read; checkBoxGroup stays null.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                loadingTextView.setText("Weak internet connection. Please try later...");
            }
        });

        // Cancel does nothing beyond the default dismissal. All saving happens under OK.
        builder.setView(view)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Without a signed-in user, nothing is changed and only a toast is shown.
                if(firebaseUser != null){
                    // A null group means the team list never loaded, because the read failed or is
                    // still pending. In that case OK only warns and dismisses.
                    if(checkBoxGroup!= null){


                        // Every previously saved team is removed first, so the stored entries and
                        // topics are rebuilt from the current ticks rather than patched. A team
                        // that stays checked is unsubscribed here and subscribed again below.
                        for(int i=0;i<selectedTeams.size();i++){
                            // Spaces, ampersands and dots are removed to build the key; for
                            // example, "Brighton & Hove Albion" becomes "BrightonHoveAlbion".
                            // Saving uses the same steps, so this finds the entry written by an
                            // earlier OK.
                            String checkedValue = selectedTeams.get(i).replace(" ","").replace("&","").replace(".","");
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(removeAccent(checkedValue));
                            Log.i("A-UnSubscribed to: ",checkedValue);
                            // teams are stored under the sanitized key, see below
                            databaseReference.child(userID).child(leagueName).child(checkedValue).removeValue();
                        }

                        // Each checked team is saved with its display name under "team", which is
                        // what the next opening of the dialog reads back into selectedTeams.
                        for(int a=0;a<checkBoxGroup.getValues().size();a++){
                            String checkedValue = checkBoxGroup.getValues().get(a).replace(" ","").replace("&","").replace(".","");

                            databaseReference.child(userID).child(leagueName).child(checkedValue)
                                    .child("team")
                                    .setValue(checkBoxGroup.getValues().get(a)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if(task.isSuccessful()){
                                        // One toast is shown per team write, so checking three
                                        // teams shows the success message three times.
                                        Toast.makeText(view.getContext(),"Teams saved successfully...",Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(view.getContext(),task.getException().getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }

                        // Subscriptions are sent without waiting for the database writes above to
                        // complete.
                        for(int i=0;i<checkBoxGroup.getValues().size();i++){
                            String checkedValue = checkBoxGroup.getValues().get(i).replace(" ","").replace("&","").replace(".","");
                            // Topic names must follow the same sanitizing as the keys, since the
                            // next OK rebuilds them from the stored display names to unsubscribe;
                            // accents are also removed, as topic names allow ASCII only.
                            FirebaseMessaging.getInstance().subscribeToTopic(removeAccent(checkedValue));
                            Log.i("A-Subscribed to: ",checkedValue);
                        }

                    }else{
                        Toast.makeText(getContext(),"Weak internet connection...",Toast.LENGTH_SHORT).show();
                        dismiss();
                    }

                }else{
                    Toast.makeText(getContext(),"Error saving teams. Please try later...",Toast.LENGTH_SHORT).show();
                }

            }
        });






        return builder.create();
    }

    /**
     * Splits each accented letter into its base letter plus combining marks with NFD, then deletes
     * the marks. For example, "Atlético" becomes "Atletico". Characters with no decomposition pass
     * through unchanged.
     */
    private static String removeAccent(String s) {

        String stringNormalizee = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("[\\p{InCombiningDiacriticalMarks}]");
        return pattern.matcher(stringNormalizee).replaceAll("");
    }
}
