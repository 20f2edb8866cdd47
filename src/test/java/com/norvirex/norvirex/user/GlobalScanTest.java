/*
 * Opens the scan screen from the search screen's options menu and hands two QR bitmaps to
 * BarcodeDecoder: the user's own tag as MyScanTagFragment shows it, and one encoded here from a
 * team-profile link. Each decode must start a profile screen: the player's, with the signed-in
 * user's id as an int extra, then the team's, with id "1" as a string extra.
 */
package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;

import androidx.appcompat.widget.PopupMenu;

import com.app.base.barcode.BarcodeDecoder;
import com.app.ui.scan.MyScanTagFragment;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.norvirex.norvirex.AppTestCase;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.junit.Test;

/**
 * The search screen's Scan a tag: the signed-in user's own tag is shown, and a scanned player's or team's tag
 * opens that player or team.
 */
public class GlobalScanTest extends AppTestCase {

    @Test
    public void aScannedTagOpensThatPlayerOrTeam() throws Exception {
        signIn("9876501341");
        NewsFeedActivity home = launch(NewsFeedActivity.class);
        home.toolbar.findViewById(R.id.action_search).performClick();
        GlobalSearchActivity search = open(nextStartedActivity(), GlobalSearchActivity.class);
        // The options menu is built by hand on a PopupMenu anchored to the search button, so the
        // activity's create and select handlers can be called with real menu items.
        Menu menu = new PopupMenu(search, search.findViewById(com.norvirex.dcl.R.id.btnSearch)).getMenu();
        search.onCreateOptionsMenu(menu);
        search.onOptionsItemSelected(menu.findItem(R.id.action_scan));
        GlobalScanActivityKt scan = open(nextStartedActivity(), GlobalScanActivityKt.class);

        // The own-tag fragment is found by its type among the activity's fragments, since no tag
        // or id is used to look it up.
        idleUntil(() -> scan.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyScanTagFragment));
        MyScanTagFragment myTag = (MyScanTagFragment) scan.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyScanTagFragment).findFirst().get();
        // The tag is taken from the ImageView's drawable as a bitmap, so the decoder reads exactly
        // what is displayed.
        Bitmap tag = ((BitmapDrawable) myTag.ivScanTag.getDrawable()).getBitmap();
        new BarcodeDecoder(scan).decode(tag);
        Intent player = nextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(app().getCurrentUser().getUserId(), player.getIntExtra("playerId", 0));

        // The team link is encoded as a 480 by 480 px QR code with BarcodeEncoder; the last path
        // segment, 1, must arrive as the teamId extra.
        new BarcodeDecoder(scan).decode(new BarcodeEncoder().encodeBitmap("https://scanapp.example/team-profile/1", BarcodeFormat.QR_CODE, 480, 480));
        Intent team = nextStartedActivity();
        assertEquals(TeamDetailProfileActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("1", team.getStringExtra("teamId"));
    }
}
