package app.notification;

import a.u.a.g_2;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.g.a.a.a.d_2;

import com.norvirex.dcl.R;

/**
 * Swipe callback that moves only card_view, leaving the background view in place underneath it.
 */
public class NotificationSwipeCallback extends g_2.i_2 {
    public SwipeListener listener;

    public NotificationSwipeCallback(int dragDirs, int swipeDirs, NotificationSwipeCallback.SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            final View foregroundView = ((d_2) viewHolder).a(R.id.view_background);
            g_2.f_2.d().b(foregroundView);
        }
    }

    @Override
    public void b(Canvas c, RecyclerView recyclerView,
                                       RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                       boolean isCurrentlyActive) {
        // Only the card is drawn at the swipe offset; the background stays fixed behind it.
        final View foregroundView = ((d_2) viewHolder).a(R.id.card_view);
        g_2.f_2.d().a(c, recyclerView, foregroundView, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        try {
            final View foregroundView = ((d_2) viewHolder).a(R.id.card_view);
            g_2.f_2.d().a(foregroundView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time and can be RecyclerView.NO_POSITION (-1) while an
        // update is pending.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());

    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = ((d_2) viewHolder).a(R.id.card_view);
        try {
            g_2.f_2.d().b(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int a(int flags, int layoutDirection) {
        return super.a(flags, layoutDirection);
    }

    public interface SwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
