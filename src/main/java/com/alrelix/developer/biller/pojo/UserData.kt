/*
 * Holds a user's id, names, email and password as Kotlin properties that Gson maps to the keys in
 * their @SerializedName. Unset strings are null and userId is 0.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A user account of the app.
 */
class UserData {
    @Expose
    @SerializedName("user_id")
    var userId: Int = 0

    @Expose
    @SerializedName("first_name")
    var firstName: String? = null

    @Expose
    @SerializedName("last_name")
    var lastName: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("password")
    var password: String? = null
}
