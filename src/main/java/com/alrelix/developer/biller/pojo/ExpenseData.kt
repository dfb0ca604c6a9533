/*
 * Kotlin properties that Gson fills from snake_case JSON keys for one expense; Int and Double
 * fields start at 0, String fields at null.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One expense: to whom, how much, when, with a note.
 */
class ExpenseData {
    @Expose
    @SerializedName("expense_id")
    var expenseId: Int = 0

    @Expose
    @SerializedName("amount")
    var amount: Double = 0.0

    /**
     * The date stays as the text received; nothing here parses it.
     */
    @Expose
    @SerializedName("created_date")
    var createdDate: String? = null

    @Expose
    @SerializedName("note")
    var note: String? = null

    @Expose
    @SerializedName("to_whom")
    var toWhom: String? = null

    @Expose
    @SerializedName("user_id")
    var userId: Int = 0
}
