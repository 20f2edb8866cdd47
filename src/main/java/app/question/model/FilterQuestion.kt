/*
 * Holds one filter question as parsed by Gson, with a label text and a selected value for each
 * facet: what, where, ground, when and how. Only what and how also carry a list of options. The
 * where and ground selections are lists that can hold several values, while what, when and how
 * each hold a single string. Every field is nullable and stays null when its JSON key is absent.
 */
package app.question.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FilterQuestion {

    @SerializedName("type_id")
    @Expose
    var typeId: Int? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("i_am_label_text")
    @Expose
    var iAmLabelText: String? = null

    @SerializedName("i_am_value_text")
    @Expose
    var iAmValueText: String? = null

    @SerializedName("what_label_text")
    @Expose
    var whatLabelText: String? = null

    @SerializedName("what_value_list")
    @Expose
    var whatValueList: List<String>? = null

    @SerializedName("where_label_text")
    @Expose
    var whereLabelText: String? = null

    @SerializedName("ground_label_text")
    @Expose
    var groundLabelText: String? = null

    @SerializedName("when_label_text")
    @Expose
    var whenLabelText: String? = null

    @SerializedName("how_label_text")
    @Expose
    var howLabelText: String? = null

    @SerializedName("how_value_list")
    @Expose
    var howValueList: List<String>? = null

    @SerializedName("what_selected_value")
    @Expose
    var whatSelectedValue: String? = null

    @SerializedName("where_selected_value")
    @Expose
    var whereSelectedValue: List<String>? = null

    @SerializedName("when_selected_value")
    @Expose
    var whenSelectedValue: String? = null

    @SerializedName("how_selected_value")
    @Expose
    var howSelectedValue: String? = null

    @SerializedName("ground_selected_value")
    @Expose
    var groundSelectedValue: List<String>? = null

}
