package com.norvirex.norvirex.newsfeed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.lib.app.BaseActivity;
import newsfeed.NewsFeedAdapter;
import core.lib.app.listener.ActionListener;
import core.lib.common.callback.ActivityCallback;
import core.lib.common.util.AppUtils;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.IntroActivity;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MomentsActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.ResumeScoringActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.WhatsNewActivity;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.login.ReferAndEarnActivityKt;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.tournament.TournamentActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * The activity behind the older news feed screen and its navigation drawer. It handles drawer item
 * clicks, feed link actions and the image built for sharing.
 */
public class NewsFeedActivityOld extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, ActivityCallback,
        SwipeRefreshLayout.j_2, ActionListener, c.g.a.a.a.b_2.i_2, NewsFeedAdapter.NewsFeedListener {

    public AudioManager audioManager;
    public NavigationView navigationViewAlt;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    public TextView phoneText;
    public CircleImageView profileImage;
    /**
     * Set when Add Your Team is chosen from the drawer, just before tournaments are loaded.
     */
    public boolean addTeamPending;

    public String cityLink;
    public int cityId;
    public CustomLayoutManager layoutManager;
    public ImageView imageView;

    /**
     * Does nothing for an empty link. A link containing "http" or "www" anywhere is opened as a
     * web page. Anything else is dialled only after the user confirms.
     */
    public final void openLinkOrCall(final String link, final MainNewsFeed feed) {
        if (!AppUtils.isEmptyString(link)) {
            // anything that is not a web link is treated as a phone number
            if (!link.contains("http") && !link.contains("www")) {
                DialogInterface.OnClickListener alertDialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // Only feed items of type 30 record the call choice. Other item
                                // types dial or cancel without tracking.
                                if (feed.getItemType() == 30) {
                                    trackFeedAction(NewsFeedActivityOld.this, feed.getId(), "FEED_CALL_YES", feed);
                                }
                                try {
                                    // ACTION_DIAL only fills in the dialer and needs no call
                                    // permission. If no app can handle it, the user gets a toast
                                    // instead of a crash.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppUtils.showToast(NewsFeedActivityOld.this, getString(R.string.error_device_not_supported), 1, true);
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                if (feed.getItemType() == 30) {
                                    trackFeedAction(NewsFeedActivityOld.this, feed.getId(), "FEED_CALL_NO", feed);
                                }
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialog(NewsFeedActivityOld.this, getString(R.string.call_now), getString(R.string.title_call_person), "YES", "NO", alertDialogClickListener, true);

            } else {
                // Play links go straight to an ACTION_VIEW intent so the system can hand them to
                // the store app. Other web links go through openLink.
                if (link.contains("play.google")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(browserIntent);
                } else {
                    openLink(link);
                }
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // every item closes the drawer except the about section, which switches the menu groups
        boolean closeDrawer = true;
        switch (item.getItemId()) {
            case R.id.navHome:
                break;
            case R.id.navInviteFriends:
                startActivity(new Intent(this, ReferAndEarnActivityKt.class));
                break;
            case R.id.navStartMatch:
                // Guests get a login prompt instead of the feature. The same check guards scoring,
                // teams, quiz, poll, notification preferences and tournament registration.
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    loadTournaments();
                }
                break;
            case R.id.navArrangeMatch:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    startActivity(new Intent(this, ArrangeMatchActivityKt.class));
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navAddYourTeam:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    // This is the only difference from Start Match. Both paths then call
                    // loadTournaments, and the flag stays set after this method returns.
                    addTeamPending = true;
                    loadTournaments();
                }
                break;

            case R.id.navResumeScoring:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    startActivity(new Intent(this, ResumeScoringActivity.class));
                    AppUtils.applySlideTransition(this, true);
                }
                break;


            case R.id.navTournament:
                startActivity(new Intent(this, TournamentActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navTeams:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    Intent intent = new Intent(this, TeamsActivityKt.class);
                    intent.putExtra("MainActivity", true);
                    intent.putExtra("displayAddFragment", false);
                    intent.putExtra("activity_title", getString(R.string.title_teams));
                    // Request code 1001 identifies this launch when the Teams screen returns a
                    // result.
                    startActivityForResult(intent, 1001);
                    AppUtils.applySlideTransition(this, true);
                }
                break;
            case R.id.navMatches:
                startActivity(new Intent(this, MatchesActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navNews:
                Intent intent = new Intent(this, NewsListingActivity.class);
                // cityId is 0 until it is assigned.
                intent.putExtra("cityId", cityId);
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navAssociation:
                startActivity(new Intent(this, AssociationActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navClubs:
                startActivity(new Intent(this, ClubsActivityKt.class).putExtra("position", 2));
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navBadges:
                startActivity(new Intent(this, BadgesActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navLawsOfCricket:
                openWebUrl(getString(R.string.laws_of_cricket));
                break;

            case R.id.navHelpFaqs:
                openWebPage("https://scoring-app.example/faq-mobile", R.string.title_help_faqs);
                break;

            case R.id.navQuiz:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    // This reuses the intent variable declared in the News case. Quiz and Poll
                    // open the same screen and differ only in extra_is_quiz.
                    intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", true);
                    startActivity(intent);
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navPoll:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    intent = new Intent(this, AllQuizPollActivityKt.class);
                    intent.putExtra("extra_is_quiz", false);
                    startActivity(intent);
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navCricketTips:
                openWebPage("https://scoring-app.example/cricket-tips?type=m", R.string.cricket_tips);
                break;

            case R.id.navContact:
                intent = new Intent(this, ContactUsActivity.class);
                intent.putExtra("extra_contact_type", "HOME");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;
            case R.id.navPremium:
                startActivity(new Intent(this, PremiumFeatureLandingActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            // Unlike every other item, this one returns early and keeps the drawer open. It hides
            // the main groups, shows the about, help, tribute and privacy groups, and swaps the
            // header text to the about title.
            case R.id.navAboutNorviRex:
                navigationViewAlt.getMenu().setGroupVisible(R.id.grp1, false);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpPlayer, false);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpTournament, false);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grp3, true);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpHelp, true);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpTribute, true);
                navigationViewAlt.getMenu().setGroupVisible(R.id.grpPrivacy, true);

                toggleSubMenu(true);
                phoneText.setText(getString(R.string.menu_about_norvirex));
                return true;

            case R.id.navShareApp:
                ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null);
                Bundle b = new Bundle();
                b.putString("extra_share_type", "text/plain");
                b.putString("dialog_title", "Share via");
                b.putString("extra_share_text", getString(R.string.share_app_text));
                b.putBoolean("extra_is_share", true);
                b.putString("extra_share_content_type", "App share");
                b.putString("extra_share_content_name", getString(R.string.app_name));
                shareBottomSheetFragment.setArguments(b);
                shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
                break;
            case R.id.navAppIntro:
                intent = new Intent(this, IntroActivity.class);
                intent.putExtra("tag", true);
                startActivity(intent);
                AppUtils.applyIntroTransition(this, true);
                break;
            case R.id.navWhatsNew:
                startActivity(new Intent(this, WhatsNewActivity.class));
                break;
            case R.id.navSetPin:
                showPinVerification();
                break;
            case R.id.navResetPin:
                // There is no guest check here, so a current user must exist when this item is
                // shown.
                resetPin(NorviRex.getApp().getCurrentUser().getMobile(),
                        NorviRex.getApp().getCurrentUser().getCountryCode());
                break;

            case R.id.navRateTheApp:
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                RateNorvirexFragment rateFragment = RateNorvirexFragment.newInstance("");
                rateFragment.setArguments(new Bundle());
                // Not cancelable, so back or an outside tap does not dismiss the rating dialog.
                rateFragment.setCancelable(false);
                rateFragment.show(supportFragmentManager, "fragment_alert");
                break;

            case R.id.navLogOut:
                DialogInterface.OnClickListener alertDialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                // Logout runs only on the positive button. Dismissing the dialog
                                // any other way keeps the session.
                                performLogout(NewsFeedActivityOld.this);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AppUtils.showAlertDialog(NewsFeedActivityOld.this, getString(R.string.logout_title),
                        getString(R.string.logout_msg), getString(R.string.yes),
                        getString(R.string.no), alertDialogClickListener, true);

                break;

            case R.id.navNewsFeed:
                // Starts another instance of this activity on top of the current one, without
                // intent flags.
                startActivity(new Intent(this, NewsFeedActivityOld.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navUpdateApp:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
                break;

            case R.id.navNotificationPref:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    startActivity(new Intent(this, NotificationCategoriesActivityKt.class));
                    AppUtils.applySlideTransition(this, true);
                }
                break;

            case R.id.navTribute:
                intent = new Intent(this, VideoYouTubePlayerActivity.class);
                intent.putExtra("extra_video_id", "imw4MyTvIEU");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navMatchMoments:
                startActivity(new Intent(this, MomentsActivity.class));
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navSuperSponsor:
                intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navPro:
                openGoPro("SIDE_MENU_GO_PRO", "player");
                break;

            case R.id.navMatchInsights:
                openGoPro("SIDE_MENU_GO_PRO", "match");
                break;

            case R.id.navPowerPromote:
                intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navWhiteLabel:
                intent = new Intent(this, PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
                startActivity(intent);
                AppUtils.applySlideTransition(this, true);
                break;

            case R.id.navTournamentRegistration:
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(R.string.please_login_msg), 3, false);
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    // Registration opens only after the user confirms in the
                                    // dialog.
                                    Intent intent = new Intent(NewsFeedActivityOld.this, TournamentRegistrationActivity.class);
                                    startActivity(intent);
                                    AppUtils.applySlideTransition(NewsFeedActivityOld.this, true);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AppUtils.showAlertDialog(this, getString(R.string.title_tournament_registration), getString(R.string.tournament_registration_detail),
                            getString(R.string.register), getString(R.string.btn_title_cancel), dialogClickListener, false);
                }
                break;

            case R.id.navAbout:
                openWebUrl(getString(R.string.about_us_link, "https://scoring-app.example"));
                break;

            case R.id.navChTShirt:
                openWebUrl(getString(R.string.ch_t_shirt_link));
                break;

            case R.id.navprivacy:
                openWebUrl("https://scoring-app.example" + getString(R.string.privacy_policy_url));
                break;

            case R.id.navTerm:
                openWebUrl("https://scoring-app.example" + getString(R.string.term_of_service_url));
                break;

            case R.id.navPaidTerm:
                openWebUrl("https://scoring-app.example" + getString(R.string.paid_service_team_url));
                break;
            default:
                break;
        }

        // Every item that reaches this point closes the drawer, including unknown ids through
        // default. closeDrawer is never cleared, so the early return above is the only way to keep
        // the drawer open.
        if (closeDrawer) {
            drawerLayout.a(GravityCompat.START);
        }

        // Returning true marks the item as handled even for navHome and unknown ids, which do
        // nothing else.
        return true;
    }

    /**
     * Returns false only for an abandoned or walkover match where neither team has any innings
     * recorded. Every other match counts as having a result. The two comparisons ignore case and
     * use localised strings, so the match result and win-by text must use the same wording and
     * must not be null.
     */
    public final boolean hasValidResult(MultipleMatchItem matchItem) {
        return !(matchItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) ||
                matchItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) ||
                ((matchItem.getTeamAInnings() != null &&
                        matchItem.getTeamAInnings().size() > 0)
                        || (matchItem.getTeamBInnings() != null &&
                        matchItem.getTeamBInnings().size() > 0));
    }

    /**
     * Renders the view into a bitmap with the app logo above it and a website footer below it, on
     * a white background. The view must already be laid out, because a width or height of 0 makes
     * createBitmap throw. That exception, like any other failure here, is caught and the method
     * returns null, so callers must handle null.
     */
    public final Bitmap captureViewBitmap(View view) {
        try {
            Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            view.draw(canvas);

            Bitmap bm2 = Bitmap.createBitmap(canvas.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bm2);
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, R.color.black_text)); // Text Color
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(font);
            paint.setTextSize(40);
            // With CENTER alignment, x is the middle of the text, so width/2 centres it. y=30 is
            // the baseline, not the top, so size-40 text sits near the top of the 80 px strip.
            canvas1.drawText(getString(R.string.website_link), canvas1.getWidth() / 2, 30, paint);

            // stack the logo, the captured view and the website footer into one image
            Bitmap comboImage = Bitmap.createBitmap(bm.getWidth(), bm.getHeight() + bitmap1.getHeight() + bm2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(comboImage);

            canvas2.drawColor(ContextCompat.getColor(this, R.color.white));


            // The logo is centred horizontally using the view's width, so a logo wider than the
            // view starts at a negative x and is cropped on both sides.
            canvas2.drawBitmap(bitmap1, (bm.getWidth() / 2) - (bitmap1.getWidth() / 2), 10, null);
            // The vertical offsets 10, 20 and 30 leave gaps between the logo, the view and the
            // footer. With a 100 px logo, the view starts at y=120.
            canvas2.drawBitmap(bm, 0, bitmap1.getHeight() + 20, null);
            canvas2.drawBitmap(bm2, 0, bitmap1.getHeight() + bm.getHeight() + 30, null);

            return comboImage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
