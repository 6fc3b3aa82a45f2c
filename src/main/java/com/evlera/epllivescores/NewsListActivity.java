/*
 * Lists the articles of one RSS feed on a league news screen. onCreate titles the toolbar with the
 * league name, adds an adaptive banner ad and builds a parser. The parser's finish callback turns
 * every feed article into a NewsModel, adds it to the shared list and attaches a new NewsAdapter
 * on the UI thread. Pulling to refresh clears that list and runs the same parser again on the same
 * feed address.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prof.rssparser.Article;
import com.prof.rssparser.Channel;
import com.prof.rssparser.OnTaskCompleted;
import com.prof.rssparser.Parser;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    /**
     * Created once in onCreate and shared by reference with each adapter the parser callback
     * builds. Clearing it or adding to it therefore changes what the current adapter shows.
     */
    private List<NewsModel> mNews;
    SwipeRefreshLayout swipeRefreshLayout;
    String address = "https://www.mirror.co.uk/sport/football/?service=rss";
    /**
     * Filled from the feed's channel title when a parse finishes, and copied into every NewsModel
     * from that parse.
     */
    String channelName = "";
    String league_id,league_name;
    private AdView adView;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        league_id = getIntent().getStringExtra("league_id");
        league_name = getIntent().getStringExtra("league_name");

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The refresh spinner shows from the start and is turned off only when a parse finishes
        // successfully.
        swipeRefreshLayout.setRefreshing(true);

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Must exist before the parser runs, since the finish callback appends to it.
        mNews = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(league_name + " News");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        frameLayout = findViewById(R.id.frameLayout);
        // The AdView is built in code and added to frameLayout, so its size can be set from the
        // screen width before the ad loads.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);

        loadBanner();

        // Feed text is decoded as UTF-8, the encoding of the English feed. Changing the charset
        // changes how non-ASCII characters in titles and descriptions come out.
        final Parser parser = new Parser.Builder().charset(Charset.forName("UTF-8")).build();

        parser.onFinish(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Channel channel) {
                channelName = channel.getTitle();

                List<Article> articles = channel.getArticles();
                // Each article becomes one NewsModel, in feed order. A feed with no articles
                // leaves the list empty, and the adapter shows no rows.
                for(int i=0;i<articles.size();i++){
                    NewsModel tempItem = new NewsModel();
                    tempItem.setTitle(articles.get(i).getTitle());
                    tempItem.setDescription(articles.get(i).getDescription());
                    tempItem.setChannelName(channelName);
                    tempItem.setDate(articles.get(i).getPubDate());
                    tempItem.setImageLink(articles.get(i).getImage());
                    tempItem.setLink(articles.get(i).getLink());
                    mNews.add(tempItem);
                }

                // A new adapter is made on every finished parse, but the list it wraps is the same
                // shared one.
                newsAdapter = new NewsAdapter(NewsListActivity.this,mNews);
                // Attaching and notifying are posted to the UI thread because the RecyclerView
                // must be changed there. If the callback already runs on that thread,
                // runOnUiThread runs the code at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setAdapter(newsAdapter);
                        newsAdapter.notifyDataSetChanged();

                    }
                });
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                //Internet not available or other issue
                swipeRefreshLayout.setRefreshing(true);
                Log.i("Errorss: ",String.valueOf(e.getMessage()));
            }
        });

        parser.execute(address);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the parse runs again, so a refresh replaces the
                // articles instead of appending to them. The adapter shares the list, so it is
                // told at once.
                mNews.clear();
                newsAdapter.notifyDataSetChanged();
                parser.execute(address);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the up arrow. Every item, including this one, is also
        // passed to the superclass.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBanner() {
        // AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();

        // Set adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Load the adaptive banner ad.
        adView.loadAd(adRequest);
    }

    /**
     * Sizes the banner to the full display width in dp: width pixels divided by density,
     * truncated. For example, 1080 px at density 2.625 gives 411 dp. The ads library then chooses
     * the anchored adaptive banner height for that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
}
