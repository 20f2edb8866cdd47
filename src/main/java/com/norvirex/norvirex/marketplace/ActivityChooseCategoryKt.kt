/*
 * The first step of posting or editing a marketplace ad. loadCategories fetches the category tree
 * and city list and fills the category list and the city chips. Only after that, in edit mode,
 * does loadPost fill the form from the stored ad, because it ticks chips against both lists. The
 * category adapter reports subcategory picks through the listener methods, and the city chips add
 * and remove ids. openPreview checks the form, packs it into a request and starts the preview; an
 * OK result from the preview is passed back and this screen closes.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.chipcloud.ChipCloudListener
import app.marketplace.adapter.CategoryAdapter
import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.model.Media
import org.json.JSONObject

/**
 * Posting an ad starts here: the user picks the ad's category (one subcategory, CategoryAdapter),
 * its cities, title, price and description, and Preview opens MarketPlacePostDetailActivity's
 * preview with them (is_preview, add_post_request, image_list), where the ad is published. Opened
 * with market_place_id and is_tournament_edit (a draft's resume, an edit), the form starts with
 * that ad's fields and the preview updates it.
 */
class ActivityChooseCategoryKt : BaseActivity(), CategoryAdapter.SubCategoryListener {

    /**
     * Links the preview started in openPreview to the check in onActivityResult.
     */
    private val requestCodePreview = 404
    /**
     * 0 when the extra is absent. It is sent to the preview either way, but it goes into the
     * request only in edit mode.
     */
    private var marketPlaceId = 0
    private var isEdit = false
    /**
     * Holds at most one subcategory: a new pick replaces the old one. Null means none is chosen,
     * which blocks the preview.
     */
    private var subCategoryId: Int? = null
    /**
     * City ids in the order they were picked, later joined with commas for the request.
     */
    private val cityIds = ArrayList<Int>()
    /**
     * The city objects from the server, in chip order, so a chip index is also an index into this
     * list.
     */
    private val cities = ArrayList<JSONObject>()
    /**
     * Filled once by loadCategories and shared with CategoryAdapter, which lists them.
     */
    private val categories = ArrayList<CategoryData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_form)
        setTitle(R.string.title_choose_category)
        marketPlaceId = intent.getIntExtra("market_place_id", 0)
        isEdit = intent.getBooleanExtra("is_tournament_edit", false)
        findViewById<RecyclerView>(R.id.rvCategory).layoutManager = LinearLayoutManager(this)
        // Chip indexes match cities because the chips are added from that list in the same order.
        findViewById<ChipCloud>(R.id.chipCities).setChipListener(object : ChipCloudListener {
            override fun onChipSelected(index: Int) {
                cityIds.add(cities[index].optInt("city_id"))
            }

            override fun onChipDeselected(index: Int) {
                // Kotlin's remove here takes the id value, not an index, so it removes that city
                // id wherever it sits in the list.
                cityIds.remove(cities[index].optInt("city_id"))
            }

            // Left empty: reaching the chip limit does nothing here.
            override fun onLimitReached() {
            }
        })
        findViewById<View>(R.id.btnPreview).setOnClickListener { openPreview() }
        loadCategories()
    }

    override fun onSubCategorySelected(data: SubCategoryData) {
        subCategoryId = data.subCategoryMasterId
    }

    override fun onSubCategoryDeselected(data: SubCategoryData) {
        // Deselecting a subcategory other than the held one keeps the current choice.
        if (subCategoryId == data.subCategoryMasterId) subCategoryId = null
    }

    private fun loadCategories() {
        val progressBar = findViewById<View>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        ApiCallManager.enqueue("getMarketPlaceFilterData", NorviRex.apiClient.getMarketPlaceFilterData(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                // On error the form stays empty and loadPost is not started, even in edit mode.
                if (errorResponse != null) {
                    AppUtils.showToast(this@ActivityChooseCategoryKt, errorResponse.message, 1, false)
                    return
                }
                val data = baseResponse!!.jsonObject
                val categoryArray = data.optJSONArray("category_data")
                // A missing array counts as length 0, so the loop adds nothing.
                for (i in 0 until (categoryArray?.length() ?: 0)) {
                    categories.add(CategoryData(categoryArray!!.getJSONObject(i)))
                }
                val cityArray = data.optJSONArray("cities")
                for (i in 0 until (cityArray?.length() ?: 0)) {
                    cities.add(cityArray!!.getJSONObject(i))
                }
                // The adapter gets this activity as its SubCategoryListener, which is how picks
                // reach subCategoryId.
                findViewById<RecyclerView>(R.id.rvCategory).adapter = CategoryAdapter(this@ActivityChooseCategoryKt, R.layout.raw_market_category, categories, 1)
                findViewById<ChipCloud>(R.id.chipCities).addChips(cities.map { it.optString("city_name") })
                // Starts only after categories and cities are in place, because loadPost marks
                // chips against both lists.
                if (isEdit) loadPost()
            }
        })
    }

    /** Fills the form with the ad being resumed or edited. */
    private fun loadPost() {
        ApiCallManager.enqueue("getMarketPlacePostDetails", NorviRex.apiClient.getMarketPlacePostDetails(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, marketPlaceId), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.showToast(this@ActivityChooseCategoryKt, errorResponse.message, 1, false)
                    return
                }
                // Without a market_place_data object the form is left as it is.
                val ad = baseResponse!!.jsonObject.optJSONObject("market_place_data") ?: return
                findViewById<EditText>(R.id.etTitle).setText(ad.optString("title"))
                findViewById<EditText>(R.id.etPrice).setText(ad.optString("price"))
                findViewById<EditText>(R.id.etDescription).setText(ad.optString("description"))
                // A sub_category_id of 0 or less, or none at all, is taken as no subcategory.
                subCategoryId = if (ad.optInt("sub_category_id") > 0) ad.optInt("sub_category_id") else null
                // The ad's subcategory shows checked on its category's chips.
                val rvCategory = findViewById<RecyclerView>(R.id.rvCategory)
                for (i in 0 until categories.size) {
                    val subs = categories[i].subCategoryData
                    // Only rows that currently have a view holder get their chips ticked directly.
                    // The others only get the isSelected flag on their data.
                    val chipCloud = rvCategory.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<ChipCloud>(R.id.chipCloud)
                    for (j in 0 until subs.size) {
                        subs[j].isSelected = subs[j].subCategoryMasterId == subCategoryId
                        (chipCloud?.getChildAt(j) as CheckBox?)?.isChecked = subs[j].isSelected
                    }
                }
                val adCities = ad.optJSONArray("cities")
                val chips = findViewById<ChipCloud>(R.id.chipCities)
                // The ad's cities replace any already picked. For example, an ad with cities 3 and
                // 7 leaves cityIds as [3, 7] and ticks just those two chips.
                cityIds.clear()
                for (i in 0 until (adCities?.length() ?: 0)) {
                    cityIds.add(adCities!!.getJSONObject(i).optInt("city_id"))
                }
                for (i in 0 until cities.size) {
                    (chips.getChildAt(i) as CheckBox).isChecked = cityIds.contains(cities[i].optInt("city_id"))
                }
            }
        })
    }

    private fun openPreview() {
        val title = findViewById<EditText>(R.id.etTitle).text.toString().trim()
        val description = findViewById<EditText>(R.id.etDescription).text.toString().trim()
        // Price is optional. Title and description count only after trimming, so spaces alone fail
        // the check.
        if (subCategoryId == null || cityIds.isEmpty() || title.isEmpty() || description.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.error_ad_fields), 1, false)
            return
        }
        val request = AddMarketPlaceDateRequestKt()
        // Only an edit puts the ad id into the request; a new ad leaves it unset.
        if (isEdit) request.marketPlaceId = marketPlaceId
        request.title = title
        request.price = findViewById<EditText>(R.id.etPrice).text.toString().trim()
        request.description = description
        // For example, cities picked as 3 then 7 become "3,7".
        request.cityIds = cityIds.joinToString(",")
        request.subCategoryId = subCategoryId
        // Both flags are 0, so the request reaches the preview as neither draft nor published.
        request.isDraft = 0
        request.isPublish = 0
        val intent = Intent(this, MarketPlacePostDetailActivity::class.java)
        intent.putExtra("market_place_id", marketPlaceId)
        intent.putExtra("is_preview", true)
        intent.putExtra("is_tournament_edit", isEdit)
        intent.putExtra("add_post_request", request)
        // An empty image list is passed, since this form adds no images.
        intent.putExtra("image_list", ArrayList<Media>())
        startActivityForResult(intent, requestCodePreview)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A published (or drafted) ad ends the posting flow: the result goes to the screen that started it.
        if (requestCode == requestCodePreview && resultCode == Activity.RESULT_OK) {
            // The preview's result data is passed back unchanged to the screen that opened this
            // one.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
