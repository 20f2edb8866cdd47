/*
 * Checks, under Robolectric, that ToolbarSpinnerAdapter built over two labels reports two items,
 * and that the row it makes for the second label shows that label with the arrow and line views
 * gone.
 */
package app.referearn;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.norvirex.dcl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarSpinnerAdapterTest {

    @Test
    public void rowShowsItsItemWithArrowAndLineHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before the adapter is built, so the row below is inflated
        // under it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        ToolbarSpinnerAdapter adapter = new ToolbarSpinnerAdapter(activity, new String[]{"Batting", "Bowling"});

        // A null convertView makes the adapter inflate a new row for position 1 into a plain
        // parent.
        View row = adapter.getView(1, null, new FrameLayout(activity));

        assertEquals(2, adapter.getCount());
        assertEquals("Bowling", ((android.widget.TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.txt_arrow).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_line).getVisibility());
    }
}
