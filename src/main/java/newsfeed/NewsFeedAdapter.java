/*
 * Binds a mixed cricket news feed into a RecyclerView. Each MainNewsFeed item carries an integer
 * view type, and the adapter maps that type to a card layout. onCreateDefViewHolder wires each
 * holder once (layout managers, snap helpers, click and page listeners), and convert fills it
 * again on every bind. convert switches on the view type to format titles, scores and prices, load
 * images, and call the shared helpers bindLikesAndViews and bindBookmark for cards with a like and
 * bookmark footer. User actions leave through the NewsFeedListener given to the constructor, or
 * through child-click ids registered with addOnClickListener. Video cards keep one YouTube player
 * per holder, and the adapter-wide muted flag and each model's stored playback second are the
 * state shared between holders and feed data.
 */
package newsfeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ChartColors;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.dashboard.adapter.MarketAdapter;
import app.dashboard.adapter.MatchesAdapter;
import app.dashboard.adapter.NewsAdapter;
import app.dashboard.adapter.OffersAdapter;
import app.dashboard.adapter.PlayerAdapter;
import app.dashboard.adapter.TournamentsAdapter;

import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.TextView;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.marketplace.model.MarketPlaceAds;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.OfferModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.dcl.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import com.ablanco.zoomy.Zoomy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the multi-item quick adapter, so each item's own view type picks its layout. mContext,
 * getData and the child-click registration used throughout come from that base class.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, NewsFeedAdapter.NewsFeedViewHolder> {
    /**
     * Receives every outward event. The header buttons check it for null, but the item-touch
     * listeners on nested lists call it directly, so it must be set before those lists can be
     * tapped.
     */
    public NewsFeedListener listener;
    /**
     * HTML snippets placed between stats and between match-info parts. The constructor fills both,
     * and they only render as intended after Html.fromHtml, which applies the font color and turns
     * the numeric entities into non-breaking spaces around the bar.
     */
    public String statSeparator = "", matchInfoSeparator = "";
    /**
     * Sound state shared by every video card. Binds pick the sound icon from it, and each holder's
     * player applies it when it becomes ready. A change here reaches a player already on screen
     * only when that holder's setMuted is called or the card is rebound.
     */
    public boolean muted = true;
    /**
     * Id of the signed-in user, read in the constructor only when the app is not in guest mode and
     * otherwise left at 0. The hero cards compare it with the featured player's id to decide
     * whether to show their action row.
     */
    public int currentUserId;
    // feed view type -> item layout
    public HashMap<Integer, Integer> layoutByViewType = new HashMap<>();
    /**
     * Scratch values overwritten by each news, announcement, sponsor, poll and birthday bind. They
     * only hold what the most recent such bind computed, so no code should expect them to describe
     * a particular card.
     */
    public DisplayMetrics displayMetrics;
    public ImageView newsImageView;
    public int newsImageHeight;
    /**
     * Lifecycle to which new YouTube player views are added in onCreateDefViewHolder. It must be
     * assigned before the first video holder is created, because holders built while it is null
     * are never added to it.
     */
    public Lifecycle youTubeLifecycleObserver;

    /**
     * Registers every view type twice with the same layout. addItemType feeds the base adapter,
     * while onCreateDefViewHolder inflates from layoutByViewType, so a new card type needs a
     * matching entry in both. Several types share a layout: 1, 2 and 3 use the past-match card,
     * and 10, 17 to 20, 34 and 35 use the list card with a nested RecyclerView.
     */
    public NewsFeedAdapter(NewsFeedListener listener, List<MainNewsFeed> mNewsFeedList) {
        super(mNewsFeedList);
        layoutByViewType.put(1, R.layout.raw_news_feed_match_past);
        layoutByViewType.put(2, R.layout.raw_news_feed_match_past);
        layoutByViewType.put(3, R.layout.raw_news_feed_match_past);
        layoutByViewType.put(4, R.layout.raw_news_feed_match_hero);
        layoutByViewType.put(5, R.layout.raw_news_feed_super_hero);
        layoutByViewType.put(6, R.layout.raw_news_feed_match_hero);
        layoutByViewType.put(10, R.layout.raw_suggested_list_item);
        layoutByViewType.put(7, R.layout.raw_news_feed_media);
        layoutByViewType.put(9, R.layout.raw_news_feed_tournament);
        layoutByViewType.put(26, R.layout.raw_news_feed_tournament_result);
        layoutByViewType.put(27, R.layout.raw_news_feed_tournament_result);
        layoutByViewType.put(8, R.layout.raw_news_feed_news);
        layoutByViewType.put(11, R.layout.raw_news_feed_ground);
        layoutByViewType.put(12, R.layout.raw_news_feed_ground);
        layoutByViewType.put(13, R.layout.raw_news_video_item);
        layoutByViewType.put(14, R.layout.raw_news_feed_news);
        layoutByViewType.put(15, R.layout.raw_news_feed_news);
        layoutByViewType.put(16, R.layout.raw_news_video_item);
        layoutByViewType.put(17, R.layout.raw_suggested_list_item);
        layoutByViewType.put(18, R.layout.raw_suggested_list_item);
        layoutByViewType.put(19, R.layout.raw_suggested_list_item);
        layoutByViewType.put(20, R.layout.raw_suggested_list_item);
        layoutByViewType.put(21, R.layout.raw_news_feed_quiz);
        layoutByViewType.put(22, R.layout.raw_news_feed_poll_new);
        layoutByViewType.put(23, R.layout.raw_news_feed_trivia_rule);
        layoutByViewType.put(24, R.layout.raw_news_feed_trivia_rule);
        layoutByViewType.put(25, R.layout.raw_news_feed_follower_pro);
        layoutByViewType.put(28, R.layout.raw_news_feed_news);
        layoutByViewType.put(29, R.layout.raw_news_feed_news);
        layoutByViewType.put(30, R.layout.raw_news_feed_media);
        layoutByViewType.put(31, R.layout.raw_related_news_feed_divider);
        layoutByViewType.put(32, R.layout.raw_news_feed_birthday);
        layoutByViewType.put(33, R.layout.raw_news_feed_quick_tips);
        layoutByViewType.put(34, R.layout.raw_suggested_list_item);
        layoutByViewType.put(35, R.layout.raw_suggested_list_item);
        layoutByViewType.put(36, R.layout.raw_news_feed_find_friends);
        addItemType(1, R.layout.raw_news_feed_match_past);
        addItemType(2, R.layout.raw_news_feed_match_past);
        addItemType(3, R.layout.raw_news_feed_match_past);
        addItemType(4, R.layout.raw_news_feed_match_hero);
        addItemType(5, R.layout.raw_news_feed_super_hero);
        addItemType(6, R.layout.raw_news_feed_match_hero);
        addItemType(10, R.layout.raw_suggested_list_item);
        addItemType(7, R.layout.raw_news_feed_media);
        addItemType(9, R.layout.raw_news_feed_tournament);
        addItemType(26, R.layout.raw_news_feed_tournament_result);
        addItemType(27, R.layout.raw_news_feed_tournament_result);
        addItemType(8, R.layout.raw_news_feed_news);
        addItemType(11, R.layout.raw_news_feed_ground);
        addItemType(12, R.layout.raw_news_feed_ground);
        addItemType(13, R.layout.raw_news_video_item);
        addItemType(14, R.layout.raw_news_feed_news);
        addItemType(15, R.layout.raw_news_feed_news);
        addItemType(16, R.layout.raw_news_video_item);
        addItemType(17, R.layout.raw_suggested_list_item);
        addItemType(18, R.layout.raw_suggested_list_item);
        addItemType(19, R.layout.raw_suggested_list_item);
        addItemType(20, R.layout.raw_suggested_list_item);
        addItemType(21, R.layout.raw_news_feed_quiz);
        addItemType(22, R.layout.raw_news_feed_poll_new);
        addItemType(23, R.layout.raw_news_feed_trivia_rule);
        addItemType(24, R.layout.raw_news_feed_trivia_rule);
        addItemType(25, R.layout.raw_news_feed_follower_pro);
        addItemType(28, R.layout.raw_news_feed_news);
        addItemType(29, R.layout.raw_news_feed_news);
        addItemType(30, R.layout.raw_news_feed_media);
        addItemType(31, R.layout.raw_related_news_feed_divider);
        addItemType(32, R.layout.raw_news_feed_birthday);
        addItemType(33, R.layout.raw_news_feed_quick_tips);
        addItemType(34, R.layout.raw_suggested_list_item);
        addItemType(35, R.layout.raw_suggested_list_item);
        addItemType(36, R.layout.raw_news_feed_find_friends);
        this.listener = listener;
        // The bar is padded on each side by two non-breaking-space entities. It stays a raw string
        // until a bind passes the joined text through Html.fromHtml.
        statSeparator = "<font color='#14987D'>&#160&#160 | &#160&#160</font>";
        matchInfoSeparator = "<font color='#444444'>&#160&#160 | &#160&#160</font>";
        // For a guest no current user is read, so currentUserId keeps its default of 0.
        if (!NorviRex.getApp().isGuestUser()) {
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
        }
    }

    @Override
    public void convert(final NewsFeedViewHolder holder, MainNewsFeed newsFeed) {
        // Collects title phrases that each case passes, with the title, to
        // AppUtils.getHighlightedText. A new list per bind keeps one item's phrases out of the
        // next.
        ArrayList<String> ll = new ArrayList<>();
        // Reports a NEWS_FEED_VIEW action on each bind of a card shown inside NewsFeedActivity,
        // except the carousel types 10, 17, 18, 19 and 20. Because convert runs again whenever a
        // card is rebound, one item can be reported several times while the user scrolls.
        if (holder.getItemViewType() != 10
                && holder.getItemViewType() != 18
                && holder.getItemViewType() != 17
                && holder.getItemViewType() != 19
                && holder.getItemViewType() != 20
                && this.mContext instanceof NewsFeedActivity) {
            listener.onFeedAction(newsFeed.getId(), "NEWS_FEED_VIEW", newsFeed);
        }
        // Each case writes its views from scratch, because a recycled holder keeps whatever the
        // previous item of the same type left in any view the case does not touch. The base
        // holder's setGone takes a visibility flag: true makes the view visible and false sets it
        // to GONE.
        switch (holder.getItemViewType()) {
            // Live match card: red status chip with the live label, and both score fields hidden.
            case 1:
                bindLikesAndViews(holder, newsFeed);
                MultipleMatchItem matchLive = newsFeed.getMatchLive();
                CardView cv = ((CardView) holder.getView(R.id.cvMatchStatus));
                cv.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.live));
                holder.setGone(R.id.tvTeamBScore, false);
                holder.setGone(R.id.tvTeamAScore, false);
                String matchTitle;
                // City plus the start time, reformatted from yyyy-MM-dd'T'HH:mm:ss to dd-MMM-yy.
                // The same string ends the title and starts the info line.
                String location = matchLive.getCityName() + ", " + AppUtils.formatDate(matchLive.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                // With no tournament, the title is the individual-match text. Otherwise it is the
                // round name (or the match_of string when there is none), then " of ", then the
                // tournament. For round Final, tournament City Cup and city X this gives "Final of
                // City Cup, X, <date>", and Final, City Cup and the location all go into the
                // highlight list.
                if (AppUtils.isEmptyString(matchLive.getTournamentName())) {
                    matchTitle = mContext.getString(R.string.individual_match_type);
                    ll.add(mContext.getString(R.string.individual_match_type));
                } else {
                    String matchType;
                    if (!AppUtils.isEmptyString(matchLive.getTournamentRoundName())) {
                        matchType = matchLive.getTournamentRoundName();
                    } else {
                        matchType = mContext.getString(R.string.match_of);
                    }
                    matchTitle = matchType + " of " + matchLive.getTournamentName();
                    ll.add(matchType);
                    ll.add(matchLive.getTournamentName());
                }
                matchTitle = matchTitle + ", " + location;
                ll.add(location);
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, matchTitle, ll));
                holder.setText(R.id.tvTeamAName, matchLive.getTeamA());
                holder.setText(R.id.tvTeamBName, matchLive.getTeamB());

                // The over count is added after the grey separator only when getMatchInning is 1,
                // e.g. location, separator, then "20 Ov.". Otherwise the info line is the location
                // alone.
                if (matchLive.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(location + matchInfoSeparator + matchLive.getOvers() + " Ov."));
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(location));
                }

                ArrayList<String> highlightedTemList = new ArrayList<>();
                highlightedTemList.add(matchLive.getTeamA());
                highlightedTemList.add(matchLive.getTeamB());
                // Both names are reset to white, then at most one turns green. It is the first
                // team, checking A before B, whose first or second innings entry carries the
                // match's current inning number. Each check tests the list size first, so missing
                // entries are skipped rather than failing.
                holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.white));
                if (matchLive.getTeamAInnings().size() > 0 && matchLive.getCurrentInning() == matchLive.getTeamAInnings().get(0).getInning()) {
                    holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.green_background_color));
                } else if (matchLive.getTeamAInnings().size() > 1 && matchLive.getCurrentInning() == matchLive.getTeamAInnings().get(1).getInning()) {
                    holder.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(mContext, R.color.green_background_color));
                } else if (matchLive.getTeamBInnings().size() > 0 && matchLive.getCurrentInning() == matchLive.getTeamBInnings().get(0).getInning()) {
                    holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.green_background_color));
                } else if (matchLive.getTeamBInnings().size() > 1 && matchLive.getCurrentInning() == matchLive.getTeamBInnings().get(1).getInning()) {
                    holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.green_background_color));
                } else {
                    holder.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(mContext, R.color.white));
                }

                // The summary line appears only when there is text, with both team names
                // highlighted inside it.
                if (!AppUtils.isEmptyString(matchLive.getMatchSummary())) {
                    holder.setGone(R.id.tvSummary, true);
                    holder.setText(R.id.tvSummary, AppUtils.getHighlightedText(mContext, matchLive.getMatchSummary(), highlightedTemList));
                } else {
                    holder.setGone(R.id.tvSummary, false);
                }
                break;
            // Finished match card: status chip with the result label on the team-B background
            // color.
            case 3:
                bindLikesAndViews(holder, newsFeed);
                MultipleMatchItem matchItem = newsFeed.getMatchPast();
                String stringLocation = matchItem.getCityName() + ", " + AppUtils.formatDate(matchItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                String matchSummary;
                CardView cvmatch = ((CardView) holder.getView(R.id.cvMatchStatus));
                cvmatch.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.match_team_b_bg_color));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.result));
                // Same title rule as the live card, prefixed with "Here's the result of". Without
                // a round name, the match_of text is joined to the tournament by a plain space
                // rather than " of ".
                if (AppUtils.isEmptyString(matchItem.getTournamentName())) {
                    matchSummary = "Here's the result of " + mContext.getString(R.string.individual_match_type);
                    ll.add(mContext.getString(R.string.individual_match_type));
                } else {
                    String matchtTitle;
                    if (!AppUtils.isEmptyString(matchItem.getTournamentRoundName())) {
                        matchtTitle = matchItem.getTournamentRoundName();
                        matchSummary = "Here's the result of " + matchtTitle +
                                " of " + matchItem.getTournamentName();
                    } else {
                        matchtTitle = mContext.getString(R.string.match_of);
                        matchSummary = "Here's the result of " + matchtTitle +
                                " " + matchItem.getTournamentName();
                    }
                    ll.add(matchtTitle);
                    ll.add(matchItem.getTournamentName());
                }
                String finalMatchTitle = matchSummary + ", " + stringLocation;
                ll.add(stringLocation);
                // The event is appended in brackets only when present, giving "<summary>
                // (<event>)".
                String matchSummaryText = matchItem.getMatchSummary() + (AppUtils.isEmptyString(matchItem.getMatchEvent()) ? "" : " (" + matchItem.getMatchEvent() + ")");
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, finalMatchTitle, ll));
                holder.setText(R.id.tvTeamAName, matchItem.getTeamA());
                holder.setText(R.id.tvTeamBName, matchItem.getTeamB());
                holder.setText(R.id.tvSummary, matchSummaryText);

                holder.setTextColor(R.id.tvTeamAScore, Color.parseColor("#FFFFFF"));
                holder.setTextColor(R.id.tvTeamBScore, Color.parseColor("#FFFFFF"));
                // When getMatchInning is 1, each team's first-innings score and over summaries are
                // shown and the over count is added to the info line. Any other value shows the
                // team summaries with empty over fields. A null or empty innings list blanks that
                // team's score and overs.
                if (matchItem.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(stringLocation + matchInfoSeparator + matchItem.getOvers() + " Ov."));
                    if (matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) {
                        holder.setText(R.id.tvTeamAScore, matchItem.getTeamAInnings().get(0).getScoreSummary());
                        holder.setText(R.id.tvTeamAOvers, matchItem.getTeamAInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(R.id.tvTeamAScore, "");
                        holder.setText(R.id.tvTeamAOvers, "");
                    }

                    if (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0) {
                        holder.setText(R.id.tvTeamBScore, matchItem.getTeamBInnings().get(0).getScoreSummary());
                        holder.setText(R.id.tvTeamBOvers, matchItem.getTeamBInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(R.id.tvTeamBScore, "");
                        holder.setText(R.id.tvTeamBOvers, "");
                    }
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(stringLocation));

                    if (matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) {
                        holder.setText(R.id.tvTeamAScore, matchItem.getTeamASummary());
                        holder.setText(R.id.tvTeamAOvers, "");
                    } else {
                        holder.setText(R.id.tvTeamAScore, "");
                        holder.setText(R.id.tvTeamAOvers, "");
                    }

                    if (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0) {
                        holder.setText(R.id.tvTeamBScore, matchItem.getTeamBSummary());
                        holder.setText(R.id.tvTeamBOvers, "");
                    } else {
                        holder.setText(R.id.tvTeamBScore, "");
                        holder.setText(R.id.tvTeamBOvers, "");
                    }
                }

                // The winning team name is compared, ignoring case, with team A and then team B.
                // The winner gets green text and the semibold font, the other team white and
                // regular, and no match leaves both white and regular. getWinningTeam must not
                // return null, since equalsIgnoreCase is called on it.
                if (matchItem.getWinningTeam().equalsIgnoreCase(matchItem.getTeamA())) {
                    holder.setTextColor(R.id.tvTeamAName, Color.parseColor("#41AA85"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_semibold));

                    holder.setTextColor(R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else if (matchItem.getWinningTeam().equalsIgnoreCase(matchItem.getTeamB())) {
                    holder.setTextColor(R.id.tvTeamBName, Color.parseColor("#41AA85"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_semibold));

                    holder.setTextColor(R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else {
                    holder.setTextColor(R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    holder.setTextColor(R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    AppUtils.setFont(mContext, (TextView) holder.getView(R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                    AppUtils.setFont(mContext, (TextView) holder.getView(R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                }
                break;
            // Upcoming match card: orange chip, with summary and scores hidden. The location text
            // reads "<city>, is about begin on <date>" and is reused as the info line. The title
            // follows the same round and tournament rule as the result card, without its prefix.
            case 2:
                bindLikesAndViews(holder, newsFeed);
                MultipleMatchItem matchUpcomingItem = newsFeed.getMatchUpcoming();
                holder.setGone(R.id.tvSummary, false);
                String stringLocationUpcoming = matchUpcomingItem.getCityName() + ", is about begin on " + AppUtils.formatDate(matchUpcomingItem.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                String match_location;
                CardView cv1 = ((CardView) holder.getView(R.id.cvMatchStatus));
                cv1.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));
                holder.setGone(R.id.tvTeamBScore, false);
                holder.setGone(R.id.tvTeamAScore, false);
                if (AppUtils.isEmptyString(matchUpcomingItem.getTournamentName())) {
                    match_location = mContext.getString(R.string.individual_match_type);
                    ll.add(mContext.getString(R.string.individual_match_type));
                } else {
                    String matchableName;
                    if (!AppUtils.isEmptyString(matchUpcomingItem.getTournamentRoundName())) {
                        matchableName = matchUpcomingItem.getTournamentRoundName();
                        match_location = matchableName + " of " + matchUpcomingItem.getTournamentName();
                    } else {
                        matchableName = mContext.getString(R.string.match_of);
                        match_location = matchableName + " " + matchUpcomingItem.getTournamentName();
                    }
                    ll.add(matchableName);
                    ll.add(matchUpcomingItem.getTournamentName());
                }
                String upcoming_location = match_location + ", " + stringLocationUpcoming;
                ll.add(stringLocationUpcoming);
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, upcoming_location, ll));
                holder.setText(R.id.tvTeamAName, matchUpcomingItem.getTeamA());
                holder.setText(R.id.tvTeamBName, matchUpcomingItem.getTeamB());
                if (matchUpcomingItem.getMatchInning() == 1) {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(stringLocationUpcoming + matchInfoSeparator + matchUpcomingItem.getOvers() + " Ov."));
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(stringLocationUpcoming));
                }
                break;
            // Match hero card: player photo, hero badge, "team vs opponent" with the player's own
            // team highlighted, batting and bowling stat lines, and an action row shown only to
            // the featured player.
            case 4:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                Player p = newsFeed.getMatchHero();
                String single_over_run = "", bowl_match_title;
                holder.setText(R.id.tvPlayerName, p.getPlayerName());
                holder.setImageResource(R.id.ivBadgeIcon, p.getResHeroIcon());
                String tem_name = p.getTeamName() + " vs " + p.getOppTeamName();
                ArrayList<String> ll1 = new ArrayList<>();
                ll1.add(p.getTeamName());
                holder.setText(R.id.tvTeams, AppUtils.getHighlightedText(mContext, tem_name, ll1));
                if (AppUtils.isEmptyString(p.getPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, p.getPhoto(), holder.getView(R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");
                }

                //player pro code
                if (p.getIsPlayerPro() == 1) {
                    holder.setGone(R.id.ivProTag, true);
                } else {
                    holder.setGone(R.id.ivProTag, false);
                }

                String player_name;
                // With no first-innings batting record, the card is bowling-only, and
                // getScoreInfoBowl1st must then be non-null because its match title is read before
                // any check. In both branches the award name and the sentence "<player> won the
                // <award> award in this match." come from whichever record is used.
                if (p.getScoreInfoBat1st() == null) {
                    holder.setGone(R.id.layBatting, false);
                    bowl_match_title = p.getScoreInfoBowl1st().getMatchTitle();
                    holder.setText(R.id.tvAwardName, bowl_match_title);
                    player_name = p.getPlayerName() + " won the " + bowl_match_title + " award in this match.";
                    ll.add(bowl_match_title);
                    if (p.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        // Bowling line: overs, maidens, runs, wickets and economy joined by
                        // statSeparator. For example 4, 1, 20, 3 and 5.0 render as "4 | 1 | 20 | 3
                        // | 5.0" with the colored bar and padding. A second line follows a <br/>
                        // only when the second bowling record exists and has overs.
                        single_over_run = p.getScoreInfoBowl1st().getBowlOver() + statSeparator
                                + p.getScoreInfoBowl1st().getMaidenOvers() + statSeparator
                                + p.getScoreInfoBowl1st().getBowlRun() + statSeparator
                                + p.getScoreInfoBowl1st().getBowlWicket() + statSeparator
                                + p.getScoreInfoBowl1st().getBowlEco();

                        if (p.getScoreInfoBowl2nd() != null && p.getScoreInfoBowl2nd().getBowlOver() != null) {
                            single_over_run += "<br/>";
                            single_over_run = single_over_run + p.getScoreInfoBowl2nd().getBowlOver() + statSeparator
                                    + p.getScoreInfoBowl2nd().getMaidenOvers() + statSeparator
                                    + p.getScoreInfoBowl2nd().getBowlRun() + statSeparator
                                    + p.getScoreInfoBowl2nd().getBowlWicket() + statSeparator
                                    + p.getScoreInfoBowl2nd().getBowlEco();
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(single_over_run));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }
                } else {
                    holder.setGone(R.id.layBatting, true);
                    bowl_match_title = p.getScoreInfoBat1st().getMatchTitle();
                    holder.setText(R.id.tvAwardName, bowl_match_title);
                    player_name = p.getPlayerName() + " won the " + bowl_match_title + " award in this match.";
                    ll.add(bowl_match_title);
                    // Batting line: runs, fours, sixes and strike rate joined by statSeparator. A
                    // second line is added after a <br/> only when the second batting record
                    // exists and its fours value is non-null.
                    single_over_run = p.getScoreInfoBat1st().getBatRun() + statSeparator
                            + p.getScoreInfoBat1st().getBatFour() + statSeparator
                            + p.getScoreInfoBat1st().getBatSix() + statSeparator
                            + p.getScoreInfoBat1st().getStrikeRate();

                    if (p.getScoreInfoBat2nd() != null && p.getScoreInfoBat2nd().getBatFour() != null) {
                        single_over_run += "<br/>";
                        single_over_run = single_over_run + p.getScoreInfoBat2nd().getBatRun() + statSeparator
                                + p.getScoreInfoBat2nd().getBatFour() + statSeparator
                                + p.getScoreInfoBat2nd().getBatSix() + statSeparator
                                + p.getScoreInfoBat2nd().getStrikeRate();
                    }
                    holder.setText(R.id.tvBatting, Html.fromHtml(single_over_run));

                    // A batting hero also shows bowling figures when the first bowling record has
                    // overs. Otherwise the bowling layout is hidden, so a pure batter's card
                    // carries one stat block.
                    if (p.getScoreInfoBowl1st() != null && p.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        single_over_run = p.getScoreInfoBowl1st().getBowlOver() + statSeparator
                                + p.getScoreInfoBowl1st().getMaidenOvers() + statSeparator
                                + p.getScoreInfoBowl1st().getBowlRun() + statSeparator
                                + p.getScoreInfoBowl1st().getBowlWicket() + statSeparator
                                + p.getScoreInfoBowl1st().getBowlEco();
                        if (p.getScoreInfoBowl2nd() != null && p.getScoreInfoBowl2nd().getBowlOver() != null) {
                            single_over_run += "<br/>";
                            single_over_run = single_over_run + p.getScoreInfoBowl2nd().getBowlOver() + statSeparator
                                    + p.getScoreInfoBowl2nd().getMaidenOvers() + statSeparator
                                    + p.getScoreInfoBowl2nd().getBowlRun() + statSeparator
                                    + p.getScoreInfoBowl2nd().getBowlWicket() + statSeparator
                                    + p.getScoreInfoBowl2nd().getBowlEco();
                        }

                        holder.setText(R.id.tvBowling, Html.fromHtml(single_over_run));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }
                }

                // Player type 2 hides bowling and type 3 hides batting. These calls run after the
                // branches above, so they override whatever those branches made visible.
                if (p.getType() == 2) {
                    holder.setGone(R.id.layBowling, false);
                } else if (p.getType() == 3) {
                    holder.setGone(R.id.layBatting, false);
                }

                ll.add(p.getPlayerName());
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, player_name, ll));
                // The action row is shown and registered as a child-click target only on the
                // signed-in user's own hero card. Every other card hides it.
                if (currentUserId == p.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(new int[]{R.id.layAction});
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;
            // Super hero card for a gamification badge: player photo, badge icon with placeholder
            // fallbacks, name and description, and a title from the super_heroes string with the
            // player name highlighted.
            case 5:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                Gamification gamification = newsFeed.getSuperHero();
                holder.setText(R.id.tvPlayerName, gamification.getPlayerName());
                holder.setText(R.id.tvName, gamification.getName());
                holder.setText(R.id.tvDesc, gamification.getDescription());

                if (AppUtils.isEmptyString(gamification.getPlayerPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, gamification.getPlayerPhoto(), holder.getView(R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");
                }

                if (AppUtils.isEmptyString(gamification.getIcon())) {
                    holder.setImageResource(R.id.ivUnlockedBadge, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, gamification.getIcon(), holder.getView(R.id.ivUnlockedBadge), true, true, -1, false, null, "m", "gamification_icon/");
                }
                String superHeroTitle = mContext.getString(R.string.super_heroes, gamification.getPlayerName());
                ll.add(gamification.getPlayerName());
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, superHeroTitle, ll));

                //player pro code
                if (gamification.getIsPlayerPro() == 1) {
                    holder.setGone(R.id.ivProTag, true);
                } else {
                    holder.setGone(R.id.ivProTag, false);
                }
                // Same own-card rule as the match hero, but the id compared here is getPlayerId.
                if (currentUserId == gamification.getPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(new int[]{R.id.layAction});
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;
            // Tournament hero card. It works like the match hero, but the teams line shows the
            // tournament name and the sentence ends "award in <tournament>." instead of "in this
            // match.".
            case 6:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                Player t = newsFeed.getTournamentHero();
                String single_over_run1 = "", bowl_match_title1;
                holder.setImageResource(R.id.ivBadgeIcon, t.getResHeroIcon());
                holder.setText(R.id.tvPlayerName, t.getPlayerName());
                holder.setText(R.id.tvTeams, t.getTournamentName());
                if (AppUtils.isEmptyString(t.getPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, t.getPhoto(), holder.getView(R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");
                }

                //player pro code
                if (t.getIsPlayerPro() == 1) {
                    holder.setGone(R.id.ivProTag, true);
                } else {
                    holder.setGone(R.id.ivProTag, false);
                }
                String player_name1;
                if (t.getScoreInfoBat1st() == null) {
                    holder.setGone(R.id.layBatting, false);
                    bowl_match_title1 = t.getScoreInfoBowl1st().getMatchTitle();
                    holder.setText(R.id.tvAwardName, bowl_match_title1);
                    player_name1 = t.getPlayerName() + " won the " + bowl_match_title1 + " award in "
                            + t.getTournamentName() + ".";
                    ll.add(bowl_match_title1);
                    if (t.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        // This bowling line holds four values without runs: overs, maidens,
                        // wickets and economy. For example 4, 1, 3 and 5.0 give "4 | 1 | 3 | 5.0".
                        // The same shape is used for the second bowling record and in the batting
                        // branch below.
                        single_over_run1 = t.getScoreInfoBowl1st().getBowlOver() + statSeparator
                                + t.getScoreInfoBowl1st().getMaidenOvers() + statSeparator
                                + t.getScoreInfoBowl1st().getBowlWicket() + statSeparator
                                + t.getScoreInfoBowl1st().getBowlEco();

                        if (t.getScoreInfoBowl2nd() != null && t.getScoreInfoBowl2nd().getBowlOver() != null) {
                            single_over_run1 += "<br/>";
                            single_over_run1 = single_over_run1 + t.getScoreInfoBowl2nd().getBowlOver() + statSeparator
                                    + t.getScoreInfoBowl2nd().getMaidenOvers() + statSeparator
                                    + t.getScoreInfoBowl2nd().getBowlWicket() + statSeparator
                                    + t.getScoreInfoBowl2nd().getBowlEco();
                        }
                        holder.setText(R.id.tvBowling, Html.fromHtml(single_over_run1));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }
                } else {
                    holder.setGone(R.id.layBatting, true);
                    bowl_match_title1 = t.getScoreInfoBat1st().getMatchTitle();
                    holder.setText(R.id.tvAwardName, bowl_match_title1);
                    player_name1 = t.getPlayerName() + " won the " + bowl_match_title1 + " award in "
                            + t.getTournamentName() + ".";
                    ll.add(bowl_match_title1);
                    single_over_run1 = t.getScoreInfoBat1st().getBatRun() + statSeparator
                            + t.getScoreInfoBat1st().getBatFour() + statSeparator
                            + t.getScoreInfoBat1st().getBatSix() + statSeparator
                            + t.getScoreInfoBat1st().getStrikeRate();

                    if (t.getScoreInfoBat2nd() != null && t.getScoreInfoBat2nd().getBatFour() != null) {
                        single_over_run1 += "<br/>";
                        single_over_run1 = single_over_run1 + t.getScoreInfoBat2nd().getBatRun() + statSeparator
                                + t.getScoreInfoBat2nd().getBatFour() + statSeparator
                                + t.getScoreInfoBat2nd().getBatSix() + statSeparator
                                + t.getScoreInfoBat2nd().getStrikeRate();
                    }
                    holder.setText(R.id.tvBatting, Html.fromHtml(single_over_run1));

                    if (t.getScoreInfoBowl1st() != null && t.getScoreInfoBowl1st().getBowlOver() != null) {
                        holder.setGone(R.id.layBowling, true);
                        single_over_run1 = t.getScoreInfoBowl1st().getBowlOver() + statSeparator
                                + t.getScoreInfoBowl1st().getMaidenOvers() + statSeparator
                                + t.getScoreInfoBowl1st().getBowlWicket() + statSeparator
                                + t.getScoreInfoBowl1st().getBowlEco();
                        if (t.getScoreInfoBowl2nd() != null && t.getScoreInfoBowl2nd().getBowlOver() != null) {
                            single_over_run1 += "<br/>";
                            single_over_run1 = single_over_run1 + t.getScoreInfoBowl2nd().getBowlOver() + statSeparator
                                    + t.getScoreInfoBowl2nd().getMaidenOvers() + statSeparator
                                    + t.getScoreInfoBowl2nd().getBowlWicket() + statSeparator
                                    + t.getScoreInfoBowl2nd().getBowlEco();
                        }

                        holder.setText(R.id.tvBowling, Html.fromHtml(single_over_run1));
                    } else {
                        holder.setGone(R.id.layBowling, false);
                    }
                }

                if (t.getType() == 2) {
                    holder.setGone(R.id.layBowling, false);
                } else if (t.getType() == 3) {
                    holder.setGone(R.id.layBatting, false);
                }

                ll.add(t.getPlayerName());
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, player_name1, ll));
                if (currentUserId == t.getPkPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    holder.addOnClickListener(new int[]{R.id.layAction});
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;
            // Media gallery card. The title names the first media item's tournament, or "teamA vs
            // teamB" when it has none, and the images page through the pager adapter kept on the
            // feed item.
            case 7:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                Media media = null;
                // An empty media list leaves the title as it was. The pager below is still bound,
                // so getNewsFeedPagerAdapter must exist even then.
                if (newsFeed.getMediaList().size() > 0) {
                    media = newsFeed.getMediaList().get(0);
                }
                if (media != null) {
                    String title = "", matchTitle9;
                    if (AppUtils.isEmptyString(media.getTournamentName())) {
                        matchTitle9 = media.getTeamA() + " vs " + media.getTeamB();
                    } else {
                        matchTitle9 = media.getTournamentName();
                    }
                    title = mContext.getString(R.string.media_title_news_feed, matchTitle9);
                    ll.add(matchTitle9);
                    holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, title, ll));
                }

                ViewPager pagerImages = holder.getView(R.id.imageViewPager);
                // The counter is reset to "1/N" on each bind, and the page listener added once in
                // onCreateDefViewHolder updates it as the user swipes. The dot indicator hides
                // when there is exactly one image, and the text counter shows only when there is
                // more than one.
                holder.setText(R.id.tvPager, "1/" + newsFeed.getNewsFeedPagerAdapter().getCount());
                CircleIndicator circleIndicator = holder.getView(R.id.indicator);
                pagerImages.setAdapter(newsFeed.getNewsFeedPagerAdapter());
                circleIndicator.setViewPager(pagerImages);
                circleIndicator.setVisibility(newsFeed.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                holder.setGone(R.id.tvPager, newsFeed.getMediaList().size() > 1);
                break;
            // Suggested players carousel: the bottom view-more button is shown and the header more
            // button hidden. A new SuggestedPlayerAdapter is built on every bind and also stored
            // on the feed item at the holder's layout position. The click handlers set up in
            // onCreateDefViewHolder read it back from the RecyclerView.
            case 10:
                holder.setText(R.id.tvTitle, mContext.getString(R.string.suggested_player_to_follow));
                holder.setGone(R.id.btnBottomViewMore, true);
                holder.setGone(R.id.btnMore, false);
                RecyclerView suggestedPlayerList = holder.getView(R.id.dataViewer);
                if (suggestedPlayerList != null) {
                    SuggestedPlayerAdapter adapterPlayer = new SuggestedPlayerAdapter(R.layout.raw_news_feed_suggested_player, mContext, newsFeed.getSuggestedPlayerList(), true);
                    suggestedPlayerList.setAdapter(adapterPlayer);
                    adapterPlayer.setAllPlayerList(newsFeed.getSuggestedPlayerListAll());
                    getData().get(holder.getLayoutPosition()).setPlayerAdapter(adapterPlayer);
                }
                break;
            // Matches carousel. An empty header title falls back to the matches_around_you string,
            // and a new MatchesAdapter is set on each bind.
            case 17:
                holder.setText(R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.matches_around_you) : newsFeed.getHeaderTitle());
                RecyclerView matchList = holder.getView(R.id.dataViewer);
                if (matchList != null) {
                    MatchesAdapter adapterMatch = new MatchesAdapter(mContext, newsFeed.getMatchesList());
                    matchList.setAdapter(adapterMatch);
                }
                break;
            // Tournament card. Type 2 is shown as upcoming with its start date, type 1 as ongoing
            // with start and end dates, and any other type as past with its end date. Each branch
            // sets the chip color and label and highlights the name and the dates it printed, e.g.
            // type 1 reads "<name>, <city>  is going on from <from> to <to>".
            case 9:
                bindLikesAndViews(holder, newsFeed);

                // The promoted label shows only when getIsPromote is 1.
                holder.setGone(R.id.tvIsPromote, (newsFeed.getIsPromote() == 1));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                TournamentModel tournament = newsFeed.getTournament();
                String tournamentTittle;
                if (tournament.getType() == 2) {
                    tournamentTittle = tournament.getName() + ", " + tournament.getCityName() + " will begin on " + AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    ll.add(tournament.getName());
                    ll.add(AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    CardView cvTournament = ((CardView) holder.getView(R.id.cvMatchStatus));
                    cvTournament.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));
                } else if (tournament.getType() == 1) {
                    tournamentTittle = tournament.getName() + ", " + tournament.getCityName() + "  is going on from "
                            + AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")
                            + " to " + AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    ll.add(tournament.getName());
                    ll.add(AppUtils.formatDate(tournament.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    ll.add(AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    CardView cvTournament = ((CardView) holder.getView(R.id.cvMatchStatus));
                    cvTournament.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.ongoing));
                } else {
                    tournamentTittle = tournament.getName() + ", " + tournament.getCityName() + " ended on "
                            + AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    ll.add(tournament.getName());
                    ll.add(AppUtils.formatDate(tournament.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    CardView cvTournament = ((CardView) holder.getView(R.id.cvMatchStatus));
                    cvTournament.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.past));
                }
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, tournamentTittle, ll));
                ImageView ivTournament = holder.getView(R.id.ivTournament);
                // The folder argument depends on the URL: one that already contains
                // newsfeed_content/ is loaded with that folder, and anything else with
                // tournament_cover/. Zoomy is registered only when there is a real image. The cast
                // of mContext to Activity requires the adapter to be created with an Activity
                // context.
                if (AppUtils.isEmptyString(tournament.getCoverPhoto())) {
                    holder.setImageResource(R.id.ivTournament, R.drawable.ic_placeholder_player);
                } else {
                    if (tournament.getCoverPhoto().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, tournament.getCoverPhoto(), ivTournament, true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, tournament.getCoverPhoto(), ivTournament, true, true, -1, false, null, "l", "tournament_cover/");
                    }
                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(ivTournament);
                    imageHandler.register();
                }
                break;
            // Tournaments carousel. Its page indicator is hidden for exactly one tournament and
            // attached to the nested list otherwise, and the adapter is stored on the feed item as
            // the player carousel does.
            case 18:
                holder.setText(R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.tournaments_around_you) : newsFeed.getHeaderTitle());
                RecyclerView tournamentsList = holder.getView(R.id.dataViewer);
                ScrollingPagerIndicator recyclerViewIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (tournamentsList != null) {
                    TournamentsAdapter adapterTournament = new TournamentsAdapter(newsFeed.getTournamentsList(), mContext);
                    tournamentsList.setAdapter(adapterTournament);
                    recyclerViewIndicator.setVisibility(newsFeed.getTournamentsList().size() == 1 ? View.GONE : View.VISIBLE);
                    recyclerViewIndicator.attachToRecyclerView(tournamentsList);
                    getData().get(holder.getLayoutPosition()).setTournamentAdapter(adapterTournament);
                }
                break;
            // News carousel. It has an indicator like the tournaments one and a new NewsAdapter on
            // every bind.
            case 19:
                holder.setText(R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.local_cricket_news) : newsFeed.getHeaderTitle());
                RecyclerView newsList = holder.getView(R.id.dataViewer);
                ScrollingPagerIndicator newsRecyclerViewIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (newsList != null) {
                    newsList.setAdapter(new NewsAdapter(mContext, newsFeed.getNewsList()));
                    newsRecyclerViewIndicator.setVisibility(newsFeed.getNewsList().size() == 1 ? View.GONE : View.VISIBLE);
                    newsRecyclerViewIndicator.attachToRecyclerView(newsList);
                }
                break;
            // Winner card. It shares its layout with the runner-up card (type 27) and differs only
            // in background drawable, label string, and a dark text and divider palette. Both
            // cases set every color, so neither depends on the layout's defaults.
            case 26:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                TournamentWinner winner = newsFeed.getWinningTeam();
                holder.setBackgroundRes(R.id.layCenterCard, R.drawable.tournament_winner_card_bg);
                ll.add(winner.getTeamName());
                ll.add(winner.getTournamentName());
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, mContext.getString(R.string.title_tournament_winner, winner.getTeamName(), winner.getTournamentName()), ll));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.winner_of));
                holder.setText(R.id.tvTournamentName, winner.getTournamentName());
                if (AppUtils.isEmptyString(winner.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, winner.getTeamLogo(), holder.getView(R.id.ivTeamPhoto), true, true, -1, false, null, "m", "team_logo/");
                }
                holder.setText(R.id.tvTeamName, winner.getTeamName());
                holder.setText(R.id.tvOppTeamName, winner.getOppositionTeamName());
                // The match date is reformatted to dd/MM/yyyy and inserted into the match_date
                // string.
                holder.setText(R.id.tvMatchDate, mContext.getString(R.string.match_date, AppUtils.formatDate(winner.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));

                holder.setTextColor(R.id.tvWinner, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvTournamentName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvTeamName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvOppTeamName, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvMatchDate, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setTextColor(R.id.tvVs, ContextCompat.getColor(mContext, R.color.dark_bold_text));

                holder.setBackgroundRes(R.id.viewLeftLine, R.color.black_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.black_10_opacity);
                break;
            // Runner-up card: the same fields as the winner card, with the runner-up background,
            // white text and white dividers.
            case 27:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                TournamentWinner runner = newsFeed.getRunnerUpTeam();
                holder.setBackgroundRes(R.id.layCenterCard, R.drawable.tournament_runner_up_card_bg);
                ll.add(runner.getTeamName());
                ll.add(runner.getTournamentName());
                holder.setText(R.id.tvTitle, AppUtils.getHighlightedText(mContext, mContext.getString(R.string.title_tournament_runnerUp, runner.getTeamName(), runner.getTournamentName()), ll));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.runner_up_of));
                holder.setText(R.id.tvTournamentName, runner.getTournamentName());
                if (AppUtils.isEmptyString(runner.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, runner.getTeamLogo(), holder.getView(R.id.ivTeamPhoto), true, true, -1, false, null, "m", "team_logo/");
                }
                holder.setText(R.id.tvTeamName, runner.getTeamName());
                holder.setText(R.id.tvOppTeamName, runner.getOppositionTeamName());
                holder.setText(R.id.tvMatchDate, mContext.getString(R.string.match_date, AppUtils.formatDate(runner.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")));

                holder.setTextColor(R.id.tvWinner, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvTournamentName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvTeamName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvOppTeamName, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvMatchDate, ContextCompat.getColor(mContext, R.color.white));
                holder.setTextColor(R.id.tvVs, ContextCompat.getColor(mContext, R.color.white));

                holder.setBackgroundRes(R.id.viewLeftLine, R.color.white_10_opacity);
                holder.setBackgroundRes(R.id.viewRightLine, R.color.white_10_opacity);
                break;
            // News card. The promote label is always shown: it reads international when the
            // subtype equals the news_international string ignoring case, and local otherwise. The
            // description is limited to one line.
            case 8:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, true);
                holder.setText(R.id.tvIsPromote, mContext.getString(newsFeed.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international))
                        ? R.string.news_international : R.string.news_local));
                ((TextView) holder.getView(R.id.tvNewsDesc)).setMaxLines(1);
                NewsFeed.News news = newsFeed.getNews();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_news_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTitle, Html.fromHtml(news.getTitle()));
                if (!AppUtils.isEmptyString(news.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(news.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }
                // The image takes the full screen width and a height of 66% of it, using integer
                // division. A 1080 px wide screen gives 1080 × 66 / 100 = 712 px. CENTER_CROP
                // fills that box without stretching.
                displayMetrics = mContext.getResources().getDisplayMetrics();
                newsImageView = holder.getView(R.id.ivNewsImage);
                newsImageHeight = (displayMetrics.widthPixels * 66) / 100;
                newsImageView.getLayoutParams().height = newsImageHeight;
                newsImageView.getLayoutParams().width = displayMetrics.widthPixels;
                newsImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The folder argument follows the same rule as the tournament cover:
                // newsfeed_content/ when the URL contains it, news_media/ otherwise. Zoom is
                // registered only for a real image.
                if (AppUtils.isEmptyString(news.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (news.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, news.getMediaUrl(), holder.getView(R.id.ivNewsImage), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, news.getMediaUrl(), holder.getView(R.id.ivNewsImage), true, true, -1, false, null, "l", "news_media/");
                    }

                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(((ImageView) holder.getView(R.id.ivNewsImage)));
                    imageHandler.register();
                }
                break;
            // Ground booking card. The tvGround type label is shown here, while the academy card,
            // which uses the same layout, hides it.
            case 11:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                BookGroundModel bookGroundModel = newsFeed.getGround();
                holder.setText(R.id.tvTitle, AppUtils.getSpannableText(mContext, mContext.getString(R.string.newsfeed_ground_title), mContext.getString(R.string.ground)));
                holder.setText(R.id.tvName, bookGroundModel.getName());
                holder.setText(R.id.tvLocation, bookGroundModel.getCityName());
                holder.setText(R.id.tvGround, bookGroundModel.getGroundType());
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_grounds));
                holder.setGone(R.id.tvGround, true);
                String cost1 = "", unit = "";
                // A recycled card loses the unit of the item it showed before.
                holder.setText(R.id.tvUnit, unit);
                // The price is split on "/". "500/hour" shows "500" and "Per hour", "500" alone
                // shows only the cost, and an empty price shows "N/A". Parts after the second are
                // ignored.
                if (AppUtils.isEmptyString(bookGroundModel.getPrice())) {
                    cost1 = "N/A";
                    holder.setText(R.id.tvCost, cost1);
                } else {
                    String[] costArr = bookGroundModel.getPrice().split("/");
                    cost1 = costArr[0];
                    holder.setText(R.id.tvCost, cost1);
                    if (costArr.length > 1) {
                        unit = costArr[1];
                        holder.setText(R.id.tvUnit, "Per " + unit);
                    }
                }
                if (AppUtils.isEmptyString(bookGroundModel.getMedia())) {
                    holder.setImageResource(R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {
                    if (bookGroundModel.getMedia().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, bookGroundModel.getMedia(), holder.getView(R.id.ivGround), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, bookGroundModel.getMedia(), holder.getView(R.id.ivGround), true, true, -1, false, null, "l", "ground_media/");
                    }
                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(((ImageView) holder.getView(R.id.ivGround)));
                    imageHandler.register();
                }
                // View-all becomes a child-click target for the base adapter's child-click
                // listener. Its text was set to the other-grounds string above.
                holder.addOnClickListener(new int[]{R.id.btnViewAll});
                break;
            // Academy card on the ground layout, with the academy title, address, and a styled
            // name made of centre name and age group.
            case 12:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                BookCoachModel bookCoachModel = newsFeed.getAcademy();
                holder.setText(R.id.tvTitle, AppUtils.getSpannableText(mContext, mContext.getString(R.string.newsfeed_coach_title), mContext.getString(R.string.academy)));
                // Centre name and age group are joined with no separator and styled by range. The
                // centre name gets the typeface from the font_roboto_slab_regular asset and one
                // color. The age group gets the same face, another color and a 38 px absolute
                // size. For "Alpha" and "U-16" the text is "AlphaU-16", with spans 0 to 5 and 5 to
                // 9, the second located through indexOf.
                String agegroup = bookCoachModel.getCenterName() + bookCoachModel.getAgrGroup();
                Typeface title_font = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_roboto_slab_regular));
                SpannableString s = new SpannableString(agegroup);
                s.setSpan(new CustomTypefaceSpan("", title_font), 0, bookCoachModel.getCenterName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#2A373F")), 0, bookCoachModel.getCenterName().length(), 0);
                if (!AppUtils.isEmptyString(bookCoachModel.getAgrGroup())) {
                    s.setSpan(new CustomTypefaceSpan("", title_font), agegroup.indexOf(bookCoachModel.getAgrGroup()), agegroup.indexOf(bookCoachModel.getAgrGroup()) + bookCoachModel.getAgrGroup().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#72797F")), agegroup.indexOf(bookCoachModel.getAgrGroup()), agegroup.indexOf(bookCoachModel.getAgrGroup()) + bookCoachModel.getAgrGroup().length(), 0);
                    s.setSpan(new AbsoluteSizeSpan(38), agegroup.indexOf(bookCoachModel.getAgrGroup()), agegroup.indexOf(bookCoachModel.getAgrGroup()) + bookCoachModel.getAgrGroup().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                holder.setText(R.id.tvName, s);
                holder.setText(R.id.tvLocation, bookCoachModel.getAddress());
                holder.setGone(R.id.tvGround, false);
                // Cost and unit are cleared again before this card's price is applied, for the
                // same recycling reason as on the ground card. The price uses the same
                // split-on-slash rule.
                cost1 = "";
                unit = "";
                holder.setText(R.id.tvUnit, unit);
                if (AppUtils.isEmptyString(bookCoachModel.getPrice())) {
                    cost1 = "N/A";
                    holder.setText(R.id.tvCost, cost1);
                } else {
                    String[] costArr = bookCoachModel.getPrice().split("/");
                    cost1 = costArr[0];
                    holder.setText(R.id.tvCost, cost1);
                    if (costArr.length > 1) {
                        unit = costArr[1];
                        holder.setText(R.id.tvUnit, "Per " + unit);
                    }
                }

                if (AppUtils.isEmptyString(bookCoachModel.getMedia())) {
                    holder.setImageResource(R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {
                    if (bookCoachModel.getMedia().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, bookCoachModel.getMedia(), holder.getView(R.id.ivGround), true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, bookCoachModel.getMedia(), holder.getView(R.id.ivGround), true, true, -1, false, null, "l", "coaching_center/");
                    }

                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(((ImageView) holder.getView(R.id.ivGround)));
                    imageHandler.register();
                }
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_academies));
                holder.addOnClickListener(new int[]{R.id.btnViewAll});
                break;
            // Cricket tips video card: header, title, HTML description, an optional action button
            // and an embedded YouTube player.
            case 13:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                CricketTips cricketTips = newsFeed.getCricketTips();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_tips_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTitle, cricketTips.getTitle());
                if (!AppUtils.isEmptyString(cricketTips.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(cricketTips.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                // The action button appears only when there is action text. Its colors are applied
                // only when given and go through Color.parseColor, which throws
                // IllegalArgumentException on text it cannot parse, so these values must be valid
                // color strings.
                if (!AppUtils.isEmptyString(cricketTips.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    holder.addOnClickListener(new int[]{R.id.btnAction});
                    holder.setText(R.id.btnAction, cricketTips.getActionText());
                    if (!AppUtils.isEmptyString(cricketTips.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(cricketTips.getActionButtonColor()));
                    }
                    if (!AppUtils.isEmptyString(cricketTips.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(cricketTips.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }

                //Youtube player from here
                holder.addOnClickListener(new int[]{R.id.ivFullScreen});
                // Full-screen and sound icons are child-click targets, and the sound icon mirrors
                // the muted flag. cueVideo records the item's video id and cues it on a ready
                // player, then setMuted reapplies the volume. Before the player is ready both only
                // record state, and the holder's onReady handler applies it.
                holder.addOnClickListener(new int[]{R.id.ivSoundController});
                holder.setImageResource(R.id.ivSoundController, muted ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                holder.cueVideo(cricketTips.getVideoId());
                holder.setMuted(muted);
                break;
            // Cricket video card. Its player wiring matches the tips card, with a sponsored label
            // when the subtype equals "sponsered" ignoring case, and a three-line description
            // limit.
            case 16:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                CricketTips cricketVideo = newsFeed.getCricketVideo();
                holder.setGone(R.id.tvIsPromote, newsFeed.getSubType().equalsIgnoreCase("sponsered"));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_cricket_video_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTitle, cricketVideo.getTitle());
                ((TextView) holder.getView(R.id.tvNewsDesc)).setMaxLines(3);
                if (!AppUtils.isEmptyString(cricketVideo.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(cricketVideo.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }
                if (!AppUtils.isEmptyString(cricketVideo.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    holder.addOnClickListener(new int[]{R.id.btnAction});
                    holder.setText(R.id.btnAction, cricketVideo.getActionText());
                    if (!AppUtils.isEmptyString(cricketVideo.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(cricketVideo.getActionButtonColor()));
                    }
                    if (!AppUtils.isEmptyString(cricketVideo.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(cricketVideo.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                //Youtube player from here
                holder.addOnClickListener(new int[]{R.id.ivFullScreen});
                holder.addOnClickListener(new int[]{R.id.ivSoundController});
                holder.setImageResource(R.id.ivSoundController, muted ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                holder.cueVideo(cricketVideo.getVideoId());
                holder.setMuted(muted);
                break;
            // Announcement card: header title with fallback, title, optional HTML description, and
            // an image that carries the action button.
            case 14:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                NewsfeedCommonType announcement = newsFeed.getAnnouncement();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTitle, announcement.getTitle());
                if (!AppUtils.isEmptyString(announcement.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(announcement.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }
                // Without a photo, only the placeholder is set and the action button's visibility
                // is not touched. With a photo, the image takes the full width and 52% of it in
                // height, e.g. 1080 × 52 / 100 = 561 px, and the button logic below runs.
                if (AppUtils.isEmptyString(announcement.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    newsImageView = holder.getView(R.id.ivNewsImage);
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    newsImageHeight = (displayMetrics.widthPixels * 52) / 100;
                    newsImageView.getLayoutParams().height = newsImageHeight;
                    newsImageView.getLayoutParams().width = displayMetrics.widthPixels;
                    AppUtils.loadImage(mContext, announcement.getPhoto(), newsImageView, true, false, -1, false, null, "", "newsfeed_content/");
                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(newsImageView);
                    imageHandler.register();
                    if (!AppUtils.isEmptyString(announcement.getActionText())) {
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, announcement.getActionText());
                        // With no explicit button color, the photo is fetched again as a bitmap
                        // through Glide, and the button takes the color
                        // ChartColors.getDominantColor returns for it. That color therefore
                        // arrives asynchronously, after this bind has returned.
                        if (!AppUtils.isEmptyString(announcement.getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(announcement.getActionButtonColor()));
                        } else {
                            Glide.with(newsImageView.getContext()).asBitmap().load(announcement.getPhoto()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (resource != null) {
                                        holder.setBackgroundColor(R.id.btnAction, ChartColors.getDominantColor(resource));
                                    }
                                }
                            });

                        }
                        if (!AppUtils.isEmptyString(announcement.getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(announcement.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }
                }
                break;
            // Sponsor card. It works like the announcement card, adding the promoted label when
            // getIsPromote is 1; the image is sized to the same 52% after the load call.
            case 15:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, newsFeed.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                NewsfeedCommonType sponser = newsFeed.getSponsor();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_sponsered_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTitle, sponser.getTitle());
                if (!AppUtils.isEmptyString(sponser.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(sponser.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }
                if (AppUtils.isEmptyString(sponser.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    newsImageView = holder.getView(R.id.ivNewsImage);
                    AppUtils.loadImage(mContext, sponser.getPhoto(), newsImageView, true, false, -1, false, null, "", "newsfeed_content/");
                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(newsImageView);
                    imageHandler.register();

                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    newsImageHeight = (displayMetrics.widthPixels * 52) / 100;
                    newsImageView.getLayoutParams().height = newsImageHeight;
                    newsImageView.getLayoutParams().width = displayMetrics.widthPixels;

                    if (!AppUtils.isEmptyString(sponser.getActionText())) {
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, sponser.getActionText());
                        if (!AppUtils.isEmptyString(sponser.getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(sponser.getActionButtonColor()));
                        } else {
                            Glide.with(newsImageView.getContext()).asBitmap().load(sponser.getPhoto()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (resource != null) {
                                        holder.setBackgroundColor(R.id.btnAction, ChartColors.getDominantColor(resource));
                                    }
                                }
                            });

                        }
                        if (!AppUtils.isEmptyString(sponser.getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(sponser.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }

                }
                break;
            // Announcement-style news card: no promote label, a description that is always set,
            // and an image 66% of the screen width high. The folder argument follows the
            // newsfeed_content/ or news_media/ rule.
            case 28:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setText(R.id.tvIsPromote, mContext.getString(newsFeed.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international))
                        ? R.string.news_international : R.string.news_local));
                NewsFeed.News news1 = newsFeed.getNews();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTitle, Html.fromHtml(news1.getTitle()));
                holder.setText(R.id.tvNewsDesc, Html.fromHtml(news1.getDescription()));
                displayMetrics = mContext.getResources().getDisplayMetrics();
                newsImageView = holder.getView(R.id.ivNewsImage);
                newsImageHeight = (displayMetrics.widthPixels * 66) / 100;
                newsImageView.getLayoutParams().height = newsImageHeight;
                newsImageView.getLayoutParams().width = displayMetrics.widthPixels;
                if (AppUtils.isEmptyString(news1.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (news1.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, news1.getMediaUrl(), holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, news1.getMediaUrl(), holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "news_media/");
                    }

                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(((ImageView) holder.getView(R.id.ivNewsImage)));
                    imageHandler.register();
                }
                break;
            // Stadium news card. It shows the stadium background, title, city and row, hides the
            // plain title, and copies the news title into the stadium title.
            case 29:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setGone(R.id.ivStadiumBg, true);
                holder.setGone(R.id.tvStadiumTitle, true);
                holder.setGone(R.id.tvStadiumCity, true);
                holder.setGone(R.id.lnrStadium, true);
                holder.setGone(R.id.tvTitle, false);
                holder.setText(R.id.tvIsPromote, mContext.getString(newsFeed.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international))
                        ? R.string.news_international : R.string.news_local));
                news1 = newsFeed.getNews();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTitle, Html.fromHtml(news1.getTitle()));
                holder.setText(R.id.tvStadiumTitle, Html.fromHtml(news1.getTitle()));
                // A news item with no city shows none, not the city of the card recycled.
                holder.setText(R.id.tvStadiumCity, "");
                if (!AppUtils.isEmptyString(news1.getCityName())) {
                    holder.setText(R.id.tvStadiumCity, Html.fromHtml(news1.getCityName()));
                }
                holder.setText(R.id.tvNewsDesc, Html.fromHtml(news1.getDescription()));
                displayMetrics = mContext.getResources().getDisplayMetrics();
                newsImageView = holder.getView(R.id.ivNewsImage);
                newsImageHeight = (displayMetrics.widthPixels * 66) / 100;
                newsImageView.getLayoutParams().height = newsImageHeight;
                newsImageView.getLayoutParams().width = displayMetrics.widthPixels;

                if (AppUtils.isEmptyString(news1.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (news1.getMediaUrl().contains("newsfeed_content/")) {
                        AppUtils.loadImage(mContext, news1.getMediaUrl(), holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        AppUtils.loadImage(mContext, news1.getMediaUrl(), holder.getView(R.id.ivNewsImage), true, false, -1, false, null, "", "news_media/");
                    }
                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(((ImageView) holder.getView(R.id.ivNewsImage)));
                    imageHandler.register();
                }
                break;
            // Banner carousel. The title is set in the semibold face, the pager is made square
            // (height equal to screen width), and each page can carry its own button colors. It
            // needs a non-null media list and pager adapter; otherwise only the action button is
            // hidden.
            case 30:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                NewsfeedCommonType bannerNew = newsFeed.getBannerOnly();
                holder.setGone(R.id.tvIsPromote, newsFeed.getSubType().equalsIgnoreCase("sponsered"));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));
                holder.setText(R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_anouncement_title) : newsFeed.getHeaderTitle());
                holder.setTypeface(R.id.tvTitle, Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_semibold)));
                if (bannerNew.getMediaList() != null && bannerNew.getNewsFeedPagerAdapter() != null) {
                    ViewPager pagerImage = holder.getView(R.id.imageViewPager);

                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    pagerImage.getLayoutParams().height = displayMetrics.widthPixels;
                    holder.setText(R.id.tvPager, "1/" + bannerNew.getNewsFeedPagerAdapter().getCount());
                    CircleIndicator ind = holder.getView(R.id.indicator);
                    pagerImage.setAdapter(bannerNew.getNewsFeedPagerAdapter());
                    // A recycled holder drops the page listeners of the item it showed before.
                    pagerImage.clearOnPageChangeListeners();
                    // The indicator and the counter listener added below are attached only after
                    // the old listeners are cleared. That leaves this bind's listener as the only
                    // counter listener coming from convert.
                    ind.setViewPager(pagerImage);
                    ind.setVisibility(bannerNew.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, bannerNew.getMediaList().size() > 1);
                    if (!AppUtils.isEmptyString(bannerNew.getActionText())) {
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, bannerNew.getActionText());
                        // The initial colors come from the media item at the pager's current page,
                        // so the media list must not be empty here. If that item has no color and
                        // the first media URL is non-empty, that image is loaded through Glide and
                        // ChartColors.getDominantColor's result is applied when it arrives.
                        if (!AppUtils.isEmptyString(bannerNew.getMediaList().get(pagerImage.getCurrentItem()).getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(bannerNew.getMediaList().get(pagerImage.getCurrentItem()).getActionButtonColor()));
                        } else {
                            if (!AppUtils.isEmptyString(bannerNew.getMediaList().get(0).getMediaUrl())) {
                                Glide.with(mContext).asBitmap().load(bannerNew.getMediaList().get(0).getMediaUrl()).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        if (resource != null) {
                                            holder.setBackgroundColor(R.id.btnAction, ChartColors.getDominantColor(resource));
                                        }
                                    }
                                });

                            }

                        }

                        if (!AppUtils.isEmptyString(bannerNew.getMediaList().get(pagerImage.getCurrentItem()).getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(bannerNew.getMediaList().get(pagerImage.getCurrentItem()).getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }
                    TextView tvPager_text = holder.getView(R.id.tvPager);
                    // Page listener for this item. It sets the counter to page/total, so selecting
                    // index 2 of 5 shows "3/5", and applies that page's button colors when they
                    // are given. The bounds check skips indexes beyond the media list, and a page
                    // with no colors keeps the previous ones.
                    pagerImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageSelected(int i) {
                            Logger.d((Object) ("media size ---  " + bannerNew.getMediaList().size()));
                            tvPager_text.setText(String.valueOf(i + 1) + "/" + pagerImage.getAdapter().getCount());

                            if (i < bannerNew.getMediaList().size() && !AppUtils.isEmptyString(bannerNew.getMediaList().get(i).getActionButtonColor())) {
                                holder.setBackgroundColor(R.id.btnAction, Color.parseColor(bannerNew.getMediaList().get(i).getActionButtonColor()));
                            }
                            if (i < bannerNew.getMediaList().size() && !AppUtils.isEmptyString(bannerNew.getMediaList().get(i).getActionButtonTextColor())) {
                                holder.setTextColor(R.id.btnAction, Color.parseColor(bannerNew.getMediaList().get(i).getActionButtonTextColor()));
                            }

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                break;
            // Follower pro card. The go-pro button is a child-click target, and the photo falls
            // back to the placeholder.
            case 25:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                NewsfeedCommonType follower = newsFeed.getFollowerPro();
                holder.setText(R.id.tvTitle, follower.getTitle());
                holder.setText(R.id.tvPlayerName, follower.getPlayerName());
                // The description is trimmed before HTML parsing, so getDescription must not
                // return null.
                holder.setText(R.id.tvDesc, Html.fromHtml(follower.getDescription().trim()));
                holder.addOnClickListener(new int[]{R.id.btnGoPro});
                if (AppUtils.isEmptyString(follower.getPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, follower.getPhoto(), holder.getView(R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");
                }
                break;
            // Quiz card. With a photo, the image gets zoom and a height of 60% of screen width,
            // e.g. 1080 × 60 / 100 = 648 px. The start button is registered once in
            // onCreateDefViewHolder.
            case 21:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                NewsfeedCommonType quiz = newsFeed.getQuiz();
                holder.setText(R.id.tvTitle, quiz.getTitle());
                holder.setText(R.id.tvDesc, quiz.getDescription().trim());
                ImageView ivQuiz = holder.getView(R.id.ivImage);
                if (AppUtils.isEmptyString(quiz.getPhoto())) {
                    holder.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player);
                } else {
                    AppUtils.loadImage(mContext, quiz.getPhoto(), ivQuiz, true, true, -1, false, null, "", "survey_media/");
                    Zoomy.Builder imageHandler = new Zoomy.Builder((Activity) mContext);
                    imageHandler.target(ivQuiz);
                    imageHandler.register();
                    DisplayMetrics quizMetrics = mContext.getResources().getDisplayMetrics();
                    int newHeight = (quizMetrics.widthPixels * 60) / 100;
                    ivQuiz.getLayoutParams().height = newHeight;
                    ivQuiz.getLayoutParams().width = quizMetrics.widthPixels;
                }
                break;
            // Poll card. The title comes straight from the header title, with vote count and
            // remaining time formatted into string resources. The dot beside the time shows only
            // when a time is given.
            case 22:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                QuizModel poll = newsFeed.getPollNew();
                holder.setText(R.id.tvTitle, newsFeed.getHeaderTitle());
                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, String.valueOf(poll.getTotalVotes())));
                if (!AppUtils.isEmptyString(poll.getRemainingTime())) {
                    holder.setGone(R.id.ivDot, true);
                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, String.valueOf(poll.getRemainingTime())));
                } else {
                    holder.setGone(R.id.ivDot, false);
                    holder.setText(R.id.tvLeftTIme, "");
                }
                RecyclerView answersResult = holder.getView(R.id.recycleAnswersResult);
                ImageView ivQuestion = holder.getView(R.id.ivQuestion);
                // After the user has voted (getIsApplied is 1), the question image is hidden, the
                // button reads share, and the results adapter from the poll model is set. Before
                // voting, the image, the vote button and the answers adapter are used. Either way
                // only the first question is shown, and nothing is set when the question list is
                // null or empty.
                if (poll.getIsApplied() == 1) {
                    ivQuestion.setVisibility(View.GONE);
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.share));

                    if (poll.getListQuestions() != null && poll.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, poll.getListQuestions().get(0).getQuestion());
                        answersResult.setAdapter(poll.getPollAnswersResultAdapter());
                    }
                } else {
                    ivQuestion.setVisibility(View.VISIBLE);
                    if (poll.getPhoto() == null) {
                        ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
                    } else {
                        // The question image height is 38% of the width, e.g. 1080 × 38 / 100 =
                        // 410 px.
                        AppUtils.loadImage(mContext, poll.getPhoto(), ivQuestion, false, false, -1, false, null, "", "question/");
                        displayMetrics = mContext.getResources().getDisplayMetrics();
                        newsImageHeight = (displayMetrics.widthPixels * 38) / 100;
                        ivQuestion.getLayoutParams().height = newsImageHeight;
                        ivQuestion.getLayoutParams().width = displayMetrics.widthPixels;
                    }
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote));
                    if (poll.getListQuestions() != null && poll.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, poll.getListQuestions().get(0).getQuestion());
                        answersResult.setAdapter(poll.getAnswersAdapter());
                    }
                }
                break;
            // Trivia and rule cards share one layout and differ in label, detail text color and
            // background. The trivia card alone does not bind a bookmark.
            case 23:
                bindLikesAndViews(holder, newsFeed);
                NewsfeedCommonType trivia = newsFeed.getTrivia();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.trivia));
                holder.setText(R.id.tvTitle, trivia.getTitle());
                holder.setText(R.id.tvDetail, Html.fromHtml(trivia.getDescription().trim()));
                holder.setTextColor(R.id.tvDetail, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.trivia_bg);
                break;
            case 24:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                NewsfeedCommonType rule = newsFeed.getRule();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.rule));
                holder.setText(R.id.tvTitle, rule.getTitle());
                holder.setText(R.id.tvDetail, Html.fromHtml(rule.getDescription().trim()));
                holder.setTextColor(R.id.tvDetail, ContextCompat.getColor(mContext, R.color.white));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.rule_bg);
                break;
            // Divider before related feed items. Its title is shown only when non-empty.
            case 31:
                if (AppUtils.isEmptyString(newsFeed.getRelatedFeedTitle())) {
                    holder.setGone(R.id.tvRelatedFeedTitle, false);
                } else {
                    holder.setGone(R.id.tvRelatedFeedTitle, true);
                    holder.setText(R.id.tvRelatedFeedTitle, newsFeed.getRelatedFeedTitle());
                }
                break;
            // Birthday card. It is personalised with the signed-in user's name and profile photo,
            // both empty for a guest, over a square background and a frame image loaded from fixed
            // addresses.
            case 32:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                NewsfeedCommonType birthday = newsFeed.getBirthdayData();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_birthday_title) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvBirthdayTitle, AppUtils.isEmptyString(birthday.getTitle()) ? mContext.getString(R.string.feed_birthday_title) : birthday.getTitle());
                String playerName1 = NorviRex.getApp().isGuestUser() ? "" : NorviRex.getApp().getCurrentUser().getName();
                holder.setText(R.id.tvPlayerName, playerName1);

                holder.setText(R.id.tvOfferDesc, Html.fromHtml(birthday.getDescription()));
                // The action button is shown only with action text. It falls back to the primary
                // color when no button color is given, so a recycled card does not keep an older
                // color.
                if (!AppUtils.isEmptyString(birthday.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    holder.setText(R.id.btnAction, birthday.getActionText());
                    if (!AppUtils.isEmptyString(birthday.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(birthday.getActionButtonColor()));
                    } else {
                        holder.setBackgroundRes(R.id.btnAction, R.color.colorPrimary);

                    }
                    if (!AppUtils.isEmptyString(birthday.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(birthday.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                ImageView ivMainBG = holder.getView(R.id.ivNewsImage);
                displayMetrics = mContext.getResources().getDisplayMetrics();
                newsImageHeight = displayMetrics.widthPixels;
                ivMainBG.getLayoutParams().height = newsImageHeight;
                ivMainBG.getLayoutParams().width = displayMetrics.widthPixels;
                AppUtils.loadImage(mContext, "https://media.example/android_resources/bg_img.png", ivMainBG, false, false, -1, false, null, "", "");
                AppUtils.loadImage(mContext, "https://media.example/android_resources/photo_frame.png", holder.getView(R.id.ivFrame), false, false, -1, false, null, "", "");

                String profilePic = NorviRex.getApp().isGuestUser() ? "" : NorviRex.getApp().getCurrentUser().getProfilePhoto();
                AppUtils.loadImage(mContext, profilePic, holder.getView(R.id.ivPlayerPhoto), false, false, -1, false, null, "", "");
                break;
            case 33:
                bindLikesAndViews(holder, newsFeed);
                bindBookmark(holder, newsFeed);
                NewsfeedCommonType quickTips = newsFeed.getMatchTips();
                holder.setText(R.id.tvCardTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.quick_tips) : newsFeed.getHeaderTitle());
                holder.setText(R.id.tvTipsTitle, AppUtils.isEmptyString(quickTips.getTitle()) ? mContext.getString(R.string.quick_tips) : quickTips.getTitle());
                // getCurrentUser is read before the guest check, but getIsPro is only called for a
                // non-guest because && short-circuits. Pro users see the tips' own action button.
                // Everyone else sees the unlock message and a go-pro button.
                User user = NorviRex.getApp().getCurrentUser();
                if (!NorviRex.getApp().isGuestUser() && user.getIsPro() == 1) {
                    holder.setGone(R.id.lnrUnlockPro, false);
                    if (!AppUtils.isEmptyString(quickTips.getActionText())) {
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, quickTips.getActionText());
                        if (!AppUtils.isEmptyString(quickTips.getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(quickTips.getActionButtonColor()));
                        } else {
                            holder.setBackgroundRes(R.id.btnAction, R.color.colorPrimary);
                        }
                        if (!AppUtils.isEmptyString(quickTips.getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(quickTips.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }
                } else {
                    holder.setGone(R.id.lnrUnlockPro, true);

                    holder.setText(R.id.tvUnlockQuickInsightsText, AppUtils.getSpannableText(mContext, mContext.getString(R.string.unlock_quick_tips_msg), mContext.getString(R.string.unlock_quick_tips_title), ContextCompat.getColor(mContext, R.color.yellow_text), 1.0F));
                    holder.setGone(R.id.btnAction, true);
                    holder.setText(R.id.btnAction, mContext.getString(R.string.go_pro_today));
                    holder.setBackgroundRes(R.id.btnAction, R.color.win_team);
                }
                // A new QuickTipsAdapter built from the tip statements is set on each bind. Its
                // vertical, non-nested-scrolling layout manager was set up in
                // onCreateDefViewHolder.
                RecyclerView dataList = holder.getView(R.id.dataViewer);
                if (dataList != null) {
                    QuickTipsAdapter adapterTips = new QuickTipsAdapter(quickTips.getStatements());
                    dataList.setAdapter(adapterTips);
                }
                break;
            // Offers carousel. A signed-in user gets the header title with "{{name}}" replaced by
            // their name, or the default offer title when the header is empty. A guest always gets
            // the default.
            case 34:
                if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser() != null) {
                    holder.setText(R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feed_offer_title) : newsFeed.getHeaderTitle().replace("{{name}}", NorviRex.getApp().getCurrentUser().getName()));
                } else {
                    holder.setText(R.id.tvTitle, mContext.getString(R.string.feed_offer_title));
                }

                RecyclerView offerList = holder.getView(R.id.dataViewer);
                ScrollingPagerIndicator offerRecyclerViewIndicator = holder.getView(R.id.recyclerViewIndicator);
                if (offerList != null) {
                    OffersAdapter adapterOffers = new OffersAdapter(mContext, newsFeed.getOfferList());
                    offerList.setAdapter(adapterOffers);
                    offerRecyclerViewIndicator.setVisibility(newsFeed.getOfferList().size() == 1 ? View.GONE : View.VISIBLE);
                    offerRecyclerViewIndicator.attachToRecyclerView(offerList);
                }
                break;
            // Market ads carousel, with a header fallback and a new MarketAdapter on every bind.
            case 35:
                holder.setText(R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.latest_market_ads) : newsFeed.getHeaderTitle());

                RecyclerView marketPlaceAdsList = holder.getView(R.id.dataViewer);
                if (marketPlaceAdsList != null) {
                    MarketAdapter adapterMarketAds = new MarketAdapter(R.layout.raw_news_feed_recent_market, mContext, newsFeed.getMarketPlaceAdsList());
                    marketPlaceAdsList.setAdapter(adapterMarketAds);
                }
                break;
            // Featured players grid. Its adapter is stored on the feed item through
            // setDashboardPlayerAdapter, as the suggested players carousel does.
            case 20:
                holder.setText(R.id.tvTitle, AppUtils.isEmptyString(newsFeed.getHeaderTitle()) ? mContext.getString(R.string.feature_cric_heroes) : newsFeed.getHeaderTitle());
                RecyclerView heroesList = holder.getView(R.id.dataViewer);
                if (heroesList != null) {
                    PlayerAdapter pAdapter = new PlayerAdapter(R.layout.raw_news_feed_suggested_player_new, mContext, newsFeed.getHeroesList(), true);
                    heroesList.setAdapter(pAdapter);
                    getData().get(holder.getLayoutPosition()).setDashboardPlayerAdapter(pAdapter);
                }
                break;
            // Find-friends card. The title is parsed as HTML, and the action button is shown only
            // with action text.
            case 36:
                NewsfeedCommonType callToAction = newsFeed.getFindFriends();
                holder.setText(R.id.tvTitle, Html.fromHtml(callToAction.getTitle()));
                if (!AppUtils.isEmptyString(callToAction.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    holder.setText(R.id.btnAction, callToAction.getActionText());
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds each holder once and wires everything that does not depend on the bound item, so
     * listeners are not added again on every bind. The layout comes from layoutByViewType. A view
     * type missing from that map yields null, and unboxing it for getItemView throws, so every
     * type the data can carry needs an entry there.
     */
    @Override
    public NewsFeedViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Logger.d((Object) ("VIEW TYPE " + viewType));
        final NewsFeedViewHolder holder = new NewsFeedViewHolder(getItemView(layoutByViewType.get(viewType), parent), viewType);
        // Types not listed below need no wiring at creation time.
        switch (viewType) {
            case 17:
                RecyclerView recyclerView = holder.getView(R.id.dataViewer);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                // SnapHelper.attachToRecyclerView throws IllegalStateException when a fling
                // listener is already set, so it is cleared first. The snap helper then lines
                // carousel items up with the start edge.
                recyclerView.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(recyclerView);
                // The header more button reports the view type, 17 here, as the pos argument of
                // onMoreClick.
                View brnMore = holder.getView(R.id.btnMore);
                brnMore.setVisibility(View.VISIBLE);
                brnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(17);
                        }
                    }
                });
                // Taps on a nested item are resolved through the inner adapter's data at tap time,
                // so whichever adapter convert set last is the one read.
                recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onMatchClick((NewsFeed.Match) adapter.getData().get(position));
                    }
                });
                break;

            case 18:
                RecyclerView recyclerView2 = holder.getView(R.id.dataViewer);
                recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView2.setOnFlingListener(null);
                GravitySnapHelper snapHelper2 = new GravitySnapHelper(Gravity.START, false);
                snapHelper2.attachToRecyclerView(recyclerView2);

                View brnMore2 = holder.getView(R.id.btnMore);
                brnMore2.setVisibility(View.VISIBLE);
                brnMore2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(18);
                        }
                    }
                });
                recyclerView2.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onTournamentClick((TournamentModel) adapter.getData().get(position));
                    }

                    // Follow taps need a signed-in user, and a guest gets a login toast instead.
                    // The listener receives the outer card's layout position at tap time and the
                    // tapped tournament's position in the nested list.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showCustomToast(NewsFeedAdapter.this.mContext, NewsFeedAdapter.this.mContext.getString(R.string.please_login_msg), 3, true);
                        } else {
                            TournamentModel tournament = (TournamentModel) adapter.getData().get(position);
                            switch (view.getId()) {
                                case R.id.btnFollow:
                                    listener.onTournamentFollow(tournament, holder.getLayoutPosition(), position);
                                    break;
                            }
                        }
                    }
                });
                break;

            case 19:
                RecyclerView recyclerView3 = holder.getView(R.id.dataViewer);
                recyclerView3.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView3.setOnFlingListener(null);
                GravitySnapHelper snapHelper3 = new GravitySnapHelper(Gravity.START, false);
                snapHelper3.attachToRecyclerView(recyclerView3);

                View brnMore3 = holder.getView(R.id.btnMore);
                brnMore3.setVisibility(View.VISIBLE);
                brnMore3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(19);
                        }
                    }
                });
                recyclerView3.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onNewsClick((NewsFeed.News) adapter.getData().get(position));
                    }
                });

                break;
            case 20:
                RecyclerView hList = holder.getView(R.id.dataViewer);
                // Featured players are laid out as a three-column grid that does not scroll on its
                // own, leaving scrolling to the outer feed.
                hList.setLayoutManager(new GridLayoutManager(mContext, 3));
                hList.setOnFlingListener(null);
                hList.setNestedScrollingEnabled(false);

                View brnMore4 = holder.getView(R.id.btnMore);
                brnMore4.setVisibility(View.GONE);

                // This card replaces the more button with the info icon, which reports type 20 to
                // onMoreClick.
                ImageView ivInfo = holder.getView(R.id.ivInfo);
                ivInfo.setVisibility(View.VISIBLE);

                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(20);
                        }
                    }
                });

                hList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onPlayerClick((Player) adapter.getData().get(position));
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showCustomToast(NewsFeedAdapter.this.mContext, NewsFeedAdapter.this.mContext.getString(R.string.please_login_msg), 3, true);
                        } else {
                            Player player = (Player) adapter.getItem(position);
                            switch (view.getId()) {
                                case R.id.btnFollow:
                                    // Follow is forwarded only for a player not yet followed
                                    // (getIsFollow is 0). A tap on a followed player does nothing.
                                    if (player.getIsFollow() == 0)
                                        listener.onFollowPlayer(20, player, holder.getLayoutPosition(), position);
                                    break;
                            }
                        }
                    }
                });
                break;
            case 10:
                RecyclerView playerList = holder.getView(R.id.dataViewer);
                playerList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                playerList.setOnFlingListener(null);
                GravitySnapHelper sSnapHelper = new GravitySnapHelper(Gravity.START, false);
                sSnapHelper.attachToRecyclerView(playerList);

                View btnBViewMore = holder.getView(R.id.btnBottomViewMore);
                btnBViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bottom button reads the adapter that convert attached, so it does
                        // nothing before the first bind.
                        if (playerList.getAdapter() != null) {
                            SuggestedPlayerAdapter adapter = (SuggestedPlayerAdapter) playerList.getAdapter();
                            listener.onShowAllPlayers((ArrayList<Player>) adapter.getAllPlayerList());
                        }
                    }
                });
                ImageView ivMoreInfo = holder.getView(R.id.ivInfo);
                ivMoreInfo.setVisibility(View.VISIBLE);
                ivMoreInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(10);
                        }
                    }
                });
                playerList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SuggestedPlayerAdapter sPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                        // Inner items 0 to 9 open that player. Any later position, e.g. index 10,
                        // which is the eleventh tile, opens the full list from the adapter's
                        // all-players list instead.
                        if (position < 10) {
                            Player player = (Player) adapter.getData().get(position);
                            listener.onPlayerClick(player);
                        } else {
                            Logger.d((Object) "MORE CLICK");
                            listener.onShowAllPlayers((ArrayList<Player>) sPlayerAdapter.getAllPlayerList());
                        }
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getApp().isGuestUser()) {
                            AppUtils.showCustomToast(NewsFeedAdapter.this.mContext, NewsFeedAdapter.this.mContext.getString(R.string.please_login_msg), 3, true);
                        } else {
                            Player player = ((SuggestedPlayerAdapter) adapter).getItem(position);
                            switch (view.getId()) {
                                case R.id.btnFollow:
                                    if (player.getIsFollow() == 0)
                                        listener.onFollowPlayer(10, player, holder.getLayoutPosition(), position);
                                    break;

                                // Remove is forwarded whatever the follow state, with view type 10
                                // and both positions.
                                case R.id.btnRemove:
                                    listener.onRemovePlayer(10, player, holder.getLayoutPosition(), position);
                                    break;
                            }
                        }
                    }
                });
                break;
            case 7:
                ViewPager pagerImages = holder.getView(R.id.imageViewPager);
                TextView tvPager = holder.getView(R.id.tvPager);
                // Counter listener for the media card, attached once per holder. It reads the
                // count from whichever adapter convert set, so swiping to index 2 of five images
                // shows "3/5".
                pagerImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        tvPager.setText(String.valueOf(i + 1) + "/" + pagerImages.getAdapter().getCount());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                break;
            case 13:
                YouTubePlayerView youTubePlayerView = holder.getView(R.id.youtubePlayerView);
                // The player view is added to the lifecycle only if youTubeLifecycleObserver is
                // already set when this holder is created.
                if (youTubeLifecycleObserver != null) {
                    youTubeLifecycleObserver.addObserver(youTubePlayerView);
                }
                break;
            case 16:
                YouTubePlayerView cricketYoutubePlayerView = holder.getView(R.id.youtubePlayerView);
                if (youTubeLifecycleObserver != null) {
                    youTubeLifecycleObserver.addObserver(cricketYoutubePlayerView);
                }
                break;
            case 30:
                ViewPager bannerPager = holder.getView(R.id.imageViewPager);
                break;
            case 21:
                // Start quiz is registered once here as a child-click target instead of on each
                // bind.
                holder.addOnClickListener(new int[]{R.id.btnStartQuiz});
                break;
            case 22:
                // The vote or share button is a child-click target. The answers list is vertical,
                // leaves scrolling to the feed, and is watched by AnswersListener built with this
                // adapter and holder.
                holder.addOnClickListener(new int[]{R.id.btnVoteShare});
                RecyclerView pollResultList = holder.getView(R.id.recycleAnswersResult);
                pollResultList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                pollResultList.setNestedScrollingEnabled(false);
                pollResultList.addOnItemTouchListener(new AnswersListener(this, holder));
                break;
            case 33:
                RecyclerView quickTipsList = holder.getView(R.id.dataViewer);
                quickTipsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                quickTipsList.setNestedScrollingEnabled(false);
                break;
            case 34:
                RecyclerView recyclerView4 = holder.getView(R.id.dataViewer);
                recyclerView4.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView4.setOnFlingListener(null);
                GravitySnapHelper snapHelper4 = new GravitySnapHelper(Gravity.START, false);
                snapHelper4.attachToRecyclerView(recyclerView4);
                // The offers carousel hides the header more button, and nested taps are passed on
                // as offers.
                holder.setGone(R.id.btnMore, false);
                recyclerView4.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onOfferClick((OfferModel) adapter.getData().get(position));
                    }
                });
                break;
            case 35:
                RecyclerView marketPlaceAdsList = holder.getView(R.id.dataViewer);
                marketPlaceAdsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                marketPlaceAdsList.setOnFlingListener(null);
                GravitySnapHelper marketPlaceAdsSnapHelper = new GravitySnapHelper(Gravity.START, false);
                marketPlaceAdsSnapHelper.attachToRecyclerView(marketPlaceAdsList);
                // The more button is shown and reports type 35, and nested taps are passed on as
                // market ads.
                holder.setGone(R.id.btnMore, true);
                View brnMoreMarketPlaceAds = holder.getView(R.id.btnMore);
                brnMoreMarketPlaceAds.setVisibility(View.VISIBLE);
                brnMoreMarketPlaceAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(35);
                        }
                    }
                });
                marketPlaceAdsList.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        listener.onMarketAdClick((MarketPlaceAds) adapter.getData().get(position));
                    }
                });
                break;
        }

        return holder;
    }

    /**
     * Sets up the bookmark icon and the saved-collection banner. The bookmark image is set to
     * GONE, but its icon still follows getIsBookMark (0 empty, any other value filled), and both
     * it and the banner are child-click targets.
     */
    public final void bindBookmark(NewsFeedViewHolder holder, final MainNewsFeed newsFeed) {
        holder.setGone(R.id.imgBookMark, false);
        holder.addOnClickListener(new int[]{R.id.imgBookMark});
        holder.addOnClickListener(new int[]{R.id.rtlSavedCollection});
        if (newsFeed.getIsBookMark() == 0) {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty);
        } else {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill);
        }
        // When the item's flag asks for it, the saved-collection banner with a right arrow is
        // shown, then hidden after 3 × 1000 = 3000 ms. The flag is cleared at that point so later
        // rebinds do not show it again. The no-argument Handler uses the calling thread's looper,
        // which during binding is the main thread.
        if (newsFeed.isViewSavedCollection()) {
            final RelativeLayout rtlSavedCollection = holder.getView(R.id.rtlSavedCollection);
            final TextView tvSavedCollection = holder.getView(R.id.tvViewSavedCollection);
            tvSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, mContext), null);
            AppUtils.showView(rtlSavedCollection);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.hideView(rtlSavedCollection);
                    newsFeed.setViewSavedCollection(false);
                }
            }, 3 * 1000);
        }
    }

    /**
     * Footer shared by most cards; it takes a plain BaseViewHolder. The likes count is blank at 0,
     * the like icon is filled only when getIsLike is 1, and the views row shows only for a
     * positive view count. Like, share and likes rows are registered as child-click targets on
     * every call.
     */
    public final void bindLikesAndViews(BaseViewHolder holder, MainNewsFeed newsFeed) {
        if (newsFeed.getTotalLikes() > 0) {
            holder.setText(R.id.tvLikes, String.valueOf(newsFeed.getTotalLikes()));
        } else {
            holder.setText(R.id.tvLikes, "");
        }
        holder.setText(R.id.tvDateTime, newsFeed.getPublishedDate());
        ((TextView) holder.getView(R.id.tvLike)).setCompoundDrawablesWithIntrinsicBounds(newsFeed.getIsLike() == 1 ? R.drawable.like_filled_news_feed : R.drawable.like_newsfeed, 0, 0, 0);
        holder.addOnClickListener(new int[]{R.id.layLike});
        holder.addOnClickListener(new int[]{R.id.layShare});
        holder.addOnClickListener(new int[]{R.id.layLikes});
        holder.setGone(R.id.layViews, newsFeed.getTotalViews() > 0);
        if (newsFeed.getTotalViews() > 0) {
            holder.setText(R.id.tvViews, String.valueOf(newsFeed.getTotalViews()));
        }
    }

    /**
     * For video types 13 and 16 this holder owns a YouTube player. videoId is the last id passed
     * to cueVideo, youTubePlayer stays null until the player reports ready, and playerState is the
     * last state it reported.
     */
    public class NewsFeedViewHolder extends BaseViewHolder {
        public String videoId;
        public YouTubePlayer youTubePlayer;
        public PlayerConstants.PlayerState playerState;
        public YouTubePlayerView youtubePlayerView;

        public NewsFeedViewHolder(final View itemView, final int viewType) {
            super(itemView);
            // Only the two video view types get the player listener. For every other holder these
            // fields stay null.
            if (viewType == 13 || viewType == 16) {
                youtubePlayerView = itemView.findViewById(R.id.youtubePlayerView);
                youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

                    @Override
                    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                        super.onCurrentSecond(youTubePlayer, second);
                        // Writes the current playback second to the tips or video model of the
                        // item at this holder's adapter position. The bounds check skips
                        // NO_POSITION (-1) and positions past the end of the list, and any
                        // exception, such as a null model, is printed rather than thrown from the
                        // player callback.
                        try {
                            if (viewType == 13) {
                                if (getAdapterPosition() < NewsFeedAdapter.this.getData().size() && getAdapterPosition() > -1) {
                                    NewsFeedAdapter.this.getData().get(getAdapterPosition()).getCricketTips().setCurrentTime(second);
                                }
                            } else if (viewType == 16) {
                                if (getAdapterPosition() < NewsFeedAdapter.this.getData().size() && getAdapterPosition() > -1) {
                                    NewsFeedAdapter.this.getData().get(getAdapterPosition()).getCricketVideo().setCurrentTime(second);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // Stores the player, loads the last recorded video from 0 seconds and
                        // applies the muted flag. This is where cueVideo and setMuted calls made
                        // before readiness take effect.
                        NewsFeedViewHolder.this.youTubePlayer = youTubePlayer;
                        youTubePlayer.loadVideo(videoId, 0f);
                        NewsFeedViewHolder.this.setMuted(NewsFeedAdapter.this.muted);

                    }

                    @Override
                    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                        super.onStateChange(youTubePlayer, state);
                        Logger.d((Object) ("jsonObject stateeee " + state));
                        // Records each state change so cueVideo can tell whether the player is
                        // idle.
                        playerState = state;
                    }
                });


            }
        }

        /**
         * Sets volume 0 when muted and 70 otherwise. It does nothing until the player is ready,
         * and errors from the player are printed rather than thrown.
         */
        public void setMuted(boolean muted) {
            try {
                if (youTubePlayer == null) {
                    return;
                }
                youTubePlayer.setVolume(muted ? 0 : 70);
                Logger.d((Object) ("jsonObject muteUnmuteVolume" + playerState));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void cueVideo(String videoId) {
            // The comparison must run before videoId is replaced on the next line. Objects.equals
            // counts two nulls as the same video.
            boolean sameVideo = java.util.Objects.equals(videoId, this.videoId);
            this.videoId = videoId;
            if (this.youTubePlayer == null) {
                return;
            }
            Logger.d((Object) ("jsonObject stateeee while playing" + playerState + " ID " + videoId));
            // This returns early for every state except UNSTARTED, UNKNOWN, VIDEO_CUED and PAUSED.
            // The PLAYING test adds nothing, because PLAYING already differs from UNSTARTED. So a
            // player in PLAYING, or in any state not listed, keeps its current video. A null
            // playerState, meaning no state has been stored yet, also returns here; the
            // constructor's listener then passes the stored videoId to the player.
            // All this holds for the video the player has: a holder rebound to another video cues
            // that one in any state.
            if (sameVideo && (playerState == PlayerConstants.PlayerState.PLAYING || playerState != PlayerConstants.PlayerState.UNSTARTED)
                    && playerState != PlayerConstants.PlayerState.UNKNOWN
                    && playerState != PlayerConstants.PlayerState.VIDEO_CUED
                    && playerState != PlayerConstants.PlayerState.PAUSED) {
                return;
            }
            // Reached for a new video id, or for the same id while the player is idle. Cueing
            // loads the video at 0 seconds without starting playback.
            youTubePlayer.cueVideo(videoId, 0f);
        }

    }

    /**
     * Callbacks out of the feed. Where present, pos is the card's view type (10 or 20 for player
     * actions, the header type for onMoreClick). groupPosition is the card's layout position in
     * the feed, and childPosition is the tapped item's position in its nested list.
     */
    public interface NewsFeedListener {
        void onFollowPlayer(int pos, Player player, int groupPosition, int childPosition);

        void onMarketAdClick(MarketPlaceAds marketPlaceAds);

        void onMatchClick(NewsFeed.Match mMatchList);

        void onNewsClick(NewsFeed.News mNewsListData);

        void onOfferClick(OfferModel offer);

        void onPlayerClick(Player player);

        void onTournamentClick(TournamentModel mTournamentList);

        void onTournamentFollow(TournamentModel mTournamentList, int groupPosition, int childPosition);

        /**
         * Called from convert with event name NEWS_FEED_VIEW on each bind of a non-carousel card
         * inside NewsFeedActivity.
         */
        void onFeedAction(String id, String eventName, MainNewsFeed newsFeedList);

        /**
         * Receives the all-players list from the suggested carousel's bottom button, or from a tap
         * on inner position 10 or later.
         */
        void onShowAllPlayers(ArrayList<Player> playerList);

        void onRemovePlayer(int pos, Player player, int groupPosition, int childPosition);

        /**
         * pos is the card's view type: 10, 17, 18, 19, 20 or 35.
         */
        void onMoreClick(int pos);
    }
}
