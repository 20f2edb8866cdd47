/*
 * Holds one group of a round, with its teams, and makes it parcelable so it can be handed to
 * another screen. Writing and reading use one fixed order of five values: three strings, an int,
 * then the serialized team list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A group of a tournament round and its teams (passed to AddGroupActivityKt as "hasGroups" to edit it).
 */
class GroupsModelKt(
    var groupId: String,
    var groupName: String,
    var roundName: String,
    var roundId: Int,
    var teams: ArrayList<Team>
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes. A null groupId becomes "0" and null names become
     * empty strings. The teams list comes back through Java serialization, so Team must be
     * Serializable.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "0",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readSerializable() as ArrayList<Team>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupId)
        parcel.writeString(groupName)
        parcel.writeString(roundName)
        parcel.writeInt(roundId)
        parcel.writeSerializable(teams)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<GroupsModelKt> {
        override fun createFromParcel(parcel: Parcel): GroupsModelKt = GroupsModelKt(parcel)
        override fun newArray(size: Int): Array<GroupsModelKt?> = arrayOfNulls(size)
    }
}
