/*
 * Handles swipe gestures on notification rows. ItemTouchHelper calls these methods as a row is
 * picked up, moved, drawn and released. Each drawing step moves only the card_view child, so the
 * rest of the row stays in place behind it. A finished swipe goes to the SwipeListener with the
 * row's adapter position, and the caller decides what to do with that row.
 */
package app.notification;

import androidx.recyclerview.widget.ItemTouchHelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.norvirex.dcl.R;

public class NotificationSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public SwipeListener listener;

    public NotificationSwipeCallback(int dragDirs, int swipeDirs, NotificationSwipeCallback.SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Every move is accepted without reordering data; dragging only happens if the dragDirs
        // given to the constructor allow it.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            // ItemTouchHelper passes a null holder when a gesture ends, so only a real selection
            // reaches the default helper, here with the view_background child.
            final View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.view_background);
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                       RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                       boolean isCurrentlyActive) {
        final View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
        // The default helper translates the card by dX and dY, uncovering whatever lies beneath it
        // while the finger moves.
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        try {
            // Resets the card's translation after the gesture; any exception is caught and
            // printed.
            final View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // listener is called without a null check, so it must be given to the constructor.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());

    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((BaseViewHolder) viewHolder).getView(R.id.card_view);
        try {
            ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
