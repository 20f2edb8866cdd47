/*
 * Shows one seller's active ads to a buyer as a list that loads in pages. onCreate reads
 * seller_id, sets up the adapter and starts the first load with no page cursor. Each successful
 * response is kept in lastPage. onLoadMoreRequested takes nextPage and datetime from that response
 * to ask for the next 12 ads, or ends loading when there is no next page. Only the first page
 * replaces the list and fills the seller header; later pages are appended.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.Post

/**
 * A seller's profile as a buyer sees it (opened with seller_id): the seller's name and city and
 * their active ads, in pages (PostAdapter); a tap on an ad opens its detail.
 */
class SellerProfileForBuyerActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read from the seller_id extra, so it is 0 when the extra is missing. It is sent as is with
     * every request.
     */
    private var sellerId = 0
    /**
     * Holds the latest successful response, whose page cursor drives the next request. It stays
     * null until the first page arrives, so a load-more before then just ends loading.
     */
    private var lastPage: BaseResponse? = null
    var adapter: PostAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_profile_for_buyer)
        sellerId = intent.getIntExtra("seller_id", 0)
        val rvPosts = findViewById<RecyclerView>(R.id.rvPosts)
        rvPosts.layoutManager = LinearLayoutManager(this)
        adapter = PostAdapter(R.layout.raw_post, ArrayList(), "BUYER")
        // position indexes adapter.data, the list that setNewData and addData fill, so the tapped
        // row's Post gives the detail screen its market_place_id.
        adapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, MarketPlacePostDetailActivity::class.java)
            intent.putExtra("market_place_id", adapter!!.data[position].getMarketPlaceId())
            startActivity(intent)
        }
        rvPosts.adapter = adapter
        adapter!!.setOnLoadMoreListener(this, rvPosts)
        // A null nextPage marks the first page. loadPosts uses it to decide between replacing the
        // list and appending to it, and whether to fill the header.
        loadPosts(null, null)
    }

    override fun onLoadMoreRequested() {
        val page = lastPage
        // More is requested only when the last response has a page with a next page. Otherwise
        // loadMoreEnd(true) ends loading.
        if (page != null && page.hasPage() && page.page.hasNextPage()) {
            // Both values come from the latest response and are sent back unchanged.
            loadPosts(page.page.nextPage, page.page.datetime)
        } else {
            adapter!!.loadMoreEnd(true)
        }
    }

    private fun loadPosts(nextPage: Long?, datetime: Long?) {
        ApiCallManager.enqueue("getSellerActivePost", NorviRex.apiClient.getSellerActivePost(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, sellerId, nextPage, datetime, 12), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    // On error, loading ends. The server's message appears in the empty view only
                    // when the first page failed, so a failed later page leaves the shown ads in
                    // place.
                    adapter!!.loadMoreEnd(true)
                    if (nextPage == null) {
                        val tvEmpty = findViewById<TextView>(R.id.tvEmpty)
                        tvEmpty.text = errorResponse.message
                        tvEmpty.visibility = View.VISIBLE
                    }
                    return
                }
                // Only a success replaces lastPage, so after a failed later page it still holds
                // the previous cursor.
                lastPage = baseResponse
                val rows = baseResponse!!.jsonArray
                val posts = ArrayList<Post>()
                for (i in 0 until rows.length()) {
                    // Each row is turned back into a string and parsed by Gson into a Post, so
                    // only the fields that Post maps are kept.
                    posts.add(Gson().fromJson(rows.getJSONObject(i).toString(), Post::class.java))
                }
                // The seller's name and city, as their ads carry them.
                if (nextPage == null && rows.length() > 0) {
                    findViewById<TextView>(R.id.tvSellerName).text = rows.getJSONObject(0).optString("seller_name")
                    findViewById<TextView>(R.id.tvSellerCity).text = rows.getJSONObject(0).optString("seller_city")
                }
                if (nextPage == null) {
                    // On the first page, setNewData replaces the list. Later pages are appended,
                    // and loadMoreComplete lets the next load-more fire.
                    adapter!!.setNewData(posts)
                } else {
                    adapter!!.addData(posts)
                    adapter!!.loadMoreComplete()
                }
            }
        })
    }
}
