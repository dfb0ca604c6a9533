package com.alrelix.developer.biller

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alrelix.developer.biller.databinding.ActivityLicenceBinding
import com.alrelix.developer.biller.utils.LicenceHelper
import com.alrelix.developer.biller.utils.PreferenceUtils

class LicenceActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityLicenceBinding
    /**
     * Set in initData during onCreate, before any click can read it.
     */
    private var serialKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLicenceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializations()
    }

    private fun initializations() {
        initHeader()
        initActions()
        initData()
    }

    private fun initHeader() {
        binding.toolbar.tvHeader.text = getString(R.string.licence)
    }

    private fun initActions() {
        try {
            binding.btnRegister.setOnClickListener(this)
            binding.btnSkip.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData() {
        // The serial key identifies this device; the licence key given for it is entered below.
        serialKey = LicenceHelper.getSerialKey(getContext())
        binding.edtSerialKey.setText(serialKey)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_register -> {
                val licenceKey = binding.edtLicenceKey.text.toString().trim()
                // An empty key is refused without trying to decode it.
                if (TextUtils.isEmpty(licenceKey)) {
                    binding.edtLicenceKey.error = getString(R.string.plz_enter_licence_key)
                } else if (isValidLicenceKey(licenceKey)) {
                    // The validity was already stored by isValidLicenceKey; the status is set only
                    // after that.
                    PreferenceUtils.instance.licenceStatus = true
                    gotoNextScreen()
                } else {
                    binding.edtLicenceKey.error = getString(R.string.invalid_licence_key)
                }
            }

            // Skipping leaves the licence off, so the unlicensed limits apply.
            R.id.btn_skip -> gotoNextScreen()
        }
    }

    /**
     * A key passes only when it decodes to this device's serial key and the app name with a
     * validity date that has not passed; that date is then the stored licence validity.
     */
    private fun isValidLicenceKey(licenceKey: String): Boolean {
        try {
            val validity = LicenceHelper.getValidity(LicenceHelper.getDecodedString(licenceKey), serialKey)
            if (!TextUtils.isEmpty(validity) && LicenceHelper.checkValidity()) {
                PreferenceUtils.instance.licenceValidity = validity
                return true
            }
        } catch (e: Exception) {
            // A key that is not Base64 or decodes too short is refused like any other wrong key.
            e.printStackTrace()
        }
        return false
    }

    // Goes on as the splash screen does: the main screen when logged in, else the login screen.
    private fun gotoNextScreen() {
        if (PreferenceUtils.instance.loginStatus) {
            startActivity(Intent(getContext(), MainActivity::class.java))
        } else {
            startActivity(Intent(getContext(), LoginActivity::class.java))
        }
        // Finished so back does not return to the licence screen.
        finish()
    }
}
