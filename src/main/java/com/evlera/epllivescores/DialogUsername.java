/*
 * Shows a dialog for editing the signed-in user's username, filled in from the "username"
 * argument. Save writes the trimmed name to the Realtime Database under users, then the user's
 * uid, then username. Only when that write succeeds does it show a toast, store the name in the
 * "Favorite" shared preferences and pass it to the host through UsernameDialogListener. onAttach
 * takes the host context as that listener, so the host has to implement the interface.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class DialogUsername extends AppCompatDialogFragment {

    EditText usernameEditText;
    DatabaseReference userRef;
    FirebaseAuth mAuth;
    FirebaseUser mUser;
    private UsernameDialogListener listener;
    SharedPreferences sharedPreferences;

    View view;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_username, null);

        // The caller must set arguments; a missing "username" key leaves the field empty.
        String currentUsername = getArguments().getString("username");

        usernameEditText = view.findViewById(R.id.usernameEditText);
        usernameEditText.setText(currentUsername);


        mAuth = FirebaseAuth.getInstance();
        mUser = mAuth.getCurrentUser();

        userRef = FirebaseDatabase.getInstance().getReference("users");

        sharedPreferences = getActivity().getSharedPreferences("Favorite", Context.MODE_PRIVATE);

        builder.setView(view).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // With no signed-in user, Save just closes the dialog and nothing is written.
                if (mUser != null) {

                    String enteredName = usernameEditText.getText().toString().trim();

                    // A blank or whitespace-only entry, for example "   ", trims to "" and is
                    // saved as "anonymous_user".
                    if (enteredName.equals("")) enteredName = "anonymous_user";

                    // A final copy is needed so the completion callback can read the name after
                    // this method returns.
                    final String finalNewUsername = enteredName;

                    userRef.child(mUser.getUid()).child("username").setValue(enteredName).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            // On a failed write there is no toast, no local copy and no listener
                            // call, so the stored value and the host stay unchanged.
                            if (task.isSuccessful()) {
                                Toast.makeText(view.getContext(), "Username saved", Toast.LENGTH_SHORT).show();

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("username", finalNewUsername);
                                editor.apply();

                                listener.applyText(finalNewUsername);
                            }

                        }
                    });
                }
            }
        });


        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement UsernameDialogListener makes the cast throw; the
            // exception is only printed and listener stays null.
            listener = (UsernameDialogListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Implemented by the host activity to receive the saved username after a successful write.
     */
    public interface UsernameDialogListener {
        void applyText(String username);
    }
}
