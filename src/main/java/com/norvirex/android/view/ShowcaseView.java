/*
 * Places a help card over the whole window, below a target view, with a dimmed backdrop. The
 * constructor builds the overlay, the card and its views once, and the chained setters fill them
 * in. show() adds the overlay to the window's decor view and hide() removes it. A press that
 * begins over the target is passed through the overlay to the screen beneath, so the target stays
 * tappable. Listeners are attached to views found by id, either in the card or on the target
 * itself.
 */
package com.norvirex.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A first-run help card over the screen that points at a target view: a title, a text, a button
 * (id tvShowCaseLanguage) and Next/Skip (ids btnNext, btnSkip). Taps on the buttons or on the
 * target go to the listeners set for their ids. The setters chain.
 */
public class ShowcaseView {

    private final Activity activity;
    private final View target;
    private final FrameLayout overlay;
    private final android.widget.TextView title;
    private final android.widget.TextView text;
    private final android.widget.TextView button;
    /**
     * Starts true, so a tap on the overlay that no child handles hides the card. That includes the
     * dimmed area and the card's text views, which are not clickable.
     */
    private boolean cancelable = true;
    /**
     * When true, a tapped button or target hides the card before its listener runs.
     */
    private boolean autoHide;
    private float offset;

    public ShowcaseView(Activity activity, View target) {
        this.activity = activity;
        this.target = target;
        overlay = new FrameLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // Returning false on the press that starts a gesture makes the decor view offer
                // the touch to the views below the overlay. The target under the hole then gets
                // the whole gesture.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isOverTarget(this, event)) {
                    return false;
                }
                return super.dispatchTouchEvent(event);
            }
        };
        overlay.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(32, 32, 32, 32);
        title = new android.widget.TextView(activity);
        text = new android.widget.TextView(activity);
        button = new android.widget.TextView(activity);
        // These ids come from a resource class of this package. setButtonListener finds the views
        // by the same ids.
        button.setId(com.norvirex.dcl.R.id.tvShowCaseLanguage);
        card.addView(title);
        card.addView(text);
        card.addView(button);
        LinearLayout actions = new LinearLayout(activity);
        actions.addView(actionButton(com.norvirex.dcl.R.id.btnSkip, "Skip"));
        actions.addView(actionButton(com.norvirex.dcl.R.id.btnNext, "Next"));
        card.addView(actions);
        overlay.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The overlay itself is clickable, so touches not taken by the target or a button end
        // here.
        overlay.setOnClickListener(v -> {
            if (cancelable) {
                hide();
            }
        });
    }

    private android.widget.Button actionButton(int id, String label) {
        android.widget.Button b = new android.widget.Button(activity);
        b.setId(id);
        b.setText(label);
        // The default action of Skip and Next is to hide the card. A later setButtonListener for
        // their id replaces this, and then they hide only when autoHide is set.
        b.setOnClickListener(v -> hide());
        return b;
    }

    private boolean isOverTarget(View view, MotionEvent event) {
        int[] o = new int[2];
        int[] t = new int[2];
        view.getLocationInWindow(o);
        target.getLocationInWindow(t);
        // The touch point is moved from overlay coordinates into window coordinates and then into
        // target coordinates. For example, with the overlay at (0, 0), the target at (100, 200)
        // sized 50×40, and a touch at (120, 230), the result is (20, 30), which is inside the
        // target.
        float x = event.getX() + o[0] - t[0];
        float y = event.getY() + o[1] - t[1];
        return x >= 0 && y >= 0 && x < target.getWidth() && y < target.getHeight();
    }

    public ShowcaseView setStyle(int style) {
        return this;
    }

    public ShowcaseView setType(int type) {
        return setStyle(type);
    }

    public ShowcaseView setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public ShowcaseView setText(String text) {
        this.text.setText(text);
        return this;
    }

    public ShowcaseView setDescription(String text) {
        return setText(text);
    }

    public ShowcaseView setButtonText(String text) {
        button.setText(text);
        return this;
    }

    /**
     * The listener for taps on the view with this id: a button of the card or the target.
     */
    public ShowcaseView setButtonListener(int id, final ShowcaseListener listener) {
        // The target is checked first, because it is not inside the overlay. An id that is neither
        // the target's nor a card view's matches nothing, and no listener is set.
        View view = id == target.getId() ? target : overlay.findViewById(id);
        if (view != null) {
            // Setting this replaces any click listener the view had, including the target's own
            // listener.
            view.setOnClickListener(v -> {
                if (autoHide) {
                    hide();
                }
                listener.onClick(id, v);
            });
        }
        return this;
    }

    public ShowcaseView setTargetListener(int id, ShowcaseListener listener) {
        return setButtonListener(id, listener);
    }

    public ShowcaseView setClickListener(int id, final ShowcaseClickListener listener) {
        // Adapts the other listener type to ShowcaseListener through a method reference, so both
        // types share the same wiring.
        return setButtonListener(id, listener::onShowcaseClick);
    }

    public ShowcaseView setTargetClickListener(int id, ShowcaseClickListener listener) {
        return setClickListener(id, listener);
    }

    /**
     * A blocking card can't be dismissed by a tap outside it.
     */
    public ShowcaseView setBlocking(boolean blocking) {
        return setCancelable(!blocking);
    }

    public ShowcaseView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ShowcaseView setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    /**
     * The card's distance (in pixels) below the target.
     */
    public ShowcaseView setOffset(float offset) {
        this.offset = offset;
        return this;
    }

    public ShowcaseView setTargetPadding(float padding) {
        return setOffset(padding);
    }

    public void show() {
        // The overlay is added only while it has no parent, so calling show() again does not add
        // it twice.
        if (overlay.getParent() == null) {
            View card = overlay.getChildAt(0);
            int[] location = new int[2];
            target.getLocationInWindow(location);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
            // Replaces the centred gravity from the constructor. The card's top is placed below
            // the target instead.
            params.gravity = Gravity.TOP;
            // The margin is the target's bottom edge plus the offset, and it is never negative.
            // For example, a target at y 200 with height 40 and an offset of 16 puts the card at
            // 256.
            params.topMargin = Math.max(0, location[1] + target.getHeight() + (int) offset);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        // Does nothing when the card is not shown, so hide() can follow another hide() or a tap on
        // the overlay.
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public ShowcaseView withStyle(int style) {
        return setStyle(style);
    }

    public ShowcaseView setContentTitle(String title) {
        return setTitle(title);
    }

    public ShowcaseView setContentText(String text) {
        return setText(text);
    }

    public ShowcaseView setListener(int id, ShowcaseClickListener listener) {
        return setClickListener(id, listener);
    }

    public ShowcaseView setTargetListener(int id, ShowcaseClickListener listener) {
        return setClickListener(id, listener);
    }
}
