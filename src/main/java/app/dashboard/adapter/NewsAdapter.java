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
import com.norvirex.android.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> implements View.OnClickListener {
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
	protected void convert(BaseViewHolder helper, NewsFeed.News item) {
		((CardView) helper.getView(R.id.main_card)).getLayoutParams().width=cardWidth;
		helper.setText(R.id.tvTitle, item.getTitle());
		// The description is parsed as HTML, so tags become styling rather than literal text.
		helper.setText(R.id.tvDescription, Html.fromHtml(item.getDescription()));
		// The date is reformatted from yyyy-MM-dd'T'HH:mm:ss to dd MMMM, yyyy.
		helper.setText(R.id.tvDate, AppUtils.formatDate(item.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));
		((ImageView) helper.getView(R.id.imgShare)).setVisibility(View.GONE);

		helper.addOnClickListener(new int[]{R.id.imgShare});

		AppUtils.loadImage(mContext, item.getMediaUrl(), (ImageView) helper.getView(R.id.imgMedia), false,
				false, -1, false,
				null, "l", "news_media/");
	}
}
