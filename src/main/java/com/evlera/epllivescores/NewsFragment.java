/*
 * Shows the news document for one match from the Firestore "news" collection: the home and visitor
 * team texts, a scrolling introduction and, when the app-wide setting allows, both team logos.
 * newInstance packs the match id and the two logo image paths into the arguments, and onCreate
 * reads them back. onCreateView finds the views and starts a single asynchronous read, whose
 * callback fills them in. If the read fails or finds no document, the divider is hidden and the
 * no-news text is shown instead.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass. Use the {@link NewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "match_id";
    private static final String ARG_PARAM2 = "localLogo";
    private static final String ARG_PARAM3 = "visitorLogo";




    /**
     * Match id, used as the document id under "news". Creating the fragment without newInstance
     * leaves no id to look up.
     */
    private String mParam1;
    /**
     * Logo image paths for the home and visitor teams, loaded only when displayLogo is "show".
     */
    private String mParam2;
    private String mParam3;

    View view;
    TextView visitorNews,homeNews,titleTextView;
    ImageView homeLogo,visitorLogo;
    View divider;
    TextView noNewsTextView;
    FirebaseFirestore db;
    DocumentReference newsRef;
    /**
     * App-wide logo setting, read from MyApplication in onCreateView before loadNews starts, and
     * checked later in the read callback.
     */
    String displayLogo;

    public NewsFragment() {
        // Required empty public constructor
    }



    /**
     * The values go into an arguments Bundle rather than fields, so the system can restore them
     * when it recreates the fragment through the empty constructor.
     */
    public static NewsFragment newInstance(String param1, String param2,String param3) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_news, container, false);
        visitorNews = view.findViewById(R.id.visitorNews);
        homeNews = view.findViewById(R.id.homeNews);
        titleTextView = view.findViewById(R.id.titleTextView);
        // Selecting the title is what lets a marquee-ellipsized TextView scroll its text.
        titleTextView.setSelected(true);
        displayLogo = ((MyApplication)getActivity().getApplication()).getDisplayLogo();
        homeLogo = view.findViewById(R.id.homeLogo);
        visitorLogo = view.findViewById(R.id.visitorLogo);
        divider = view.findViewById(R.id.divider);
        noNewsTextView = view.findViewById(R.id.noNewsTextView);

        db = FirebaseFirestore.getInstance();

        // There is one document per match, keyed by the match id.
        newsRef = db.collection("news").document(mParam1);

        loadNews();


        return view;
    }

    private void loadNews(){

        // This is a one-time read, not a listener, so later changes to the document do not update
        // the view. The callback runs after onCreateView has returned the view.
        newsRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    DocumentSnapshot document = task.getResult();
                    if(document.exists()){
                        divider.setVisibility(View.VISIBLE);
                        noNewsTextView.setVisibility(View.GONE);
                        // String.valueOf turns a missing field into the text "null" instead of
                        // failing. The introduction uses getString, which gives null and so an
                        // empty title.
                        homeNews.setText(String.valueOf(document.get("localteam")));
                        visitorNews.setText(String.valueOf(document.get("visitorteam")));
                        titleTextView.setText(document.getString("introduction"));
                        // Logos are loaded only for the exact value "show". Any other value leaves
                        // the ImageViews as the layout set them.
                        if (displayLogo.equals("show")){
                            Picasso.get().load(mParam2).into(homeLogo);
                            Picasso.get().load(mParam3).into(visitorLogo);
                        }
                    }else{
                        // A read that succeeds but finds no document gets the same no-news state
                        // as a failed read.
                        divider.setVisibility(View.GONE);
                        noNewsTextView.setVisibility(View.VISIBLE);
                    }
                }else{
                    divider.setVisibility(View.GONE);
                    noNewsTextView.setVisibility(View.VISIBLE);
                }

            }
        });

    }
}
