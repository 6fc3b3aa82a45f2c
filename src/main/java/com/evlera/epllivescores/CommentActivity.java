/*
 * Runs a live discussion for one match on the Firebase Realtime Database. onCreate attaches three
 * listeners: one copies username and profile_picture from the user's record, one refills comments
 * from comments/{matchID}, and one keeps the whole replies/{matchID} snapshot in replies. Each
 * comments or replies event calls notifyDataSetChanged, and the adapter redraws from those two
 * fields, pairing each comment with its replies by the comment's key. The post button checks the
 * text and profile fields before postComment pushes a new child, and each row's reply button opens
 * ReplyDialog with the current user's name and picture.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "Match analysis" screen of one match: the comments under comments/{matchID}, each with its
 * replies from replies/{matchID}/{commentKey}, and a field to post a comment as the signed-in user.
 */
public class CommentActivity extends AppCompatActivity {

    EditText commentEditText;
    Button postButton;
    RecyclerView recyclerView;
    CommentAdapter adapter;
    DatabaseReference commentRef;

    String matchID, localTeam, visitorTeam;
    /**
     * Set from the text field at the moment of the click; postComment reads this field, so it must
     * be filled before postComment runs.
     */
    String comment = "";
    // Until users/{uid} is read, the user counts as anonymous with the default picture, as
    // MainActivity first stores them.
    String username = "anonymous";
    String profilePic = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/user.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    /**
     * Compared with profilePic by equals in the click handler, so posting is refused until the
     * user record supplies a different picture.
     */
    String profile_picture = profilePic;

    /**
     * Replaced in full on every comments event, in the order the snapshot lists its children,
     * which is the display order.
     */
    ArrayList<DataSnapshot> comments = new ArrayList<>();
    /**
     * Null until the first replies event; until then every comment is drawn without replies.
     */
    DataSnapshot replies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        // matchID is used below as the child key for both comments and replies, so the starting
        // intent must carry it.
        matchID = getIntent().getStringExtra("matchID");
        localTeam = getIntent().getStringExtra("localTeam");
        visitorTeam = getIntent().getStringExtra("visitorTeam");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Match analysis");
        toolbar.setSubtitle(localTeam + " vs " + visitorTeam);
        setSupportActionBar(toolbar);

        commentEditText = findViewById(R.id.commentEditText);
        postButton = findViewById(R.id.postButton);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user this listener is never attached, so username stays anonymous
        // and the click handler refuses every post.
        if (user != null) {
            // addValueEventListener keeps firing while the screen is open, so a profile change
            // made elsewhere reaches later posts and replies.
            database.getReference("users").child(user.getUid()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each field is replaced only when present, so a record missing one keeps the
                    // previous value.
                    if (dataSnapshot.child("username").exists()) {
                        username = dataSnapshot.child("username").getValue().toString();
                    }
                    if (dataSnapshot.child("profile_picture").exists()) {
                        profile_picture = dataSnapshot.child("profile_picture").getValue().toString();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        commentRef = database.getReference("comments").child(matchID);
        commentRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first keeps the list a copy of the latest snapshot; without it each
                // event would append every comment again.
                comments.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    comments.add(child);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // One listener covers the whole replies subtree of the match instead of one per comment;
        // binding looks up each comment's replies in it by key.
        database.getReference("replies").child(matchID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                replies = dataSnapshot;
                // Redraws because rows bound before the replies arrived show none.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The same checks, in the same order, as a reply in ReplyDialog.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, then a placeholder username, then the default
                // picture; the first that fails shows its message and stops. Example: a user named
                // anonymous_user with a chosen picture who types "Great goal" gets the username
                // toast.
                comment = commentEditText.getText().toString();
                if (comment.equals("")) {
                    commentEditText.setError("Field cannot be empty...");
                } else if (username.equals("anonymous") || username.equals("anonymous_user")) {
                    Toast.makeText(CommentActivity.this, "Please set your username under profile menu before posting...", Toast.LENGTH_LONG).show();
                } else if (profile_picture.equals(profilePic)) {
                    Toast.makeText(CommentActivity.this, "Please set your favourite team logo under profile menu before posting...", Toast.LENGTH_LONG).show();
                } else {
                    postComment();
                }
            }
        });
    }

    /**
     * Stores the comment under a new key and subscribes the poster to {key}OWNER, the topic that
     * ReplyDialog notifies when someone replies.
     */
    private void postComment() {
        HashMap<String, Object> commentMap = new HashMap<>();
        commentMap.put("profile_picture", profile_picture);
        commentMap.put("username", username);
        commentMap.put("comment", comment);
        // ServerValue.TIMESTAMP is filled in by the server at write time, so the stored time does
        // not depend on the device clock.
        commentMap.put("timestamp", ServerValue.TIMESTAMP);

        // push() creates a new unique child key before the write; the reference is final so the
        // success callback can name the topic after that key.
        final DatabaseReference newComment = commentRef.push();
        newComment.setValue(commentMap)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // A comment with key K gives topic "KOWNER". The text field is cleared
                        // only on success, so a failed write keeps the typed comment.
                        FirebaseMessaging.getInstance().subscribeToTopic(newComment.getKey() + "OWNER");
                        commentEditText.setText("");
                        Toast.makeText(CommentActivity.this, "Comment posted...", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(CommentActivity.this, "Error posting comment...", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Holds no data of its own; it reads the activity's comments and replies fields, so it must be
     * notified after either changes.
     */
    private class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
            final DataSnapshot commentSnapshot = comments.get(position);
            // String.valueOf turns a missing username into the text "null" instead of throwing.
            final String commentUser = String.valueOf(commentSnapshot.child("username").getValue());
            holder.usernameTextView.setText(commentUser);
            holder.commentTextView.setText(String.valueOf(commentSnapshot.child("comment").getValue()));

            // Each reply shows on its own line as "username: reply".
            StringBuilder replyText = new StringBuilder();
            // Example: replies from user1 "Agree" and user2 "No" build "user1: Agree\nuser2:
            // No\n", and trim then drops the final newline.
            if (replies != null) {
                for (DataSnapshot reply : replies.child(commentSnapshot.getKey()).getChildren()) {
                    replyText.append(reply.child("username").getValue()).append(": ")
                            .append(reply.child("comment").getValue()).append("\n");
                }
            }
            holder.repliesTextView.setText(replyText.toString().trim());
            // The length is taken from the untrimmed builder; any reply leaves it non-empty, so
            // the view is hidden only when the comment has none.
            holder.repliesTextView.setVisibility(replyText.length() == 0 ? View.GONE : View.VISIBLE);

            // The listener keeps this row's snapshot and poster name, but reads username and
            // profile_picture at tap time, so the dialog gets the latest profile values.
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReplyDialog dialog = new ReplyDialog();
                    Bundle b = new Bundle();
                    b.putString("parentID", commentSnapshot.getKey());
                    b.putString("profile_picture", profile_picture);
                    b.putString("matchID", matchID);
                    b.putString("username", username);
                    b.putString("localName", localTeam);
                    b.putString("visitorName", visitorTeam);
                    b.putString("parentUser", commentUser);
                    dialog.setArguments(b);
                    dialog.show(getSupportFragmentManager(), "reply");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts only comments; replies are drawn inside their parent's row, not as rows of
            // their own.
            return comments.size();
        }
    }

    /**
     * Looks up the four views once per inflated row, so rebinding a reused row needs no further
     * lookups.
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView usernameTextView, commentTextView, repliesTextView;
        Button replyButton;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            usernameTextView = itemView.findViewById(R.id.usernameTextView);
            commentTextView = itemView.findViewById(R.id.commentTextView);
            repliesTextView = itemView.findViewById(R.id.repliesTextView);
            replyButton = itemView.findViewById(R.id.replyButton);
        }
    }
}
