/*
 * Shows a single-choice dialog of numbered reasons and submits the chosen one either as a
 * fake-match report or as a Pro survey answer, depending on whether a positive match id was
 * passed. newInstance packs the title, message, match id and generated FilterModel list into the
 * arguments bundle. onViewCreated reads them back, wires the list taps and the buttons, and only
 * then builds the FilterAdapter over that list. The adapter's selectedIndex is the shared
 * selection state: list taps set it, and the Done button reads it to pick the reason id and to
 * decide whether a comment is required. Each submission shows a progress indicator, enqueues an
 * API call and dismisses the dialog when the callback arrives.
 */
package app.filter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PreferenceHelper
import com.norvirex.android.util.PrefKeys
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.dialog_filter_graph_data.view.*
import org.json.JSONException

class FilterDialog : DialogFragment() {
    var title = ""
    var message = ""
    /**
     * Replaced by the list from the arguments in onViewCreated. The adapter is built over this
     * same list object, so adapter positions and indices used at submit time refer to the same
     * options.
     */
    private var filterList = ArrayList<FilterModel>()
    private var adapter: FilterAdapter? = null
    /**
     * A value of zero or less selects the Pro survey path. A positive value selects the fake-match
     * report and is also sent as match_id.
     */
    private var matchId = 0

    companion object {
        fun newInstance(): FilterDialog {
            return FilterDialog()
        }

        /**
         * The dialog over these reasons (ids 1, 2, …): a fake-match report for a matchId > 0, else the Pro survey.
         */
        fun newInstance(title: String, message: String, matchId: Int, reasons: Array<String>): FilterDialog {
            // For example, three reasons give options with ids "1", "2" and "3", all created
            // unchecked.
            val options = ArrayList<FilterModel>()
            for (i in reasons.indices) {
                options.add(FilterModel(reasons[i], false).apply { setId((i + 1).toString()) })
            }
            val args = Bundle()
            args.putString("dialog_title", title)
            args.putString("dialog_msg", message)
            args.putInt("match_id", matchId)
            // Read back under the same key in onViewCreated; putParcelableArrayList requires
            // FilterModel to be Parcelable.
            args.putParcelableArrayList("filter_data_list", options)
            return newInstance().apply { arguments = args }
        }
    }

    private fun setupFilterList() {
        requireView().rvFilters.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        adapter = FilterAdapter(R.layout.raw_popup_options, filterList)

        requireView().rvFilters.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the window title bar, so the layout's tvTitle is the only heading.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Clears the default dialog window background so only the inflated layout's own background
        // shows.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Submissions use AppUtils.showProgress, so the layout's own progress bar stays hidden.
        requireView().progressBar.visibility = View.GONE
        val arg = arguments
        if (arg != null) {
            // Both keys must be present; otherwise title, message and matchId keep their defaults
            // and filterList stays empty, giving an empty option list.
            if (arg.containsKey("dialog_title")) {
                if (arg.containsKey("filter_data_list")) {
                    title = arg.getString("dialog_title", null)
                    matchId = arg.getInt("match_id", 0)
                    message = arg.getString("dialog_msg", null)
                    filterList = arg.getParcelableArrayList("filter_data_list")!!
                    requireView().tvTitle.text = title

                    // A missing or empty message hides the description row instead of showing
                    // blank space.
                    if (!AppUtils.isEmptyString(message)) {
                        requireView().tvDesc.visibility = View.VISIBLE
                        requireView().tvDesc.text = message
                    } else {
                        requireView().tvDesc.visibility = View.GONE
                    }
                }
            }
        }

        requireView().btnCancel.text = getString(R.string.btn_cancel)
        requireView().btnDone.text = getString(R.string.btn_submit)

        requireView().rvFilters.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                }
            }
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Redraws the list so only the tapped row looks selected, and records the position
                // that Done later reads.
                this@FilterDialog.adapter?.selectItem(position, adapter!!.data[position] as FilterModel)

                // The comment box is shown for the last option, and for the second last one when a match is reported
                if (position == adapter!!.data.size - 1 || (position == adapter.data.size - 2 && matchId > 0)) {
                    // While the comment box is shown, the option list is hidden and the box takes
                    // its place.
                    requireView().etComments.visibility = View.VISIBLE
                    requireView().rvFilters.visibility = View.GONE
                } else {
                    // Clears any typed comment so text from a comment option is not carried into a
                    // later submission of a different option.
                    requireView().etComments.setText("")
                    requireView().etComments.visibility = View.GONE
                }
            }
        })

        requireView().btnCancel.setOnClickListener { dialog!!.dismiss() }
        requireView().btnClose.setOnClickListener { dialog!!.dismiss() }
        requireView().btnDone.setOnClickListener {
            adapter?.let {
                // selectedIndex starts at -1, so pressing Done before any tap falls through to the
                // "select an option" toast.
                if (it.selectedIndex >= 0) {
                    // Options with a comment box require a comment
                    if (it.selectedIndex == it.data.size - 1 || (it.selectedIndex == it.data.size - 2 && matchId > 0)) {
                        if (AppUtils.isEmptyString(requireView().etComments.text.toString())) {
                            AppUtils.showToast(activity, getString(R.string.error_write_comment), 3, true)
                            return@setOnClickListener
                        }
                        if (matchId > 0) {
                            val msg = requireView().etComments.text.toString()
                            // The id comes from filterList, which is the adapter's data list, so
                            // selectedIndex maps to the tapped option.
                            reportFakeMatch(filterList[it.selectedIndex].getId(), msg)
                        } else {
                            val msg = requireView().etComments.text.toString()
                            submitProSurvey(filterList[it.selectedIndex].getId(), msg)
                        }
                    } else {
                        if (matchId > 0) {
                            // In match mode, an option without a comment box still sends any text
                            // present, which is normally empty because such taps clear the box.
                            var msg = ""
                            if (!AppUtils.isEmptyString(requireView().etComments.text.toString())) {
                                msg = requireView().etComments.text.toString()
                            }
                            reportFakeMatch(filterList[it.selectedIndex].getId(), msg)
                        } else {
                            // A survey answer without a comment box is always sent with an empty
                            // comment.
                            submitProSurvey(filterList[it.selectedIndex].getId(), "")
                        }
                    }
                } else {
                    AppUtils.showToast(activity, getString(R.string.error_select_option), 3, true)
                }
            } ?: AppUtils.showToast(activity, getString(R.string.error_select_option), 3, true)
        }
        // Must run after the arguments are read above, because the adapter is created from
        // filterList at this point.
        setupFilterList()
    }

    // Adds the dialog through its own transaction; failures are only printed
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // commit() only schedules the add; a commit attempted after the host's state is saved
            // throws and lands in the catch.
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun reportFakeMatch(typeId: String, comment: String) {
        Logger.d(comment)
        // The progress indicator stays up until the callback runs, where it is hidden first on
        // both the error and success paths.
        val progressDialog = AppUtils.showProgress(activity, true)
        val jsonObject = JsonObject()
        // match_id comes from the field set in onViewCreated; type_id is the option's generated id
        // string.
        jsonObject.addProperty("match_id", matchId)
        jsonObject.addProperty("type_id", typeId)
        jsonObject.addProperty("comment", comment)

        // The device id and the app's access token are passed alongside the JSON body.
        val call = NorviRex.apiClient.reportMatchFake(AppUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken(), jsonObject)
        ApiCallManager.enqueue("report_match_fake", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                AppUtils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showToast(activity, error.getMessage(), 1, true)
                } else {
                    try {
                        Logger.d("Response  " + responseData?.data.toString())

                        val jsonObject = responseData?.getJsonObject()
                        // Shows the server's "message" field from the response as the confirmation
                        // toast.
                        AppUtils.showToast(activity, jsonObject?.optString("message"), 2, true)
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
                // Runs after both error and success, so a failed report closes the dialog and the
                // user must reopen it to try again.
                dialog!!.dismiss()
            }
        })
    }

    private fun submitProSurvey(typeId: String?, comment: String) {

        val jsonObject = JsonObject()
        // Unlike the fake-match report, no match_id is sent here.
        jsonObject.addProperty("type_id", typeId)
        jsonObject.addProperty("comment", comment)

        val progressDialog = AppUtils.showProgress(activity, true)

        val call = NorviRex.apiClient.submitProSuveyData(AppUtils.getDeviceId(activity), NorviRex.getApp().getAccessToken(), jsonObject)
        ApiCallManager.enqueue("submit-survey-data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                AppUtils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    AppUtils.showToast(activity, error.getMessage(), 1, true)
                } else {

                    // The preference flag is written only when the survey call returns without an
                    // error.
                    PreferenceHelper.getInstance(activity, PrefKeys.PREF_NAME).apply{
                        putBoolean("key_pref_buy_pro_cancel", true)
                    }
                    try {

                        Logger.d("submit-survey-data Response  " + responseData?.data.toString())
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                }
                dialog!!.dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds filterItems as well as passing the same list to the base adapter, so selectItem
     * toggles flags on the objects the rows display.
     */
    class FilterAdapter(layoutId: Int, private var filterItems: List<FilterModel>) : BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutId, filterItems) {
        /**
         * -1 means no selection; otherwise it is the adapter position of the one highlighted row.
         */
        var selectedIndex = -1

        private fun setNormalCard(holder: BaseViewHolder) {
            val cardView = holder.getView<CardView>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardView.cardElevation = 4f
        }

        /**
         * The selected card differs from the normal one by its green background and higher
         * elevation, 10 instead of 4.
         */
        private fun setSelectedCard(holder: BaseViewHolder) {
            val cardView = holder.getView<CardView>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            cardView.cardElevation = 10f
        }

        override fun convert(holder: BaseViewHolder, item: FilterModel) {
            holder.setText(R.id.tvName, item.getName())
            // Highlighting depends only on selectedIndex and not on the item's check flag.
            if (selectedIndex == holder.layoutPosition) {
                setSelectedCard(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                setNormalCard(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        fun selectItem(position: Int, item: FilterModel) {
            // Toggles the check flag, so tapping the same row twice flips it back while the row
            // still stays highlighted through selectedIndex.
            filterItems[position].setCheck(!filterItems[position].isCheck())
            selectedIndex = position
            // A full refresh is used so the previously highlighted row is redrawn as normal as
            // well as the new one.
            notifyDataSetChanged()
        }

    }
}
