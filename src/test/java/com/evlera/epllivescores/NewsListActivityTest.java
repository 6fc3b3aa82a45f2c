/*
 * Drives the news screen end to end under Robolectric. A local HttpServer serves a fixed RSS body,
 * and each test sets NewsListActivity's address field to it before setup so the screen loads from
 * this machine. The test then waits for the adapter, lays the views out and reads the rows. The
 * first test reaches the screen from the league toolbar and follows a row tap through to FullNews
 * and its WebView. The second starts a refresh and scrolls before the new feed arrives.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.StubData;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {
    /**
     * Set only by serve, so it stays null in a test that never serves a feed; stop checks for
     * that.
     */
    HttpServer server;

    @Before
    public void startPicasso() {
        // What the app's start-up does through Picasso's manifest provider, which Robolectric does not create.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stop() {
        // A delay of zero stops the server at once instead of waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    /** Serves the feed from this machine and returns its address. */
    private String serve(final byte[] rss) throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one; the
        // chosen port is read back below to build the address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/rss", exchange -> {
            // The length sent is the byte count, not the character count, so multi-byte UTF-8
            // titles arrive whole.
            exchange.sendResponseHeaders(200, rss.length);
            exchange.getResponseBody().write(rss);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/rss";
    }

    @Test
    public void newsItemOpensUtf8FeedListAndArticle() throws Exception {
        // Encoded as UTF-8 bytes with non-ASCII characters in the first title, so the row text
        // assertion shows whether the feed was decoded in that charset; the second item has no
        // pubDate.
        final byte[] rss = ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Football News</title>"
                + "<item><title>Müller’s derby</title><link>http://127.0.0.1/a1</link><description>Late goal</description>"
                + "<pubDate>Sat, 01 Mar 2025 10:00:00 GMT</pubDate></item>"
                + "<item><title>New coach</title><link>http://127.0.0.1/a2</link><description>Signed</description></item>"
                + "</channel></rss>").getBytes(StandardCharsets.UTF_8);
        StubData.reset("{}");
        LeagueActivity league = LeagueActivityTest.start();
        Toolbar toolbar = league.findViewById(R.id.toolbar);
        // Under Robolectric, choosing the news item only records the started intent; the activity
        // is then built from that intent.
        toolbar.getMenu().performIdentifierAction(R.id.nav_news, 0);
        Intent intent = shadowOf(league).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class, intent);
        // The address must be set on the activity before setup creates it; otherwise the load
        // would not use the local server.
        controller.get().address = serve(rss);
        NewsListActivity news = controller.setup().get();
        assertEquals("Premier League News", ((Toolbar) news.findViewById(R.id.toolbar)).getTitle());
        View root = news.findViewById(android.R.id.content);
        // The feed arrives asynchronously: poll up to 100 times at 50 ms, about 5 seconds, until
        // the adapter is set, letting queued main-thread work run between sleeps.
        for (int i = 0; i < 100 && news.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(50);
            LeagueActivityTest.idle();
        }
        LeagueActivityTest.layout(root);
        assertEquals("Müller’s derby,New coach", LeagueActivityTest.rows(root, R.id.recyclerView, R.id.newsTitle));
        // Only the first row's channel is checked, taken from the comma-joined text.
        assertEquals("Football News", LeagueActivityTest.rows(root, R.id.recyclerView, R.id.newsChannel).split(",")[0]);

        // Row 1 is the second item, whose link ends in a2.
        news.recyclerView.getChildAt(1).findViewById(R.id.cardView).performClick();
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(FullNews.class.getName(), article.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a2", article.getStringExtra("address"));
        FullNews fullNews = Robolectric.buildActivity(FullNews.class, article).setup().get();
        assertEquals("http://127.0.0.1/a2", shadowOf((WebView) fullNews.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void scrollingWhileARefreshLoadsBindsNoEmptiedRow() throws Exception {
        StringBuilder items = new StringBuilder();
        // Thirty items, so the list has rows below the visible ones for a scroll to bind.
        for (int i = 0; i < 30; i++) items.append("<item><title>Story ").append(i).append("</title></item>");
        final byte[] rss = ("<rss version=\"2.0\"><channel><title>Feed</title>" + items + "</channel></rss>")
                .getBytes(StandardCharsets.UTF_8);
        ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class);
        controller.get().address = serve(rss);
        NewsListActivity news = controller.setup().get();
        for (int i = 0; i < 100 && news.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(50);
            LeagueActivityTest.idle();
        }
        View root = news.findViewById(android.R.id.content);
        LeagueActivityTest.layout(root);
        assertEquals("Story 0", LeagueActivityTest.rows(root, R.id.recyclerView, R.id.newsTitle).split(",")[0]);

        // The new feed has not come yet when the user scrolls.
        LeagueActivityTest.refresh(root);
        news.recyclerView.scrollBy(0, 2000);
        // While the refresh is pending, no row may be attached, so a scroll binds nothing from the
        // emptied list.
        assertEquals(0, news.recyclerView.getChildCount());
    }
}
