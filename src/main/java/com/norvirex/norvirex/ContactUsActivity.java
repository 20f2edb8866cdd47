package com.norvirex.norvirex;

import android.os.Bundle;

import com.norvirex.dcl.R;

/**
 * The contact-us screen, opened with extra_contact_type (for example "GROUND") when a service has
 * no number to call.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
