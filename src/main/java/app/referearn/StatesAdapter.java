package app.referearn;

import android.content.Context;

import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.dcl.R;

import java.util.List;

import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

/**
 * Shows one row per state, with its title and value side by side.
 */
public class StatesAdapter extends b_2<StatesModel, d_2> {

    public List<StatesModel> states;

    public StatesAdapter(Context context, int resLayout, List<StatesModel> states) {
        super(resLayout, states);
        this.states = states;

    }

    @Override
    public int getItemCount() {
        // Counts the list passed in, so edits to that list appear only after the adapter is
        // notified.
        return states.size();
    }


    @Override
    public void a(d_2 helper, final StatesModel states) {
        helper.a(R.id.tvTitle, states.getTitle());
        helper.a(R.id.tvValue, states.getValue());
    }

}
