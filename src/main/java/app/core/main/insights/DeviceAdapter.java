/*
 * Lists devices by name, each row with a remove button reported as a child click.
 */
package app.core.main.insights;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Devices;

import java.util.List;

/**
 * The pro user's registered devices, each with a remove button (a child click).
 */
public class DeviceAdapter extends BaseQuickAdapter<Devices.Device, BaseViewHolder> {

    public DeviceAdapter(int layoutResId, List<Devices.Device> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Devices.Device item) {
        holder.setText(R.id.tvDeviceName, item.getDeviceName());
        // Registers btnRemove so the host's item child listener gets the tap with the row
        // position; what happens next is up to the host.
        holder.addOnClickListener(R.id.btnRemove);
    }
}
