package com.norvirex.norvirex.insights

import android.os.Bundle
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/** Every current-form match of a player (plainest form: the screen and its title, extra activity_title). */
class CurrentFormViewAllActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_form_view_all)
        title = intent.getStringExtra("activity_title")
    }
}
