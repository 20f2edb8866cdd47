/*
 * Handles taps on the answer list inside a feed poll card. It first checks that the card's row
 * still exists, carries a poll and has not been answered, then marks the tapped answer as selected
 * on the answer list's QuizFilterAdapter.
 */
package newsfeed;

import android.view.View;

import app.quiz.QuizFilterAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Taps on a poll card's answers: before the vote, the tapped answer becomes the picked one.
 */
public class AnswersListener extends OnItemClickListener {
    private final NewsFeedAdapter feedAdapter;
    private final NewsFeedAdapter.NewsFeedViewHolder holder;

    public AnswersListener(NewsFeedAdapter feedAdapter, NewsFeedAdapter.NewsFeedViewHolder holder) {
        this.feedAdapter = feedAdapter;
        this.holder = holder;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getAdapterPosition returns -1 when the card is unbound or removed, and the range check
        // below turns that into an ignored tap.
        int row = holder.getAdapterPosition();
        // An isApplied value of 1 ends the handler here, so once a poll has been answered, further
        // taps change nothing.
        if (row < 0 || row >= feedAdapter.getData().size() || feedAdapter.getData().get(row).getPollNew() == null
                || feedAdapter.getData().get(row).getPollNew().getIsApplied() == 1) {
            return;
        }
        ((QuizFilterAdapter) adapter).setSelectedPosition(position);
    }
}
