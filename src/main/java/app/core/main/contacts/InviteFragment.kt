/*
 * Fetches the user's uploaded contacts in the "invite" group and lists their names. Each reply in
 * loadData rebuilds the shared names list, and showNames binds it to the ListView only while a
 * view exists, with onViewCreated calling it too, so the order of reply and view creation does not
 * matter.
 */
package app.core.main.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

/**
 * A list of the signed-in user's uploaded contacts who are not players here yet, to invite.
 */
class InviteFragment : Fragment() {
    private val names = arrayListOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showNames()
    }

    /**
     * Loads the list anew; the search text and the date-time of the last page are not used yet.
     */
    fun loadData(search: String?, datetime: String?, isRefresh: Boolean) {
        ApiCallManager.enqueue("get-contacts-invite",
            NorviRex.apiClient.getUploadedContacts(AppUtils.getDeviceId(NorviRex.getApp()), NorviRex.getApp().accessToken, "invite"),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Emptied first, so an error reply shows no names instead of the previous
                    // ones.
                    names.clear()
                    if (err == null) {
                        // A successful reply must carry a body; a null one throws at this
                        // assertion.
                        val contacts = baseResponse!!.jsonArray
                        for (i in 0 until contacts.length()) {
                            // A contact without a name yields an empty string from optString and a
                            // blank row.
                            names.add(contacts.getJSONObject(i).optString("name"))
                        }
                    }
                    showNames()
                }
            })
    }

    private fun showNames() {
        // Returns when the view is not created or already destroyed; the names wait for
        // onViewCreated.
        val view = view ?: return
        view.findViewById<ListView>(R.id.listView).adapter =
            ArrayAdapter(view.context, android.R.layout.simple_list_item_1, names)
    }
}
