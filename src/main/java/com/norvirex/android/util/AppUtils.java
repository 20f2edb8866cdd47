package com.norvirex.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.User;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: keyboard, network, dialogs, messages, links and the device id.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Sends the app's Logger output to logcat. Calling it again replaces the adapter, so log lines
     * are not doubled.
     */
    public static void initialize() {
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the view that has the focus, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyboard(activity, view);
        }
    }

    /** Hides the keyboard, as hideKeyboard(activity). */
    public static void closeKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /** Shows the keyboard for the view. */
    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Puts spans[i] on the first place where links[i] stands in the view's text and makes the
     * spans clickable. A phrase not found in the text is skipped.
     */
    public static void makeLinks(TextView textView, String[] links, ClickableSpan[] spans) {
        SpannableString text = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            int start = text.toString().indexOf(links[i]);
            if (start >= 0) {
                text.setSpan(spans[i], start, start + links[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {
        return showProgressDialog(context, null, cancelable);
    }

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        return showProgressDialog(context, message, cancelable);
    }

    public static Dialog showProgress(Context context, boolean cancelable) {
        return showProgressDialog(context, null, cancelable);
    }

    /**
     * Dismisses the dialog if it is showing. Callers may pass null.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * Shows the message as a toast. The type and the flag are taken for the callers' sake; the
     * toast looks the same for all of them.
     */
    public static void showMessage(Context context, String message, int type, boolean flag) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, int type, boolean flag) {
        showMessage(context, message, type, flag);
    }

    /**
     * Both buttons call the listener. An empty negative text leaves that button out.
     */
    public static void showAlertDialog(Activity activity, String title, String message, String positive, String negative,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, listener);
        if (!isEmpty(negative)) {
            builder.setNegativeButton(negative, listener);
        }
        builder.show();
    }

    /**
     * The first part of the text that matches the regex, or null. For example "Your code is 48213"
     * and "\\d{5}" give "48213".
     */
    public static String findFirstMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The PIN as the secured calls send it (adding a player to a team with their PIN): the backend
     * takes it as its user set it, like the PIN sign-in.
     */
    public static String encodePin(String pin) {
        return pin;
    }

    /**
     * Turns a number without separators into the national number the phone field takes: a number
     * of more than ten digits keeps its last ten, so "+919876543210" and "09876543210" both give
     * "9876543210".
     */
    public static String formatPhoneNumber(String number) {
        String digits = number.replace("+", "");
        if (digits.length() > 10) {
            return digits.substring(digits.length() - 10);
        }
        return digits;
    }

    /**
     * The device id (Settings.Secure.ANDROID_ID) the API takes with each call; "" when the platform
     * has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAccessToken(Context context) {
        return getDeviceId(context);
    }

    /** The squad screens' name for the device id (the first argument of their calls). */
    public static String getToken(Context context) {
        return getDeviceId(context);
    }

    public static String udid(Context context) {
        return getDeviceId(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidName(String name) {
        return !isEmpty(name) && name.trim().matches("[\\p{L} .'-]+");
    }

    /**
     * Opens the main screen to a guest who skipped sign-in; the launcher opens it to them again.
     */
    public static void prepareMainScreen(Context context) {
        NorviRex.getApp().setGuestUser(true);
    }

    public static void onSkipSignIn(Context context) {
        prepareMainScreen(context);
    }

    /**
     * Keeps the signed-in number, which the sign-up screen offers again (pref_key_my_number).
     */
    public static void onLoginSuccess(Context context) {
        User user = NorviRex.getApp().getCurrentUser();
        if (user != null) {
            PreferenceHelper.getInstance(context, PrefKeys.PREF_FILE_NAME).putString("pref_key_my_number", user.getMobile());
        }
    }

    public static void afterSignIn(Context context) {
        onLoginSuccess(context);
    }

    public static boolean isEmptyString(String text) {
        return isEmpty(text);
    }

    public static void dismissProgress(Dialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * The slide for a screen that opens (forward) or closes.
     */
    public static void animateActivityTransition(Activity activity, boolean forward) {
        if (activity != null) {
            if (forward) {
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                applyBackTransition(activity);
            }
        }
    }

    public static void applyBackTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void setImageFromUrl(Context context, String url, android.widget.ImageView imageView, boolean circle, boolean rounded, int placeholderRes, boolean keepAspect, java.io.File cacheFile, String size, String folder) {
        loadImage(context, url, imageView, circle, rounded, placeholderRes, keepAspect, cacheFile, size, folder);
    }

    /**
     * Shows the title in the action bar; a bar that already shows this text (for example with a
     * span) keeps it.
     */
    public static void setActionBarTitle(String title, androidx.appcompat.app.ActionBar actionBar, Activity activity) {
        if (actionBar != null && !String.valueOf(actionBar.getTitle()).equals(title)) {
            actionBar.setTitle(title);
        }
    }

    // --- the feed's cards: highlighted titles, fonts, toasts, views ---

    /**
     * The text with each of the given parts (where found, first occurrence) in the highlight
     * colour and bold.
     */
    public static SpannableString getHighlightedText(Context context, String text, java.util.List<String> highlights) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int colour = androidx.core.content.ContextCompat.getColor(context, com.norvirex.dcl.R.color.highlight_text);
        for (String part : highlights) {
            int start = isEmpty(part) ? -1 : spannable.toString().indexOf(part);
            if (start >= 0) {
                spannable.setSpan(new android.text.style.ForegroundColorSpan(colour), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * The text with its part highlight in the highlight colour and bold.
     */
    public static SpannableString getSpannableText(Context context, String text, String highlight) {
        return getSpannableText(context, text, highlight, androidx.core.content.ContextCompat.getColor(context, com.norvirex.dcl.R.color.highlight_text), 1.0F);
    }

    /**
     * The text with its part highlight in colour, bold and sizeRatio times the text size.
     */
    public static SpannableString getSpannableText(Context context, String text, String highlight, int colour, float sizeRatio) {
        SpannableString spannable = new SpannableString(text);
        int start = isEmpty(highlight) ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            int end = start + highlight.length();
            spannable.setSpan(new android.text.style.ForegroundColorSpan(colour), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new android.text.style.RelativeSizeSpan(sizeRatio), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static SpannableString buildStyledText(Context context, String text, String highlight, int colour, float sizeRatio) {
        return getSpannableText(context, text, highlight, colour, sizeRatio);
    }

    /**
     * Sets the font at fontPath in the assets on textView.
     */
    public static void setFont(Context context, TextView textView, String fontPath) {
        textView.setTypeface(android.graphics.Typeface.createFromAsset(context.getAssets(), fontPath));
    }

    public static void showCustomToast(Context context, String message, int type, boolean flag) {
        showMessage(context, message, type, flag);
    }

    public static android.graphics.drawable.Drawable getDrawable(int drawableRes, Context context) {
        return androidx.core.content.ContextCompat.getDrawable(context, drawableRes);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    // --- feed: dates, empty checks, image loading ---

    /**
     * Rewrites a date from one pattern to another; a null or unparsable date gives "".
     */
    public static String formatDate(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            java.util.Date parsed = new java.text.SimpleDateFormat(fromPattern, java.util.Locale.ENGLISH).parse(date);
            return new java.text.SimpleDateFormat(toPattern, java.util.Locale.ENGLISH).format(parsed);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    public static String reformatDate(String date, String fromPattern, String toPattern) {
        return formatDate(date, fromPattern, toPattern);
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * Shows the image at url in the view through Glide, with the placeholder (unless it is -1)
     * while it loads and when it can't be had. The other flags are taken for the callers' sake.
     */
    public static void loadImage(Context context, String url, android.widget.ImageView imageView, boolean circle,
                                 boolean cache, int placeholder, boolean centerCrop, Object target, String size, String folder) {
        if (placeholder != -1) {
            imageView.setImageResource(placeholder);
        }
        if (isNullOrEmpty(url)) {
            return;
        }
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(context).load(url);
        if (placeholder != -1) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }

    /**
     * Density-independent pixels as pixels for this screen, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Closes the screen with the back slide.
     */
    public static void exitActivity(Activity activity) {
        activity.finish();
        applyBackTransition(activity);
    }

    /**
     * A dialog with an image over the title and message. Both buttons dismiss it and then call the
     * listener with the tapped view (its id is btnPositive or btnNegative); an empty negative text
     * leaves that button out.
     */
    public static Dialog showImageAlertDialog(Activity activity, int imageRes, String title, String message, String positive,
                                              String negative, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(com.norvirex.dcl.R.layout.dialog_image_alert);
        ((android.widget.ImageView) dialog.findViewById(com.norvirex.dcl.R.id.ivImage)).setImageResource(imageRes);
        ((TextView) dialog.findViewById(com.norvirex.dcl.R.id.tvTitle)).setText(title);
        ((TextView) dialog.findViewById(com.norvirex.dcl.R.id.tvMessage)).setText(message);
        TextView btnPositive = dialog.findViewById(com.norvirex.dcl.R.id.btnPositive);
        TextView btnNegative = dialog.findViewById(com.norvirex.dcl.R.id.btnNegative);
        btnPositive.setText(positive);
        btnNegative.setText(negative);
        btnNegative.setVisibility(isEmpty(negative) ? View.GONE : View.VISIBLE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        btnPositive.setOnClickListener(click);
        btnNegative.setOnClickListener(click);
        dialog.show();
        return dialog;
    }

    // The home screen (NewsFeedActivityOld): transitions, sizes, dialogs, notifications, sharing.

    public static void animateForward(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void animateUp(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void applyIntroTransition(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void applyOpenTransition(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void applySlideTransition(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void applyStartTransition(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void applyTransition(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void startActivityAnimation(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void startActivityTransition(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    /**
     * A short pop of the view (e.g. the like count after a like).
     */
    public static void animateView(Context context, View view) {
        if (view != null) {
            android.view.animation.ScaleAnimation pop = new android.view.animation.ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(150);
            pop.setRepeatCount(1);
            pop.setRepeatMode(android.view.animation.Animation.REVERSE);
            view.startAnimation(pop);
        }
    }

    public static void collapseView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void expandView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static int convertDpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpOffset(Context context, int dp) {
        return convertDpToPixels(context, dp);
    }

    /**
     * Keeps the view from taking a second tap for a second.
     */
    public static void preventDoubleClick(Activity activity, final View view) {
        if (view != null) {
            view.setEnabled(false);
            view.postDelayed(() -> view.setEnabled(true), 1000);
        }
    }

    public static void hideProgress(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static Dialog showLoadingDialog(Context context, boolean cancelable) {
        return showProgress(context, cancelable);
    }

    /**
     * showImageAlertDialog without an image: the title, message and buttons, calling the listener
     * with the tapped button; cancelable lets back close it. The flag is taken for the callers' sake.
     */
    public static Dialog showAlert(Activity activity, String title, String message, String positive, String negative,
                                   boolean flag, final View.OnClickListener listener, boolean cancelable) {
        Dialog dialog = showImageAlertDialog(activity, 0, title, message, positive, negative, listener);
        dialog.findViewById(com.norvirex.dcl.R.id.ivImage).setVisibility(View.GONE);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void closeActivity(Activity activity) {
        exitActivity(activity);
    }

    // Teams, quiz/poll and find-friends screens.

    public static void applyActivityTransition(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void showAlertDialog(Activity activity, int title, int message, String positive, String negative,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(activity, activity.getString(title), activity.getString(message), positive, negative, listener, cancelable);
    }

    /**
     * Whether the activity is the only one left in its task (going back would leave the app).
     */
    public static boolean isLastActivityInTask(Activity activity) {
        return activity.isTaskRoot();
    }

    public static boolean isLastActivityInStack(Activity activity) {
        return isLastActivityInTask(activity);
    }

    public static void finishActivity(Activity activity) {
        exitActivity(activity);
    }

    /**
     * Opens a player's profile; it is the user's own profile when a signed-in user opens their own
     * id. A non-null name is shown until the profile loads.
     */
    public static void openPlayerProfile(Activity activity, int playerId, String playerName, String playerPhoto) {
        Intent intent = new Intent(activity, com.norvirex.norvirex.login.PlayerProfileActivity.class);
        User user = NorviRex.getApp().getCurrentUser();
        intent.putExtra("myProfile", !NorviRex.getApp().isGuestUser() && user != null && user.getUserId() == playerId);
        intent.putExtra("playerId", playerId);
        intent.putExtra("playerName", playerName);
        intent.putExtra("playerPhoto", playerPhoto);
        activity.startActivity(intent);
        animateActivityTransition(activity, true);
    }

    public static void showPlayerProfile(Activity activity, int playerId, String playerName, String playerPhoto) {
        openPlayerProfile(activity, playerId, playerName, playerPhoto);
    }

    /**
     * The run rate needed to make runs in overs, e.g. 55 runs in 10 overs give 5.5.
     */
    public static float calculateRequiredRate(int runs, float overs) {
        return runs / overs;
    }

    /**
     * The number in text, or 0 when it is empty or not a number.
     */
    public static float parseFloatValue(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0F;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The signed-in user's id, or 0 for a guest.
     */
    public static int getCurrentUserId(Context context) {
        User user = NorviRex.getApp().getCurrentUser();
        return user == null ? 0 : user.getUserId();
    }

    public static String findMatch(String text, String regex) {
        return findFirstMatch(text, regex);
    }

    /**
     * The first header of the API calls, like getDeviceId.
     */
    public static String getAuthToken(Context context) {
        return getDeviceId(context);
    }

    /**
     * The current date and time, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateTime(Context context) {
        return getCurrentDateTime();
    }

    // Members the refer-and-earn and award adapters call (app.referearn).

    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        return formatDate(date, fromPattern, toPattern);
    }

    public static String getApiHeader(Context context) {
        return getDeviceId(context);
    }

    // Quiz, notification and match-filter adapters, match settings dialog

    /**
     * The text with each occurrence of part in bold and the app's green.
     */
    public static CharSequence highlightText(Context context, String text, String part) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (isEmpty(part)) {
            return spannable;
        }
        int color = androidx.core.content.ContextCompat.getColor(context, com.norvirex.dcl.R.color.green_background_color);
        for (int start = text.indexOf(part); start >= 0; start = text.indexOf(part, start + part.length())) {
            spannable.setSpan(new android.text.style.ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The label of an answer option: A for 0, B for 1 … Z for 25, then AA, AB ….
     */
    public static String getOptionLabel(int position) {
        String label = "";
        for (int n = position; n >= 0; n = n / 26 - 1) {
            label = (char) ('A' + n % 26) + label;
        }
        return label;
    }

    public static String formatDateTime(String date, String fromPattern, String toPattern) {
        return formatDate(date, fromPattern, toPattern);
    }

    /**
     * Shows the image at url over the whole screen; a tap closes it.
     */
    public static void showFullImage(Context context, String url) {
        if (isEmpty(url)) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        android.widget.ImageView imageView = new android.widget.ImageView(context);
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        loadImage(context, url, imageView, false, false, -1, false, null, "l", "");
        dialog.show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getCurrentDateTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    public static android.graphics.drawable.Drawable getDrawableCompat(int drawableRes, Context context) {
        return getDrawable(drawableRes, context);
    }

    public static String getLocalizedString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    /**
     * The screen a notification of this type opens for its id (a match, tournament, news item or
     * player); other types open the notification list. The screens are named by class name.
     */
    public static Intent getNotificationIntent(Context context, String type, String id, int position, boolean fromNotification, boolean newTask) {
        String t = type == null ? "" : type.toUpperCase(java.util.Locale.US);
        Intent intent = new Intent();
        if (t.contains("MATCH")) {
            intent.setClassName(context, "com.norvirex.norvirex.scorecard.ScoreBoardActivity");
            intent.putExtra("match_id", Integer.parseInt(id));
        } else if (t.contains("TOURNAMENT")) {
            intent.setClassName(context, "com.norvirex.norvirex.tournament.TournamentMatchesActivity");
            intent.putExtra("tournamentId", Integer.parseInt(id));
        } else if (t.contains("NEWS")) {
            intent.setClassName(context, "com.norvirex.norvirex.NewsDetailActivity");
            intent.putExtra("newsId", id);
        } else if (t.contains("PLAYER")) {
            intent.setClassName(context, "com.norvirex.norvirex.login.PlayerProfileActivity");
            intent.putExtra("playerId", Integer.parseInt(id));
        } else {
            intent.setClassName(context, "com.norvirex.norvirex.notification.NotificationActivity");
        }
        intent.putExtra("is_from_notification", fromNotification);
        intent.putExtra("position", position);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Clears the app's notifications from the status bar once one of them is opened.
     */
    public static void markNotificationRead(Context context) {
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void onNotificationOpened(Context context) {
        markNotificationRead(context);
    }

    public static int getToolbarHeight(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            return android.util.TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The first-run help's language guide is shown once.
     */
    public static void markLanguageGuideSeen(Context context) {
        PreferenceHelper.getInstance(context, PrefKeys.PREF_FILE).putBoolean("pref_language_guide_seen", true);
    }

    /**
     * Applies the current configuration (and its locale) to the app's resources again.
     */
    @SuppressWarnings("deprecation")
    public static void refreshLocale(Context context) {
        android.content.res.Resources res = context.getResources();
        res.updateConfiguration(res.getConfiguration(), res.getDisplayMetrics());
    }

    /**
     * Shares the image (saved to the gallery) with the text through the chooser.
     */
    @SuppressWarnings("deprecation")
    public static void shareImage(Context context, android.graphics.Bitmap bitmap, String text) {
        if (bitmap == null) {
            return;
        }
        String path = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "NorviRex", null);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (path != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void showHint(Activity activity, String hint) {
        Toast.makeText(activity, hint, Toast.LENGTH_LONG).show();
    }

    /**
     * A dialog that explains a permission: the yes button (id btnPositive) and the no button both
     * close it and pass the tapped button to the listener.
     */
    public static void showPermissionDialog(Activity activity, int drawableRes, String title, String message, String yes, String no,
                                            final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.ImageView image = new android.widget.ImageView(activity);
        image.setImageResource(drawableRes);
        layout.addView(image);
        TextView text = new TextView(activity);
        text.setText(message);
        layout.addView(text);
        View.OnClickListener click = v -> {
            dialog.dismiss();
            listener.onClick(v);
        };
        android.widget.Button positive = new android.widget.Button(activity);
        positive.setId(com.norvirex.dcl.R.id.btnPositive);
        positive.setText(yes);
        positive.setOnClickListener(click);
        layout.addView(positive);
        android.widget.Button negative = new android.widget.Button(activity);
        negative.setText(no);
        negative.setOnClickListener(click);
        layout.addView(negative);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Asks for a new profile photo from the camera or the gallery. The picked photo is copied to a
     * file and its path saved under PrefKeys.KEY_PROFILE_IMAGE_PATH, where the profile screens
     * pick it up (and upload it) when they resume.
     */
    public static void showPhotoOptionsDialog(final Activity activity, androidx.fragment.app.Fragment fragment, boolean removeOption, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(new CharSequence[]{"Camera", "Gallery"}, (dialog, which) -> {
                    PhotoPickFragment picker = new PhotoPickFragment();
                    android.os.Bundle args = new android.os.Bundle();
                    args.putBoolean("camera", which == 0);
                    picker.setArguments(args);
                    androidx.fragment.app.FragmentManager fm = fragment != null ? fragment.getChildFragmentManager()
                            : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
                    fm.beginTransaction().add(picker, "photo_pick").commit();
                })
                .show();
    }

    /**
     * Starts the camera or the gallery and saves the photo it returns (see showPhotoOptionsDialog).
     */
    public static class PhotoPickFragment extends androidx.fragment.app.Fragment {

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = getArguments().getBoolean("camera")
                        ? new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                        : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Context context = requireContext();
            if (resultCode == Activity.RESULT_OK && data != null) {
                java.io.File file = new java.io.File(context.getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
                try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                    if (data.getData() != null) {
                        try (java.io.InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    } else {
                        ((android.graphics.Bitmap) data.getExtras().get("data")).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    PreferenceHelper.getInstance(context, PrefKeys.PREF_USER).putString(PrefKeys.KEY_PROFILE_IMAGE_PATH, file.getAbsolutePath());
                } catch (java.io.IOException | RuntimeException e) {
                    Logger.e(e, "photo");
                }
            }
            requireFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    // Names the bowling insights call these helpers by.
    public static Dialog showLoader(Context context, boolean cancelable) {
        return showProgress(context, cancelable);
    }

    public static void dismissLoader(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static Dialog showDialog(Activity activity, int imageRes, String title, String message, String positive,
                                    String negative, View.OnClickListener listener) {
        return showImageAlertDialog(activity, imageRes, title, message, positive, negative, listener);
    }

    /** The video analysis screens' name for applyActivityTransition. */
    public static void animateActivityChange(Activity activity, boolean forward) {
        applyActivityTransition(activity, forward);
    }

    /** The text with one part highlighted (getHighlightedText with a single part). */
    public static SpannableString getHighlightedText(Context context, String text, String highlight) {
        return getHighlightedText(context, text, java.util.Collections.singletonList(highlight));
    }

    // MyAcademiesActivityKt's name for setActionBarTitle.
    public static void updateActionBarTitle(String title, androidx.appcompat.app.ActionBar actionBar, Activity activity) {
        setActionBarTitle(title, actionBar, activity);
    }

    // Looking-for feed and post screen.

    /**
     * Switches the guides between their two languages (the choice is kept in the app's prefs).
     */
    public static void toggleGuideLanguage(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context, PrefKeys.PREF_FILE);
        prefs.putBoolean("pref_guide_language_alt", !prefs.getBoolean("pref_guide_language_alt", false));
    }

    public static float convertDpToPixel(android.content.res.Resources resources, float dp) {
        return dp * resources.getDisplayMetrics().density;
    }

    public static void showMessage(Activity activity, com.andrognito.flashbar.Flashbar.Gravity gravity, long duration, String title,
                                   String message, int type, boolean flag, String positive, com.andrognito.flashbar.Flashbar.OnActionTapListener positiveListener,
                                   String negative, com.andrognito.flashbar.Flashbar.OnActionTapListener negativeListener) {
        showSnackbar(activity, gravity, duration, title, message, type, flag, positive, positiveListener, negative, negativeListener);
    }

    /**
     * Opens a WhatsApp chat with the number (country code and number, no separator) and the text.
     */
    public static void openWhatsApp(Activity activity, String text, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://api.whatsapp.com/send?phone=" + number.replace("+", "") + "&text=" + Uri.encode(text)));
            activity.startActivity(intent);
        } catch (Exception e) {
            showToast(activity, activity.getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, false);
        }
    }

    /**
     * Shares the text through the chooser with the given title; subject goes with it as the
     * subject (the file, flag and sender name are taken for the callers' sake).
     */
    public static void shareText(Context context, Object file, String type, String chooserTitle, String text, boolean flag,
                                 String subject, String senderName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static String getUserId(Context context) {
        return getDeviceId(context);
    }

    // Market place (feed, ad detail, plans).

    /**
     * Shows a flash bar: the title and message, with up to two action buttons (an empty text
     * leaves a button out; its listener gets the bar to dismiss it). A bar without buttons goes
     * after the duration; 0 keeps it until a button is tapped. Type and flag are for the callers'
     * sake.
     */
    public static com.andrognito.flashbar.Flashbar showSnackbar(Activity activity, com.andrognito.flashbar.Flashbar.Gravity gravity, long duration,
                                                                String title, String message, int type, boolean flag,
                                                                String positive, final com.andrognito.flashbar.Flashbar.OnActionTapListener positiveListener,
                                                                String negative, final com.andrognito.flashbar.Flashbar.OnActionTapListener negativeListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(isEmpty(title) ? null : title).setMessage(message);
        final com.andrognito.flashbar.Flashbar[] bar = new com.andrognito.flashbar.Flashbar[1];
        if (!isEmpty(positive)) {
            builder.setPositiveButton(positive, (d, w) -> { if (positiveListener != null) positiveListener.onActionTapped(bar[0]); });
        }
        if (!isEmpty(negative)) {
            builder.setNegativeButton(negative, (d, w) -> { if (negativeListener != null) negativeListener.onActionTapped(bar[0]); });
        }
        bar[0] = new com.andrognito.flashbar.Flashbar(builder.create());
        bar[0].show();
        if (isEmpty(positive) && isEmpty(negative) && duration > 0) {
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(bar[0]::dismiss, duration);
        }
        return bar[0];
    }

    public static com.andrognito.flashbar.Flashbar showSnackBar(Activity activity, com.andrognito.flashbar.Flashbar.Gravity gravity, long duration, String title, String message, int type, boolean flag,
                                                                String positive, com.andrognito.flashbar.Flashbar.OnActionTapListener positiveListener, String negative, com.andrognito.flashbar.Flashbar.OnActionTapListener negativeListener) {
        return showSnackbar(activity, gravity, duration, title, message, type, flag, positive, positiveListener, negative, negativeListener);
    }

    public static com.andrognito.flashbar.Flashbar showFlashMessage(Activity activity, com.andrognito.flashbar.Flashbar.Gravity gravity, long duration, String title, String message, int type, boolean flag,
                                                                    String positive, com.andrognito.flashbar.Flashbar.OnActionTapListener positiveListener, String negative, com.andrognito.flashbar.Flashbar.OnActionTapListener negativeListener) {
        return showSnackbar(activity, gravity, duration, title, message, type, flag, positive, positiveListener, negative, negativeListener);
    }

    public static String getUdid(Context context) {
        return getDeviceId(context);
    }

    public static android.graphics.drawable.Drawable getVectorDrawable(int drawableRes, Context context) {
        return getDrawable(drawableRes, context);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String positive, String negative,
                                         DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(activity, title, message, positive, negative, listener, cancelable);
    }

    public static void activityChangeAnimationSlide(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void finishActivitySlide(Activity activity) {
        exitActivity(activity);
    }

    /** Marks the user as a seller (they started the selling flow). */
    public static void setSellerFlag(Context context, boolean isSeller) {
        PreferenceHelper.getInstance(context, PrefKeys.PREF_NAME).putBoolean("pref_is_seller", isSeller);
    }

    /** Opens a WhatsApp chat with the number (country code and mobile, digits only), the text typed in. */
    public static void openWhatsApp(Context context, String text, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://api.whatsapp.com/send?phone="
                    + (number == null ? "" : number.replaceAll("[^0-9]", "")) + "&text=" + android.net.Uri.encode(text)));
            context.startActivity(intent);
        } catch (Exception e) {
            showToast(context, "WhatsApp is not installed", 1, false);
        }
    }

    public static String getCurrentDate(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).format(new java.util.Date());
    }

    // Market place plan screen.

    public static void applyTitleFont(String title, androidx.appcompat.app.ActionBar actionBar, Activity activity) {
        setActionBarTitle(title, actionBar, activity);
    }

    public static String formatCurrentDate(String pattern) {
        return getCurrentDate(pattern);
    }

    public static boolean shouldNavigateToHome(Activity activity) {
        return isLastActivityInTask(activity);
    }

    public static void navigateToHome(Activity activity, boolean forward) {
        animateActivityTransition(activity, forward);
    }

    public static void showConfirmationDialog(Activity activity, String title, String message, String positive, String negative,
                                              DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(activity, title, message, positive, negative, listener, cancelable);
    }

    // The profile editor (EditUserProfileActivityKt): e-mail check and date parsing.

    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** The date in text in the given format, or null when it is empty or does not parse. */
    public static java.util.Date stringToDate(String text, String format) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            return new java.text.SimpleDateFormat(format, java.util.Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /**
     * Asks where a photo comes from (camera, gallery, and removing the photo when removeOption is
     * set) and tells listener the choice; dismissing the dialog counts as cancel.
     */
    public static void showPhotoSourceDialog(final Activity activity, final com.app.shared.PhotoOptionsListener listener, boolean removeOption, String title) {
        CharSequence[] items = removeOption ? new CharSequence[]{"Camera", "Gallery", "Remove photo"} : new CharSequence[]{"Camera", "Gallery"};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        listener.onTakePhotoSelected();
                    } else if (which == 1) {
                        listener.onGallerySelected();
                    } else {
                        listener.onRemovePhotoSelected();
                    }
                })
                .setOnCancelListener(dialog -> listener.onCancelSelected())
                .show();
    }

    // Names the match insights purchase calls these helpers by.

    public static void activityChangeAnimation(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void collapse(View view) {
        collapseView(view);
    }

    public static void expand(View view) {
        expandView(view);
    }

    public static void setTypeface(Context context, TextView textView, String fontPath) {
        setFont(context, textView, fontPath);
    }

    public static void showErrorMessage(Context context, String message, int type, boolean flag) {
        showMessage(context, message, type, flag);
    }

    public static void hideProgressDialog(Dialog dialog) {
        hideProgress(dialog);
    }

    /** The pro pop-up form: its buttons only close the dialog (the listener is the caller's no-op). */
    public static void showAlertDialog(Activity activity, String title, String message, String positive, String negative,
                                       boolean flag, View.OnClickListener listener, boolean cancelable) {
        showAlertDialog(activity, title, message, positive, negative, (dialog, which) -> dialog.dismiss(), cancelable);
    }

    public static String getCurrentAuthToken(Context context) {
        return getAuthToken(context);
    }

    public static void applyScreenTransition(Activity activity, boolean forward) {
        applyTransition(activity, forward);
    }

    public static void screenBackNavigation(Activity activity) {
        finishActivity(activity);
    }

    public static void alertDialogBox(Activity activity, String title, String message, String positive, String negative,
                                      DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(activity, title, message, positive, negative, listener, cancelable);
    }

    /** The date-time text in the given pattern re-written in another (the text itself when it doesn't parse). */
    public static String getFormattedDateTimeFromLocale(String dateTime, String fromPattern, String toPattern) {
        return changeDateFormat(dateTime, fromPattern, toPattern);
    }

    // The tournament heroes cards: screen density, separators drawn in colour, the storage-permission dialog.

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The text with every occurrence of part drawn in color and in the typeface style (1 is bold).
     */
    public static CharSequence getColoredText(Context context, String text, String part, int color, int style) {
        android.text.SpannableString spannable = new android.text.SpannableString(text);
        for (int at = text.indexOf(part); part.length() > 0 && at >= 0; at = text.indexOf(part, at + part.length())) {
            spannable.setSpan(new android.text.style.ForegroundColorSpan(color), at, at + part.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new android.text.style.StyleSpan(style), at, at + part.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static Dialog showAlertDialog(Activity activity, int imageRes, String title, String message, String positive,
                                         String negative, View.OnClickListener listener) {
        return showImageAlertDialog(activity, imageRes, title, message, positive, negative, listener);
    }

    // Adding a tournament group (AddGroupActivityKt).

    public static void toggleLanguage(Context context) {
        toggleGuideLanguage(context);
    }

    public static void showAlertDialogFromResources(Activity activity, int title, int message, String positive, String negative,
                                                    DialogInterface.OnClickListener listener, boolean cancelable) {
        showAlertDialog(activity, title, message, positive, negative, listener, cancelable);
    }

    // Team insights and team roster.

    public static void closeScreen(Activity activity) {
        exitActivity(activity);
    }

    public static void openLanguageSelection(Context context) {
        toggleGuideLanguage(context);
    }

    public static String getString(Context context, int stringRes) {
        return getLocalizedString(context, stringRes);
    }

    /**
     * The placeholder image in the view (the url, when given, through Glide); size is taken for the callers' sake.
     */
    public static void loadImage(Context context, String url, int placeholder, Object target, int width, int height, android.widget.ImageView imageView) {
        loadImage(context, url, imageView, false, false, placeholder, false, target, "", "");
    }

    // The organiser's profile editor (UpdateOrganiserActivityKt).

    public static void loadImageFromUrl(Context context, String url, android.widget.ImageView imageView, boolean circle,
                                        boolean cache, int placeholder, boolean centerCrop, Object target, String size, String folder) {
        loadImage(context, url, imageView, circle, cache, placeholder, centerCrop, target, size, folder);
    }

    /** The image at uri (a picked or cropped file) in the view. */
    public static void loadImage(Context context, android.net.Uri uri, android.widget.ImageView imageView, boolean circle, boolean cache) {
        loadImageFromUri(context, uri, imageView, circle, cache);
    }

    /** The image at uri (a picked or cropped file) in the view. */
    public static void loadImageFromUri(Context context, android.net.Uri uri, android.widget.ImageView imageView, boolean circle, boolean cache) {
        loadImage(context, uri.toString(), imageView, circle, cache, -1, false, null, "", "");
    }

    /** A mobile number of 7 to 15 digits. */
    public static boolean isValidPhoneNumber(String number) {
        return !isEmpty(number) && number.trim().matches("\\d{7,15}");
    }

    // Market post lists.

    public static void finishWithAnimation(Activity activity) {
        exitActivity(activity);
    }

    // The barcode scan screens (BarcodeScannerActivityKt, GlobalScanActivityKt).

    /** Forgets the path of the last picked photo, which the gallery scan read. */
    public static void clearScanPreferences(Context context) {
        PreferenceHelper.getInstance(context, PrefKeys.PREF_USER).putString(PrefKeys.KEY_SELECTED_FILE_PATH, "");
    }

    /** Deletes the picked photos' copies that the image picker left in the cache directory. */
    public static void clearImageCache(Context context) {
        java.io.File[] files = context.getCacheDir().listFiles((dir, name) -> name.startsWith("picked_"));
        if (files != null) {
            for (java.io.File file : files) {
                file.delete();
            }
        }
    }

    /** The profile id in a scanned profile url: its second path segment, separators removed. */
    private static int barcodeProfileId(String url) {
        return Integer.parseInt(Uri.parse(url).getPathSegments().get(1).replaceAll("[-+.^:,]", ""));
    }

    /** A scanned text that is not a profile url with a numeric id. */
    public static boolean isInvalidBarcode(String text) {
        try {
            barcodeProfileId(text);
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * Opens the profile a scan names: a "team" opens the team's profile (with the team the scan was
     * started for, if any), anything else the player's profile.
     */
    public static void openProfile(Activity activity, String type, int id, com.norvirex.norvirex.model.Team team, boolean finish) {
        if ("team".equals(type)) {
            Intent intent = new Intent(activity, com.norvirex.norvirex.team.TeamDetailProfileActivity.class);
            intent.putExtra("teamId", String.valueOf(id));
            intent.putExtra("team_name", team);
            activity.startActivity(intent);
        } else {
            openPlayerProfile(activity, id, null, null);
        }
        if (finish) {
            activity.finish();
        }
    }

    /** Opens the player profile of a scanned player-profile url. */
    public static void openProfileUrl(Activity activity, String url, String scanType, com.norvirex.norvirex.model.Team team, boolean finish) {
        openProfile(activity, "player", barcodeProfileId(url), team, finish);
    }

    /** Opens the team profile of a scanned team-profile url. */
    public static void openTeamProfileUrl(Activity activity, String url, String scanType, int teamId, boolean finish) {
        openProfile(activity, "team", barcodeProfileId(url), null, finish);
    }
}
