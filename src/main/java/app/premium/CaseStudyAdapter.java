package app.premium;

import android.content.Context;

import c.g.a.a.a.b_2;
import c.g.a.a.a.d_2;

import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.model.Content;
import com.norvirex.dcl.R;

import app.util.AppUtils;

import java.util.List;

/**
 * A single layout serves every case study; the button label comes from each item's buttonText.
 */
public class CaseStudyAdapter extends b_2<Content, d_2> {

    public CaseStudyAdapter(Context context, List<Content> data) {
        super(R.layout.raw_premium_feature_case_studies, data);

    }

    @Override
    public void a(d_2 helper, Content content) {
        SquaredImageView imgLogo = (SquaredImageView) helper.a(R.id.ivLogo);
        helper.a(R.id.tvDetail, content.content);
        helper.a(R.id.btnAction, content.buttonText);

        AppUtils.loadImage(x, content.image, imgLogo, true, true, -1, false, null, "", "");

        // register the action button as a clickable child view
        helper.a(new int[]{R.id.btnAction});

    }
}
