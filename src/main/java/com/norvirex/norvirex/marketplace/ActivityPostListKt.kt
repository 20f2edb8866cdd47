/*
 * Shows a paged list of marketplace posts in one of three modes, chosen by the "extra_list_type"
 * intent extra: a seller's own posts, a seller's active posts, or saved posts. It reuses the
 * category layout with the header and bottom bar hidden. loadPosts picks the API call by listType
 * and parses the returned JSON array into Post objects with Gson. It then creates the PostAdapter,
 * replaces its data on a refresh, or appends a page, and onLoadMoreRequested asks for further
 * pages using the page info kept in baseResponse. Row taps and the row popup menu open detail or
 * editor screens for a result; a RESULT_OK refreshes from page one and sets isResultChanged, which
 * onBackPressed passes back to the caller as RESULT_OK.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.andrognito.flashbar.Flashbar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger

import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.marketplace.adapter.PostAdapter

import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.Post
import com.google.gson.Gson
import com.google.gson.JsonObject

import io.fabric.sdk.android.Fabric

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

import retrofit2.Call

/**
 * Implements RequestLoadMoreListener, but it only takes effect once loadPosts has created the
 * adapter and registered this activity with setOnLoadMoreListener.
 */
class ActivityPostListKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Shared by copyMarketPost and removePost; each call overwrites the reference, so
     * dismissDialog closes whichever dialog was shown last.
     */
    var progressDialog: Dialog? = null
    var adapter: PostAdapter? = null
    /**
     * Cleared at the start of every loadPosts call. It is set again only by the error path or by a
     * response holding at least one post, so an empty page leaves it false.
     */
    private var isLoaded = false
    /**
     * Last successful list response; its page.nextPage and page.datetime become the arguments for
     * the next page request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Set when a load starts and cleared alongside isLoaded; onLoadMoreRequested checks it so it
     * does not start a page while one is pending.
     */
    private var isRequesting = false
    /**
     * Set before the reload in onActivityResult so the load callback replaces the adapter data
     * instead of appending; reset after a non-empty response.
     */
    var isRefresh = false
    /**
     * Set after an unbookmark, a delete, or a RESULT_OK from a child screen.
     */
    var isResultChanged = false
    /**
     * Read from the "seller_id" extra, otherwise 0; sent by the SELLER and BUYER calls but not the
     * saved-post call.
     */
    private var sellerId = 0
    /**
     * Filled on the first load and on a refresh only; appended pages and row removals change the
     * adapter data alone. loadPosts reads its size to decide the empty state.
     */
    var posts: ArrayList<Post> = ArrayList()
    /**
     * Compared case-insensitively against "SELLER", "BUYER" and "SAVED_POST". Any other value
     * loads saved posts in loadPosts but matches no branch in the row-click handler.
     */
    var listType = "SELLER"
    /**
     * Written by the share menu action and read later by shareMarketPost, which may run only after
     * the permission callback.
     */
    private var shareLink = ""
    /**
     * Used for every startActivityForResult here; onActivityResult refreshes only for this code.
     */
    private val requestCode = 3

    /**
     * Loads the next page only when no request is pending, a load has finished, and the last
     * response reports a next page.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Fetch the next page if there is one, otherwise mark loading as finished
        if (!isRequesting && isLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage())
            loadPosts(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
        else
            Handler().postDelayed({
                if (isLoaded)
                    adapter!!.loadMoreEnd(true)
            }, 1500)
    }

    /**
     * Uses an item touch listener on the RecyclerView. A tap on a row's imgMenu child opens the
     * popup menu, and a plain row tap opens a screen chosen by listType.
     */
    private fun setupClickListeners() {

        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.imgMenu -> {
                        // position indexes the adapter's current data, which can differ from posts
                        // after pages are appended.
                        val post = this@ActivityPostListKt.adapter!!.data[position] as Post?
                        showPostMenu(view, post, position)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val post = this@ActivityPostListKt.adapter!!.data[i] as Post?
                if (listType.equals("SELLER",true)) {
                    // For SELLER, a post with isDraft() == 1 opens the editor with
                    // "is_tournament_edit" set. Any other value, including null, opens the detail
                    // screen.
                    if (post?.isDraft()!=null && post.isDraft() ==1) {
                        val intent = Intent(this@ActivityPostListKt, ActivityChooseCategoryKt::class.java)
                        intent.putExtra("market_place_id", post.getMarketPlaceId())
                        intent.putExtra("is_tournament_edit", true)
                        startActivityForResult(intent, requestCode)
                        AppUtils.applyTransition(this@ActivityPostListKt, true)
                    } else {
                        val intent = Intent(this@ActivityPostListKt, MarketPlacePostDetailActivity::class.java)
                        intent.putExtra("market_place_id", post?.getMarketPlaceId())
                        startActivityForResult(intent, requestCode)
                        AppUtils.applyTransition(this@ActivityPostListKt, true)
                    }
                }else if(listType.equals("BUYER",true) || listType.equals("SAVED_POST",true)){
                    val intent = Intent(this@ActivityPostListKt, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", post?.getMarketPlaceId())
                    startActivityForResult(intent, requestCode)
                    AppUtils.applyTransition(this@ActivityPostListKt, true)
                }

            }
        })
    }

    /**
     * Asks the server to copy a post, then opens the detail screen for the market_place_id in the
     * response so the copy can be reviewed.
     */
    private fun copyMarketPost(marketPlaceId: Int) {
        val call = NorviRex.apiClient.copyMarketPost(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken, marketPlaceId)
        // The dialog is shown before enqueueing and is dismissed on both the error path and the
        // success path.
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiCallManager.enqueue("copyMarketPost", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showMessage(applicationContext, error.message, 1, false)

                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("copyMarketPost $baseResponse")
                val data = baseResponse!!.jsonObject
                if (data != null) {
                    val intent = Intent(this@ActivityPostListKt, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", data.optInt("market_place_id"))
                    startActivityForResult(intent, requestCode)
                    AppUtils.applyTransition(this@ActivityPostListKt, true)
                }
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    /**
     * The copy happens only on the positive button. The caller passes -1 when the post has no id.
     */
    private fun showCopyConfirmDialog(marketPlaceId: Int) {
        val btnClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
            when (i) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialogInterface.dismiss()
                    copyMarketPost(marketPlaceId)
                }
                DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
            }
        }

        AppUtils.showConfirmDialog(this, getString(R.string.copy_post), getString(R.string.copy_post_msg), getString(R.string.yes), getString(R.string.no), btnClickListener, true)
    }

    /**
     * Must run after setContentView, because it reads the layout's synthetic views. It also starts
     * the first load.
     */
    private fun initViews() {

        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Applies 10dp of padding on all four sides, converted to pixels for this display.
        rvCategory.setPadding(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10))
        if (intent != null && intent.hasExtra("extra_list_type")) {
            // Bundle.getString with a default returns "SELLER" when the stored value is null.
            listType =
                intent.extras.getString("extra_list_type", "SELLER")
        }
        if (intent != null && intent.hasExtra("seller_id")) {
            sellerId = intent.extras.getInt("seller_id")
        }
        // Offline, the no-internet view is shown and its retry runs the first-page load. Online,
        // the first page loads at once. null page and since values mean page one.
        if (!AppUtils.isNetworkAvailable(this))
            showNoInternetView(com.norvirex.dcl.R.id.layoutNoInternet, com.norvirex.dcl.R.id.nestedScrollView, View.OnClickListener {
                loadPosts(null, null)
            })
            else
        loadPosts(null, null)
        // onCreate has already set the my_posts title, so an unrecognised listType keeps it.
        if (listType.equals("SELLER",true))
            title = getString(R.string.my_posts)
        else if (listType.equals("BUYER",true))
            title = getString(R.string.active_post)
        else if (listType.equals("SAVED_POST",true))
            title = getString(R.string.my_saved_ads)

    }

    /**
     * Builds the share text from the activity title and shareLink, using an empty link argument
     * when shareLink is null or empty.
     */
    private fun shareMarketPost() {
        var shareText = if (!AppUtils.isNullOrEmpty(shareLink))
            getString(R.string.share_market_place_post, title, shareLink)
        else
            getString(R.string.share_market_place_post, title, "")

        // Shows the share bottom sheet 50 ms later, passing the text and the content type and name
        // through its arguments bundle.
        Handler().postDelayed({
            val fragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.market_place))
            bundle.putString("extra_share_content_name", getString(R.string.market_place))
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, fragment.tag)
        }, 50)
    }

    /**
     * A RESULT_OK from the detail or editor screen triggers a full reload from page one with
     * isRefresh set. A result with any other code, or without RESULT_OK, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            isRefresh = true
            loadPosts(null, null)
            isResultChanged = true
        }

    }

    /**
     * Reports RESULT_OK only if something changed here, then finishes through AppUtils' animated
     * exit.
     */
    override fun onBackPressed() {
        if (isResultChanged) {
            setResult(Activity.RESULT_OK)
        }
        AppUtils.finishWithAnimation(this)
    }

    /**
     * The order matters: the layout must be set before initViews touches its views, and initViews
     * sets listType, which the click listeners read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())

        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.my_posts)
        initViews()
        setupClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home arrow goes through onBackPressed so the result flag is reported the same way as
        // the back key.
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles code 102 from checkPermissionAndShare. It rechecks the storage permission directly
     * rather than reading grantResults, then shares or shows a not-granted message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareMarketPost()
            } else {
                AppUtils.showMessage(this, getString(R.string.permission_not_granted), 1, false)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels the list, unbookmark and delete calls by the tags they were enqueued under;
     * removeBookmark uses the "setMarketPlaceFeedLike" tag.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getMyAllPost")
        ApiCallManager.cancelCall("setMarketPlaceFeedLike")
        ApiCallManager.cancelCall("removeMarketPlacePost")
    }

    /**
     * Below API 23 it shares at once. Otherwise, without storage permission, it shows an
     * explanation dialog whose positive button requests the permission with code 102, and sharing
     * resumes in onRequestPermissionsResult.
     */
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareMarketPost()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            val btnClickListner = View.OnClickListener { v ->
                when (v.id) {
                    com.norvirex.dcl.R.id.btnPositive -> {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }

            }


            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), btnClickListner)

        } else shareMarketPost()
    }

    /**
     * Shows a per-row menu from draft_post_menu, showing or hiding items by list type and post
     * state; items not set here keep their defaults from the resource.
     */
    private fun showPostMenu(view: View?, post: Post?, position: Int) {

        // The popup is built before the null check, so a null post returns without showing
        // anything.
        val popup = PopupMenu(this, view)
        if (post == null)
            return

        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)
        // Sellers get actions by the post's state; other lists can only unsave or share
        if (listType.equals("SELLER",true)) {
            // Checks run in order and the first match wins. A draft or an inactive post (isActive
            // 0) gets Resume, and an unavailable post gets Copy. Otherwise Share, Edit and Copy
            // show. For example, draft 0, active 1, available 0 shows Copy only.
            if (post?.isDraft()!=null && post.isDraft() ==1) {
                popup.menu.findItem(R.id.action_resume).isVisible = true
            } else if (post?.isActive()!=null && post.isActive() ==0) {
                popup.menu.findItem(R.id.action_resume).isVisible = true
            } else if (post?.isAvailable()!=null && post.isAvailable() ==0) {
                popup.menu.findItem(R.id.action_copy).isVisible = true
            } else {
                popup.menu.findItem(R.id.action_share).isVisible = true
                popup.menu.findItem(R.id.action_edit).isVisible = true
                popup.menu.findItem(R.id.action_copy).isVisible = true
            }
        }else{
            popup.menu.findItem(R.id.action_unsave_post).isVisible = true
            popup.menu.findItem(R.id.action_share).isVisible = true
            popup.menu.findItem(R.id.action_delete).isVisible = false
        }
        // Returns true for every item, marking the click as handled.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_delete -> {
                    showDeleteDialog(post, position)
                }
                R.id.action_share -> {
                    // The link is built from the post id and title and kept in shareLink because
                    // sharing may continue only after the permission callback.
                    shareLink = "https://app.example/market-place/" + post?.getMarketPlaceId() + "/" + post?.title
                    checkPermissionAndShare()

                }
                R.id.action_copy -> {
                    // -1 stands in for a post with no id.
                    showCopyConfirmDialog(post?.getMarketPlaceId() ?: -1)
                }

                // Resume and Edit both open the editor in edit mode for a result.
                R.id.action_resume,R.id.action_edit-> {
                    val intent = Intent(this@ActivityPostListKt, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", post?.getMarketPlaceId())
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, requestCode)
                    AppUtils.applyTransition(this@ActivityPostListKt, true)
                }
                R.id.action_unsave_post -> {
                    // Guests get a login prompt and no request is sent.
                    if (NorviRex.getApp().isGuest) {
                        AppUtils.showMessage(
                            this@ActivityPostListKt, this@ActivityPostListKt.getString(
                                R.string.please_login_msg
                            ), 3, true
                        )
                    } else {
                        removeBookmark(post,position, view)
                    }
                }
            }
            true
        }
        popup.show()
    }

    /**
     * Sends an "unbookmark" request for the post's id. On success it removes the row at the
     * position captured when the menu opened. Errors are only logged, with no message to the user.
     */
    private fun removeBookmark(post: Post?, position: Int, view: View?) {
        val call = NorviRex.apiClient.setMarketPlaceFeedBookMark(
            AppUtils.getAccessToken(this), NorviRex.getApp().accessToken, post?.id.toString(),"unbookmark")
        ApiCallManager.enqueue("setMarketPlaceFeedLike", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    return
                }

                try {
                    val data = baseResponse!!.jsonObject
                    if (data != null) {
                        Logger.d("setMarketPlaceFeedLike $data")
                        Logger.d("POSITION  $position")
                        // notifyItemRemoved animates one row while rows remain; a full
                        // notifyDataSetChanged is used when the list becomes empty, followed by
                        // the no-data empty state.
                        adapter!!.data.removeAt(position)
                        if (adapter!!.data.size > 0)
                            adapter!!.notifyItemRemoved(position)
                        else
                            adapter!!.notifyDataSetChanged()

                        if (adapter!!.data.size == 0) {
                            val msg = getString(R.string.no_data)
                            showEmptyState(true, msg)
                        }
                    }

                    // Set whenever no error came back, even if the response had no JSON object.
                    isResultChanged = true
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }


    /**
     * Deletes the post on the server and, on success, removes its row, shows the server's message
     * in a snackbar, and marks the result changed.
     */
    private fun removePost(post: Post?, position: Int) {
        if (post == null)
            return
        // getMarketPlaceId() is force-unwrapped, so a post without an id throws here before any
        // request.
        val call = NorviRex.apiClient.removeMarketPlacePost(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken, post.getMarketPlaceId()!!)
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiCallManager.enqueue("removeMarketPlacePost", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showMessage(this@ActivityPostListKt, error.message, 1, false)

                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                Logger.d("removeMarketPlacePost " + baseResponse!!.data.toString())
                // Removal uses the position captured at menu time; the posts list itself is not
                // changed.
                adapter!!.data.removeAt(position)
                if (adapter!!.data.size > 0)
                    adapter!!.notifyItemRemoved(position)
                else
                    adapter!!.notifyDataSetChanged()

                if (adapter!!.data.size == 0) {
                    val msg = getString(R.string.no_data)
                    showEmptyState(true, msg)
                }
                AppUtils.dismissDialog(progressDialog)
                val data = baseResponse!!.jsonObject
                // The snackbar text is the "message" field of the response, read with optString.
                AppUtils.showSnackbar(this@ActivityPostListKt, Flashbar.Gravity.BOTTOM, 3000L, data.optString("message"), "", 2, true, "", null, "", null)
                isResultChanged = true
            }
        })
    }

    /**
     * Loads one page of 12 posts; nextPageNo and sinceId are both null for page one and come from
     * the last response's page info for later pages.
     */
    private fun loadPosts(nextPageNo: Long?, sinceId: Long?) {
        // The full-screen progress bar appears only while nothing has finished loading; later
        // pages and refreshes rely on the adapter's load-more footer instead.
        if (!isLoaded) {
            progressBar!!.visibility = View.VISIBLE
        }
        isLoaded = false
        isRequesting = true
        // SELLER and BUYER both pass sellerId, to different endpoints; every other list type loads
        // saved posts, which takes no seller id.
        val call: Call<JsonObject> = if (listType.equals("SELLER", ignoreCase = true)) {
            NorviRex.apiClient.getMyAllPost(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken,
                sellerId,
                nextPageNo,
                sinceId,
                12
            )
        } else if (listType.equals("BUYER", ignoreCase = true)) {
            NorviRex.apiClient.getSellerActivePost(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken,
                sellerId,
                nextPageNo,
                sinceId,
                12
            )
        } else {
            NorviRex.apiClient.getMySavePostAll(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken,
                nextPageNo,
                sinceId,
                12
            )
        }
        ApiCallManager.enqueue("getMyAllPost", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar!!.visibility = View.GONE
                // On error the flags are reset and load-more ends. The error message replaces the
                // list only when posts is empty, so a failed later page keeps the rows already
                // shown.
                if (error != null) {
                    isLoaded = true
                    isRequesting = false
                    if (adapter != null)
                        adapter!!.loadMoreEnd(true)
                    if (posts.size > 0)
                        return
                    showEmptyState(true, error.message)
                    return
                }
                // Stored before parsing so onLoadMoreRequested can read its page info even if
                // parsing fails.
                this@ActivityPostListKt.baseResponse = baseResponse
                Logger.d("getMyAllPost $baseResponse")

                try {
                    val jsonArray = baseResponse!!.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val gson = Gson()
                        val list: ArrayList<Post> = ArrayList()
                        for (i in 0 until jsonArray.length()) {
                            val data = jsonArray.optJSONObject(i)
                            val post = gson.fromJson(data.toString(), Post::class.java)
                            list.add(post)
                        }

                        // The first non-empty response creates the adapter and wires load-more. If
                        // the response carries no page info, load-more ends at once.
                        if (adapter == null) {
                            posts.addAll(list)
                            adapter = PostAdapter(R.layout.raw_post, list, listType)
                            adapter!!.setEnableLoadMore(true)
                            rvCategory.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@ActivityPostListKt, rvCategory)
                            if (baseResponse != null && !baseResponse!!.hasPage())
                                adapter!!.loadMoreEnd(true)
                        } else {
                            // A refresh clears the old rows and shows only the new page. Otherwise
                            // the page is appended and the load-more footer is reset.
                            if (isRefresh) {
                                adapter!!.data.clear()
                                posts.clear()
                                posts.addAll(list)
                                adapter!!.setNewData(list)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(list as Collection<Post>)
                                adapter!!.loadMoreComplete()
                            }
                            // A nextPage of 0 means there are no more pages, so the load-more
                            // footer is ended.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                            }
                        }

                        isLoaded = true
                        isRequesting = false
                        isRefresh = false
                    }

                    // Repeats the last-page check for responses with an empty array; adapter may
                    // still be null here, hence the safe call.
                    if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                        adapter?.loadMoreEnd(true)
                    }

                    // Decides the empty state from posts, not the adapter, so only the first load
                    // or a refresh can change it here.
                    if (posts.size == 0) {
                        val msg = getString(R.string.no_data)
                        showEmptyState(true, msg)
                    } else
                        showEmptyState(false, "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * When b is true, stretches the empty view to full height with no margins, hides its title,
     * and shows message with a blank-state image. When b is false, it just hides the view.
     */
    private fun showEmptyState(b: Boolean, message: String) {
        if (b) {
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            tvDetail.setPadding(AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 25), AppUtils.dpToPx(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = message
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            ivImage.setImageResource(R.drawable.team_insights_blank_state)


        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Asks before deleting, using a different warning when the post is active (isActive 1); only
     * the positive button calls removePost.
     */
    private fun showDeleteDialog(post: Post?, position: Int) {
        val btnClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
            when (i) {

                DialogInterface.BUTTON_POSITIVE -> {
                    dialogInterface.dismiss()
                    removePost(post, position)
                }
                DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
            }
        }
        AppUtils.showConfirmDialog(
            this,
            getString(R.string.delete),
            getString(if (post?.isActive()!=null && post.isActive() == 1) R.string.delete_active_post_msg else R.string.delete_post_msg),
            getString(R.string.delete),
            getString(R.string.btn_cancel),
            btnClickListener,
            true
        )
    }


}
