/*
 * Tests NewsFeedAdapter off screen inside a NewsFeedActivity built by Robolectric. Feed items come
 * from /feed.json on the test classpath, each turned into a MainNewsFeed. bind creates and binds a
 * holder for the first item of a type, and rebound binds two items into one holder, as a recycling
 * list does. The listener records only onFeedAction calls, as id:event strings in viewedIds, which
 * the first test compares after its four binds; the second test checks that values from one item
 * do not stay on a reused card.
 */
package newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.dcl.R;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.marketplace.model.MarketPlaceAds;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapterTest extends AppTestCase {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in each
     * test.
     */
    private final List<String> viewedIds = new ArrayList<>();

    /**
     * Every callback but onFeedAction does nothing, so the adapter is observed only through its
     * views and the recorded feed actions.
     */
    private NewsFeedAdapter.NewsFeedListener listener() {
        return new NewsFeedAdapter.NewsFeedListener() {
            public void onFollowPlayer(int pos, Player player, int groupPosition, int childPosition) { }
            public void onMarketAdClick(MarketPlaceAds marketPlaceAds) { }
            public void onMatchClick(NewsFeed.Match match) { }
            public void onNewsClick(NewsFeed.News news) { }
            public void onOfferClick(OfferModel offer) { }
            public void onPlayerClick(Player player) { }
            public void onTournamentClick(TournamentModel tournament) { }
            public void onTournamentFollow(TournamentModel tournament, int groupPosition, int childPosition) { }
            public void onFeedAction(String id, String eventName, MainNewsFeed feed) {
                viewedIds.add(id + ":" + eventName);
            }
            public void onShowAllPlayers(ArrayList<Player> playerList) { }
            public void onRemovePlayer(int pos, Player player, int groupPosition, int childPosition) { }
            public void onMoreClick(int pos) { }
        };
    }

    /** Binds the first item of the given type into a holder made by the adapter for the list. */
    private static View bind(NewsFeedAdapter adapter, RecyclerView list, int itemType) {
        // Positions are scanned in order and only the first match is bound; each call makes a new
        // holder, so no state carries over between calls.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.getItemViewType(position) == itemType) {
                // createViewHolder and bindViewHolder are the public entry points of
                // RecyclerView.Adapter, so the holder is bound without the list laying it out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, itemType);
                adapter.bindViewHolder((NewsFeedAdapter.NewsFeedViewHolder) holder, position);
                return holder.itemView;
            }
        }
        // Fails the test when the feed has no item of that type.
        throw new AssertionError("no item of type " + itemType);
    }

    /** Shows the first item in a holder of the given type, then the second in the same holder, as a scrolled list does. */
    private View rebound(NewsFeedActivity home, MainNewsFeed first, MainNewsFeed second, int itemType) {
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        // The adapter holds a mutable list of the two items, at positions 0 and 1.
        NewsFeedAdapter adapter = new NewsFeedAdapter(listener(), new ArrayList<>(java.util.Arrays.asList(first, second)));
        list.setAdapter(adapter);
        NewsFeedAdapter.NewsFeedViewHolder holder = (NewsFeedAdapter.NewsFeedViewHolder) adapter.createViewHolder(list, itemType);
        // Both items go into the same holder, so anything the first bind set and the second did
        // not reset stays visible.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    private static JSONArray storedFeed() throws Exception {
        try (InputStream in = NewsFeedAdapterTest.class.getResourceAsStream("/feed.json")) {
            // The whole resource is read as UTF-8 and parsed as one JSON array; try-with-resources
            // closes the stream.
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void feedItemsBindTheirCards() throws Exception {
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        JSONArray items = storedFeed();
        List<MainNewsFeed> feed = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // Each JSON object becomes a MainNewsFeed built with the activity as context, in file
            // order.
            feed.add(new MainNewsFeed(home, items.getJSONObject(i)));
        }
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        NewsFeedAdapter adapter = new NewsFeedAdapter(listener(), feed);
        list.setAdapter(adapter);

        // The type-1 card is read as a match card: both team names, the live status string and a
        // title that starts with the round, tournament and city.
        View live = bind(adapter, list, 1);
        assertEquals("Ahmedabad Strikers", text(live, R.id.tvTeamAName));
        assertEquals("Baroda Blasters", text(live, R.id.tvTeamBName));
        assertEquals(home.getString(R.string.live), text(live, R.id.tvMatchStatus));
        assertTrue(text(live, R.id.tvTitle).startsWith("League of Ahmedabad Premier League, Ahmedabad"));
        // An item with no likes leaves tvLikes as an empty string.
        assertEquals("no likes show blank", "", text(live, R.id.tvLikes));

        View news = bind(adapter, list, 8);
        assertEquals("Monsoon Cup draws record entries", text(news, R.id.tvTitle));
        assertEquals("Local cricket news from the district.", text(news, R.id.tvNewsDesc));
        assertEquals(home.getString(R.string.news_local), text(news, R.id.tvIsPromote));

        View tournament = bind(adapter, list, 9);
        assertEquals(home.getString(R.string.past), text(tournament, R.id.tvMatchStatus));
        assertTrue(text(tournament, R.id.tvTitle).startsWith("Mumbai Monsoon Cup, Mumbai ended on 20-Jul-24"));

        // The type-34 card holds a nested list, dataViewer, whose own adapter carries the two
        // offers.
        View offers = bind(adapter, list, 34);
        RecyclerView offerRow = offers.findViewById(R.id.dataViewer);
        assertEquals(2, offerRow.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.feed_offer_title), text(offers, R.id.tvTitle));

        // The host is the home screen, so each bound card (not a row) is reported as viewed.
        assertEquals(java.util.Arrays.asList("1:NEWS_FEED_VIEW", "8:NEWS_FEED_VIEW", "10:NEWS_FEED_VIEW", "17:NEWS_FEED_VIEW"), viewedIds);

        // Every card type of the stored feed binds.
        for (MainNewsFeed item : feed) {
            // Binding the first item of each item's type must not throw; repeated types bind the
            // same first item again.
            bind(adapter, list, item.getItemType());
        }
    }

    @Test
    public void aRecycledCardShowsNothingOfTheItemBefore() throws Exception {
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        // Each banner has two media pages; %s adds action_button_color to the second page, filled
        // in for the first item and left empty for the second.
        String banner = "{\"item_type\": 30, \"data\": {\"action_text\": \"Join\", \"media\": [{\"media_url\": \"\"}, {\"media_url\": \"\"%s}]}}";
        View card = rebound(home, new MainNewsFeed(home, new JSONObject(String.format(banner, ", \"action_button_color\": \"#FF0000\""))),
                new MainNewsFeed(home, new JSONObject(String.format(banner, ""))), 30);
        // The second banner's second page has no colour of its own, so the button keeps its colour.
        ((ViewPager) card.findViewById(R.id.imageViewPager)).setCurrentItem(1);
        View button = card.findViewById(R.id.btnAction);
        // A background that is not a ColorDrawable counts as 0 and passes, so the check fails only
        // when the first banner's red is still on the button.
        assertNotEquals(Color.RED, button.getBackground() instanceof ColorDrawable ? ((ColorDrawable) button.getBackground()).getColor() : 0);

        // A ground's and an academy's price unit, a news item's city and a poll's time left, each shown and then not.
        JSONArray stored = storedFeed();
        // Each row gives an item type, the data key, the value to add and the id of the view that
        // would show it.
        Object[][] lines = {{11, "price", "500/hour", R.id.tvUnit}, {12, "price", "500/hour", R.id.tvUnit},
                {29, "city_name", "Mumbai", R.id.tvStadiumCity}, {22, "remaining_time", "2 days", R.id.tvLeftTIme}};
        for (Object[] line : lines) {
            JSONObject item = null;
            // The loop keeps overwriting item, so the last stored item of the type is used.
            for (int i = 0; i < stored.length(); i++) {
                if (stored.getJSONObject(i).getInt("item_type") == (int) line[0]) {
                    item = stored.getJSONObject(i);
                }
            }
            // The first MainNewsFeed is built while the key is present and the second after it is
            // removed, so the two items differ only in that key.
            item.getJSONObject("data").put((String) line[1], line[2]);
            MainNewsFeed with = new MainNewsFeed(home, item);
            item.getJSONObject("data").remove((String) line[1]);
            // The item without the key is bound last into the same holder, so its view must read
            // empty rather than keep the first item's value.
            assertEquals("card " + line[0], "", text(rebound(home, with, new MainNewsFeed(home, item), (int) line[0]), (int) line[3]));
        }
    }
}
