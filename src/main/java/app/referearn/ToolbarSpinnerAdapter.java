/*
 * Spinner adapter over a fixed string array. Both the closed view and the dropdown rows inflate
 * the same layout and cache their children in a ViewHolder stored as the view's tag. Each row
 * shows the item's text with the arrow and line hidden. getItem returns the string, and the id is
 * simply the position.
 */
package app.referearn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvirex.android.view.TextView;
import com.norvirex.dcl.R;

public class ToolbarSpinnerAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public String[] items;

    public ToolbarSpinnerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // items must not be null; its length is the spinner's size.
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change if the array's order changes.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        // Inflates only when no recycled view is offered, then caches the child lookups. A
        // recycled view supplies them through its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, null);
            holder = new ViewHolder();

            holder.title = (TextView) view.findViewById(R.id.txt_name);
            holder.arrow = (TextView) view.findViewById(R.id.txt_arrow);
            holder.line = (ImageView) view.findViewById(R.id.img_line);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(items[i]);
        holder.arrow.setVisibility(View.GONE);

        // The colour is set only in the closed view, and only while the arrow is hidden.
        holder.arrow.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.gray_text));

        holder.line.setVisibility(View.GONE);

        return view;
    }

    @Override
    public View getDropDownView(int i, View v, ViewGroup view) {
        ViewHolder holder;
        if (v == null) {
            // Same inflate-or-reuse pattern as getView; inflating with a null parent means the
            // root's layout params from XML are not applied.
            v = inflater.inflate(R.layout.toolbar_spinner_item_dropdown, null);
            holder = new ViewHolder();

            holder.title = (TextView) v.findViewById(R.id.txt_name);
            holder.arrow = (TextView) v.findViewById(R.id.txt_arrow);
            holder.line = (ImageView) v.findViewById(R.id.img_line);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.title.setText(items[i]);
        holder.arrow.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);

        return v;
    }

    /**
     * Non-static inner class holding the three child views found once per inflated row.
     */
    public class ViewHolder {
        public TextView arrow;
        public ImageView line;
        public TextView title;
    }
}
