package com.norvirex.norvirex.newsfeed;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.library.helpers.ViewHelper;
import app.library.listeners.ActionCallback;
import app.library.utils.AppUtils;
import app.library.utils.PrefKeys;
import app.library.utils.PreferenceHelper;
import app.main.BaseActivity;
import app.main.callbacks.ItemActionListener;
import app.main.database.UserTable;
import newsfeed.NewsFeedAdapter;
import c.n.a.e_2;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.WhatsNewActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.model.NewsfeedViewClick;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedActivityOld extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, ActionCallback, SwipeRefreshLayout.OnRefreshListener, ItemActionListener,
        c.g.a.a.a.b_2.i_2, NewsFeedAdapter.NewsFeedListener {
    public int cityId;
    public boolean cameraPermissionGranted = false;

    @BindView(com.norvirex.dcl.R.id.toolbar)
    public Toolbar toolbar;

    public ArrayList<NewsfeedViewClick> pendingViewClicks = new ArrayList<>();

    public AudioManager audioManager;
    public boolean isMuted = true;


    public boolean isLoggedIn;
    public boolean isNewUser;

    public DrawerLayout drawerLayout;
    public String userImagePath;
    public TextView tvUserName;
    public ViewHelper viewHelper;
    public CircleImageView imgUser;
    public View actionView;
    @BindView(com.norvirex.norvirex.R.id.layPin)
    public LinearLayout layPin;
    public ImageView imgSettings;
    @BindView(com.norvirex.dcl.R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public TextView tvUserInfo;
    public CustomLayoutManager layoutManager;
    @BindView(com.norvirex.dcl.R.id.rvDashboard)
    public RecyclerView recyclerViewNewsFeed;
    @BindView(com.norvirex.norvirex.R.id.rvTopBar)
    public RecyclerView rvTopBar;
    @BindView(com.norvirex.dcl.R.id.tvShowPin)
    public TextView tvShowPin;
    public NavigationView navigationView;
    public NavigationView navigationViewAlt;
    public boolean isBusy = false;
    public boolean isEndReached = false;
    public int currentCount = 0;
    public String filterType = "";
    public boolean isLoadingMore = false;

    /**
     * Once the quick-help flag is set, this goes straight on to home help. Otherwise the top bar
     * showcase is posted after 100 ms so the list can lay out first.
     */
    public void showQuickHelp() {
        boolean showcase = PreferenceHelper.getInstance(this, PrefKeys.PREF_APP).getBoolean("pref_key_quick_help", false);
        if (showcase) {
            showHomeHelp();
            return;
        }
        // The try only covers scheduling. An exception inside run() happens later on the main
        // thread and is not caught here.
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTopBarShowcase(NewsFeedActivityOld.this,rvTopBar);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showMenuHelp() {
        drawerLayout.a(GravityCompat.START);
        // The flag is written only after the showcase has actually run, so leaving within 700 ms
        // shows it again next time.
        boolean showcase = PreferenceHelper.getInstance(this, PrefKeys.PREF_APP).getBoolean("key_menu_help_feed_home", false);

        if (showcase) {
            showSearchHelp();

            return;
        }
        try {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMenuShowcase(NewsFeedActivityOld.this,toolbar.getChildAt(1));
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putBoolean("key_menu_help_feed_home", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showHomeHelp() {
        boolean showcase = PreferenceHelper.getInstance(this, PrefKeys.PREF_APP).getBoolean("key_notification_help_home", false);
        // Notification help needs a notification count, so it is fetched only for signed-in users
        // who have not seen that help yet.
        if (!showcase && !NorviRex.getApp().isGuestUser() && !NorviRex.getApp().isGuestUser()) {
            fetchNotificationCount(true);
        }

    }

    public void showNotificationHelp() {
        try {

            // The notification help flag is stored only once the delayed showcase runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleViewClick(NewsFeedActivityOld.this,actionView);
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putBoolean("key_notification_help_home", true);
                }
            }, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Compares only the major and minor parts of the stored version with "1.2". Stored "1.2.5"
     * splits into "1", "2", "5" and becomes 1.2, so it counts as equal. Stored "1.1" becomes 1.1
     * and opens What's New.
     */
    public final void checkAppVersion() {
        String appVersion = PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).getString("key_app_version");
        e_2.b("appVersion>> " + appVersion, new Object[0]);
        e_2.b("BuildConfig.VERSION_NAME >> 1.2", new Object[0]);
        // Sets isLoggedIn whenever the stored text differs from "1.2", and that includes an empty
        // value.
        if (!appVersion.equalsIgnoreCase("1.2"))
            isLoggedIn = true;
        if (!AppUtils.isEmptyString(appVersion)) {
            double lastAppVersion = 0.0;
            double newAppVersion = 0.0;
            try {

                if (appVersion.contains(".")) {
                    String historyApp[] = appVersion.split("\\.");
                    lastAppVersion = Double.parseDouble(historyApp[0] + "." + historyApp[1]);
                } else {
                    lastAppVersion = Double.parseDouble(appVersion);
                }
                String str[] = "1.2".split("\\.");
                newAppVersion = Double.parseDouble(str[0] + "." + str[1]);
                e_2.a((Object) (" last  " + lastAppVersion));
                e_2.a((Object) (" NEW  " + newAppVersion));
            } catch (Exception e) {
                e.printStackTrace();
                // If parsing fails, What's New opens here. Both numbers then stay 0.0, so the
                // equal branch below also runs and stores the version and loads badges for
                // non-guests.
                if (!NorviRex.getApp().isGuestUser())
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");
                Intent i = new Intent(NewsFeedActivityOld.this, WhatsNewActivity.class);
                i.putExtra("new_user", isNewUser);
                startActivityForResult(i, 2);
                AppUtils.animateUp(NewsFeedActivityOld.this, true);
            }

            if (lastAppVersion == newAppVersion) {
                if (!NorviRex.getApp().isGuestUser()) {
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");
                    loadNewlyBadges();
                }

            } else {
                // Intent of what's new screen
                if (!NorviRex.getApp().isGuestUser())
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");

                Intent i = new Intent(NewsFeedActivityOld.this, WhatsNewActivity.class);
                i.putExtra("new_user", isNewUser);
                startActivityForResult(i, 2);
                AppUtils.animateUp(NewsFeedActivityOld.this, true);
            }
        } else {
            // Guests never get the version stored, so every call for a guest comes through here
            // and opens What's New again.
            if (!NorviRex.getApp().isGuestUser())
                PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_APP).putString("key_app_version", "1.2");


            Intent i = new Intent(NewsFeedActivityOld.this, WhatsNewActivity.class);
            i.putExtra("new_user", isNewUser);
            // Request code 2 makes onActivityResult load new badges once What's New returns
            // RESULT_OK.
            startActivityForResult(i, 2);
            AppUtils.animateUp(NewsFeedActivityOld.this, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        e_2.b("MatchesActivity", "onActivityResult");
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A missing tournament_id extra is passed on as 0.
                int tournamentId = data.getIntExtra("tournament_id", 0);
                Intent intent = new Intent(this, MyMatchTeamSelection.class);
                intent.putExtra("displayAddFragment", true);
                intent.putExtra("MainActivity", true);
                intent.putExtra("tournament_id", tournamentId);
                intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));

                startActivity(intent);
                AppUtils.animateForward(this, true);
            } else if (requestCode == 2) {
                if (!NorviRex.getApp().isGuestUser())
                    loadNewlyBadges();

            }
        }


    }

    /**
     * userImagePath must be set before this is called, because new File throws
     * NullPointerException for a null path.
     */
    public final void uploadProfilePic() {
        MultipartBody.Part filePart = ProgressRequestBody.createMultipartBodyPart(new File(userImagePath), null);
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("upload_media", NorviRex.apiService.uploadMedia(AppUtils.getDeviceId(this),
                (NorviRex.getApp().isGuestUser() ? null : NorviRex.getApp().getCurrentUser().getAccessToken()),
                NorviRex.getApp().getCurrentUser().getUserId(),

                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null, filePart), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is dismissed before either branch, so it closes on error as
                // well as on success.
                AppUtils.dismissProgress(dialog);
                if (errorResponse != null) {
                    e_2.a((Object) ("err " + errorResponse));
                    AppUtils.showToast(NewsFeedActivityOld.this, errorResponse.getMessage(), 1, false);
                    return;
                }

                // NOTE: errorResponse is null means success so continue, baseResponse will have response data
                JsonObject jsonResp = (JsonObject) baseResponse.getData();
                e_2.a((Object) ("uploadPlayerProfilePic " + jsonResp));
                try {
                    PreferenceHelper.getInstance(NewsFeedActivityOld.this, PrefKeys.PREF_USER).putString(PrefKeys.PROFILE_APP_API_CALL_TIME, "");
                    User user = NorviRex.getApp().getCurrentUser();
                    JSONObject obj = new JSONObject(jsonResp.toString());
                    // optString returns "" when the response has no "url". The new URL is written
                    // to the user object, passed to updateUser and saved to the user table, so
                    // each of them holds the same photo.
                    user.setProfilePhoto(obj.optString("url"));
                    NorviRex.getApp().getCurrentUser().setProfilePhoto(obj.optString("url"));
                    NorviRex.getApp().updateUser(user.toJson());
                    NorviRex.getApp();
                    NorviRex.database.insertOrUpdate(UserTable.TABLE_NAME, new ContentValues[]{user.getContentValue()});

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (drawerLayout.e(GravityCompat.START)) {
            if (navigationViewAlt.getVisibility()==View.VISIBLE) {
                setNavigationVisible(false);
            } else {
                drawerLayout.a(GravityCompat.START);
            }
        } else {
            // When I() returns 0, back finishes the activity at once. Otherwise the first press
            // scrolls to the top and reloads the feed, and a second press within 2000 ms finishes.
            if (layoutManager.I()==0) {
                finish();
            } else {
                // isBusy marks a first back press made in the last two seconds.
                if (isBusy) {
                    finish();
                    return;
                }
                isBusy = true;
                isEndReached = true;
                recyclerViewNewsFeed.h(0);
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new load starts only if no refresh is already pending. Clearing the
                        // last response first makes the feed load from scratch.
                        if (!NewsFeedActivityOld.isPendingRefresh(NewsFeedActivityOld.this)) {
                            mSwipeRefreshLayout.setRefreshing(true);

                            NewsFeedActivityOld.setLastResponse(NewsFeedActivityOld.this, null);
                            loadNewsFeed(null, null, true);
                        }
                    }
                });


                // Clears the flag after 2000 ms, so a later back press scrolls and refreshes again
                // instead of finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset the double back press flag
                        isBusy = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Valid only when the text is exactly 4 characters. "123" and "12345" fail and "1234" passes.
     * The characters themselves are not checked.
     */
    public final boolean isPinValid() {
        return !(AppUtils.isEmptyString(etPin.getText().toString()) || etPin.getText().toString().length() != 4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvirex.dcl.R.id.btnMaybeLate:
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                layPin.setVisibility(View.GONE);
                checkAppVersion();
                break;
            // The header and the settings icon share one handler. Guests are sent to sign-up and
            // this activity is finished.
            case com.norvirex.dcl.R.id.layHeader:
            case com.norvirex.norvirex.R.id.imgVSettings:
                if (NorviRex.getApp().isGuestUser()) {
                    startActivity(new Intent(NewsFeedActivityOld.this, SignUpActivity.class));
                    finish();
                    AppUtils.animateForward(this, true);
                } else {
                    Intent i1 = new Intent(NewsFeedActivityOld.this, UserProfileActivityKt.class);
                    i1.putExtra("myProfile", true);
                    i1.putExtra("edit", true);
                    i1.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                    startActivity(i1);
                    AppUtils.animateForward(this, true);
                }
                drawerLayout.a(GravityCompat.START);
                break;
            case com.norvirex.dcl.R.id.btnSubmit:
                // Connectivity is checked before the PIN is validated, so an invalid PIN typed
                // while offline shows the no-internet message.
                if (AppUtils.isNetworkAvailable(this)) {
                    AppUtils.hideKeyboard(this, etPin);
                    if (!isPinValid()) {
                        AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.error_set_pin_msg), 1, false);
                        return;
                    }
                    setPin(etPin.getText().toString());
                } else {
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
                }
                break;
            case com.norvirex.norvirex.R.id.imgVUser:
                if (NorviRex.getApp().isGuestUser()) {
                    startActivity(new Intent(NewsFeedActivityOld.this, SignUpActivity.class));
                    finish();
                    AppUtils.animateForward(this,true);
                } else {
                    // A profile photo ending in the default image clears userImagePath and calls
                    // refreshIfNeeded instead of opening the profile.
                    if(NorviRex.getApp().getCurrentUser().getProfilePhoto().contains("default.png")) {
                        userImagePath=null;
                        refreshIfNeeded();
                    } else {
                        Intent i = new Intent(NewsFeedActivityOld.this, UserProfileActivityKt.class);
                        i.putExtra("myProfile", true);
                        i.putExtra("edit", true);
                        i.putExtra("playerId", NorviRex.getApp().getCurrentUser().getUserId());
                        startActivity(i);
                        drawerLayout.a(GravityCompat.START);
                        AppUtils.animateForward(this,true);
                    }
                }
                break;
            case com.norvirex.dcl.R.id.tvShowPin:
                // The toggle state is read from the label text. The label must keep matching the
                // show_pin string, ignoring case, or the PIN can only be shown.
                if(tvShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))){
                    setPinVisible(true);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    setPinVisible(false);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }
                break;
        }
    }

    /**
     * Returns true without any checks below API 23, where permissions are granted at install.
     */
    public final boolean requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            int hasCameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            List<String> permissions = new ArrayList<String>();
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // cameraPermissionGranted is only ever set to true here, never back to false.
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            } else {
                cameraPermissionGranted = true;
            }
            // If anything is missing, the request is made with code 3 and false is returned. The
            // caller must wait for the permission result before going on.
            if (!permissions.isEmpty()) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                requestPermissions(params, 3);
                return false;
            }
        }

        return true;
    }

    /**
     * Sign-up replaces this screen, so returning from it does not come back to the feed.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnLogin)
    public void btn_Login(View v) {
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
        AppUtils.animateForward(this,true);
    }


}
