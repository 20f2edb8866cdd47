package app.premium;

import android.content.Context;

import c.g.a.a.a.a_2;
import c.g.a.a.a.d_2;

import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.model.Content;
import com.norvirex.dcl.R;

import app.util.AppUtils;

import java.util.List;

public class PremiumFeatureAdapter extends a_2<Content, d_2> {

    public PremiumFeatureAdapter(Context context, List<Content> data) {
        super(data);

        // layout per item type
        a(1, R.layout.raw_premium_feature_right);
        a(2, R.layout.raw_premium_feature_left);
    }

    @Override
    public void a(d_2 helper, Content content) {
        CircleImageView imgLogo = (CircleImageView) helper.a(R.id.ivLogo);

        // Numbering comes from the layout position with a fixed "0" prefix: position 0 gives "01.
        // ", position 9 gives "010. ".
        helper.a(R.id.tvTitle, "0" + String.valueOf(helper.getLayoutPosition() + 1) + ". " + content.header);
        helper.a(R.id.tvDetail, content.content);

        AppUtils.loadImage(x, content.image, imgLogo, true, true, -1, false, null, "", "");
    }
}
