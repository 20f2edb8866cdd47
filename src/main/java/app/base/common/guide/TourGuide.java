package app.base.common.guide;

import android.app.Activity;
import android.view.View;

import com.norvirex.android.view.GuideView;

/**
 * The help overlay under the name the team roster uses: it is GuideView.
 */
public class TourGuide extends GuideView {
    public TourGuide(Activity activity, View target) {
        super(activity, target);
    }
}
