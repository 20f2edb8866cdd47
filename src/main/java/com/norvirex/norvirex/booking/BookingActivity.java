package com.norvirex.norvirex.booking;

import android.os.Bundle;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * The book grounds, coaches and shops screen in its plainest form: it names itself and shows what it was opened for.
 */
public class BookingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText("Book grounds, coaches and shops");
        android.os.Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.tvScreenDetail)).setText("pos: " + extras.get("pos"));
        }
    }
}
