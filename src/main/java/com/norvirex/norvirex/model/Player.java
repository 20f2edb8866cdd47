/*
 * One player model serves several screens, so many fields are filled only in some cases. The JSON
 * constructors chain: the one-argument form delegates to the two-argument one, which reads the
 * common fields and, when asked for match heroes, the four score lines; the three-argument form
 * runs that, then replaces the name with the one passed in and reads the tournament hero fields.
 * The empty constructor and the setters build a player by hand. A Parcel carries only the nine
 * core identity fields, and getContentValue turns a player into a row for the local player table.
 */
package com.norvirex.norvirex.model;

import com.norvirex.dcl.R;
import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * A player: in lists, as a suggestion to follow, or as a match or tournament hero with the award's score lines (type 2: batting award, 3: bowling award).
 */
public class Player implements Parcelable {
    private int pkPlayerId;
    private String name;
    private String photo;
    private int isFollow;
    private int isPlayerPro;
    private int type;
    private String teamName;
    private String oppTeamName;
    private String tournamentName;
    /**
     * Set only on the match-heroes path; otherwise each stays null, and it is also null when its
     * key is missing or not an object.
     */
    private ScoreInfo scoreInfoBat1st;
    private ScoreInfo scoreInfoBat2nd;
    private ScoreInfo scoreInfoBowl1st;
    private ScoreInfo scoreInfoBowl2nd;

    /**
     * Leaves every field at its default (ids 0, texts null, hero lists empty) for callers to fill
     * through the setters.
     */
    public Player() {
    }

    /**
     * Order matters: the delegated constructor first sets name from the JSON, the argument then
     * overwrites it, and readHeroes runs last. The hero lists are already empty ArrayLists by
     * then, because field initializers run in the constructor this one delegates to.
     */
    public Player(JSONObject json, String name, boolean isMatchHeroes) {
        this(json, isMatchHeroes);
        this.name = name;
        readHeroes(json);
    }

    /** A player of a batch (SelectPlayersActivity). */
    public Player(JSONObject json) {
        this(json, false);
    }

    public Player(JSONObject json, boolean isMatchHeroes) {
        pkPlayerId = json.optInt("player_id");
        // A missing key gives 0 for ints and null for strings, so the string getters return null
        // when the JSON lacks that key.
        name = json.optString("name", null);
        photo = json.optString("photo", null);
        isFollow = json.optInt("is_follow");
        isPlayerPro = json.optInt("is_player_pro");
        type = json.optInt("type");
        teamName = json.optString("team_name", null);
        oppTeamName = json.optString("opp_team_name", null);
        tournamentName = json.optString("tournament_name", null);
        // These profile and stats fields are read on every JSON path, whether or not the calling
        // screen uses them.
        mobile = json.optString("mobile", null);
        countryCode = json.optString("country_code", null);
        cityName = json.optString("city_name", null);
        playerSkill = json.optString("player_skill", null);
        // A missing is_in_squad reads as 0, so the player counts as not in the squad.
        isInSquad = json.optInt("is_in_squad");
        matches = json.optString("matches", null);
        runs = json.optString("runs", null);
        wickets = json.optString("wickets", null);
        // Match heroes carry a batting and a bowling line under the 1st and 2nd keys; other
        // players skip this and keep four null score lines.
        if (isMatchHeroes) {
            scoreInfoBat1st = scoreInfo(json.optJSONObject("bat_1st"));
            scoreInfoBat2nd = scoreInfo(json.optJSONObject("bat_2nd"));
            scoreInfoBowl1st = scoreInfo(json.optJSONObject("bowl_1st"));
            scoreInfoBowl2nd = scoreInfo(json.optJSONObject("bowl_2nd"));
        }
    }

    public int getPkPlayerId() {
        return pkPlayerId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public int getType() {
        return type;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getOppTeamName() {
        return oppTeamName;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public ScoreInfo getScoreInfoBat1st() {
        return scoreInfoBat1st;
    }

    public ScoreInfo getScoreInfoBat2nd() {
        return scoreInfoBat2nd;
    }

    public ScoreInfo getScoreInfoBowl1st() {
        return scoreInfoBowl1st;
    }

    public ScoreInfo getScoreInfoBowl2nd() {
        return scoreInfoBowl2nd;
    }

    /**
     * Reads the same field as getName.
     */
    public String getPlayerName() {
        return name;
    }

    /**
     * The award's badge: batting (type 2), bowling (type 3) or all-round.
     */
    public int getResHeroIcon() {
        // Any other type, including 0 from a missing key, falls through to the all-round badge.
        return type == 2 ? R.drawable.ic_hero_batting : type == 3 ? R.drawable.ic_hero_bowling : R.drawable.ic_hero_all_round;
    }

    /**
     * Turns an absent or non-object key into null instead of an empty ScoreInfo, so callers can
     * tell a missing line from an empty one.
     */
    private static ScoreInfo scoreInfo(JSONObject json) {
        return json == null ? null : new ScoreInfo(json);
    }

    /**
     * A batting or bowling line of an award.
     */
    public static class ScoreInfo {
        private String matchTitle;
        private String batRun;
        private String batFour;
        private String batSix;
        private String strikeRate;
        private String bowlOver;
        private String maidenOvers;
        private String bowlRun;
        private String bowlWicket;
        private String bowlEco;

        /**
         * Every value stays a string as sent, null when its key is missing; nothing here checks
         * whether it is a batting or a bowling line.
         */
        public ScoreInfo(JSONObject json) {
            matchTitle = json.optString("match_title", null);
            batRun = json.optString("bat_run", null);
            batFour = json.optString("bat_four", null);
            batSix = json.optString("bat_six", null);
            strikeRate = json.optString("strike_rate", null);
            bowlOver = json.optString("bowl_over", null);
            maidenOvers = json.optString("maiden_overs", null);
            bowlRun = json.optString("bowl_run", null);
            bowlWicket = json.optString("bowl_wicket", null);
            bowlEco = json.optString("bowl_eco", null);
        }

        public String getMatchTitle() {
            return matchTitle;
        }

        public String getBatRun() {
            return batRun;
        }

        public String getBatFour() {
            return batFour;
        }

        public String getBatSix() {
            return batSix;
        }

        public String getStrikeRate() {
            return strikeRate;
        }

        public String getBowlOver() {
            return bowlOver;
        }

        public String getMaidenOvers() {
            return maidenOvers;
        }

        public String getBowlRun() {
            return bowlRun;
        }

        public String getBowlWicket() {
            return bowlWicket;
        }

        public String getBowlEco() {
            return bowlEco;
        }

        // The runs of a batting line without its balls ("56(34)" gives "56"), and the wickets of a bowling line
        // without its runs ("3-25" gives "3") (GUESS: the card's big number).
        public String getOnlyRuns() {
            // The regex keeps only the digits after optional leading spaces: " 45*" becomes "45",
            // text starting with a non-digit such as "DNB" becomes an empty string, and a null run
            // value also gives "".
            return batRun == null ? "" : batRun.replaceAll("^\\s*(\\d*).*$", "$1");
        }

        /**
         * Same rule applied to the wicket text: "0-40" gives "0" and a null value gives "".
         */
        public String getOnlyWickets() {
            return bowlWicket == null ? "" : bowlWicket.replaceAll("^\\s*(\\d*).*$", "$1");
        }
    }

    // Boundary, stats and profile lines the player lists show (app.cricket.adapters.PlayerAdapter,
    // app.referearn.PlayerStatsAdapter).
    private int totalFour;
    private int totalSix;
    private String cityName;
    private String playerSkill;
    private String matches;
    private String runs;
    private String wickets;

    public int getTotalFour() {
        return totalFour;
    }

    public int getTotalSix() {
        return totalSix;
    }

    public String getCityName() {
        return cityName;
    }

    // A player added to a team (matches.TeamProfileActivity): their number, and the row the local
    // player table keeps of them.
    private String mobile;
    private String countryCode;

    public String getMobile() {
        return mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Builds the local player table row from six fields; the keys are that table's column names,
     * so a renamed column must be changed here too. Stats, squad and hero fields are not stored.
     */
    public android.content.ContentValues getContentValue() {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(app.cricket.core.db.PlayerTable.COLUMN_PLAYER_ID, pkPlayerId);
        values.put(app.cricket.core.db.PlayerTable.COLUMN_NAME, name);
        values.put(app.cricket.core.db.PlayerTable.COLUMN_MOBILE, mobile);
        values.put(app.cricket.core.db.PlayerTable.COLUMN_COUNTRY_CODE, countryCode);
        values.put(app.cricket.core.db.PlayerTable.COLUMN_PHOTO, photo);
        values.put(app.cricket.core.db.PlayerTable.COLUMN_PLAYER_SKILL, getPlayerSkill());
        return values;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public String getMatches() {
        return matches;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }
    // Parcelable: lists of players go to the all-players screen. The hero score lines are not
    // parcelled (that screen lists players, not awards).

    protected Player(Parcel in) {
        // Reads back in exactly the order writeToParcel writes, so a change to one method must be
        // mirrored in the other or values land in the wrong fields. Fields not read here, such as
        // mobile, skill and the stats texts, come back at their defaults.
        pkPlayerId = in.readInt();
        name = in.readString();
        photo = in.readString();
        isFollow = in.readInt();
        isPlayerPro = in.readInt();
        type = in.readInt();
        teamName = in.readString();
        oppTeamName = in.readString();
        tournamentName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkPlayerId);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeInt(isFollow);
        dest.writeInt(isPlayerPro);
        dest.writeInt(type);
        dest.writeString(teamName);
        dest.writeString(oppTeamName);
        dest.writeString(tournamentName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild players from a Parcel, one at a time or as an array.
     */
    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    // A tournament hero's card (TournamentHeroesFragment): the award, where it was won, its likes, its batting and
    // bowling lines and the text shared with it.
    private String heroesType;
    /**
     * Filled by readHeroes; matchId can also be set through setMatchId on a player built by hand.
     */
    private int matchId;
    private int tournamentId;
    /**
     * endorse holds the like count and isEndorsed the logged-in user's flag; the setters update
     * both in memory without re-reading the JSON.
     */
    private int endorse;
    private int isEndorsed;
    private String shareText;
    /**
     * Start empty, so both getters return an empty list rather than null for players built without
     * hero data.
     */
    private java.util.List<ScoreInfo> heroesBattingInfo = new java.util.ArrayList<>();
    private java.util.List<ScoreInfo> heroesBowlingInfo = new java.util.ArrayList<>();

    /**
     * Called only from the three-argument constructor. A missing batting_info or bowling_info
     * array is caught by the null check in the loop condition and leaves its list empty; otherwise
     * each array element becomes one ScoreInfo, in order.
     */
    private void readHeroes(JSONObject json) {
        heroesType = json.optString("heroes_type", null);
        matchId = json.optInt("match_id");
        tournamentId = json.optInt("tournament_id");
        endorse = json.optInt("total_endorse_count");
        isEndorsed = json.optInt("is_loggedin_endorse");
        // Falls back to an empty string, unlike the other texts, so getShareText is not null once
        // readHeroes has run.
        shareText = json.optString("share_text", "");
        org.json.JSONArray batting = json.optJSONArray("batting_info");
        for (int i = 0; batting != null && i < batting.length(); i++)
            heroesBattingInfo.add(new ScoreInfo(batting.optJSONObject(i)));
        org.json.JSONArray bowling = json.optJSONArray("bowling_info");
        for (int i = 0; bowling != null && i < bowling.length(); i++)
            heroesBowlingInfo.add(new ScoreInfo(bowling.optJSONObject(i)));
    }

    public String getHeroesType() {
        return heroesType;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public int getEndorse() {
        return endorse;
    }

    public void setEndorse(int endorse) {
        this.endorse = endorse;
    }

    public int getIsEndorsed() {
        return isEndorsed;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public String getShareText() {
        return shareText;
    }

    public String getOppositeTeamName() {
        return oppTeamName;
    }

    public java.util.List<ScoreInfo> getHeroesBattingInfo() {
        return heroesBattingInfo;
    }

    public java.util.List<ScoreInfo> getHeroesBowlingInfo() {
        return heroesBowlingInfo;
    }

    // The players to pick from (SelectPlayerActivity): set one by one from the face-off or compare list.
    private String battingHand;

    /**
     * Setters for players built with the empty constructor; setPlayerName and setName both write
     * the one name field.
     */
    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setPkPlayerId(int pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }

    public void setPlayerName(String playerName) {
        this.name = playerName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    // The playing squad of a match team (TeamPlayerFragment): whether the player is in it (1), and as a substitute.
    private int isInSquad;
    private boolean substitute;

    public int getIsInSquad() {
        return isInSquad;
    }

    public void setIsInSquad(int isInSquad) {
        this.isInSquad = isInSquad;
    }

    /**
     * substitute is never read from JSON or a Parcel; it is only set through setSubstitute.
     */
    public boolean isSubstitute() {
        return substitute;
    }

    public void setSubstitute(boolean substitute) {
        this.substitute = substitute;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    /**
     * Like substitute, battingHand is set only by hand and is not read from JSON, a Parcel or the
     * table row.
     */
    public String getBattingHand() {
        return battingHand;
    }
}
