/*
 * Shows a dialog where the user writes a reply to a comment on a match, checks it, stores it in
 * the Realtime Database and then sends push notifications about it. onCreateDialog inflates the
 * layout, reads the fragment arguments and wires both buttons; the reply button runs its checks
 * and, only if all pass, calls postComment. When the database write succeeds, postComment
 * subscribes this device to two topics and calls sendNotification, which posts two FCM messages
 * through the shared Volley queue. The arguments must be set before the dialog is shown, because
 * they are read without null checks.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplyDialog extends AppCompatDialogFragment {
    EditText replyEditText;
    Button cancelButton, replyButton;
    /**
     * Root of all replies; postComment writes each reply under matchID, then parentID.
     */
    DatabaseReference commentRef;
    FirebaseDatabase firebaseDatabase;

    /**
     * Filled from the text field on each reply click; postComment reads it from here rather than
     * taking a parameter.
     */
    String comment = "";
    String username, parentUser = "";
    String parentID, profile_picture, matchID, localName, visitorName;
    /**
     * A profile_picture equal to this URL counts as no team logo chosen, and the reply button
     * refuses to post.
     */
    String profilePic = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/user.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    View view;
    // One queue for all reply dialogs: its threads outlive each dialog, so requests added just
    // before a dismiss are still sent.
    static RequestQueue mRequestQueue;

    /**
     * Both notification requests in sendNotification are POSTed to this endpoint.
     */
    String CLOUD_URL = "https://fcm.googleapis.com/fcm/send";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        view = layoutInflater.inflate(R.layout.dialog_reply, null);

        replyEditText = view.findViewById(R.id.replyEditText);
        cancelButton = view.findViewById(R.id.cancelButton);
        replyButton = view.findViewById(R.id.replyButton);

        firebaseDatabase = FirebaseDatabase.getInstance();
        // Built once with the application context, so the shared queue holds no reference to any
        // one activity.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        commentRef = firebaseDatabase.getReference("replies");
        // username and profile_picture are dereferenced in the reply handler, so a missing key
        // there throws NullPointerException on the first reply click.
        Bundle args = getArguments();
        parentID = args.getString("parentID");
        profile_picture = args.getString("profile_picture");
        matchID = args.getString("matchID");
        username = args.getString("username");
        localName = args.getString("localName");
        visitorName = args.getString("visitorName");
        parentUser = args.getString("parentUser");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = replyEditText.getText().toString();
                // Checks run in order: empty text, then a placeholder username, then the default
                // picture; text of only spaces is not empty and passes.
                if (comment.equals("")) {
                    replyEditText.setError("Field cannot be empty...");
                } else if (username.equals("anonymous") || username.equals("anonymous_user")) {
                    Toast.makeText(getActivity(), "Please set your username under profile menu before posting...", Toast.LENGTH_LONG).show();
                } else if (profile_picture.equals(profilePic)) {
                    Toast.makeText(getActivity(), "Please set your favourite team logo under profile menu before posting...", Toast.LENGTH_LONG).show();
                } else {
                    //sendmessage
                    postComment();
                }
            }
        });

        builder.setView(view);
        return builder.create();
    }


    private void postComment() {
        // ServerValue.TIMESTAMP is a marker the database replaces with its own clock at write
        // time, so reply times do not depend on the phone's clock.
        HashMap<String, Object> CommentMap = new HashMap<>();
        CommentMap.put("profile_picture", profile_picture);
        CommentMap.put("username", username);
        CommentMap.put("comment", comment);
        CommentMap.put("parentID", parentID);
        CommentMap.put("timestamp", ServerValue.TIMESTAMP);

        // push() creates a new unique, time-ordered key, so two replies never overwrite each
        // other; the dialog stays open until the write finishes.
        commentRef.child(matchID).child(parentID).push().setValue(CommentMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Subscribing only after a successful write means a failed reply does not
                        // sign the user up for later match or thread notifications.
                        FirebaseMessaging.getInstance().subscribeToTopic(matchID);
                        FirebaseMessaging.getInstance().subscribeToTopic(parentID + "REPLY");
                        // Sent before the attachment check, so the notifications still go out if
                        // the dialog has been detached in the meantime.
                        sendNotification();
                        // A dialog detached meanwhile (the screen rotated or closed) has nothing
                        // left to show or dismiss.
                        if (getActivity() != null) {
                            try {
                                Toast.makeText(getActivity(), "Reply posted...", Toast.LENGTH_SHORT).show();
                                dismiss();
                            } catch (Exception e) {

                            }
                            dismiss();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // When the dialog is detached, exceptions thrown by Toast or dismiss here
                        // are caught and dropped.
                        try {
                            Toast.makeText(getActivity(), "Error posting reply...", Toast.LENGTH_LONG).show();
                            dismiss();
                        } catch (Exception e1) {

                        }

                    }
                });
    }

    public void sendNotification() {
        // The fields sit under "data" rather than "notification", so the receiving app decides how
        // to show them.
        final JSONObject json = new JSONObject();
        try {
            // Addressed to the parentID plus "OWNER" topic.
            json.put("to", "/topics/" + parentID + "OWNER"); //topic must match what the topic we subscribed to!
            JSONObject notification = new JSONObject();
            // With localName "Arsenal" and visitorName "Chelsea" the title is "Match analysis
            // [Arsenal vs Chelsea]"; tag carries matchID.
            notification.put("title", "Match analysis [" + localName + " vs " + visitorName + "]");
            notification.put("body", username + " replied to your comment...");
            notification.put("tag", matchID);
            notification.put("username", username);
            json.put("data", notification);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CLOUD_URL, json,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // Volley asks for headers when it sends the request; this supplies the JSON
                // content type and the key-style authorization the legacy FCM send endpoint
                // expects.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> header = new HashMap<>();
                    header.put("content-type", "application/json");
                    header.put("authorization", "key=YOUR_FCM_SERVER_KEY"); // please type your FCM server key...

                    return header;
                }
            };

            JSONObject json1 = new JSONObject();
            // Addressed to parentID plus "REPLY", the topic postComment subscribes each replier
            // to.
            json1.put("to", "/topics/" + parentID + "REPLY");
            JSONObject notification2 = new JSONObject();
            notification2.put("title", "Match analysis [" + localName + " vs " + visitorName + "]");
            notification2.put("body", username + " also replied to analysis...");
            notification2.put("tag", matchID);
            notification2.put("username", username);
            json1.put("data", notification2);
            JsonObjectRequest request2 = new JsonObjectRequest(Request.Method.POST, CLOUD_URL, json1,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> header = new HashMap<>();
                    header.put("content-type", "application/json");
                    header.put("authorization", "key=YOUR_FCM_SERVER_KEY"); // please type your FCM server key...

                    return header;
                }
            };
            // Both requests are queued only after every put has succeeded, so a JSON error sends
            // neither; they are then sent asynchronously on the queue's own threads.
            mRequestQueue.add(request2);
            mRequestQueue.add(request);

        } catch (Exception e) {
            // A JSONException from any put ends up here and is only logged.
            e.printStackTrace();
        }
    }
}
