/*
 * Shows the rating summary and a paged review list for one item, identified by ecosystemId and
 * ecosystemType. refreshRatings stores those identifiers and calls fetchRatingInfo. That call
 * fills the header (average, count, per-star rows, the user's own review and its reply) and passes
 * the JSON to the host activity. Unless it runs in popup mode, it then chains into
 * fetchRatingDetails for the first page. Later pages come through onLoadMoreRequested, gated by
 * the loading and canLoadMore flags and the paging in the last stored baseResponse. Write, edit
 * and reply actions open WriteReviewFragment with this fragment as target, while deletes pass
 * through a confirm dialog into deleteRating.
 */
package app.ratings

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Reloadable
import com.norvirex.android.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.orhanobut.logger.Logger
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.booking.CoachDetailActivity
import com.norvirex.norvirex.booking.CricketShopDetailActivity
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.booking.WriteReviewFragment
import com.norvirex.norvirex.model.RatingReviewModel
import com.norvirex.dcl.R
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_reviews.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Also serves as the adapter's load-more listener and as a Reloadable, whose refresh reloads the
 * header and whose reloadFirstPage replaces the list with its first page.
 */
class RatingReviewsFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, Reloadable {
    /**
     * Stays 0 until refreshRatings stores a real id, and every request sends it together with
     * ecosystemType.
     */
    private var ecosystemId: Int = 0
    private var categoryName: String = ""
    private var ecosystemType: String = ""
    /**
     * Compared against the logged-in user's id in isOwnerUser; while it is null no user counts as
     * the owner.
     */
    private var ownerId: Int? = 0
    /**
     * Created in onViewCreated, or in fetchRatingDetails when a response arrives and it is still
     * null.
     */
    var adapter: ReviewAdapter? = null
    /**
     * Last page response from fetchRatingDetails; onLoadMoreRequested reads its nextPage and
     * datetime to ask for the following page.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of fetchRatingDetails until its response is handled, so a second page
     * request is refused meanwhile.
     */
    private var loading: Boolean = false
    /**
     * Cleared when a details request starts and set again only on an error or when a page returns
     * at least one row.
     */
    private var canLoadMore: Boolean = false
    // Review shown in the my-review card of the header
    var myReview: RatingReviewModel? = null
    /**
     * Backing list for the review adapter; it is a fragment field, so rows already loaded are
     * handed to the new adapter when the view is created again.
     */
    var reviewItems: ArrayList<RatingReviewModel> = arrayListOf()
    /**
     * Shown by fetchRatingInfo outside popup mode and dismissed by whichever callback finishes the
     * chain.
     */
    var progressDialog: Dialog? = null
    /**
     * Per-star breakdown rows from "rating_data", cleared and refilled on every info fetch.
     */
    var ratingItems: ArrayList<RatingReviewModel> = arrayListOf()

    /**
     * The synthetic view references used below (rvReviews, btnWriteReview, viewEmpty and others)
     * resolve against this inflated layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reviews, container, false)
    }

    /**
     * Header view references, null until createHeaderView runs in onViewCreated; the callbacks
     * dereference most of them with !!.
     */
    private var headerView: View? = null
    var ratingsList: RecyclerView? = null
    var ratingsText: TextView? = null
    var totalRatingView: TextView? = null
    var ratingBarMain: AppCompatRatingBar? = null

    var nameView: TextView? = null
    var dateView: TextView? = null
    var commentView: TextView? = null
    var ratingBar: AppCompatRatingBar? = null
    var editIcon: SquaredImageView? = null
    var deleteIcon: SquaredImageView? = null
    var playerImage: CircleImageView? = null
    var dividerImage: ImageView? = null

    var myReviewLayout: LinearLayout? = null

    // Reply views
    var replyContainer: RelativeLayout? = null
    var replyNameView: TextView? = null
    var replyDeleteIcon: SquaredImageView? = null
    var replyEditIcon: SquaredImageView? = null
    var replyCommentView: TextView? = null
    var replyDateView: TextView? = null

    /**
     * Inflates the header against rvReviews' parent for layout params but does not attach it,
     * because the adapter adds it as a header. It has to run before setupClickListeners, which
     * dereferences editIcon and deleteIcon.
     */
    private fun createHeaderView(): View {
        val view = layoutInflater.inflate(R.layout.raw_review_header, rvReviews.parent as ViewGroup, false)
        headerView = view

        ratingsList = view.findViewById(R.id.rvRatings)
        ratingsText = view.findViewById(R.id.tvRatings)
        totalRatingView = view.findViewById(R.id.tvTotalRating)

        ratingBarMain = view.findViewById(R.id.ratingBarMain)

        nameView = view.findViewById(R.id.tvName)
        dateView = view.findViewById(R.id.tvDate)
        commentView = view.findViewById(R.id.tvComment)
        ratingBar = view.findViewById(R.id.ratingBar)
        editIcon = view.findViewById(R.id.ivEdit)
        deleteIcon = view.findViewById(R.id.ivDelete)
        playerImage = view.findViewById(R.id.imgPlayer)
        myReviewLayout = view.findViewById(R.id.viewMyReview)
        dividerImage = view.findViewById(R.id.imgDivider)

        // Find reply views
        replyContainer = view.findViewById(R.id.rtlReply)
        replyNameView = view.findViewById(R.id.tvReplyName)
        replyDeleteIcon = view.findViewById(R.id.ivReplyDelete)
        replyEditIcon = view.findViewById(R.id.ivReplyEdit)
        replyCommentView = view.findViewById(R.id.tvReplyComment)
        replyDateView = view.findViewById(R.id.tvReplyDate)

        // The per-star breakdown inside the header is its own vertical list, with its adapter set
        // later by fetchRatingInfo.
        ratingsList!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        return view
    }

    /**
     * The tags must match the names passed to ApiCallManager.enqueue, so that pending rating
     * requests are cancelled when the fragment stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getRatingDetailsInformation")
        ApiCallManager.cancelCall("getRatingInformation")
        ApiCallManager.cancelCall("deleteRating")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvReviews.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Wraps reviewItems, so any rows kept from an earlier view show up right away.
        adapter = ReviewAdapter(R.layout.raw_reviews, reviewItems)
        adapter?.setOwnerId(ownerId)
        // The header is added before the adapter is attached to rvReviews, and it creates the
        // header fields the listeners below rely on.
        adapter!!.addHeaderView(createHeaderView())
        adapter!!.setEnableLoadMore(true)
        rvReviews.adapter = adapter
        adapter!!.setOnLoadMoreListener(this, rvReviews)
        // If the stored response carries no paging at all, the load-more footer is ended at once
        // instead of waiting for a request.
        if (baseResponse != null && !baseResponse!!.hasPage()) {
            adapter!!.loadMoreEnd(true)
        }
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // New-review entry point for logged-in users; no ratingId is passed and is_tournament_edit
        // is false, unlike the edit path below.
        btnWriteReview.setOnClickListener {
            if (NorviRex.getApp().isLoggedIn) {
                val writeReviewFragment = WriteReviewFragment.newInstance("")
                val args = Bundle()
                args.putInt("ecosystemId", ecosystemId)
                args.putString("categoryName", categoryName)
                args.putString("ecosystemType", ecosystemType)
                args.putString("dialog_title", getString(R.string.rate_and_review))
                args.putBoolean("is_tournament_edit", false)
                writeReviewFragment.arguments = args
                writeReviewFragment.isCancelable = false
                // Makes this fragment the dialog's target, so the dialog can reach it after
                // saving.
                writeReviewFragment.setTargetFragment(this, 0)
                writeReviewFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            } else {
                AppUtils.showMessage(activity, getString(R.string.please_login_msg), 3, false)
            }
        }

        // Edits the user's own review: sends its ratingId (-1 when absent) and the model itself as
        // extra_popup_data. No login check is made, as the icon only appears when an own review
        // was loaded.
        editIcon!!.setOnClickListener {
            val writeReviewFragment = WriteReviewFragment.newInstance("")
            val args = Bundle()
            args.putInt("ecosystemId", ecosystemId)
            args.putInt("ratingId", myReview?.ratingId ?: -1)
            args.putString("categoryName", categoryName)
            args.putString("dialog_title", getString(R.string.rate_and_review))
            args.putString("ecosystemType", ecosystemType)
            args.putBoolean("is_tournament_edit", true)
            args.putParcelable("extra_popup_data", myReview)
            writeReviewFragment.arguments = args
            writeReviewFragment.isCancelable = false
            writeReviewFragment.setTargetFragment(this, 0)
            writeReviewFragment.show(activity!!.supportFragmentManager, "fragment_alert")
        }

        // -1 stands for a missing id, and deleteRating ignores negative ids.
        deleteIcon!!.setOnClickListener { showDeleteConfirm(myReview?.ratingId ?: -1, false) }

        // Same flow as btnWriteReview but reached from the empty-state button, which
        // showEmptyState labels as write a review.
        btnAction.setOnClickListener {
            if (NorviRex.getApp().isLoggedIn) {
                val writeReviewFragment = WriteReviewFragment.newInstance("")
                val args = Bundle()
                args.putInt("ecosystemId", ecosystemId)
                args.putString("categoryName", categoryName)
                args.putString("ecosystemType", ecosystemType)
                args.putString("dialog_title", getString(R.string.rate_and_review))
                args.putBoolean("is_tournament_edit", false)
                writeReviewFragment.arguments = args
                writeReviewFragment.isCancelable = false
                writeReviewFragment.setTargetFragment(this, 0)
                writeReviewFragment.show(activity!!.supportFragmentManager, "fragment_alert")
            } else {
                AppUtils.showMessage(activity, getString(R.string.please_login_msg), 3, false)
            }
        }

        // Dispatches clicks on child views inside review rows by view id: reply, edit reply,
        // delete reply.
        rvReviews.addOnItemTouchListener(object : OnItemClickListener() {
            // Child view clicks in a review row
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The row model is taken from the adapter's data at the reported position.
                val model = this@RatingReviewsFragment.adapter?.data!![position] as RatingReviewModel
                // Replying opens the same dialog with the reply title and is_reply true, targeting
                // the review's own ratingId.
                if (view!!.id == R.id.tvReply) {
                    if (NorviRex.getApp().isLoggedIn) {
                        val writeReviewFragment = WriteReviewFragment.newInstance("")
                        val args = Bundle()
                        args.putInt("ecosystemId", ecosystemId)
                        args.putInt("ratingId", model.ratingId ?: -1)
                        args.putString("categoryName", categoryName)
                        args.putString("ecosystemType", ecosystemType)
                        args.putString("dialog_title", getString(R.string.title_reply))
                        args.putBoolean("is_tournament_edit", false)
                        args.putBoolean("is_reply", true)
                        writeReviewFragment.arguments = args
                        writeReviewFragment.isCancelable = false
                        writeReviewFragment.setTargetFragment(this@RatingReviewsFragment, 0)
                        writeReviewFragment.show(activity!!.supportFragmentManager, "fragment_alert")
                    } else {
                        AppUtils.showMessage(activity, getString(R.string.please_login_msg), 3, false)
                    }
                } else if (view.id == R.id.ivReplyEdit) {
                    // Editing a reply targets the reply's ratingId rather than the review's, and
                    // passes the reply model for prefill.
                    val writeReviewFragment = WriteReviewFragment.newInstance("")
                    val args = Bundle()
                    args.putInt("ecosystemId", ecosystemId)
                    args.putInt("ratingId", model.replyComment?.ratingId ?: -1)
                    args.putString("categoryName", categoryName)
                    args.putString("dialog_title", getString(R.string.title_reply))
                    args.putString("ecosystemType", ecosystemType)
                    args.putBoolean("is_tournament_edit", true)
                    args.putBoolean("is_reply", true) // This is a reply operation
                    args.putParcelable("extra_popup_data", model.replyComment)
                    writeReviewFragment.arguments = args
                    writeReviewFragment.isCancelable = false
                    writeReviewFragment.setTargetFragment(this@RatingReviewsFragment, 0)
                    writeReviewFragment.show(activity!!.supportFragmentManager, "fragment_alert")
                } else if (view.id == R.id.ivReplyDelete) showDeleteConfirm(model.replyComment?.ratingId ?: -1, true)
            }

            // Taps on a review row itself are not handled
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

        })
    }

    // Load more requested by the adapter
    override fun onLoadMoreRequested() {
        // Called by the adapter when the list scrolls to the footer.
        Logger.d("onLoadMoreRequested")
        // Refuses when a request is in flight, loading is blocked, no page has arrived yet, or the
        // last page has no next page. After 1.5 s the footer is ended, but only if canLoadMore is
        // still true, so it is not ended while a request is pending.
        if (loading || !canLoadMore || baseResponse == null || !baseResponse!!.hasPage() || !baseResponse!!.page.hasNextPage()) {
            Handler().postDelayed(
                {
                    if (canLoadMore) adapter!!.loadMoreEnd(true)
                }, 1500
            )
            return
        }
        // Continues from the last response's cursor: nextPage plus its datetime, with needToClear
        // false so the new rows are appended.
        fetchRatingDetails(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
    }

    // --- UI & DATA FETCHING ---

    private fun fetchRatingInfo(isPopup: Boolean) {
        // Requests the summary for the current ecosystemId and ecosystemType using both the stored
        // access token and the app's token.
        val apiCall = NorviRex.apiClient.getRatingInformation(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken, ecosystemId, ecosystemType)
        // if not from popup, start progressbar
        if (!isPopup) progressDialog = AppUtils.showLoadingDialog(activity, true)
        ApiCallManager.enqueue(
            "getRatingInformation", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached, when activity and views
                // are no longer usable, so it is dropped.
                if (!isAdded) return
                // On error the dialog closes, the empty state shows the server message and the
                // host activity gets null in place of data.
                if (err != null) {
                    Logger.d("err $err")
                    AppUtils.dismissDialog(progressDialog)
                    showEmptyState(true, err.message)
                    passInfoToActivity(null)
                    return
                }
                // The Gson JsonObject is turned into org.json through its text so that the opt*
                // getters can be used.
                val jsonObject = baseResponse!!.data as JsonObject
                Logger.d("getRatingInformation $jsonObject")
                try {
                    val json = JSONObject(jsonObject.toString())
                    ratingsText!!.text = json.optString("rating")
                    // A total_rating of 12 is shown as "(12)".
                    totalRatingView!!.text = "(" + json.optString("total_rating") + ")"
                    // optDouble yields NaN when "rating" is missing.
                    ratingBarMain!!.rating = json.optDouble("rating").toFloat()

                    passInfoToActivity(json)

                    val ratings = json.optJSONArray("rating_data")
                    ratingItems.clear()
                    for (i in 0 until ratings.length()) {
                        val item: JSONObject = ratings.getJSONObject(i)
                        ratingItems.add(RatingReviewModel(item))
                    }
                    // The breakdown adapter is replaced only when rows exist; it receives the
                    // total count as a float, for example 12 becomes 12.0f.
                    if (ratingItems.isNotEmpty()) {
                        val ratingAdapter = ReviewAdapter(R.layout.raw_ratings, ratingItems)
                        ratingAdapter.setRating(json.optInt("total_rating").toFloat())
                        ratingsList!!.adapter = ratingAdapter
                    }

                    // Rebuilt from the "comment" object on every fetch, so a deleted review stops
                    // showing after the next summary load.
                    myReview = RatingReviewModel(json.optJSONObject("comment"), true)

                    // No own review when the id is null or at most 0, for example 0. The card and
                    // reply are hidden and the write button shows, except to the logged-in owner.
                    if (myReview?.ratingId == null || (myReview?.ratingId ?: 0) <= 0) {
                        myReviewLayout!!.visibility = View.GONE
                        replyContainer?.visibility = View.GONE
                        replyDateView?.visibility = View.GONE
                        btnWriteReview.visibility = View.VISIBLE
                        if (NorviRex.getApp().isLoggedIn && isOwnerUser(NorviRex.getApp())) {
                            btnWriteReview.visibility = View.GONE
                        }
                    } else {
                        nameView!!.text = myReview?.playerName
                        dateView!!.text = myReview?.createdDate
                        commentView!!.text = myReview?.comment
                        // numStars is set to the review's rating, so a rating of 4 draws exactly
                        // four stars, all filled.
                        ratingBar!!.numStars = (myReview?.rating ?: 0)
                        ratingBar!!.rating = (myReview?.rating ?: 0).toFloat()

                        // Without a profile photo the player placeholder drawable is shown.
                        if (myReview?.profilePhoto == null) {
                            playerImage!!.setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            AppUtils.loadImage(activity, myReview?.profilePhoto, playerImage, true, true, -1, false, null, "m", "user_profile/")
                        }

                        myReviewLayout!!.visibility = View.VISIBLE
                        dividerImage!!.visibility = View.GONE
                        editIcon!!.visibility = View.VISIBLE
                        deleteIcon!!.visibility = View.VISIBLE
                        dividerImage!!.visibility = View.GONE
                        btnWriteReview.visibility = View.GONE

                        // Reply to the review
                        // Check if a reply object exists and has a valid ID
                        if (myReview?.replyComment != null && myReview?.replyComment?.ratingId != null) {
                            replyContainer?.visibility = View.VISIBLE
                            replyDateView?.visibility = View.VISIBLE
                            replyNameView?.text = myReview?.replyComment?.playerName
                            replyDateView?.text = myReview?.replyComment?.createdDate
                            replyCommentView?.text = myReview?.replyComment?.comment

                            replyEditIcon?.visibility = if (NorviRex.getApp().isLoggedIn && isOwnerUser(NorviRex.getApp())) View.VISIBLE else View.GONE
                            replyDeleteIcon?.visibility = if (NorviRex.getApp().isLoggedIn && isOwnerUser(NorviRex.getApp())) View.VISIBLE else View.GONE
                        } else {
                            replyContainer?.visibility = View.GONE
                            replyDateView?.visibility = View.GONE
                        }
                    }

                    // Runs only after the header is filled; a JSONException above skips it and is
                    // only logged.
                    finishRatingInfo(isPopup)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * True only when ownerId is non-null and equals the current user's userId.
     */
    private fun isOwnerUser(norvirex: NorviRex): Boolean {
        val role = norvirex.currentUser.userId
        return ownerId != null && role == ownerId
    }

    /**
     * Dispatches the summary to the host by its type; other hosts receive nothing, and null marks
     * a failed load.
     */
    private fun passInfoToActivity(json: JSONObject?) {
        when (val act = activity) {
            is CoachDetailActivity -> {
                act.passInfo(json)
            }

            is BookGroundDetailActivity -> {
                act.setRatingInfo(json)
            }

            is CricketShopDetailActivity -> {
                act.passInfo(json)
            }

            is ServicesProfileActivity -> {
                act.passInfo(json)
            }
        }
    }

    /**
     * Outside popup mode the first page of reviews is loaded next, and fetchRatingDetails closes
     * the dialog. In popup mode the list is not refetched, and it is hidden if no adapter exists
     * yet.
     */
    private fun finishRatingInfo(isPopup: Boolean) {
        showEmptyState(false, "")
        if (!isPopup) {
            fetchRatingDetails(null, null, false)
        } else {
            AppUtils.dismissDialog(progressDialog)
            if (adapter == null) rvReviews.visibility = View.GONE
        }
    }

    /**
     * isEmpty false swaps to the data view. isEmpty true shows the blank-state image, with the
     * action button as write a review.
     */
    private fun showEmptyState(isEmpty: Boolean, message: String) {
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            viewData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            viewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            btnWriteReview.visibility = View.GONE
            btnAction.text = getString(R.string.write_a_review)
            ivImage.setImageResource(R.drawable.rating_blankstate)
            // the owner cannot review the own listing
            if (NorviRex.getApp().isLoggedIn && isOwnerUser(NorviRex.getApp())) {
                btnAction.visibility = View.GONE
                tvTitle.text = getString(R.string.owner_review_title)
                tvDetail.text = getString(R.string.owner_review_message)
                return
            }
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = message
        }
    }

    /**
     * nextPage and datetime are null for the first page; each page asks for 10 rows. needToClear
     * replaces the list in place of appending to it.
     */
    private fun fetchRatingDetails(nextPage: Long?, datetime: Long?, needToClear: Boolean) {
        // Blocks onLoadMoreRequested until this response is handled.
        setCanLoadMore(false)
        loading = true
        val apiCall = NorviRex.apiClient.getRatingDetailsInformation(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken, ecosystemId, ecosystemType, nextPage, datetime, 10)
        ApiCallManager.enqueue(
            "getRatingDetailsInformation", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseRes: BaseResponse?) {
                // if api call fail
                if (err != null) {
                    setCanLoadMore(true)
                    loading = false
                    Logger.d("err $err")
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                // Stored before parsing so onLoadMoreRequested sees the newest paging even if
                // parsing fails.
                baseResponse = baseRes
                Logger.d("getRatingDetailsInformation JSON $baseRes")

                // parse response
                try {
                    rvReviews.visibility = View.VISIBLE
                    val jsonArray = baseRes!!.jsonArray
                    // An empty page adds nothing and leaves both flags as they were set at the
                    // start of the request.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val list = arrayListOf<RatingReviewModel>()

                        for (i in 0 until jsonArray.length()) {
                            val item = jsonArray.getJSONObject(i)
                            list.add(RatingReviewModel(item, true))
                        }

                        // Creates the adapter when none exists, wired like onViewCreated but
                        // without a header view.
                        if (adapter == null) {
                            reviewItems.addAll(list)
                            adapter = ReviewAdapter(R.layout.raw_reviews, reviewItems)
                            adapter?.setOwnerId(ownerId)
                            adapter!!.setEnableLoadMore(true)
                            rvReviews.adapter = adapter
                            adapter!!.setOnLoadMoreListener(this@RatingReviewsFragment, rvReviews)
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // Used by reloadFirstPage and after a reply is deleted: the adapter
                            // data and reviewItems are both replaced with this page.
                            if (needToClear) {
                                adapter!!.data.clear()
                                reviewItems.clear()
                                reviewItems.addAll(list)
                                adapter!!.setNewData(list)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                // Appended pages must be followed by loadMoreComplete so the
                                // adapter hides its loading footer.
                                adapter!!.addData(list as Collection<RatingReviewModel>)
                                // for adapter side call loading completed listener
                                adapter!!.loadMoreComplete()
                            }
                            // Applied after each page, because refreshRatings can change ownerId
                            // between requests.
                            adapter?.setOwnerId(ownerId)
                        }
                        setCanLoadMore(true)
                        loading = false
                        reviewItems.size
                    }
                    if (baseResponse != null) {
                        // no next page: end load more
                        if (baseResponse?.hasPage()!!) {
                            // A nextPage of 0 marks the last page: for example, page 3 with
                            // nextPage 0 ends the footer for good.
                            if (baseResponse?.page?.nextPage == 0L) {
                                adapter!!.loadMoreEnd(true)
                                adapter!!.loadMoreComplete()
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached after success and after any caught exception, so the dialog from
                // fetchRatingInfo closes in both cases.
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    private fun setCanLoadMore(value: Boolean) {
        canLoadMore = value
    }

    /**
     * Ids that are null or negative, such as the -1 used for a missing review, send no request.
     */
    private fun deleteRating(ratingId: Int?, isReply: Boolean) {
        if (ratingId != null && ratingId >= 0) {
            val apiCall = NorviRex.apiClient.deleteRating(AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken, ratingId, ecosystemType)
            ApiCallManager.enqueue(
                "deleteRating", apiCall, object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        // On failure only the server message is shown; the list is not changed.
                        AppUtils.showMessage(activity, err.message, 1, false)
                        return
                    }
                    Logger.d("deleteRating $baseResponse")
                    try {
                        val jsonObject = baseResponse!!.data as JsonObject
                        val json = JSONObject(jsonObject.toString())
                        // A deleted reply lives inside a review row, so the first page is loaded
                        // again to replace the rows.
                        if (isReply) {
                            // reply deleted, reload the reviews
                            fetchRatingDetails(null, null, true)
                        } else {
                            // the user's own review leaves the list too
                            adapter?.data?.removeAll { it.ratingId == ratingId }
                            adapter?.notifyDataSetChanged()
                            refreshRatings(ecosystemId, ownerId, categoryName, ecosystemType, true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * The delete runs only when the dialog's positive button is pressed; isReply picks both the
     * title and the message.
     */
    private fun showDeleteConfirm(ratingId: Int, isReply: Boolean) {
        val positiveButtonClick: View.OnClickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnPositive) {
                // if user want to delete
                deleteRating(ratingId, isReply)
            }
        }
        AppUtils.showAlert(activity, if (isReply) getString(R.string.delete) else getString(R.string.delete_review), if (isReply) getString(R.string.alert_msg_confirmed_delete_reply) else getString(R.string.alert_msg_confirmed_delete_review), getString(R.string.yes), getString(R.string.no), false, positiveButtonClick, true)
    }

    // update the ecosystem details and reload its ratings
    fun refreshRatings(ecosystemId: Int?, ownerId: Int?, categoryName: String?, ecosystemType: String?, isUpdatePopup: Boolean) {
        // All four values must be non-null, since !! throws otherwise. isUpdatePopup true skips
        // the loading dialog and the list reload.
        this.ecosystemId = ecosystemId!!
        this.ownerId = ownerId!!
        this.categoryName = categoryName!!
        this.ecosystemType = ecosystemType!!
        fetchRatingInfo(isUpdatePopup)
    }

    /**
     * Reloads the summary with the stored identifiers in popup mode, leaving the loaded reviews as
     * they are.
     */
    override fun refresh() {
        refreshRatings(ecosystemId, ownerId, categoryName, ecosystemType, true)
    }

    /**
     * Replaces the loaded reviews with a fresh first page without touching the header.
     */
    override fun reloadFirstPage() {
        fetchRatingDetails(null, null, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
