/*
 * Builds a guide as a dialog through chained setters, then shows it with show(). The dialog sets
 * its title, description and language text and shows or hides Next and Skip. Each tappable view of
 * the dialog is bound to the listener registered for its id. The whole guide area counts as the
 * target, so its tap reports the target view. Taps with no listener close the dialog.
 */
package com.norvirex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;

import com.norvirex.norvirex.R;

/**
 * A guide that explains a view of the screen: a dialog with its title, description, a language
 * switch and optional next/skip buttons; a tap on the guide counts as a tap on its target.
 */
public class GuideView {
    private final Activity activity;
    private final View target;
    private final SparseArray<GuideListener> listeners = new SparseArray<>();
    private String title;
    private String description;
    private String languageText;
    private boolean showNext;
    private boolean showSkip;
    /**
     * Stays NO_ID until setTargetClickListener runs. Until then, the guide area is bound under
     * NO_ID and has no listener, so a tap on it dismisses the dialog.
     */
    private int targetId = View.NO_ID;
    private Dialog dialog;

    public GuideView(Activity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    public GuideView setType(int type) {
        return this;
    }

    public GuideView setTitle(String title) {
        this.title = title;
        return this;
    }

    public GuideView setDescription(String description) {
        this.description = description;
        return this;
    }

    public GuideView setLanguageText(String languageText) {
        this.languageText = languageText;
        return this;
    }

    public GuideView setClickListener(int viewId, GuideListener listener) {
        listeners.put(viewId, listener);
        return this;
    }

    /**
     * Records which id stands for the target, so bind hands the target view itself, not the tapped
     * dialog view, to this listener.
     */
    public GuideView setTargetClickListener(int viewId, GuideListener listener) {
        targetId = viewId;
        listeners.put(viewId, listener);
        return this;
    }

    public GuideView setShowNext(boolean showNext) {
        this.showNext = showNext;
        return this;
    }

    public GuideView setShowSkip(boolean showSkip) {
        this.showSkip = showSkip;
        return this;
    }

    public GuideView setMarginOffset(float offset) {
        return this;
    }

    public GuideView setRadius(float radius) {
        return this;
    }

    public void show() {
        // Returns before building anything when there is no activity or it is finishing, so no
        // dialog is attached to a closing window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        // The content view must be set before the findViewById calls below, because they look the
        // views up inside this layout.
        dialog.setContentView(R.layout.view_guide);
        ((android.widget.TextView) dialog.findViewById(R.id.tvTitle)).setText(title);
        ((android.widget.TextView) dialog.findViewById(R.id.tvDescription)).setText(description);
        ((android.widget.TextView) dialog.findViewById(R.id.tvShowCaseLanguage)).setText(languageText);
        dialog.findViewById(R.id.btnNext).setVisibility(showNext ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.btnSkip).setVisibility(showSkip ? View.VISIBLE : View.GONE);
        bind(dialog.findViewById(R.id.tvShowCaseLanguage), R.id.tvShowCaseLanguage);
        bind(dialog.findViewById(R.id.btnNext), R.id.btnNext);
        bind(dialog.findViewById(R.id.btnSkip), R.id.btnSkip);
        // The whole guide layout is bound under the target's id, so a tap anywhere on it reports
        // the target.
        bind(dialog.findViewById(R.id.layGuide), targetId);
        dialog.show();
    }

    private void bind(View view, final int viewId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, not at bind time, so listeners added
                // after show() still take effect. A listener that is present does not close the
                // dialog; it must call dismiss() itself.
                GuideListener listener = listeners.get(viewId);
                if (listener != null) {
                    listener.onClick(viewId, viewId == targetId ? target : v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Dismisses only when a dialog exists and is showing, so it can be called before show() or
     * twice without effect.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
