/*
 * Binds award rows in two layouts, chosen by whether the award has a player id of zero. Tournament
 * awards show one team, a date range and tournament batting and bowling summaries. Match awards
 * show both teams, the match date and match summaries. Every row also gets a like toggle. A click
 * posts an endorsement built from the row's match id, tournament id, derived category and the
 * adapter's playerId. The returned counts are written into the shared awards list, and the row is
 * rebound. Set playerId before any click so the request carries it.
 */
package app.referearn;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.norvirex.dcl.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

public class AwardListAdapter extends BaseQuickAdapter<AwardModel, BaseViewHolder> {
    public Context context;
    /**
     * The same list reference given to the base adapter; sendEndorsement writes into its entries
     * by position.
     */
    public List<AwardModel> awards;
    /**
     * Passed unchanged into every EndorsePlayerRequest.
     */
    public int matchType;
    /**
     * The player whose awards these are (a tournament award's row has player id 0), sent with each
     * endorsement.
     */
    public int playerId;

    public AwardListAdapter(Context context, int resLayout, List<AwardModel> awardList, int matchTypeScoring) {
        super(resLayout, awardList);
        this.awards = awardList;
        this.context = context;
        this.matchType = matchTypeScoring;
    }

    @Override
    public int getItemCount() {
        // Counts the list held here, which is the same reference handed to super, so both views of
        // the data agree.
        return awards.size();
    }


    @Override
    public void convert(final BaseViewHolder helper, final AwardModel awardModel) {
        helper.setText(R.id.tvTitle, awardModel.getAwardName());
        // Tournament layout: the team A and "vs" views are hidden, and the team B view is reused
        // for the single team name.
        if (awardModel.getPlayerId() == 0) {
            helper.setText(R.id.txt_teamb_name, awardModel.getTeamName());
            helper.setVisible(R.id.txt_vs, false);
            helper.setVisible(R.id.txt_teama_name, false);
            helper.setVisible(R.id.tvMatchDate, false);
            helper.setVisible(R.id.tv_tourn_Date, true);
            // Both ends are reparsed from the yyyy-MM-dd'T'HH:mm:ss pattern into the dd MMM, yyyy
            // pattern.
            helper.setText(R.id.tv_tourn_Date, "Date: " + AppUtils.changeDateFormat(awardModel.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + AppUtils.changeDateFormat(awardModel.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));

            String batingSummary = awardModel.getBatTournamentSummary();
            String bowlingSummary = awardModel.getBowlTournamentSummary();

            //@formatter:off
            StringBuilder stats = new StringBuilder();
            stats.append(AppUtils.isEmpty(batingSummary) ? "" : ("<font color='#72797F'>BATTING</font> <br/>" + batingSummary));
            // The bowling heading gets two leading breaks only when batting text is already
            // present, so a bowling-only row starts flush. With both parts the HTML is: BATTING
            // heading, batting text, two breaks, BOWLING heading, bowling text.
            stats.append(AppUtils.isEmpty(bowlingSummary) ? "" : (stats.toString().length() == 0 ? "<font color='#72797F'>BOWLING</font> <br/>" : "<br/><br/><font color='#72797F'>BOWLING</font> <br/>") + bowlingSummary);
            //@formatter:on
            helper.setText(R.id.tvSummary, Html.fromHtml(stats.toString()));

            // Title colour is optional; when set, it tints both the title text and the summary
            // background. Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            if (!AppUtils.isEmpty(awardModel.getTitleColor())) {
                helper.setTextColor(R.id.tvTitle, Color.parseColor(awardModel.getTitleColor()));
                helper.setBackgroundColor(R.id.tvSummary, Color.parseColor(awardModel.getTitleColor()));
            }

            ImageView iv = helper.getView(R.id.img_logo);
            // An empty icon falls back to a bundled drawable; otherwise the image is fetched
            // through AppUtils.loadImage.
            if (AppUtils.isEmpty(awardModel.getMobileIcon()))
                iv.setImageResource(R.drawable.about);
            else
                AppUtils.loadImage(context, awardModel.getMobileIcon(), iv, false, false, -1, false, null, "", "");
        } else {
            // Match layout: views hidden by the tournament branch are shown again, because row
            // views are recycled between both kinds.
            helper.setVisible(R.id.txt_vs, true);
            helper.setVisible(R.id.txt_teama_name, true);
            helper.setVisible(R.id.txt_teamb_name, true);
            helper.setText(R.id.txt_teama_name, awardModel.getTeamName());
            helper.setText(R.id.txt_teamb_name, awardModel.getOppTeamName());
            helper.setVisible(R.id.tv_tourn_Date, false);
            helper.setVisible(R.id.tvMatchDate, true);
            helper.setText(R.id.tvMatchDate, AppUtils.changeDateFormat(awardModel.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));

            String batingSummary = awardModel.getBatSummary();
            String bowlingSummary = awardModel.getBowlSummary();

            //@formatter:off
            StringBuilder stats = new StringBuilder();
            // Same assembly as the tournament branch, but with white, title-case headings.
            stats.append(AppUtils.isEmpty(batingSummary) ? "" : ("<font color='#FFFFFF'>Batting</font> <br/>" + batingSummary));
            stats.append(AppUtils.isEmpty(bowlingSummary) ? "" : (stats.toString().length() == 0 ? "<font color='#FFFFFF'>Bowling</font> <br/>" : "<br/><br/><font color='#FFFFFF'>Bowling</font> <br/>") + bowlingSummary);
            //@formatter:on
            helper.setText(R.id.tvSummary, Html.fromHtml(stats.toString()));
            if (!AppUtils.isEmpty(awardModel.getTitleColor())) {
                helper.setTextColor(R.id.tvTitle, Color.parseColor(awardModel.getTitleColor()));
                helper.setBackgroundColor(R.id.tvSummary, Color.parseColor(awardModel.getTitleColor()));
            }

            ImageView iv = helper.getView(R.id.img_logo);
            if (AppUtils.isEmpty(awardModel.getMobileIcon()))
                iv.setImageResource(R.drawable.about);
            else
                AppUtils.loadImage(context, awardModel.getMobileIcon(), iv, false, false, -1, false, null, "", "");
        }

        LinearLayout layEndorse = (LinearLayout) helper.getView(R.id.layEndorse);
        // Share taps are not handled here; they go to the base adapter's child-click listener.
        helper.addOnClickListener(new int[]{R.id.llShare});
        final ImageView imgLike = (ImageView) helper.getView(R.id.imgLike);
        // Captured at bind time, so a click sends the inverse: 1 sends 0, and any other value
        // sends 1. It stays stale until the row is rebound, which the response handler triggers.
        final int isEndorsed = awardModel.getIsEndorsed();
        layEndorse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests only get a login toast; no request is sent.
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(context, context.getString(R.string.please_login_msg), 3, false);
                    return;
                }

                // The position is read when clicked, not when bound, so the response writes into
                // the row's current index.
                sendEndorsement(isEndorsed == 1 ? 0 : 1, awardModel.getMatchId(), awardModel.getTournamentId(),
                        getAwardCategory(awardModel), helper.getLayoutPosition(), imgLike);
            }
        });
        if (awardModel.getIsEndorsed() == 1)
            helper.setImageResource(R.id.imgLike, R.drawable.like_filled_news_feed);
        else
            helper.setImageResource(R.id.imgLike, R.drawable.like_newsfeed);
        int endorseCount = awardModel.getEndorseCount();
        // A count of 0 shows plain "Like"; a count of 3 shows "Like (3)".
        helper.setText(R.id.tvEndorse, endorseCount != 0 ? "Like (" + endorseCount + ")" : "Like");
        // An empty tournament name labels the award as an individual match.
        helper.setText(R.id.tvTournament, AppUtils.isEmpty(awardModel.getTournamentName()) ? "Individual match" : awardModel.getTournamentName());

    }

    /**
     * Returns 1–3 when the tournament id is 0, otherwise 4–6. Within each range, "BOWLER" gives
     * the highest, "BATSMAN" the middle, and anything else the lowest. The matching is
     * case-sensitive and BOWLER is tested first. For example, tournament id 7 with "BEST BATSMAN"
     * gives 5.
     */
    public final int getAwardCategory(AwardModel tournamentModel) {
        if (tournamentModel.getTournamentId() == 0) {
            if (tournamentModel.getAwardName().contains("BOWLER"))
                return 3;
            if (tournamentModel.getAwardName().contains("BATSMAN"))
                return 2;
            return 1;
        } else {
            if (tournamentModel.getAwardName().contains("BOWLER"))
                return 6;
            if (tournamentModel.getAwardName().contains("BATSMAN"))
                return 5;
            return 4;
        }

    }

    /**
     * The ids and category are sent as strings, along with matchType, the endorse flag and
     * playerId. The call is enqueued under the "endorse-player" tag with the API header and access
     * token. The position must still index the same award when the asynchronous response arrives.
     */
    public final void sendEndorsement(int endorse, int matchId, int tournamentId, int category, final int position, final View view) {
        EndorsePlayerRequest endorsePlayerRequest = new EndorsePlayerRequest(String.valueOf(matchId), String.valueOf(tournamentId)
                , String.valueOf(category), matchType, endorse);
        endorsePlayerRequest.setPlayerId(playerId);
        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.endorsePlayer(AppUtils.getApiHeader(context)
                , NorviRex.getApp().getAccessToken(), endorsePlayerRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Errors are only logged, and the row keeps its old state.
                if (errorResponse != null) {
                    Logger.d((Object) ("err " + errorResponse));
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d((Object) ("jsonObject " + jsonObject.toString()));
                        try {
                            // Re-parses the Gson object as org.json so optInt can default a
                            // missing key to 0.
                            JSONObject jsonResponse = new JSONObject(jsonObject.toString());
                            // Animates the tapped like icon, then stores the server's count and
                            // endorsed flag and rebinds that one row.
                            AppUtils.animateView(context, view);
                            awards.get(position).setEndorseCount(jsonResponse.optInt("total_endorse_count"));
                            awards.get(position).setIsEndorsed(jsonResponse.optInt("is_loggedin_endorse"));
                            notifyItemChanged(position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

}
