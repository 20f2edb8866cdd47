/*
 * Signs in, picks the drawer's Invite friends item and checks the refer screen it starts: the
 * first step row is in its activated state, the second hides its redeem view, and the second row's
 * action button starts a share chooser carrying the invite text.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.junit.Test;

/**
 * The drawer's Invite friends: the refer-and-earn steps, and "refer now" shares an invite.
 */
public class ReferAndEarnTest extends AppTestCase {

    @Test
    public void inviteShowsTheStepsAndReferNowSharesTheInvite() throws Exception {
        signIn("9876500301");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navInviteFriends));
        ReferAndEarnActivityKt refer = open(nextStartedActivity(), ReferAndEarnActivityKt.class);

        RecyclerView steps = refer.findViewById(R.id.rvSteps);
        // Both counts are needed because the adapter can report three items before any row is laid
        // out, and the checks below read child views 0 and 1.
        idleUntil(() -> steps.getAdapter().getItemCount() == 3 && steps.getChildCount() >= 2);
        View redeemed = steps.getChildAt(0);
        assertEquals("Invite 1 friend", ((TextView) redeemed.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Activated on 02-11-2026", ((TextView) redeemed.findViewById(R.id.tvRedeemDate)).getText().toString());
        assertEquals(View.INVISIBLE, redeemed.findViewById(R.id.lnrReferView).getVisibility());
        assertEquals(View.VISIBLE, redeemed.findViewById(R.id.lnrActiveView).getVisibility());
        // assertNotEquals accepts either INVISIBLE or GONE for the contact button.
        assertNotEquals("the pro step has nothing to contact about", View.VISIBLE, redeemed.findViewById(R.id.btnContact).getVisibility());
        View next = steps.getChildAt(1);
        assertEquals(View.INVISIBLE, next.findViewById(R.id.lnrRedeemView).getVisibility());

        next.findViewById(R.id.btnAction).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is compared with the string resource, not a literal, and is read from
        // the intent wrapped inside the chooser.
        assertEquals(refer.getString(R.string.refer_invite_text),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
