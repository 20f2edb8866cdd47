// Stand-in for the BaseRecyclerViewAdapterHelper (BRVAH) 2.x library, which isn't served here (the registry has
// only 3.x and later, whose API differs): a RecyclerView touch listener that turns a tap on a row into
// onItemClick, or into onItemChildClick when it lands on a view the row registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * This stub has no long-press handling and no pressed-state feedback, unlike BRVAH, whose listener
 * also declares onItemLongClick and onItemChildLongClick.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return handleTap(e);
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTap(MotionEvent e) {
        View pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (pressedView == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(pressedView);
        BaseQuickAdapter adapter = recyclerView.getAdapter() instanceof BaseQuickAdapter
                ? (BaseQuickAdapter) recyclerView.getAdapter() : null;
        int headers = adapter == null ? 0 : adapter.getHeaderLayoutCount();
        int type = holder.getItemViewType();
        // Only header and loading rows are skipped here, whereas BRVAH also skips its footer and
        // empty views, so in this stub a tap on those still reaches onItemClick.
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return false;
        }
        int position = holder.getLayoutPosition() - headers;
        if (holder instanceof BaseViewHolder) {
            for (Integer id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View childView = pressedView.findViewById(id);
                if (childView != null && childView.isEnabled() && inRangeOfView(childView, e)) {
                    onItemChildClick(adapter, childView, position);
                    return true;
                }
            }
        }
        onItemClick(adapter, pressedView, position);
        return true;
    }

    private boolean inRangeOfView(View view, MotionEvent e) {
        if (!view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        recyclerView.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) e.getX(), (int) e.getY());
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
