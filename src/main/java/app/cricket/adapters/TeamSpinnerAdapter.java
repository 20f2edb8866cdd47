/*
 * Feeds a Spinner with teams, drawing the closed spinner view as a row that shows only the team's
 * name.
 */
package app.cricket.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.norvirex.norvirex.model.Team;
import com.norvirex.dcl.R;

import java.util.List;

public class TeamSpinnerAdapter extends ArrayAdapter<Team> {

    public LayoutInflater inflater;

    public TeamSpinnerAdapter(Activity activity, int resource, int textViewResourceId, List<Team> teamList) {
        super(activity, resource, textViewResourceId, teamList);
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Team item = getItem(position);
        // A fresh row is inflated on each call, without a parent. The dropdown list itself comes
        // from ArrayAdapter, using the resource and text view id given to the constructor, and
        // shows each Team's toString.
        View rowView = inflater.inflate(R.layout.raw_simple_spinner_dropdown_item, null, true);
        CheckedTextView textView = (CheckedTextView) rowView.findViewById(android.R.id.text1);
        textView.setText(item.getName());
        return rowView;
    }
}
