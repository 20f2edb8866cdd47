/*
 * Runs the phone-number sign-up screen. It fills a country picker from the local database and
 * checks the typed number against that country's length limits. It then signs the user in by one
 * of four routes: a server OTP that continues in VerificationActivity, an Account Kit phone login,
 * a PIN screen, or a Truecaller profile, with Google's phone-number hint picker available to
 * prefill the field. Each sign-in response sets the shared fields newUser, campaignStart, pinSet,
 * mobileNumber and countryCode, which navigateAfterLogin later reads to choose the next screen.
 * New users first page through fetchMetadata to fill the local lookup tables; returning users hand
 * that work to MetaDataIntentService and leave at once. connectCredentialsClient must run before
 * requestPhoneHint, because the hint intent is built from googleApiClient.
 */
package com.norvirex.norvirex.login;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PreferenceHelper;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.norvirex.database.BowlingTypeTable;
import com.norvirex.norvirex.database.CityTable;
import com.norvirex.norvirex.database.CountryTable;
import com.norvirex.norvirex.database.DismissTypeTable;
import com.norvirex.norvirex.database.ExtraTypeTable;
import com.norvirex.norvirex.database.GroundTable;
import com.norvirex.norvirex.database.MatchNoteTypeTable;
import com.norvirex.norvirex.database.PlayingRoleTable;
import com.norvirex.norvirex.database.StateTable;
import com.norvirex.norvirex.database.UserTable;
import com.norvirex.norvirex.Analytics;
import app.referearn.ToolbarSpinnerAdapter;
import com.facebook.accountkit.ui.LoginType;
import com.orhanobut.logger.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SigninRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.dcl.R;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner-selection listener and click listener, so onItemSelected and
 * onClick receive the country picker and all four buttons.
 */
public class SignUpActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Request code for the phone-number hint picker; onActivityResult matches it to read the
     * chosen credential.
     */
    private static final int RECOMMENDED_SIGNIN = 101;
    /**
     * Request code for the Account Kit login activity; onActivityResult matches it to read the
     * login result.
     */
    private static final int REQUEST_CODE_ACCOUNTKIT = 99;
    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.tvTermOfService)
    public TextView tvTermOfService;
    @BindView(R.id.spCountryPicker)
    public AppCompatSpinner spCountryPicker;
    /**
     * Loaded once in onCreate and index-aligned with countryNames and countryCodes; a spinner
     * position is used as an index into all three.
     */
    public ArrayList<Country> countries;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.btnPin)
    public Button btnPin;
    @BindView(R.id.btnLater)
    public Button btnLater;
    @BindView(R.id.btnPhoneNumber)
    public Button btnPhoneNumber;
    @BindView(R.id.tvCountryCode)
    public TextView tvCountryCode;
    /**
     * Built from countries in the same order, so countryNames[i], countryCodes[i] and
     * countries.get(i) describe one country.
     */
    public String[] countryNames;
    public String[] countryCodes;
    /**
     * Created only by the first fetchMetadata call while it is still null; later pages see it set
     * and reuse it, and navigateAfterLogin dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Set from the Account Kit account or the Truecaller sign-in response, and forwarded to
     * ProfileActivity for new users.
     */
    public String mobileNumber;
    public String countryCode;
    /**
     * Read from "is_new" in the sign-in response; it picks ProfileActivity over NewsFeedActivity
     * and a direct metadata fetch over the background service.
     */
    public boolean newUser;
    public GoogleApiClient googleApiClient;
    /**
     * Kept so navigateAfterLogin can hand the shared profile to ProfileActivity; it stays null on
     * the other routes.
     */
    public TrueProfile trueProfile;
    /**
     * Read from "is_pin" in signIn only, and forwarded to NewsFeedActivity and
     * VerificationActivity as "is_set_pin".
     */
    public boolean pinSet;
    /**
     * True only when "is_refer_and_earn_start" in the sign-in response equals 1.
     */
    public boolean campaignStart;
    /**
     * Both limits default to 10 and apply only when no country is loaded; otherwise the selected
     * country's limits replace them. maxLength also sets the input filter.
     */
    public int maxLength = 10;
    public int minLength = 10;


    /**
     * Truecaller callback: a shared profile is stored and sent to signIn on the Truecaller route;
     * a failure of type 10 or 11 falls back to the phone hint picker; any other failure is only
     * logged.
     */
    public final ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(final TrueProfile trueProfile) {
            Logger.d("Verified Successfully firstName: " + trueProfile.firstName);
            Logger.d("Verified Successfully email: " + trueProfile.email);
            Logger.d("Verified Successfully lastName: " + trueProfile.lastName);
            Logger.d("Verified Successfully phoneNumber: " + trueProfile.phoneNumber);
            Logger.d("Verified Successfully companyName: " + trueProfile.companyName);
            Logger.d("Verified Successfully city: " + trueProfile.city);
            Logger.d("Verified Successfully countryCode: " + trueProfile.countryCode);
            Logger.d("Verified Successfully avatarUrl: " + trueProfile.avatarUrl);
            Logger.d("Verified Successfully url: " + trueProfile.url);

            // Stored before signIn so that navigateAfterLogin can later pass the same profile on
            // to ProfileActivity.
            SignUpActivity.this.trueProfile = trueProfile;
            signIn(true, trueProfile);
        }

        @Override
        public void onFailureProfileShared(final TrueError trueError) {
            Logger.d("onFailureProfileShared: " + trueError.getErrorType());
            // Only these two error types open the hint picker; any other type leaves the screen as
            // it is.
            if (trueError.getErrorType() == 10 || trueError.getErrorType() == 11) {
                SignUpActivity.this.requestPhoneHint();
            }
        }

        @Override
        public void onOtpRequired() {
            Logger.d("onOtpRequired: ");
        }
    };
    // Scrolls to the bottom while the soft keyboard takes up part of the screen, otherwise to the top.
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Compares the root view height with the bars plus the visible frame. For example, root
        // 1920, status bar 63, navigation bar 126 and visible frame 1731 give a difference of 0,
        // so the view scrolls up; if a keyboard shrinks the frame to 931, the difference is 800
        // and the view scrolls down.
        @Override
        public void onGlobalLayout() {
            // The system dimension is looked up by name; if it is not found the id is 0 and the
            // height stays 0, so the bar adds nothing to the sum.
            int resourceIdNavBar = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int heightNavBar = 0;
            if (resourceIdNavBar > 0) {
                heightNavBar = getResources().getDimensionPixelSize(resourceIdNavBar);
            }

            int resourceIdStatusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int heightStatusBar = 0;
            if (resourceIdStatusBar > 0) {
                heightStatusBar = getResources().getDimensionPixelSize(resourceIdStatusBar);
            }

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            int decorViewHeight = scrollView.getRootView().getHeight();
            int contentViewHeight = rect.height();

            int heightOffsetValue = heightStatusBar + heightNavBar + contentViewHeight;
            int heightDiff = decorViewHeight - (heightOffsetValue);


            // A difference of zero or less means only the system bars take space outside the
            // visible frame.
            if (heightDiff <= 0) {
                scrollView.fullScroll(View.FOCUS_UP);
            } else {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initialize();
        Analytics.getInstance(this);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        // The offline layout starts hidden; the network check further down shows it in place of
        // the sign-up layout when there is no connection.
        layoutNoInternet.setVisibility(View.GONE);

        btnDone.setOnClickListener(this);
        btnPin.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        btnPhoneNumber.setOnClickListener(this);

        NorviRex.getApp();
        // The country list comes from the local database, so it is empty until metadata has been
        // stored at least once.
        countries = NorviRex.database.getCountries();

        // Both arrays take their size from the list and are filled in list order, which keeps
        // spinner positions and array indexes aligned.
        countryNames = new String[countries.size()];
        countryCodes = new String[countries.size()];
        int index = 0;
        for (Country country : countries) {
            countryNames[index] = country.getCountryName();
            countryCodes[index] = country.getCountryCode();
            index++;
        }

        ToolbarSpinnerAdapter adapter = new ToolbarSpinnerAdapter(this, countryNames);
        spCountryPicker.setAdapter(adapter);
        spCountryPicker.setOnItemSelectedListener(this);

        // On an empty list the code label keeps its layout text, and validatePhoneNumber rejects
        // the form if that text is blank.
        if (countryCodes.length > 0) {
            tvCountryCode.setText(countryCodes[0]);
        }

        // The filter caps typed input at the first country's maximum. For example, with a maximum
        // of 10 the eleventh digit is refused; with no countries the default of 10 applies.
        InputFilter[] fArray = new InputFilter[1];
        if (countries != null && countries.size() > 0) {
            this.maxLength = countries.get(0).getMobileMaxLength();
            this.minLength = countries.get(0).getMobileMinLength();
        }
        fArray[0] = new InputFilter.LengthFilter(this.maxLength);
        etPhoneNumber.setFilters(fArray);

        // The Done action hides the keyboard and consumes the event; other actions return false,
        // so the field handles them as usual.
        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(SignUpActivity.this, etPhoneNumber);
                    return true;
                }
                return false;
            }
        });

        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetLayout(R.id.layoutNoInternet, R.id.layoutSignUp);
        }

        // The layout listener stays registered for the screen's whole life. The separate delayed
        // scroll runs once, 1000 ms later, to bring the lower buttons into view.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 1000);

        setupTermsLinks();

        // The client is built first because requestPhoneHint reads googleApiClient to build the
        // picker intent.
        connectCredentialsClient();
        requestPhoneHintOnStart();

        // A stored number is prefilled, and the buttons are restyled so that the PIN button looks
        // primary and the Done button secondary.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME);
        String myNumber = preferenceHelper.getString("pref_key_my_number");
        if (!AppUtils.isEmpty(myNumber)) {
            etPhoneNumber.setText(myNumber);
            btnPin.setBackgroundResource(R.drawable.ripple_btn_save_corner);
            btnPin.setTextColor(ContextCompat.getColor(this, R.color.white));

            btnDone.setBackgroundResource(R.drawable.ripple_btn_from_gallary_corner);
            btnDone.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
        }
        // An analytics failure is caught here so it cannot interrupt screen setup.
        try {
            Analytics.getInstance(this).logEvent("login_screen");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns two phrases in the terms text into links. Each span opens a base address joined with a
     * path string resource, and makeLinks pairs the phrases with the spans by array position.
     */
    public final void setupTermsLinks() {
        ClickableSpan clickableTermsOfService = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = "https://app.example" + SignUpActivity.this.getString(R.string.term_of_service_url);
                AppUtils.openUrl(SignUpActivity.this, url);
            }
        };
        ClickableSpan clickablePrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = "https://app.example" + SignUpActivity.this.getString(R.string.privacy_policy_url);
                AppUtils.openUrl(SignUpActivity.this, url);
            }
        };

        AppUtils.makeLinks(tvTermOfService, new String[]{getString(R.string.term_service), getString(R.string.privacy_policy)}, new ClickableSpan[]{clickableTermsOfService, clickablePrivacyPolicy});
    }

    /**
     * The position indexes countryCodes and countries together. The code label, both length limits
     * and the input filter are all switched to the chosen country.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        tvCountryCode.setText(countryCodes[position]);

        InputFilter[] fArray = new InputFilter[1];
        this.maxLength = countries.get(position).getMobileMaxLength();
        this.minLength = countries.get(position).getMobileMinLength();
        fArray[0] = new InputFilter.LengthFilter(this.maxLength);
        etPhoneNumber.setFilters(fArray);
    }

    /**
     * Nothing is reset here, so the last selected country's code and limits stay in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Done and PIN both validate the number first and only differ in the dialog type they pass (0
     * or 1). Later drops the stored city id and finishes, so Back does not return to this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                AppUtils.hideKeyboard(SignUpActivity.this, etPhoneNumber);
                if (!validatePhoneNumber()) {
                    return;
                }

                showConfirmContactDialog(0);
                break;

            case R.id.btnLater:
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this, PrefKeys.PREF_FILE_NAME);
                preferenceHelper.remove("pref_city_id");
                AppUtils.prepareMainScreen(this);
                startActivity(new Intent(this, NewsFeedActivity.class));
                finish();
                break;

            case R.id.btnPin:
                AppUtils.hideKeyboard(SignUpActivity.this, etPhoneNumber);
                if (!validatePhoneNumber()) {
                    return;
                }

                showConfirmContactDialog(1);
                break;
            case R.id.btnPhoneNumber:
                showWhyPhoneNumberDialog();

                break;
        }
    }

    /**
     * Shows the code and number together for confirmation. Edit only closes the dialog; Yes closes
     * it and then takes the route chosen by type, where 0 means the OTP or Account Kit route and
     * any other value means the PIN screen.
     */
    public final void showConfirmContactDialog(final int type) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_contact);

        TextView txt_phone = (TextView) dialog.findViewById(R.id.txt_phone);
        txt_phone.setText(String.format("%s %s", tvCountryCode.getText().toString(), etPhoneNumber.getText().toString()));
        TextView dialog_txt_edit = (TextView) dialog.findViewById(R.id.dialog_txt_edit);
        dialog_txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView dialog_txt_yes = (TextView) dialog.findViewById(R.id.dialog_txt_yes);
        dialog_txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 0) {
                    // The stored Account Kit preference picks the route. When it is false,
                    // signIn(false, null) asks the server to send an OTP instead.
                    if (PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME).getBoolean("pref_key_sign_in_with_fb", false)) {

                        AccessToken accessToken = AccountKit.getCurrentAccessToken();
                        // An existing Account Kit token is reused to fetch the account directly,
                        // skipping the login UI.
                        if (accessToken != null) {
                            fetchAccountKitAccount(accessToken);
                        } else {
                            Intent intent = new Intent(SignUpActivity.this, AccountKitActivity.class);
                            AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
                            // Account Kit is given the bare country digits, so the "+" is removed;
                            // for example "+44" becomes "44". The result arrives in
                            // onActivityResult under REQUEST_CODE_ACCOUNTKIT.
                            configurationBuilder.setDefaultCountryCode(tvCountryCode.getText().toString().replace("+", ""));
                            PhoneNumber pn = new PhoneNumber(tvCountryCode.getText().toString().replace("+", ""), etPhoneNumber.getText().toString(), "");
                            configurationBuilder.setInitialPhoneNumber(pn);
                            configurationBuilder.setReadPhoneStateEnabled(true);
                            configurationBuilder.setReceiveSMS(true);
                            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
                            startActivityForResult(intent, REQUEST_CODE_ACCOUNTKIT);
                        }
                    } else {
                        signIn(false, null);
                    }
                } else {
                    // The PIN route passes the number and the country code with its "+" left in,
                    // unlike the Account Kit route above.
                    Intent intent = new Intent(SignUpActivity.this, SignInWithPinActivity.class);
                    intent.putExtra("phone_no", etPhoneNumber.getText().toString());
                    intent.putExtra("country_code", tvCountryCode.getText().toString());
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Delegates straight to requestPhoneHint, so the picker opens as soon as the screen is
     * created.
     */
    public final void requestPhoneHintOnStart() {
        requestPhoneHint();


    }

    /**
     * Asks Play Services for a picker that offers phone-number identifiers, then launches it for a
     * result; the chosen credential comes back under RECOMMENDED_SIGNIN. A send failure is only
     * logged and the field stays empty.
     */
    public final void requestPhoneHint() {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();

            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                    googleApiClient, hintRequest);

            startIntentSenderForResult(
                    intent.getIntentSender(), RECOMMENDED_SIGNIN, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a client for the Credentials API and starts connecting; connect() returns before the
     * connection is made. If building throws, the exception is logged and googleApiClient stays
     * null.
     */
    public final void connectCredentialsClient() {

        try {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an explanation with a single OK button; the empty negative label means there is no
     * second action, and the positive click only dismisses.
     */
    public final void showWhyPhoneNumberDialog() {
        DialogInterface.OnClickListener positiveOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                }
            }
        };
        AppUtils.showAlertDialog(SignUpActivity.this, "Why my phone number?", getString(R.string.why_need_user_number)
                , "OK", "", positiveOnClickListener, true);
    }

    /**
     * Downloads lookup metadata one page per call and stores it locally. The first call passes
     * page null; each later call passes the next page number and the previous page's datetime,
     * while syncServerTime and countryCode are passed through unchanged.
     */
    public final void fetchMetadata(final String access_token, final Long page, final Long lastSyncTime, final Long syncServerTime,final String countryCode) {
        // Only the first call of a chain finds progressDialog null, so the dialog is shown and the
        // old metadata cleared just once, before any page is written. Skipping the dialog when
        // finishing avoids showing it on a closing screen.
        if (progressDialog == null && !isFinishing()) {
            try {
                progressDialog = AppUtils.showProgressDialog(this, getString(R.string.loadin_country_data), false);
            } catch (Exception ex) {
            }
            NorviRex.getApp();
            NorviRex.database.clearMetadata();
        }

        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.metadata(access_token, page, lastSyncTime, syncServerTime, 2000, countryCode), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, final BaseResponse baseResponse) {

                // On an API error the chain stops and the user still moves on, keeping whatever
                // earlier pages were stored.
                if (errorResponse != null) {
                    navigateAfterLogin(progressDialog);
                    return;
                }
                Logger.d("SplashActivity", "response: " + baseResponse);
                try {
                    JsonObject meta_data = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + meta_data);

                    // The Gson object is reparsed as an org.json object so that optJSONArray can
                    // be used; a missing key gives null and that section is skipped.
                    JSONObject jsonObject = new JSONObject(meta_data.toString());
                    JSONArray jsonArrayCountry = jsonObject.optJSONArray(ApiConstant.Countries.NAME);
                    JSONArray jsonArrayStates = jsonObject.optJSONArray(ApiConstant.States.NAME);
                    JSONArray jsonArrayCities = jsonObject.optJSONArray(ApiConstant.Cities.NAME);
                    JSONArray jsonArrayGrounds = jsonObject.optJSONArray(ApiConstant.Grounds.NAME);
                    JSONArray jsonArrayExtraTypes = jsonObject.optJSONArray(ApiConstant.ExtraTypes.NAME);
                    JSONArray jsonArrayBowlingTypes = jsonObject.optJSONArray(ApiConstant.BowlingTypes.NAME);
                    JSONArray jsonArrayPlayingRole = jsonObject.optJSONArray(ApiConstant.PlayingRoles.NAME);
                    JSONArray jsonArrayDismissType = jsonObject.optJSONArray(ApiConstant.DismissTypes.NAME);
                    JSONArray jsonArraySkills = jsonObject.optJSONArray(ApiConstant.Skills.NAME);
                    JSONArray jsonArrayNoteTypes = jsonObject.optJSONArray(ApiConstant.MatchNoteTypes.NAME);

                    // Skills are kept as a raw JSON string in preferences rather than in a table.
                    if (jsonArraySkills != null) {
                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME);
                        preferenceHelper.putString("skills", jsonArraySkills.toString());
                    }

                    // Each present, non-empty array is turned into model objects, then into
                    // ContentValues, and written in one batch. Countries use replaceAll, while the
                    // later sections use insertOrUpdate.
                    if (jsonArrayCountry != null && jsonArrayCountry.length() > 0) {
                        ContentValues[] countryCvArray = new ContentValues[jsonArrayCountry.length()];
                        for (int i = 0; i < jsonArrayCountry.length(); i++) {

                            Country country = new Country(jsonArrayCountry.getJSONObject(i));

                            countryCvArray[i] = country.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.replaceAll(CountryTable.TABLE, countryCvArray);
                    }

                    // States follow the same pattern, merged into their table with insertOrUpdate.
                    if (jsonArrayStates != null && jsonArrayStates.length() > 0) {
                        ContentValues[] stateCvArray = new ContentValues[jsonArrayStates.length()];

                        for (int i = 0; i < jsonArrayStates.length(); i++) {

                            State state = new State(jsonArrayStates.getJSONObject(i));
                            stateCvArray[i] = state.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(StateTable.TABLE, stateCvArray);
                    }

                    // Cities follow the same pattern.
                    if (jsonArrayCities != null && jsonArrayCities.length() > 0) {

                        ContentValues[] cityCvArray = new ContentValues[jsonArrayCities.length()];

                        for (int i = 0; i < jsonArrayCities.length(); i++) {
                            City city = new City(jsonArrayCities.getJSONObject(i));

                            cityCvArray[i] = city.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(CityTable.TABLE, cityCvArray);
                    }


                    // Grounds follow the same pattern.
                    if (jsonArrayGrounds != null && jsonArrayGrounds.length() > 0) {
                        ContentValues[] groundCvArray = new ContentValues[jsonArrayGrounds.length()];

                        for (int i = 0; i < jsonArrayGrounds.length(); i++) {
                            Ground ground = new Ground(jsonArrayGrounds.getJSONObject(i));
                            groundCvArray[i] = ground.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(GroundTable.TABLE, groundCvArray);
                    }

                    // Extra types follow the same pattern.
                    if (jsonArrayExtraTypes != null && jsonArrayExtraTypes.length() > 0) {

                        ContentValues[] extraTypeCvArray = new ContentValues[jsonArrayExtraTypes.length()];

                        for (int i = 0; i < jsonArrayExtraTypes.length(); i++) {
                            ExtraType extraType = new ExtraType(jsonArrayExtraTypes.getJSONObject(i));
                            extraTypeCvArray[i] = extraType.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(ExtraTypeTable.TABLE, extraTypeCvArray);
                    }

                    // Bowling types follow the same pattern.
                    if (jsonArrayBowlingTypes != null && jsonArrayBowlingTypes.length() > 0) {

                        ContentValues[] cvBowlingTypeArray = new ContentValues[jsonArrayBowlingTypes.length()];

                        for (int i = 0; i < jsonArrayBowlingTypes.length(); i++) {
                            BowlingType bowlingType = new BowlingType(jsonArrayBowlingTypes.getJSONObject(i));

                            cvBowlingTypeArray[i] = bowlingType.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(BowlingTypeTable.TABLE, cvBowlingTypeArray);
                    }

                    // Playing roles follow the same pattern.
                    if (jsonArrayPlayingRole != null && jsonArrayPlayingRole.length() > 0) {

                        ContentValues[] cvPlayingRoleArray = new ContentValues[jsonArrayPlayingRole.length()];

                        for (int i = 0; i < jsonArrayPlayingRole.length(); i++) {
                            PlayingRole playingRole = new PlayingRole(jsonArrayPlayingRole.getJSONObject(i));

                            cvPlayingRoleArray[i] = playingRole.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(PlayingRoleTable.TABLE, cvPlayingRoleArray);
                    }

                    // Dismissal types follow the same pattern.
                    if (jsonArrayDismissType != null && jsonArrayDismissType.length() > 0) {

                        ContentValues[] cvDismissTypeArray = new ContentValues[jsonArrayDismissType.length()];

                        for (int i = 0; i < jsonArrayDismissType.length(); i++) {
                            DismissType dismissType = new DismissType(jsonArrayDismissType.getJSONObject(i));

                            cvDismissTypeArray[i] = dismissType.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(DismissTypeTable.TABLE, cvDismissTypeArray);
                    }


                    // Match note types follow the same pattern.
                    if (jsonArrayNoteTypes != null && jsonArrayNoteTypes.length() > 0) {

                        ContentValues[] cvMatchNoteTypeArray = new ContentValues[jsonArrayNoteTypes.length()];

                        for (int i = 0; i < jsonArrayNoteTypes.length(); i++) {
                            MatchNoteType matchNoteType = new MatchNoteType(jsonArrayNoteTypes.getJSONObject(i));

                            cvMatchNoteTypeArray[i] = matchNoteType.getContentValue();
                        }
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(MatchNoteTypeTable.TABLE, cvMatchNoteTypeArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Recursion keeps navigation until the last page. For example, the first call
                // returns next page 2, call 2 returns next page 3, and call 3 has no next page, so
                // only call 3 stores the sync time and navigates.
                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchMetadata(access_token, baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime(), syncServerTime,countryCode);
                    return;
                }

                Logger.d("datetime " + baseResponse.getPage().getServerdatetime());
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME);
                // The server time of the final page is saved as the starting point for later
                // metadata syncs.
                preferenceHelper.putLong("sync_date_time", Long.valueOf(baseResponse.getPage().getServerdatetime()));
                navigateAfterLogin(progressDialog);
            }
        });
    }


    /**
     * Dismisses the progress dialog, then opens the next screen in a new, cleared task, so Back
     * cannot reach the sign-up screens. New users go to ProfileActivity with the number, country
     * code, shared profile and flags; returning users go to NewsFeedActivity with the PIN flag.
     */
    public final void navigateAfterLogin(ProgressDialog progressDialog) {
        AppUtils.dismissDialog(progressDialog);

        if (newUser) {
            //new user navigate to profile update screen
            Intent intent = new Intent(SignUpActivity.this, ProfileActivity.class);
            intent.putExtra("phone_no", mobileNumber);
            intent.putExtra("country_code", countryCode);
            intent.putExtra("trueCallerData", trueProfile);
            intent.putExtra("new_user", newUser);
            intent.putExtra("is_campaign_start", campaignStart);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // An analytics failure is caught so it cannot stop the navigation below.
            try {
                Analytics.getInstance(this).logEvent("log_in", "item_name", "True_Caller", "value", "true");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Intent intent = new Intent(SignUpActivity.this, NewsFeedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("is_set_pin", pinSet);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Prepares the main screen and opens the news feed, finishing this screen, in the same way as
     * the Later button but without clearing the stored city id.
     */
    public void openAssociationMain() {
        AppUtils.prepareMainScreen(this);

        Intent i = new Intent(this, NewsFeedActivity.class);

        startActivity(i);
        finish();
    }

    /**
     * Only successful results are handled. A hint result puts the normalized picked number into
     * the field; an Account Kit result either logs the error or cancellation, or fetches the
     * account when a token is present.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == RECOMMENDED_SIGNIN) {
                // The credential id holds the phone number the user picked in the hint picker.
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                String phoneNumber = cred.getId();

                phoneNumber = normalizePhoneNumber(phoneNumber);
                etPhoneNumber.setText(phoneNumber);


            } else if (requestCode == REQUEST_CODE_ACCOUNTKIT) { // confirm that this response matches your request
                // Account Kit returns its result in the extras under this key; error and
                // cancellation are checked before the token is used.
                AccountKitLoginResult loginResult = data.getExtras().getParcelable("account_kit_log_in_result");
                String toastMessage;
                if (loginResult.getError() != null) {
                    toastMessage = loginResult.getError().getErrorType().getMessage();
                } else if (loginResult.wasCancelled()) {
                    toastMessage = "Login Cancelled";
                } else {
                    if (loginResult.getAccessToken() != null) {
                        toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                        AccessToken accessToken = loginResult.getAccessToken();
                        fetchAccountKitAccount(accessToken);


                    } else {
                        toastMessage = "";

                    }

                }
                Logger.d(toastMessage);
            }
        }
    }

    /**
     * Loads the current Account Kit account and stores its number and country code for
     * ProfileActivity. It then sends the country code, number, account id, application id and
     * token to signInWithFacebook. An error is only logged, so the screen shows nothing.
     */
    public final void fetchAccountKitAccount(final AccessToken token) {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                account.getId();
                PhoneNumber phoneNumber = account.getPhoneNumber();
                SignUpActivity.this.mobileNumber = phoneNumber.getPhoneNumber();
                SignUpActivity.this.countryCode = phoneNumber.getCountryCode();

                JsonObject object = new JsonObject();
                object.addProperty("country_code", phoneNumber.getCountryCode());
                object.addProperty("phone_number", phoneNumber.getPhoneNumber());
                object.addProperty("account_id", account.getId());
                object.addProperty("application_id", token.getApplicationId());
                object.addProperty("token", token.getToken());
                signInWithFacebook(object);
            }

            @Override
            public void onError(AccountKitError error) {
                Logger.e("AccountKit" + error.toString());
            }
        });
    }

    /**
     * Sends the Account Kit details to the server under the "sign_in" tag, which onStop cancels.
     * On success it reads the new-user and referral flags, stores the user with the access token,
     * and marks the PIN preference. New users are saved and then sent through fetchMetadata;
     * returning users go through startMetaDataService.
     */
    public final void signInWithFacebook(JsonObject object) {
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallManager.enqueue("sign_in", NorviRex.apiClient.signinWithFBAccountKit(AppUtils.getAccessToken(this), object), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.getCode());
                    AppUtils.showMessage(SignUpActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }

                Logger.d("sign in response: %s", baseResponse);
                JsonObject tmp = (JsonObject) baseResponse.getData();
                try {
                    JSONObject jsonObject = new JSONObject(tmp.toString());
                    newUser = jsonObject.optBoolean("is_new");
                    // pinSet is not read on this route, so it keeps its earlier value, false
                    // unless set before.
                    campaignStart = jsonObject.optInt("is_refer_and_earn_start") == 1;


                    Logger.d("verify otp response: %s", baseResponse);
                    JsonObject tmp1 = (JsonObject) baseResponse.getData();
                    // The access token is added to the response data before that data becomes the
                    // app user and is parsed into a User.
                    tmp1.addProperty("access_token", baseResponse.getAccessToken());
                    NorviRex.getApp().setAppUser((JsonObject) baseResponse.getData());
                    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME);
                    preferenceHelper.putBoolean("pref_is_set_pin", true);

                    if (SignUpActivity.this.newUser) {
                        User user = User.fromJson(tmp1);
                        NorviRex.getApp();
                        NorviRex.database.insertOrUpdate(UserTable.TABLE, new ContentValues[]{user.getContentValue()});

                        preferenceHelper = PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME);
                        // Player ids are kept as one comma-separated string. For example, ""
                        // becomes "42", and "42" becomes "42,57" when user 57 is added.
                        String playerIds = preferenceHelper.getString("my_player_ids");

                        if (!playerIds.contains(String.valueOf(user.getUserId()))) {
                            if (playerIds.equalsIgnoreCase(""))
                                playerIds = String.valueOf(user.getUserId());
                            else
                                playerIds = playerIds + "," + String.valueOf(user.getUserId());

                            preferenceHelper = PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME);
                            preferenceHelper.putString("my_player_ids", playerIds);

                        }

                        // The country code is sent without its "+", for example "+44" becomes
                        // "44".
                        fetchMetadata(AppUtils.getAccessToken(SignUpActivity.this), null, null, null,user.getCountryCode().replace("+",""));

                    } else {
                        startMetaDataService();
                    }

                    // This call is reached as soon as fetchMetadata or startMetaDataService
                    // returns.
                    AppUtils.onLoginSuccess(SignUpActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Signs in either with a Truecaller profile or with the number and country code read from the
     * screen at call time. On success it sets newUser, campaignStart and pinSet. The Truecaller
     * route finishes login here, while the OTP route opens VerificationActivity to enter the code.
     */
    public final void signIn(final boolean isTrueCaller, final TrueProfile trueProfile) {
        final String countryCode = tvCountryCode.getText().toString();
        final String phoneNumber = this.etPhoneNumber.getText().toString();
        String phoneNO = String.format("%s %s", countryCode, phoneNumber);
        final Dialog dialog = AppUtils.showProgress(this, true);
        final SigninRequest mSignInRequest = new SigninRequest(phoneNumber, countryCode);

        // Both requests share the "sign_in" tag, so onStop can cancel whichever one is pending.
        ApiCallManager.enqueue("sign_in", isTrueCaller ? NorviRex.apiClient.signinTruecaller(AppUtils.getAccessToken(this), trueProfile) : NorviRex.apiClient.signin(AppUtils.getAccessToken(this), mSignInRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissDialog(dialog);
                if (errorResponse != null) {
                    Logger.d("sign in response: %s", errorResponse.getCode());
                    AppUtils.showMessage(SignUpActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }

                Logger.d("sign in response: %s", baseResponse);
                JsonObject tmp = (JsonObject) baseResponse.getData();
                try {
                    JSONObject jsonObject = new JSONObject(tmp.toString());
                    newUser = jsonObject.optBoolean("is_new");
                    campaignStart = jsonObject.optInt("is_refer_and_earn_start") == 1;
                    pinSet = jsonObject.optBoolean("is_pin");

                    // The Truecaller route takes the number and country code from the response
                    // rather than from the screen, since the user may not have typed them.
                    if (isTrueCaller) {
                        JsonObject tmp1 = (JsonObject) baseResponse.getData();
                        tmp1.addProperty("access_token", baseResponse.getAccessToken());
                        NorviRex.getApp().setAppUser((JsonObject) baseResponse.getData());
                        mobileNumber = jsonObject.optString("mobile");
                        SignUpActivity.this.countryCode = jsonObject.optString("country_code");
                        if (newUser) {
                            NorviRex.getApp().setTrueProfile(trueProfile);
                            User user = User.fromJson(tmp1);
                            NorviRex.getApp();
                            NorviRex.database.insertOrUpdate(UserTable.TABLE, new ContentValues[]{user.getContentValue()});

                            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME);
                            String playerIds = preferenceHelper.getString("my_player_ids");

                            // The id is appended in the same comma-separated format as on the
                            // Account Kit route.
                            if (!playerIds.contains(String.valueOf(user.getUserId()))) {
                                if (playerIds.equalsIgnoreCase(""))
                                    playerIds = String.valueOf(user.getUserId());
                                else
                                    playerIds = playerIds + "," + String.valueOf(user.getUserId());

                                preferenceHelper = PreferenceHelper.getInstance(SignUpActivity.this, PrefKeys.PREF_FILE_NAME);
                                preferenceHelper.putString("my_player_ids", playerIds);

                            }

                            fetchMetadata(AppUtils.getAccessToken(SignUpActivity.this), null, null, null, user.getCountryCode().replace("+",""));
                        } else {
                            startMetaDataService();
                        }

                        AppUtils.onLoginSuccess(SignUpActivity.this);
                    } else {
                        Intent intent = new Intent(SignUpActivity.this, VerificationActivity.class);
                        intent.putExtra("phone_no", phoneNumber);
                        intent.putExtra("country_code", countryCode);
                        intent.putExtra("new_user", newUser);
                        intent.putExtra("is_campaign_start", campaignStart);
                        intent.putExtra("is_set_pin", pinSet);
                        // The first run of five digits in the server message is passed on as
                        // "otp_from_api_response"; for example, a message containing "12345"
                        // passes "12345", and a message with no such run passes nothing.
                        String otp = AppUtils.findFirstMatch(tmp.get("message").getAsString(), "\\d{5}");
                        if (otp != null) {
                            intent.putExtra("otp_from_api_response", otp);
                        }
                        // This screen is not finished here, so Back from VerificationActivity
                        // returns to it.
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels any pending "sign_in" call so its callback cannot drive this screen after it stops;
     * calls tagged "get_metadata" are not cancelled here.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("sign_in");
        super.onStop();
    }

    /**
     * Strips spaces, hyphens and parentheses before formatting; for example "(020) 123-456"
     * becomes "020123456", which AppUtils.formatPhoneNumber then formats.
     */
    public final String normalizePhoneNumber(String number) {
        number = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
        return AppUtils.formatPhoneNumber(number);
    }

    /**
     * Metadata sync runs in the background service, so navigation happens at once. progressDialog
     * is still null here unless a fetchMetadata chain ran earlier.
     */
    public final void startMetaDataService() {
        Intent intent = new Intent(this, MetaDataIntentService.class);
        startService(intent);


        navigateAfterLogin(progressDialog);
    }

    /**
     * Checks run in order and stop at the first failure: empty number, length outside the
     * country's range, then a blank country code. For example, with limits of 10 and 10, "98765"
     * fails the length check and a ten-digit number passes.
     */
    public final boolean validatePhoneNumber() {

        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            TextInputLayout ilPhoneNumber = findViewById(R.id.ilPhoneNumber);
            ilPhoneNumber.setError(getString(R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }

        // Length is measured on the trimmed text, so surrounding spaces do not count against the
        // limits.
        if (etPhoneNumber.getText().toString().trim().length() > this.maxLength || etPhoneNumber.getText().toString().trim().length() < this.minLength) {
            TextInputLayout ilPhoneNumber = findViewById(R.id.ilPhoneNumber);
            ilPhoneNumber.setError(getString(R.string.error_please_enter_valid__phone_number));
            etPhoneNumber.requestFocus();
            return false;
        }

        // A blank country code is reported as a message instead of a field error, because it is a
        // label and not an input field.
        if (TextUtils.isEmpty(tvCountryCode.getText().toString().trim())) {
            AppUtils.showMessage(this, getString(R.string.error_country_code), 1, true);
            return false;
        }
        return true;
    }
}
