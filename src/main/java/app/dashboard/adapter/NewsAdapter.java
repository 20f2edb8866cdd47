package app.dashboard.adapter;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.dcl.R;

import java.util.List;

import app.log.Logger;
import app.util.AppUtils;
import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

public class NewsAdapter extends b_2<NewsFeed.News, d_2> implements View.OnClickListener {
	public int cardWidth;

	public NewsAdapter(Context context, List<NewsFeed.News> newsList) {
		super(R.layout.fragment_dashboard_news_item, newsList);
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		// 97% of screen width, rounded down; applied to every card.
		cardWidth = (displaymetrics.widthPixels * 97) / 100;
	}

	@Override
	public void onClick(View v) {
		// Only the share icon id is handled, and only logged.
		if (v.getId() == R.id.imgShare) {
			Logger.log("SHARE CLICKED ");
		}
	}

	@Override
	public void a(d_2 helper, NewsFeed.News item) {
		((CardView) helper.a(R.id.main_card)).getLayoutParams().width=cardWidth;
		helper.a(R.id.tvTitle, item.getTitle());
		// The description is parsed as HTML, so tags become styling rather than literal text.
		helper.a(R.id.tvDescription, Html.fromHtml(item.getDescription()));
		// The date is reformatted from yyyy-MM-dd'T'HH:mm:ss to dd MMMM, yyyy.
		helper.a(R.id.tvDate, AppUtils.formatDate(item.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));
		((ImageView) helper.a(R.id.imgShare)).setVisibility(View.GONE);

		helper.a(new int[]{R.id.imgShare});

		AppUtils.loadImage(x, item.getMediaUrl(), (ImageView) helper.a(R.id.imgMedia), false,
				false, -1, false,
				null, "l", "news_media/");
	}
}
