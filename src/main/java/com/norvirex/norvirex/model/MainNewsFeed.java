/*
 * Parses one news-feed item from its JSON and keeps only the payload its item_type needs: a single
 * card object, one typed row list, or a shared common-type object. The constructor reads the
 * header fields, then switches on itemType to build the payload from data, and always reads
 * all_players. Getters with different names often return the same field, so callers must use the
 * one that matches the view type. Parcelling carries only the raw JSON and rebuilds the item
 * through the same constructor. Callers attach view adapters later and keep them on the item.
 */
package com.norvirex.norvirex.model;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvirex.norvirex.marketplace.model.MarketPlaceAds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import newsfeed.NewsFeedPagerAdapter;

/**
 * One item of the news feed. item_type is the card's view type in NewsFeedAdapter; "data" holds
 * the card's content: an object for the single cards, an array for the rows (7 media, 10/20
 * players, 17 matches, 18 tournaments, 19 news, 34 offers, 35 market-place ads).
 */
public class MainNewsFeed implements MultiItemEntity, android.os.Parcelable {
    /**
     * Set from item_type. It decides which payload field below the constructor fills, and it is
     * returned as the view type.
     */
    private int itemType;
    private String id;
    private String type;
    private String subType;
    private String dataSubType;
    private int typeId;
    private String redirectId;
    /** The item as it came, which a parcel carries. */
    private final String source;
    private String headerTitle;
    private int totalLikes;
    private int totalViews;
    private int isLike;
    private int isBookMark;
    private int isPromote;
    private String publishedDate;
    private String relatedFeedTitle;
    /**
     * Not read from the JSON; it stays false until setViewSavedCollection is called.
     */
    private boolean viewSavedCollection;

    /**
     * At most one of these single-card fields is set for each item, picked by itemType; the rest
     * stay null.
     */
    private MultipleMatchItem match;
    private Player hero;
    private Gamification superHero;
    private TournamentModel tournament;
    private TournamentWinner tournamentWinner;
    private NewsFeed.News news;
    private CricketTips cricketTips;
    private NewsfeedCommonType commonType;
    private BookCoachModel academy;
    private BookGroundModel ground;
    private QuizModel pollNew;
    /**
     * These lists start empty and at most one of them is filled, again picked by itemType. An
     * unmatched type leaves every list empty.
     */
    private List<Media> mediaList = new ArrayList<>();
    private List<Player> playerList = new ArrayList<>();
    /**
     * Filled from all_players for every item type, separately from playerList.
     */
    private List<Player> suggestedPlayerListAll = new ArrayList<>();
    private List<NewsFeed.Match> matchesList = new ArrayList<>();
    private List<TournamentModel> tournamentsList = new ArrayList<>();
    private List<NewsFeed.News> newsList = new ArrayList<>();
    private List<OfferModel> offerList = new ArrayList<>();
    private List<MarketPlaceAds> marketPlaceAdsList = new ArrayList<>();
    /**
     * Built lazily by getNewsFeedPagerAdapter and reused afterwards.
     */
    private NewsFeedPagerAdapter newsFeedPagerAdapter;

    /**
     * Never filled from the JSON or the parcel. Callers store their row adapters here through the
     * setters so that a rebound card can reuse them.
     */
    private BaseQuickAdapter playerAdapter;
    private BaseQuickAdapter dashboardPlayerAdapter;
    private BaseQuickAdapter tournamentAdapter;

    public MainNewsFeed(Context context, JSONObject json) {
        // Keeps the whole item as text so writeToParcel can send it and CREATOR can rebuild the
        // item.
        source = json.toString();
        itemType = json.optInt("item_type");
        id = json.optString("id");
        type = json.optString("type");
        subType = json.optString("sub_type");
        dataSubType = json.optString("data_sub_type");
        typeId = json.optInt("type_id");
        redirectId = json.optString("redirect_id");
        headerTitle = json.optString("header_title");
        totalLikes = json.optInt("total_likes");
        totalViews = json.optInt("total_views");
        isLike = json.optInt("is_like");
        isBookMark = json.optInt("is_bookmark");
        isPromote = json.optInt("is_promote");
        publishedDate = json.optString("published_date");
        relatedFeedTitle = json.optString("related_feed_title");
        // data is read both ways. optJSONObject gives null when data is an array, and optJSONArray
        // gives null when it is an object. For a row type such as 7 only list is set; for a card
        // type such as 5 only data is set.
        JSONObject data = json.optJSONObject("data");
        JSONArray list = json.optJSONArray("data");
        // Single-card types build one object from data; every other type falls to default and is
        // treated as a row list.
        switch (itemType) {
            case 1:
            case 2:
            case 3:
                // Types 1 to 3 share this one field; getMatchLive, getMatchPast and
                // getMatchUpcoming all return it.
                match = new MultipleMatchItem(data);
                break;
            case 4:
            case 6:
                // The second argument is true here and false for the row players built below.
                hero = new Player(data, true);
                break;
            case 5:
                superHero = new Gamification(data);
                break;
            case 9:
                tournament = new TournamentModel(data);
                break;
            case 26:
            case 27:
                // Types 26 and 27 share this field, and both getWinningTeam and getRunnerUpTeam
                // return it.
                tournamentWinner = new TournamentWinner(data);
                break;
            case 8:
            case 28:
            case 29:
                news = new NewsFeed.News(data);
                break;
            case 13:
            case 16:
                cricketTips = new CricketTips(data);
                break;
            case 11:
                ground = new BookGroundModel(data);
                break;
            case 12:
                academy = new BookCoachModel(data);
                break;
            case 22:
                pollNew = new QuizModel(data);
                break;
            case 14:
            case 15:
            case 21:
            case 23:
            case 24:
            case 25:
            case 30:
            case 32:
            case 33:
            case 36:
                // Ten types share commonType, and every getter from getSponsor to getFindFriends
                // returns this same object.
                commonType = new NewsfeedCommonType(data);
                break;
            // Runs for the row types and for any type no case names; when list is null the loop
            // runs zero times.
            default:
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    // The inner switch uses the same itemType for every element, so all rows land
                    // in one list. A type without a case here, such as 0 or 31, adds nothing. For
                    // example, item_type 19 with a three-object array gives newsList three
                    // entries.
                    switch (itemType) {
                        case 7:
                            mediaList.add(new Media(item));
                            break;
                        case 10:
                        case 20:
                            // Types 10 and 20 both fill playerList, which getSuggestedPlayerList
                            // and getHeroesList both return.
                            playerList.add(new Player(item, false));
                            break;
                        case 17:
                            matchesList.add(new NewsFeed.Match(item));
                            break;
                        case 18:
                            tournamentsList.add(new TournamentModel(item));
                            break;
                        case 19:
                            newsList.add(new NewsFeed.News(item));
                            break;
                        case 34:
                            offerList.add(new OfferModel(item));
                            break;
                        case 35:
                            marketPlaceAdsList.add(new MarketPlaceAds(item));
                            break;
                    }
                }
                break;
        }
        // all_players is read after the switch whatever the type; when the key is absent the list
        // stays empty.
        JSONArray all = json.optJSONArray("all_players");
        for (int i = 0; all != null && i < all.length(); i++) {
            suggestedPlayerListAll.add(new Player(all.optJSONObject(i), false));
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getDataSubType() {
        return dataSubType;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getTotalViews() {
        return totalViews;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsBookMark() {
        return isBookMark;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getRelatedFeedTitle() {
        return relatedFeedTitle;
    }

    public boolean isViewSavedCollection() {
        return viewSavedCollection;
    }

    public void setViewSavedCollection(boolean viewSavedCollection) {
        this.viewSavedCollection = viewSavedCollection;
    }

    /**
     * All three match getters return the one match field, whichever of types 1 to 3 built it.
     */
    public MultipleMatchItem getMatchLive() {
        return match;
    }

    public MultipleMatchItem getMatchPast() {
        return match;
    }

    public MultipleMatchItem getMatchUpcoming() {
        return match;
    }

    /**
     * Both hero getters return the one hero field, set for types 4 and 6.
     */
    public Player getMatchHero() {
        return hero;
    }

    public Player getTournamentHero() {
        return hero;
    }

    public Gamification getSuperHero() {
        return superHero;
    }

    public TournamentModel getTournament() {
        return tournament;
    }

    public TournamentWinner getWinningTeam() {
        return tournamentWinner;
    }

    public TournamentWinner getRunnerUpTeam() {
        return tournamentWinner;
    }

    public NewsFeed.News getNews() {
        return news;
    }

    public CricketTips getCricketTips() {
        return cricketTips;
    }

    /**
     * Returns the same field as getCricketTips, set for types 13 and 16.
     */
    public CricketTips getCricketVideo() {
        return cricketTips;
    }

    public NewsfeedCommonType getSponsor() {
        return commonType;
    }

    public NewsfeedCommonType getAnnouncement() {
        return commonType;
    }

    public NewsfeedCommonType getTrivia() {
        return commonType;
    }

    public NewsfeedCommonType getRule() {
        return commonType;
    }

    public NewsfeedCommonType getBannerOnly() {
        return commonType;
    }

    public NewsfeedCommonType getFollowerPro() {
        return commonType;
    }

    public NewsfeedCommonType getQuiz() {
        return commonType;
    }

    public NewsfeedCommonType getBirthdayData() {
        return commonType;
    }

    public NewsfeedCommonType getMatchTips() {
        return commonType;
    }

    public NewsfeedCommonType getFindFriends() {
        return commonType;
    }

    public BookCoachModel getAcademy() {
        return academy;
    }

    public BookGroundModel getGround() {
        return ground;
    }

    public QuizModel getPollNew() {
        return pollNew;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    /**
     * Returns the same list as getHeroesList.
     */
    public List<Player> getSuggestedPlayerList() {
        return playerList;
    }

    public List<Player> getSuggestedPlayerListAll() {
        return suggestedPlayerListAll;
    }

    public List<Player> getHeroesList() {
        return playerList;
    }

    public List<NewsFeed.Match> getMatchesList() {
        return matchesList;
    }

    public List<TournamentModel> getTournamentsList() {
        return tournamentsList;
    }

    public List<NewsFeed.News> getNewsList() {
        return newsList;
    }

    public List<OfferModel> getOfferList() {
        return offerList;
    }

    /**
     * Null until setPlayerAdapter is called.
     */
    public BaseQuickAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public void setPlayerAdapter(BaseQuickAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    public BaseQuickAdapter getDashboardPlayerAdapter() {
        return dashboardPlayerAdapter;
    }

    public void setDashboardPlayerAdapter(BaseQuickAdapter dashboardPlayerAdapter) {
        this.dashboardPlayerAdapter = dashboardPlayerAdapter;
    }

    public BaseQuickAdapter getTournamentAdapter() {
        return tournamentAdapter;
    }

    public void setTournamentAdapter(BaseQuickAdapter tournamentAdapter) {
        this.tournamentAdapter = tournamentAdapter;
    }

    public List<MarketPlaceAds> getMarketPlaceAdsList() {
        return marketPlaceAdsList;
    }

    /**
     * The pager of the media card (type 7) over getMediaList(), made on first use.
     */
    public NewsFeedPagerAdapter getNewsFeedPagerAdapter() {
        // The first call wraps mediaList; later calls return the same adapter, so it is built at
        // most once per item.
        if (newsFeedPagerAdapter == null) {
            newsFeedPagerAdapter = new NewsFeedPagerAdapter(mediaList);
        }
        return newsFeedPagerAdapter;
    }

    // Parcelable: the item goes to the video screen as the JSON it was built from.

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Only the raw JSON is written. Changes made through setTotalLikes, setIsLike or
        // setViewSavedCollection, and any attached adapters, are not carried, so the rebuilt item
        // has the JSON's values.
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final android.os.Parcelable.Creator<MainNewsFeed> CREATOR = new android.os.Parcelable.Creator<MainNewsFeed>() {
        @Override
        public MainNewsFeed createFromParcel(android.os.Parcel in) {
            try {
                // Runs the JSON constructor again, with a null Context, on the text that
                // writeToParcel wrote.
                return new MainNewsFeed(null, new JSONObject(in.readString()));
            } catch (org.json.JSONException e) {
                // createFromParcel cannot throw checked exceptions, so a parse failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public MainNewsFeed[] newArray(int size) {
            return new MainNewsFeed[size];
        }
    };
}
