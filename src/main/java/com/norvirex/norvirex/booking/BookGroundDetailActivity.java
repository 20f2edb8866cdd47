/*
 * Shows one cricket ground's detail screen, fetching the ground record for the user's current
 * coordinates and spreading it over header views and tab fragments. onCreate builds the views and
 * four tabs, then loadLocation either reads stored coordinates or starts location updates; every
 * location outcome ends in loadGroundDetail, which fills the header and passes the same JSON to
 * the About and Photos tabs. The Matches and Reviews tabs load their own data the first time they
 * are selected. detailPending is shared by loadGroundDetail, onStop and onRestart so that a detail
 * request cancelled while stopped is sent again on return. The contact button goes through a
 * confirm dialog to contactGround, and the share icon builds a link, checks storage permission and
 * calls shareScreenshot.
 */
package com.norvirex.norvirex.booking;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cricket.base.location.BaseLocationActivity;
import app.cricket.base.location.LocationConfigBuilder;
import com.norvirex.android.view.FontSpan;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.norvirex.Analytics;
import app.cricket.main.ground.GroundAboutFragment;
import app.cricket.main.ground.GroundContentFragment;
import app.ratings.ImagePagerAdapter;
import app.ratings.RatingReviewsFragment;
import app.cricket.adapters.InsightsPagerAdapter;
import app.log.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.dcl.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks from the contact button and the location button through onClick, and tab
 * selections through onTabSelected, which drives the lazy tab loading in loadTabFragment.
 */
public class BookGroundDetailActivity extends BaseLocationActivity implements View.OnClickListener,TabLayout.OnTabSelectedListener {

    /**
     * Filled from the response's "address" and shown in locationText.
     */
    public String address;
    public RecyclerView coachesRecycler;

    public ProgressBar progressBar;
    public TextView detailText,locationText;
    public ImageView groundImage;
    public LinearLayout mainLayout;
    public FloatingActionButton fabLocation;
    public Button contactButton;
    /**
     * Built on each share click from groundId and groundName and read by shareScreenshot; when it
     * is empty the share text gets an empty string in its place.
     */
    public String shareUrl;
    /**
     * Taken from the "groundId" intent extra, 0 if absent, and used by the detail request, the
     * contact log, the share link, the ratings and the matches.
     */
    public int groundId;
    @BindView(R.id.indicator)
    public CircleIndicator indicator;
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.ivShare)
    public ImageView ivShare;
    @BindView(R.id.pagerImages)
    public ViewPager pagerImages;
    @BindView(R.id.tvRatings)
    public TextView tvRatings;
    @BindView(R.id.ratingBar)
    public AppCompatRatingBar ratingBar;
    @BindView(R.id.tvCost)
    public TextView tvCost;
    @BindView(com.norvirex.norvirex.R.id.tvUnit)
    public TextView tvUnit;
    @BindView(R.id.tvRatingsCount)
    public TextView tvRatingsCount;
    @BindView(R.id.tvTotalViews)
    public TextView tvTotalViews;
    @BindView(R.id.tvKms)
    public TextView tvKms;
    @BindView(R.id.rltMain)
    public RelativeLayout rltMain;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.tvCenterTitle)
    public TextView tvCenterTitle;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public View emptyView;
    /**
     * The primary number is dialled first in contactGround and the secondary one only when the
     * primary is empty.
     */
    public String primaryMobile;
    public String secondaryMobile;
    /**
     * Starts as an empty string, so the call dialog title and the contact log get "" rather than
     * null until a response sets it.
     */
    public String contactPersonName = "";
    public ImagePagerAdapter imagePagerAdapter;
    /**
     * Gets one Media per entry of the response's "media" array; if it is non-empty the image pager
     * is shown, otherwise the default image is.
     */
    public List<Media> mediaList = new ArrayList<>();
    public String groundName;
    public ImageView defaultImage;
    /**
     * The ground's own coordinates for the map intent; the response overwrites each one only when
     * it carries a non-empty value.
     */
    public double latitude = 23.131280, longitude = 72.538400;
    /**
     * The user's coordinates sent with the detail request; they stay 0.0 if location fails or is
     * denied before any fix.
     */
    public double currentLatitude = 0.0, currentLongitude = 0.0;
    public InsightsPagerAdapter tabAdapter;
    /**
     * Set on the first selection of the Reviews tab; once it is non-null, later selections do not
     * call refreshRatings again.
     */
    public RatingReviewsFragment ratingReviewsFragment;
    /**
     * Built by updateTitleSpan and put on the collapsing toolbar only while the app bar is fully
     * collapsed.
     */
    public SpannableString titleSpan;
    /**
     * Read from "created_by" in the response and passed to refreshRatings; stays 0 if Reviews is
     * opened before the response.
     */
    public int createdBy = 0;
    /**
     * Cached on the first selection of the Matches tab, so loadMatches runs only once.
     */
    public GroundContentFragment matchesFragment;
    /**
     * True from the start of the detail request until its callback runs, whatever the outcome.
     */
    private boolean detailPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Analytics and crash reporting are set up before any layout or network work.
        Analytics.init(this);
        Fabric.with(this, new Crashlytics());
        // The layout must be set before ButterKnife.bind, which looks up the @BindView fields in
        // it.
        setContentView(com.norvirex.norvirex.R.layout.coach_detail_screen);
        ButterKnife.bind(this);
        // The intent title is used for the toolbar title until the response replaces groundName.
        groundName = getIntent().getStringExtra("title");
        groundId = getIntent().getIntExtra("groundId", 0);

        // setStatusBarColor and setTransitionName exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#80000000"));
            appBarLayout.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_image_trans));
        }

        // initViews has to run first: loadLocation and loadGroundDetail use progressBar,
        // mainLayout and emptyView, which it looks up.
        initViews();

        // The order of addFragment fixes the indices: 0 About, 1 Matches, 2 Photos, 3 Reviews.
        // loadGroundDetail uses 0 and 2, and loadTabFragment uses 1.
        tabAdapter = new InsightsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        tabAdapter.addFragment(new GroundAboutFragment(), getString(com.norvirex.norvirex.R.string.tab_title_about));
        tabAdapter.addFragment(new GroundContentFragment(), getString(com.norvirex.norvirex.R.string.matches));
        tabAdapter.addFragment(new GroundContentFragment(), getString(com.norvirex.norvirex.R.string.tab_title_photos));
        tabAdapter.addFragment(new RatingReviewsFragment(), getString(com.norvirex.norvirex.R.string.tab_title_reviews));

        // The limit equals the page count, so all four tab pages stay created; the response
        // handler can then reach About and Photos even when they are not on screen.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);
        // Selecting a tab calls onTabSelected, which triggers the first-time loading of Matches
        // and Reviews.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);

        // Offline, a no-internet view is shown whose retry starts loadLocation; online, loading
        // starts right away.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(R.id.layoutNoInternet, R.id.layCoordinate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLocation();
                }
            });
        } else {
            loadLocation();
        }
    }

    /**
     * Both branches end in loadGroundDetail: directly after a short delay, or through the location
     * callbacks further down.
     */
    public final void loadLocation() {
        //Add checking from preference stored last saved lat-long
        if (getIntent().hasExtra("key_eco_latitude") && getIntent().hasExtra("key_eco_longitude")) {
            currentLatitude = PreferenceHelper.getInstance(this, PrefKeys.PREFS_FILE).getDouble("key_eco_latitude");
            currentLongitude = PreferenceHelper.getInstance(this, PrefKeys.PREFS_FILE).getDouble("key_eco_longitude");

            //load data for saved location
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadGroundDetail();
                }
            }, 400);
        } else {
            // The spinner covers the wait for a fix; loadGroundDetail keeps it visible until the
            // response arrives.
            progressBar.setVisibility(View.VISIBLE);
            // Balanced-power updates every 5 seconds, with a 3 second timeout handed to the base
            // location activity; the result arrives in onLocationFound, onLocationFailed or
            // onLocationDenied.
            LocationRequest mLocationRequest = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5 * 1000)
                    .setFastestInterval(5 * 1000);
            LocationConfigBuilder builder = new LocationConfigBuilder();
            builder.setLocationRequest(mLocationRequest);
            builder.setTimeout(3 * 1000);
            startLocationUpdates(builder.build());
        }
    }

    public final void initViews() {
        // A single space keeps the expanded toolbar without a visible title; setupAppBarListener
        // puts titleSpan in only when the bar is fully collapsed.
        collapsing_toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected, which returns RESULT_OK.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Builds the span from the intent title, before any response.
        updateTitleSpan();
        TextView dateTime = findViewById(com.norvirex.norvirex.R.id.txt_coach);
        TextView timeDuration = findViewById(com.norvirex.norvirex.R.id.txt_duration_detail);
        TextView participants = findViewById(com.norvirex.norvirex.R.id.txt_participant_detail);
        TextView fees = findViewById(com.norvirex.norvirex.R.id.txt_fees_detail);
        progressBar = findViewById(R.id.progressBar);
        groundImage = findViewById(R.id.ivImage);
        mainLayout = findViewById(R.id.lnr_main);
        detailText = findViewById(com.norvirex.norvirex.R.id.txt_detail);
        TextView facilities = findViewById(com.norvirex.norvirex.R.id.txt_facilities_detail);
        TextView groundAge = findViewById(com.norvirex.norvirex.R.id.txt_group_age_detail);
        fabLocation = findViewById(R.id.fab_Location);
        contactButton = findViewById(R.id.btn_contact);
        ImageView ivImage1 = findViewById(com.norvirex.norvirex.R.id.img_left);
        ImageView ivImage4 = findViewById(com.norvirex.norvirex.R.id.img_right);
        defaultImage = findViewById(R.id.ivDefault);
        emptyView = findViewById(R.id.viewEmpty);
        locationText = findViewById(R.id.txt_location);

        coachesRecycler = findViewById(com.norvirex.norvirex.R.id.rv_coaches);
        // With nested scrolling off, the list scrolls along with its parent instead of on its own.
        coachesRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        coachesRecycler.setLayoutManager(layoutManager2);

        // Both views go to this activity's onClick, which switches on the view id.
        fabLocation.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces are replaced in the whole link, so groundId 12 and name "Green Park" give
                // a path ending in "12/city/Green-Park".
                shareUrl="https://grounds.example/cricket-ground-detail/" +groundId + "/city/" + groundName;
                shareUrl=shareUrl.replace(" ","-");
                checkStoragePermissionAndShare();
            }
        });
    }

    public final void loadGroundDetail() {
        // The main layout is hidden and the empty view cleared while the request runs; the
        // callback shows one of them again.
        mainLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        toggleEmptyView(false, "");
        detailPending = true;
        // The tag "get_ground_detail" is the one onStop cancels; the request carries the user's
        // coordinates, used for the distance shown in tvKms.
        ApiCallManager.enqueue("get_ground_detail", NorviRex.apiClient.getGroundDetail(AppUtils.getDeviceId(BookGroundDetailActivity.this), NorviRex.getApp().getAccessToken(), groundId,currentLatitude ,currentLongitude,1), new CallbackAdapter() {
            @Override
            public void onApiResponse(final ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Cleared on both success and error, so onRestart only re-requests when no
                // callback arrived.
                detailPending = false;
                progressBar.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);

                // On an API error the empty view is shown and the main layout hidden again,
                // overriding the lines just above.
                if (errorResponse != null) {
                    Logger.log("getGroundDetail " + errorResponse);
                    toggleEmptyView(true, errorResponse.getMessage());
                    mainLayout.setVisibility(View.GONE);
                    return;
                }

                Logger.log("getGroundDetail " + baseResponse);
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                toggleEmptyView(false, "");

                if (jsonObject != null) {
                    try {
                        // The Gson object is reparsed as org.json so that the opt getters, which
                        // return defaults for missing keys, can be used.
                        JSONObject jsonData = new JSONObject(jsonObject.toString());
                        try {
                            address = jsonData.optString("address");
                            groundName = jsonData.optString("name");
                            createdBy = jsonData.optInt("created_by");
                            tvCenterTitle.setText(groundName);
                            locationText.setText(address);

                            AppUtils.isEmpty(jsonData.optString("description"));

                            // A missing or empty price is shown as "N/A".
                            if (!AppUtils.isEmpty(jsonData.optString("price"))) {
                                tvCost.setText(jsonData.optString("price"));
                            } else {
                                tvCost.setText("N/A");
                            }
                            setRatingInfo(jsonData);

                            // call info
                            primaryMobile = jsonData.optString("primary_mobile");
                            secondaryMobile = jsonData.optString("secondary_mobile");
                            contactPersonName = jsonData.optString("contact_person_name");
                            // For example total_views 120 shows "120 Views".
                            tvTotalViews.setText(jsonData.optString("total_views")+" Views");
                            if (!AppUtils.isEmpty(jsonData.optString("latitude")))
                                latitude = jsonData.optDouble("latitude");
                            if (!AppUtils.isEmpty(jsonData.optString("longitude")))
                                longitude = jsonData.optDouble("longitude");

                            //show distance if distance is not 0
                            if (AppUtils.isEmpty(jsonData.optString("distance")) || (jsonData.optDouble("distance") == 0)) {
                                tvKms.setVisibility(View.GONE);
                            } else {
                                tvKms.setVisibility(View.VISIBLE);
                                tvKms.setText(jsonData.optString("distance") + "Km");
                            }
                            // Fragments are fed only if attached; an About or Photos fragment that
                            // is not yet added does not get this data.
                            GroundAboutFragment aboutFragment =(GroundAboutFragment) tabAdapter.getFragment(0);
                            if (aboutFragment != null && aboutFragment.isAdded()) {
                                aboutFragment.setData(jsonData, true);
                            }
                            GroundContentFragment photosFragment =(GroundContentFragment) tabAdapter.getFragment(2);
                            if (photosFragment != null && photosFragment.isAdded()) {
                                photosFragment.setMediaData(jsonData, "ground_media/");
                            }

                            // getJSONArray throws when "media" is missing or not an array; the
                            // inner catch then skips the media, the app bar listener, the title
                            // span and the pager set-up below.
                            JSONArray jsonArrayVideos = jsonData.getJSONArray("media");

                            if (jsonArrayVideos != null) {
                                for (int i = 0; i < jsonArrayVideos.length(); i++) {
                                    JSONObject mediaData = jsonArrayVideos.getJSONObject(i);
                                    Media media = new Media(mediaData.optInt("media_id"), mediaData.optString("media_type"), mediaData.optString("media"),
                                            mediaData.optString("uploaded_by"), "", mediaData.optString("orientation"));
                                    // Entries are appended to mediaList.
                                    mediaList.add(media);
                                }
                            }


                            // Registered here, after the response, so the collapsed title uses the
                            // loaded ground name.
                            setupAppBarListener();
                            updateTitleSpan();
                            if (mediaList.size() > 0) {
                                imagePagerAdapter = new ImagePagerAdapter(BookGroundDetailActivity.this, mediaList);
                                pagerImages.setAdapter(imagePagerAdapter);
                                indicator.setViewPager(pagerImages);
                                // Turning off clipping lets neighbouring images show in the
                                // pager's padding.
                                pagerImages.setClipToPadding(false);
                            } else {
                                defaultImage.setVisibility(View.VISIBLE);
                                pagerImages.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A successful response with no data shows the empty view.
                    toggleEmptyView(true, getString(com.norvirex.norvirex.R.string.error_no_news_detail));
                }

            }
        });
    }

    /**
     * Used when the Reviews tab is selected; collapses the app bar with animation 100 ms later.
     */
    public void collapseAppBar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100);
    }

    /**
     * Logs the contact through the API and then, whether or not the log succeeds, opens the dialer
     * or the contact screen.
     */
    public void contactGround() {
        final android.app.Dialog progressDialog = AppUtils.showProgress(this, true);
        // groundId is sent as text together with the primary number and contact name.
        ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(groundId + "", "4", primaryMobile, contactPersonName);
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(AppUtils.getDeviceId(BookGroundDetailActivity.this), NorviRex.getApp().getAccessToken(), servicesContactLogRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is dismissed on success and on error alike.
                AppUtils.dismissProgress(progressDialog);
                // An error is only logged; the steps below still run.
                if (errorResponse != null) {
                    Logger.log("servicesContactLog err " + errorResponse);
                }

                // The primary number is used first, then the secondary, and with neither the user
                // goes to ContactUsActivity with contact type "GROUND".
                if (!AppUtils.isEmpty(primaryMobile)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call; if no activity can take it, the catch shows a toast.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + primaryMobile));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                    }
                } else if (!AppUtils.isEmpty(secondaryMobile)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + secondaryMobile));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true);
                    }
                } else {
                    Intent intent = new Intent(BookGroundDetailActivity.this, ContactUsActivity.class);
                    intent.putExtra("extra_contact_type", "GROUND");
                    startActivity(intent);
                }
            }
        });


    }

    public final void setupAppBarListener() {

        // Sets the collapsed title and typeface on entering the fully collapsed state, and
        // restores the blank title once on leaving it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback (-1 means not yet read) and
                // kept afterwards.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Fully collapsed means the offset equals minus the range; with range 480, offset
                // -480 gives 0.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.setTitle(titleSpan);
                    Typeface roboto = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(roboto);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    collapsing_toolbar.setTitle(" ");
                    isCollapsed = false;
                }
            }
        });
    }

    public final void updateTitleSpan() {
        // An empty name leaves titleSpan as it was, possibly null.
        if (!AppUtils.isEmpty(groundName)) {
            titleSpan = new SpannableString(groundName);
            FontSpan robotoFont = new FontSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
            // The font span covers the whole name, from 0 to its length.
            titleSpan.setSpan(robotoFont, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contact:
                // Guest users get a login toast, and no dialog or call.
                if (NorviRex.getApp().isGuestUser()) {
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.please_login_msg), 3, false);
                } else {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    contactGround();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    // The dialog title is formatted with contactPersonName; only the positive
                    // button leads to contactGround.
                    AppUtils.showAlertDialog(this, getString(com.norvirex.norvirex.R.string.title_call_ground, contactPersonName), getString(com.norvirex.norvirex.R.string.msg_call_ground), "YES", "NO", listener, true);
                }
                break;
            case R.id.fab_Location:
                // Latitude and longitude appear twice: as the map centre and as the query point
                // labelled with groundName.
                String geoCode = "geo:%f,%f?z=17&q=%f,%f(%s)";
                // Locale.ENGLISH keeps '.' as the decimal separator, so 12.5 becomes "12.500000"
                // on every device locale.
                String uri = String.format(Locale.ENGLISH, geoCode, latitude, longitude, latitude, longitude, groundName);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // The explicit class name sends the intent to one specific maps activity instead
                // of letting the system choose.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
                break;
            case R.id.ivShare:
                // Builds the same hyphenated link as the share icon's own listener.
                shareUrl="https://grounds.example/cricket-ground-detail/"+groundId + "/city/" + groundName;

                shareUrl=shareUrl.replace(" ","-");
                checkStoragePermissionAndShare();
                break;
            default:
                break;
        }
    }

    /**
     * Shares the first child of the image pager; if the pager has no children, getChildAt returns
     * null and shareScreenshot shares without an image.
     */
    public final void checkStoragePermissionAndShare() {
        // Below API 23, storage permission comes with installation, so sharing goes ahead without
        // a check.
        if (Build.VERSION.SDK_INT < 23) {
            shareScreenshot(pagerImages.getChildAt(0));
        } else {//open permission popup
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0));
            } else {

                // Only the positive button requests the permission; request code 102 is the one
                // onRequestPermissionsResult checks.
                View.OnClickListener btnPositiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnPositive) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    102);
                        }
                    }
                };

                AppUtils.showImageAlertDialog(BookGroundDetailActivity.this, com.norvirex.norvirex.R.drawable.files_graphic,
                        getString(com.norvirex.norvirex.R.string.permission_title),
                        getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), btnPositiveListener);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK instead of calling super.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onStop() {
        // Cancels only the detail request by its tag; the contact log request is not cancelled
        // here.
        ApiCallManager.cancelCall("get_ground_detail");
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A cancelled detail request reports nothing, so detailPending is still set.
        if (detailPending) {
            loadGroundDetail();
        }
    }

    @Override
    public void onLocationFound(Location location) {
        Logger.log("Found location " + location.getLatitude() + " " + location.getLongitude());

        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();

        loadGroundDetail();
    }

    @Override
    public void onLocationSettingsSatisfied() {
    }

    @Override
    public void onLocationUpdatesStopped() {
    }

    @Override
    public void onLocationFailed() {
        // Loads the detail with whatever coordinates are stored, 0.0 if none.
        loadGroundDetail();
    }

    @Override
    public void onLocationDenied() {
        // Same as a failure: the detail is loaded without a new fix.
        loadGroundDetail();
    }

    @Override
    public void onLocationUpdatesStarted() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow ends the screen with RESULT_OK, like the back button.
        if (id == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.log("requestCode " + requestCode);

        if (requestCode == 102) {
            // The permission is checked again rather than read from grantResults before sharing.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0));
            } else {
                AppUtils.showToast(BookGroundDetailActivity.this, getString(com.norvirex.norvirex.R.string.permission_not_granted), 1, false);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with the tapped tab, then runs the first-time loading for that
        // tab.
        viewPager.setCurrentItem(tab.getPosition());
        loadTabFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * The Reviews tab always collapses the app bar, but it loads ratings only the first time; the
     * Matches tab loads once.
     */
    public final void loadTabFragment(int index) {
        Fragment fragment = tabAdapter.getFragment(index);
        if (fragment instanceof RatingReviewsFragment) {
            collapseAppBar();

            if (ratingReviewsFragment == null) {
                ratingReviewsFragment = (RatingReviewsFragment) tabAdapter.getFragment(index);
                if (ratingReviewsFragment != null)
                    ratingReviewsFragment.refreshRatings(groundId, createdBy, groundName, "GROUND", false);
            }
        } else if (fragment instanceof GroundContentFragment && index == 1) {
            if (matchesFragment == null) {
                matchesFragment= (GroundContentFragment) tabAdapter.getFragment(index);
                if (matchesFragment != null)
                    matchesFragment.loadMatches(groundId,0);
            }
        }
    }

    /**
     * Showing makes the empty view visible, hides the ground image while keeping its space, and
     * removes the detail text; hiding only hides the empty view and leaves the image and text as
     * they are.
     */
    public final void toggleEmptyView(boolean show, String msg) {
        if (!show) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            groundImage.setVisibility(View.INVISIBLE);
            detailText.setVisibility(View.GONE);
        }
    }

   public void setRatingInfo(JSONObject jsonObject) {
       // Ratings count only when total_rating is above 0: rating 4.5 with 12 ratings shows "4.5",
       // "(12)" and a bar at 4.5.
       if (jsonObject!=null && jsonObject.optInt("total_rating")>0) {
           tvRatings.setVisibility(View.VISIBLE);
           tvRatingsCount.setVisibility(View.VISIBLE);
           ratingBar.setVisibility(View.VISIBLE);
           tvRatings.setText(String.valueOf(jsonObject.optDouble("rating")));
           tvRatingsCount.setText("(" + String.valueOf(jsonObject.optInt("total_rating")) + ")");
           ratingBar.setRating((float) jsonObject.optDouble("rating"));
       }else{
           // With no ratings the texts and the bar are reset, but their visibility is left
           // unchanged.
           tvRatings.setText("");
           tvRatingsCount.setText("(0)");
           ratingBar.setRating(0.0f);
       }
    }

    /**
     * Draws the given view into an ARGB_8888 bitmap of its current size and opens the share sheet
     * with that image and a text built from groundName and shareUrl.
     */
    public final void shareScreenshot(View view) {
        try {
            Bitmap b = null;
            if (view != null) {
                // A view with zero width or height makes createBitmap throw; the outer catch then
                // skips the share sheet.
                b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                view.draw(c);

            }

            String shareBody = "";
            if (!AppUtils.isEmpty(shareUrl)) {
                shareBody = getString(com.norvirex.norvirex.R.string.share_ground, groundName, shareUrl);
            } else {
                shareBody = getString(com.norvirex.norvirex.R.string.share_ground, groundName,"");
            }

            // b is null when no view was passed, and the sheet gets a null bitmap.
            ShareBottomSheetFragment shareFragment = ShareBottomSheetFragment.newInstance(b);

            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareBody);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Ground share");
            bundle.putString("extra_share_content_name", groundName);

            shareFragment.setArguments(bundle);
            // The sheet reads its share type, title, text and content name from these arguments.
            shareFragment.show(getSupportFragmentManager(), shareFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
