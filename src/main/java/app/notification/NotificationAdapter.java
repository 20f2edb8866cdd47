/*
 * Binds notification rows: each row gets a message, an age label, a sender photo and a card color
 * for read state. convert first builds the message text by adding a quiz or poll prefix and
 * filling in the time. It then either styles the link text and time with spans or renders the
 * whole string as HTML. The adapter keeps its own Context for strings, colors and the full-image
 * viewer, and removeItem edits the base adapter's data list.
 */
package app.notification;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;

import com.norvirex.norvirex.model.NotificationModel;
import com.norvirex.dcl.R;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotificationModel, BaseViewHolder> {
    public Context context;

    public NotificationAdapter(Context context, List<NotificationModel> data) {
        super(R.layout.raw_notification, data);
        this.context = context;
    }

    /**
     * A position at or past the list size is ignored, so a stale index cannot remove a row; the
     * removal animation is notified for the same index.
     */
    public void removeItem(int pos) {
        if (getData().size() > pos) {
            getData().remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void convert(final BaseViewHolder helper, final NotificationModel notification) {
        helper.setText(R.id.tvMag, notification.getNotificationMsg().trim());
        helper.setText(R.id.tvAgo, notification.getAgo());

        String notString = notification.getNotificationMsg().trim();
        String linkText = notification.getLinkText();

        TextView tvMag = (com.norvirex.android.view.TextView) helper.getView(R.id.tvMag);

        String time = notification.getTime();

        // Both flags need type ADMIN_NEWSFEED, compared without case, and the link text decides
        // which one applies; the branches below add at most one prefix.
        boolean isQuiz = notification.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && notification.getLinkText().equalsIgnoreCase("quiz");
        boolean isPoll = notification.getType().equalsIgnoreCase("ADMIN_NEWSFEED") && notification.getLinkText().equalsIgnoreCase("poll");

        if (isQuiz) {
            notString = context.getString(R.string.quiz_title) + " " + notString;
        } else if (isPoll) {
            notString = context.getString(R.string.poll_title) + " " + notString;
        }

        // replace the "((time))" placeholder with the formatted notification time
        if (!AppUtils.isEmptyString(time) && notString.contains("((time))")) {
            // time is overwritten with the displayed form, day, short month and 12-hour clock, so
            // the span search below looks for the same text that was inserted.
            time = AppUtils.formatDateTime(time, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, hh:mm a");
            Logger.d((Object) ("TIME " + time));
            notString = notString.toString().replace("((time))", time);
        }

        // Only the first match gets the green bold span, since indexOf returns the first
        // occurrence; with no match no spans are made.
        if (!AppUtils.isEmptyString(linkText) && notString.contains(linkText)) {
            int pos = notString.indexOf(linkText);
            Logger.d((Object) ("POS " + helper.getLayoutPosition() + "   " + linkText + " INDEXT " + notString.indexOf(linkText) + "  LAST INDEX " + notString.lastIndexOf(linkText)));
            SpannableString str = new SpannableString(notString);
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.green_background_color)), pos, pos + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + linkText.length(), 0);

            if (!AppUtils.isEmptyString(time)) {
                // The time is bolded in black only when it is found in the finished string.
                pos = notString.indexOf(time);
                if (pos >= 0) {
                    str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_text)), pos, pos + time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + time.length(), 0);
                }
            }

            tvMag.setText(str, TextView.BufferType.SPANNABLE);
            tvMag.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // HTML markup in the message is interpreted only in this branch.
            tvMag.setText(Html.fromHtml(notString));
        }

        ImageView imgPlayer = (ImageView) helper.getView(R.id.imgPlayer);
        if (AppUtils.isEmptyString(notification.getPhoto())) {
            AppUtils.loadImage(mContext, "", imgPlayer, true, true, R.drawable.default_player, false, null, "", "");
        } else {
            AppUtils.loadImage(mContext, notification.getPhoto(), imgPlayer, true, true, -1, false, null, "", "");
        }
        // register the player image as a clickable child view
        helper.addOnClickListener(new int[]{R.id.imgPlayer});

        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showFullImage(context, notification.getPhoto());
            }
        });

        CardView cardView = (CardView) helper.getView(R.id.card_view);

        // Both branches set a color because row views are recycled; otherwise an unread color
        // would carry over to a read row.
        if (notification.getStatus().equalsIgnoreCase("UNREAD")) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.unread_notification));
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
