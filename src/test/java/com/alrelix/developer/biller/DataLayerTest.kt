package com.alrelix.developer.biller

import com.alrelix.developer.biller.dbManager.DbHelper
import com.alrelix.developer.biller.dbManager.UserManager
import com.alrelix.developer.biller.pojo.UserData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.ImportDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data layer as the app joins it: the bundled database copied as the splash screen copies it. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    @Test
    fun loginAgainstTheCopiedDatabase() {
        val app = RuntimeEnvironment.getApplication()
        // Clears the shared helper so this test builds one against this application rather than
        // reusing one left by an earlier test in the same process.
        DbHelper.dbHelper = null
        // SplashActivity's CopyDataBase: open and close the helper, then copy the asset over the file.
        DbHelper(app).apply { writableDatabase; close() }
        ImportDatabase(app.assets.open(Constant.DATABASE_NAME)).copyDataBase()

        val users = UserManager(app)
        assertEquals(1, users.checkLogin("admin@admin.com", "123456")!!.userId)

        val user = UserData()
        user.firstName = "Asha"
        user.lastName = "Rao"
        user.email = "asha@shop.test"
        user.password = "secret"
        val rowId = users.addUser(user)
        // A new user's id is the row id that addUser returned.
        assertEquals(rowId.toInt(), users.checkLogin("asha@shop.test", "secret")!!.userId)

        assertNull(users.checkLogin("asha@shop.test", "wrong"))
        // Passwords are matched per user: the new user's password does not open the admin account.
        assertNull(users.checkLogin("admin@admin.com", "secret"))
    }
}
