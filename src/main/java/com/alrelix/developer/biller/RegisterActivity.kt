/*
 * Collects a new user's first name, last name, email, password and confirmation, checks them, and
 * creates the account through UserManager. A tap on the register button runs validateEnteredData
 * first, and only when every field passes is the email looked up; an existing email stops with an
 * alert. Otherwise the user is inserted, read back through checkLogin with the same email and
 * password, and stored in PreferenceUtils with the login flag set before the screen finishes.
 */
package com.alrelix.developer.biller

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alrelix.developer.biller.databinding.ActivityRegisterBinding
import com.alrelix.developer.biller.dbManager.UserManager
import com.alrelix.developer.biller.pojo.UserData
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils

class RegisterActivity : BaseActivity(),View.OnClickListener {
    private lateinit var binding: ActivityRegisterBinding
    private val userManager = UserManager(getContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializations()
    }

    private fun initializations() {
        initHeader()
        initActions()
        initData()
    }

    private fun initHeader() {
        binding.toolbar.ivBack.visibility = View.VISIBLE
        binding.toolbar.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.toolbar.tvHeader.text = getString(R.string.register)
    }

    private fun initActions(){
        try {
            // The activity itself is the listener, and onClick dispatches on the view id.
            binding.btnRegister.setOnClickListener(this)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun initData() {

    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.btn_register -> {
                // When validation fails nothing is saved and no dialog appears; the per-field
                // errors set by validateEnteredData are the only feedback.
                if (validateEnteredData()){
                    val isUserExists = userManager.isUserExists(binding.edtEmail.text.toString())
                    if (isUserExists){
                        Utils.DefaultAlertDialog(getContext(), getString(R.string.alert), getString(R.string.user_exists))
                    }else{
                        val user = UserData()
                        user.firstName = binding.edtFirstName.text.toString()
                        user.lastName = binding.edtLastName.text.toString()
                        user.email = binding.edtEmail.text.toString()
                        user.password = binding.edtPassword.text.toString()
                        val insertStatus = userManager.addUser(user)
                        // Only a zero result from addUser counts as failure, and any other value
                        // is treated as success.
                        if (insertStatus != 0L) {
                            // The new user is read back by the same email and password rather than
                            // built from the form, so the saved session holds whatever checkLogin
                            // returns.
                            val userData = userManager.checkLogin(
                                binding.edtEmail.text.toString(),
                                binding.edtPassword.text.toString()
                            )
                            PreferenceUtils.instance.loginStatus = true
                            PreferenceUtils.instance.userData = userData!!
                            // Closes this screen once the session is saved, so whichever activity
                            // lies beneath it is shown next.
                            finish()
                        } else {
                            Utils.DefaultAlertDialog(
                                getContext(),
                                getString(R.string.alert),
                                getString(R.string.something_went_wrong)
                            )
                        }
                    }
                }
            }
        }
    }

    private fun validateEnteredData(): Boolean {
        // Each field is checked in its own when block, so one tap marks every empty field at once
        // rather than stopping at the first. For example, if the first and last names are both
        // blank, both get errors and the result is false.
        var flag = true
        when {
            TextUtils.isEmpty(binding.edtFirstName.text.toString()) -> {
                binding.edtFirstName.error = getString(R.string.plz_enter_first_name)
                flag = false
            }
        }

        when {
            TextUtils.isEmpty(binding.edtLastName.text.toString()) -> {
                binding.edtLastName.error = getString(R.string.plz_enter_last_name)
                flag = false
            }
        }

        when {
            TextUtils.isEmpty(binding.edtEmail.text.toString()) -> {
                binding.edtEmail.error = getString(R.string.plz_enter_username)
                flag = false
            }
        }

        when {
            TextUtils.isEmpty(binding.edtPassword.text.toString()) -> {
                binding.edtPassword.error = getString(R.string.plz_enter_password)
                flag = false
            }
        }

        when {
            // The mismatch branch is reached only when the confirmation is non-empty, so an empty
            // confirmation shows the enter message and never the mismatch one. The comparison is
            // exact, with no trimming.
            TextUtils.isEmpty(binding.edtConfirmPassword.text.toString()) -> {
                binding.edtConfirmPassword.error = getString(R.string.plz_enter_confirm_password)
                flag = false
            }
            binding.edtConfirmPassword.text.toString() != binding.edtPassword.text.toString() -> {
                binding.edtConfirmPassword.error    = getString(R.string.confirm_password_not_matched)
                flag = false
            }
        }


        return flag
    }

}
