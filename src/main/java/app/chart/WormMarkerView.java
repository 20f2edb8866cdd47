package app.chart;

import android.content.Context;

import com.norvirex.android.view.TextView;
import com.norvirex.dcl.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class WormMarkerView  extends MarkerView {

    public TextView infoView;

    public WormMarkerView(Context context) {
        super(context, R.layout.worm_marker_view);
        new ArrayList<>();
        infoView=findViewById(R.id.tvInfo);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, centring it above the
        // point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Set before super.refreshContent; a null data object shows as "null".
        infoView.setText(String.valueOf(e.getData()));

        super.refreshContent(e, highlight);
    }
}
