/*
 * Shows the login screen, and sends the user straight to MainActivity whenever a saved login flag
 * is already set. onCreate inflates the binding, sets the header and routes the login, register
 * and forgot-password views to this activity's single onClick. When the clear-DB flag is set, it
 * also shows the notes view and may prefill the fields from user 1. Login checks that both fields
 * are filled and that the user exists, then calls UserManager.checkLogin. On success it writes the
 * flag and user data to PreferenceUtils before switching screens, so the onResume check skips this
 * screen next time.
 */
package com.alrelix.developer.biller

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.alrelix.developer.biller.databinding.ActivityLoginBinding
import com.alrelix.developer.biller.dbManager.UserManager
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

class LoginActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityLoginBinding
    private val userManager = UserManager(getContext())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializations()
    }

    /**
     * This runs every time the activity comes to the foreground, including right after onCreate,
     * so a stored login status replaces this screen at once; finish removes it from the back stack
     * so Back does not return here.
     */
    override fun onResume() {
        super.onResume()
        if (PreferenceUtils.getInstance().loginStatus) {
            startActivity(Intent(getContext(), MainActivity::class.java))
            finish()
        }
    }

    /**
     * Called once from onCreate after setContentView, because every step reads views through
     * binding.
     */
    private fun initializations() {
        initHeader()
        initActions()
        initData()
    }

    private fun initHeader() {
        binding.toolbar.tvHeader.text = getString(R.string.login)
    }

    /**
     * All three views share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private fun initActions() {
        try {
            binding.btnLogin.setOnClickListener(this)
            binding.btnRegister.setOnClickListener(this)
            binding.tvForgotPassword.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        try {
            if (PreferenceUtils.getInstance().clearDBStatus) {
                // Only the row with id 1 is checked; a null result just skips the prefill.
                val detailsUser = userManager.getUserDataById(1)
                if (detailsUser != null) {
                    // Prefill the login fields when the first user still has a default account
                    if (detailsUser.email == "a@a.a" || detailsUser.email!!.contains("admin@admin.com") || detailsUser.email == "admin") {
                        binding.edtEmail.setText(detailsUser.email)
                        binding.edtPassword.setText(detailsUser.password)
                    }
                }
                // The notes view is shown whenever the clear-DB flag is set, even when user 1 is
                // missing; any exception, including a missing tv_notes view tripping the !!, is
                // only printed.
                findViewById<View>(R.id.tv_notes)!!.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.tv_notes)!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_register -> startActivity(
                Intent(
                    getContext(),
                    RegisterActivity::class.java
                )
            )

            // The OK callback gets a view that carries the dialog and its EditText as tags. An
            // unknown username sets an error on the field and returns early, so the dialog stays
            // open. Otherwise the dialog is dismissed before the lookup by email, and a null
            // record still gets a generic alert. Cancel does nothing.
            R.id.tv_forgot_password -> {
                val activity = this
                Utils.DefaultDialogForgotPass(getContext(),
                    getString(R.string.forgot_password),
                    getString(R.string.please_enter_username_to_get_password),
                    getString(R.string.OK), { view ->
                        val mAlertDialog = view.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
                        val edt = view.getTag(R.id.custom_alert_edt) as EditText
                        val enteredUsername = edt.text.toString()
                        if (!userManager.isUserExists(enteredUsername)) {
                            edt.error = getString(R.string.user_not_exists)
                            return@DefaultDialogForgotPass
                        }
                        mAlertDialog.dismiss()
                        val detailsUser = userManager.getUserDataByEmail(enteredUsername)
                        if (detailsUser == null) {
                            Utils.DefaultAlertDialog(
                                getContext(),
                                getString(R.string.alert),
                                getString(R.string.something_went_wrong)
                            )
                        } else {
                            Utils.DefaultAlertDialog(getContext(),
                                getString(R.string.alert),
                                getString(R.string.your_password_is) + " '" + detailsUser.password + "'")
                        }
                    }, getString(R.string.CANCEL), {}, getString(R.string.username), ""
                )
            }

            // An empty field stops here with inline errors. A missing user gets its own message,
            // separate from the wrong-password case, where checkLogin returns null.
            R.id.btn_login -> {
                if (validateEnteredData()) {
                    if (!userManager.isUserExists(binding.edtEmail.text.toString())) {
                        Utils.DefaultAlertDialog(
                            getContext(),
                            getString(R.string.alert),
                            getString(R.string.user_not_exists)
                        )
                    } else {
                        val userData = userManager.checkLogin(
                            binding.edtEmail.text.toString(),
                            binding.edtPassword.text.toString()
                        )
                        if (userData == null) {
                            Utils.DefaultAlertDialog(
                                getContext(),
                                getString(R.string.alert),
                                getString(R.string.login_fail)
                            )
                        } else {
                            // Both preference writes happen before MainActivity starts, so the
                            // flag and user are already stored when it opens.
                            PreferenceUtils.getInstance().loginStatus = true
                            PreferenceUtils.getInstance().setUserData(userData)
                            startActivity(Intent(getContext(), MainActivity::class.java))
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Both fields are checked without stopping at the first failure, so with both empty each field
     * gets its own error and the result is false. Only emptiness is tested, so a single space
     * passes.
     */
    private fun validateEnteredData(): Boolean {
        var isValid = true
        if (TextUtils.isEmpty(binding.edtEmail.text.toString())) {
            binding.edtEmail.error = getString(R.string.plz_enter_username)
            isValid = false
        }
        if (TextUtils.isEmpty(binding.edtPassword.text.toString())) {
            binding.edtPassword.error = getString(R.string.plz_enter_password)
            isValid = false
        }
        return isValid
    }
}
