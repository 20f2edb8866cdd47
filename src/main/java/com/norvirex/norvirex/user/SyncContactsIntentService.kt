package com.norvirex.norvirex.user

import android.app.IntentService
import android.content.Intent
import android.provider.ContactsContract
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.NorviRex

/**
 * Reads the phone's contacts and uploads them for the signed-in user, telling the screen how it
 * goes by the broadcast "intent_sync_contact_broadcast": extra_status "inProgress" (with
 * extraProgress, percent read), "uploading", then "completed" or "error" (with dialog_msg).
 */
class SyncContactsIntentService : IntentService("SyncContactsIntentService") {

    private fun sendStatus(status: String, progress: Int = 0, message: String? = null) {
        val intent = Intent("intent_sync_contact_broadcast").setPackage(packageName)
        intent.putExtra("extra_status", status)
        intent.putExtra("extraProgress", progress)
        intent.putExtra("dialog_msg", message)
        sendBroadcast(intent)
    }

    override fun onHandleIntent(intent: Intent?) {
        val contacts = JsonArray()
        try {
            contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null)?.use { cursor ->
                val total = cursor.count
                while (cursor.moveToNext()) {
                    val contact = JsonObject()
                    contact.addProperty("name", cursor.getString(0))
                    contact.addProperty("mobile", cursor.getString(1))
                    contacts.add(contact)
                    sendStatus("inProgress", contacts.size() * 100 / total)
                }
            }
            sendStatus("uploading")
            val request = JsonObject()
            request.add("contacts", contacts)
            val response = NorviRex.apiClient.uploadContacts(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken, request).execute()
            if (response.isSuccessful) {
                sendStatus("completed")
            } else {
                sendStatus("error", message = "Contacts could not be uploaded (${response.code()})")
            }
        } catch (e: Exception) {
            sendStatus("error", message = e.message)
        }
    }
}
