/*
 * Holds one department as Gson maps it; departmentId starts at -1, not 0, until a value is read or
 * set.
 */
package com.alrelix.developer.biller.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DepartmentData {

    @Expose
    @SerializedName("department_id")
    var departmentId = -1

    @Expose
    @SerializedName("user_id")
    var userId = 0

    @Expose
    @SerializedName("department_name")
    var departmentName = ""

    @Expose
    @SerializedName("created_date")
    var createdDate: String? = null
}
