/*
 * Binds title and value pairs into rows, with the item count read from the list it holds.
 */
package app.referearn;

import android.content.Context;

import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.dcl.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StatesAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder> {

    public List<StatesModel> states;

    public StatesAdapter(Context context, int resLayout, List<StatesModel> states) {
        super(resLayout, states);
        this.states = states;

    }

    @Override
    public int getItemCount() {
        // Reads the list kept here, which is the same reference handed to super.
        return states.size();
    }


    @Override
    public void convert(BaseViewHolder helper, final StatesModel states) {
        helper.setText(R.id.tvTitle, states.getTitle());
        helper.setText(R.id.tvValue, states.getValue());
    }

}
