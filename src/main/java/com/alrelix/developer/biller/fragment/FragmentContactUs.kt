/*
 * Shows the app's contact details and an editable company profile (name, address, email, number,
 * logo and two display switches) stored in PreferenceUtils. initData fills the form from
 * preferences and turns the four contact TextViews into links that open the dialer, a mail chooser
 * or a browser. Toggling the edit checkbox runs handleEditDoneButton: checking it asks for a
 * password before unlocking the fields, and unchecking it runs isValidAndSave, which writes the
 * values back. A logo picked from the camera or gallery arrives in onActivityResult and is only
 * persisted on the next successful save, when isImageChanged is set.
 */
package com.alrelix.developer.biller.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.databinding.FragmentContactUsBinding
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Debugger
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FragmentContactUs : BaseFragment(), CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Set only on a gallery pick; the image path is resolved from it.
     */
    private var selected_image_uri: Uri? = null
    /**
     * Starts as the stored logo path from preferences and is replaced by the path of a newly saved
     * bitmap after a camera or gallery result.
     */
    private var selected_image_path: String? = null
    /**
     * Stays false until an image result has been handled, so a save without a new pick leaves the
     * stored logo untouched.
     */
    private var isImageChanged: Boolean = false
    private var _binding: FragmentContactUsBinding? = null

    /**
     * Non-null view of _binding that throws if read before inflation at the start of onCreateView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        try {
            // Records this screen in the shared Constant.WHICH_SCREEN field before any UI is
            // built.
            Constant.WHICH_SCREEN = this::class.java.name
            _binding = FragmentContactUsBinding.inflate(layoutInflater);
            mainActivity.setTitleOnHeader(getString(R.string.contact_us))
            mainActivity.showMenuOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_contact_us!!)

            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    /**
     * Links must be built from the layout's text before anything else reads those views, because
     * setTextClickable replaces their text with a spannable copy.
     */
    private fun initData() {
        setTextClickable(binding.tvWebsite)
        setTextClickable(binding.tvEmail1)
        setTextClickable(binding.tvEmail2)
        setTextClickable(binding.tvContact)
        binding.cbCompanyEdit.setOnClickListener(this)
        binding.ivCompanyImage.setOnClickListener(this)
        // The logo stays unclickable until the password dialog unlocks editing.
        binding.ivCompanyImage.isEnabled = false
        binding.edtCompanyName.setText(PreferenceUtils.getInstance().getCompanyName())
        binding.edtCompanyAddress.setText(PreferenceUtils.getInstance().getCompanyAddress())
        binding.edtCompanyEmail.setText(PreferenceUtils.getInstance().getCompanyEmail())
        binding.edtCompanyContact.setText(PreferenceUtils.getInstance().getCompanyNumber())
        // Kept in the field so that, unless a new image replaces it, the same path is what Glide
        // shows.
        selected_image_path = PreferenceUtils.getInstance().getCompanyImage()
        Glide.with(mainActivity)
                .load(selected_image_path)
                .error(R.drawable.place_holder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.place_holder)
                .into(binding.ivCompanyImage)
        binding.swShowCompanyName.isChecked = PreferenceUtils.getInstance().getShowCompanyName()
        binding.swShowCompanyLogo.isChecked = PreferenceUtils.getInstance().getShowCompanyLogo()
    }

    /**
     * Wraps the view's current text in one ClickableSpan and decides the action in onClick from
     * the id of the clicked view.
     */
    private fun setTextClickable(textView: TextView) {
        val text = textView.text.toString()
        val ss = SpannableString(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            // Each call creates its own span, so this flag is per view; once a link is tapped it
            // keeps the accent color for as long as that span is used.
            var isPressed: Boolean=false
            override fun onClick(textView: View) {
                isPressed=true
                when (textView.id) {
                    R.id.tv_contact -> {
                        try {
                            val intent = Intent(Intent.ACTION_DIAL).apply {
                                // Opens the dialer with a fixed number instead of the text shown
                                // in tvContact.
                                data = Uri.parse("tel:+910000000000")
                            }
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    R.id.tv_email1 -> {
                        try {
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                // A mail MIME type, so the chooser lists apps that handle that
                                // type; the recipient is whatever text the view currently shows.
                                type = "message/rfc822"
                                putExtra(Intent.EXTRA_EMAIL, arrayOf(binding.tvEmail1.text.toString()))
                                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                                putExtra(Intent.EXTRA_TEXT, "")
                            }
                            startActivity(Intent.createChooser(intent, "Send Email"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    R.id.tv_email2 -> {
                        try {
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                type = "message/rfc822"
                                putExtra(Intent.EXTRA_EMAIL, arrayOf(binding.tvEmail2.text.toString()))
                                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                                putExtra(Intent.EXTRA_TEXT, "")
                            }
                            startActivity(Intent.createChooser(intent, "Send Email"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    R.id.tv_website -> {
                        try {
                            val url: String = "http://" + binding.tvWebsite.text
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // These are color resource ids, resolved to actual colors on the next line.
                var color = if (isPressed) R.color.colorAccent else R.color.Blue
                ds.setColor(resources.getColor(color))
                ds.isUnderlineText = true
            }
        }
        // The contact text has a 10-character prefix that stays unclickable
        if (textView == binding.tvContact) {
            ss.setSpan(clickableSpan, 10, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // For the other views the whole text, from 0 to its length, is clickable.
            ss.setSpan(clickableSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = ss
        // Without LinkMovementMethod the spans render but taps are not delivered to onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Removes the default selection highlight drawn when a link is pressed.
        textView.highlightColor = Color.TRANSPARENT

    }

    /**
     * Sends changes of the edit checkbox to the same handler that onClick uses.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when {
            buttonView!!.id == R.id.cb_company_edit -> {
                handleEditDoneButton(isChecked)
            }
        }
    }

    /**
     * isChecked is the checkbox state after the tap: true means the user wants to enter edit mode
     * and false means they want to leave it and save.
     */
    private fun handleEditDoneButton(isChecked: Boolean) {
        if (isChecked) {
            try {
                // Fields unlock only from the YES callback, so editing depends on the password
                // dialog's own check.
                Utils.DefaultDialogPasswordSuperAdmin(mainActivity, getString(R.string.plz_enter_password), "", getString(R.string.YES), {
                    try {
                        binding.edtCompanyName.isEnabled = true
                        binding.edtCompanyAddress.isEnabled = true
                        binding.edtCompanyEmail.isEnabled = true
                        binding.edtCompanyContact.isEnabled = true
                        binding.ivCompanyImage.isEnabled = true
                        binding.swShowCompanyName.isEnabled = true
                        binding.swShowCompanyLogo.isEnabled = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, getString(R.string.NO), {
                    // On NO the checkbox is flipped back so its state still matches the locked
                    // fields.
                    binding.cbCompanyEdit.isChecked = !binding.cbCompanyEdit.isChecked
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Fields lock again only after a save succeeds, so no typed values are lost.
            if (isValidAndSave()) {
                binding.edtCompanyName.isEnabled = false
                binding.edtCompanyAddress.isEnabled = false
                binding.edtCompanyEmail.isEnabled = false
                binding.edtCompanyContact.isEnabled = false
                binding.ivCompanyImage.isEnabled = false
                binding.swShowCompanyName.isEnabled = false
                binding.swShowCompanyLogo.isEnabled = false
            } else {
                // When validation fails the box is re-checked, which keeps the form in edit mode
                // with the error showing.
                binding.cbCompanyEdit.isChecked = !binding.cbCompanyEdit.isChecked
            }
        }
    }

    /**
     * Checks the fields in order (name, address, email presence, email format, number) and stops
     * at the first failure. That field gets an error and false is returned, so nothing is written
     * unless every check passes. For example, name "A" with an empty address sets the address
     * error and saves nothing.
     */
    private fun isValidAndSave(): Boolean {
        val name = binding.edtCompanyName.text.toString()
        val address = binding.edtCompanyAddress.text.toString()
        val email = binding.edtCompanyEmail.text.toString()
        val number = binding.edtCompanyContact.text.toString()
        if (TextUtils.isEmpty(name)) {
            binding.edtCompanyName.error = getString(R.string.plz_enter_company_name)
            return false
        }
        if (TextUtils.isEmpty(address)) {
            binding.edtCompanyAddress.error = getString(R.string.plz_enter_company_address)
            return false
        }
        if (TextUtils.isEmpty(email)) {
            binding.edtCompanyEmail.error = getString(R.string.plz_enter_company_email)
            return false
        }
        if (!Utils.isEmailValid(email)) {
            binding.edtCompanyEmail.error = getString(R.string.plz_enter_valid_email)
            return false
        }
        if (TextUtils.isEmpty(number)) {
            binding.edtCompanyContact.error = getString(R.string.plz_enter_company_number)
            return false
        }
        PreferenceUtils.getInstance().setCompanyName(name)
        PreferenceUtils.getInstance().setCompanyAddress(address)
        PreferenceUtils.getInstance().setCompanyEmail(email)
        PreferenceUtils.getInstance().setCompanyNumber(number)
        // The switches are saved without validation, taking whatever state they are in.
        PreferenceUtils.getInstance().setShowCompanyName(binding.swShowCompanyName.isChecked)
        PreferenceUtils.getInstance().setShowCompanyLogo(binding.swShowCompanyLogo.isChecked)
        try {
            // The logo is written only when a new image was chosen in this screen and its path is
            // non-null.
            if (isImageChanged && selected_image_path != null) {
                PreferenceUtils.getInstance().setCompanyImage(selected_image_path)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cb_company_edit -> {
                // Passes the checkbox state after the click, which has already toggled it.
                handleEditDoneButton(binding.cbCompanyEdit.isChecked)
            }
            R.id.iv_company_image -> {
                // Calls openGallery when the logo is tapped; it can only be tapped while editing
                // is unlocked.
                openGallery()
            }
            else -> {
            }
        }
    }

    /**
     * Cancelled results are ignored. Both image branches only update the preview and set
     * isImageChanged; preferences change only on the next successful save.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Debugger.logE("onActivityResult ..." + requestCode)
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == REQUEST_CAMERA) {
                    // A missing intent or extras throws here and is caught by the outer try.
                    val extras = (if (data != null) data.extras else null)!!
                    // The camera result carries a bitmap under the "data" key, which is written to
                    // a file so a path can be stored.
                    val imageBitmap = extras["data"] as Bitmap
                    selected_image_path = Utils.saveBitmapToFile(imageBitmap)
                    Glide.with(mainActivity)
                            .load(selected_image_path)
                            .error(R.drawable.place_holder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .placeholder(R.drawable.place_holder)
                            .into(binding.ivCompanyImage)
                    isImageChanged = true
                    Debugger.logE("", "selected_image_path : $selected_image_path")
                } else if (requestCode == REQUEST_GALLERY_IMAGE) {
                    try {
                        // Get the Uri of data
                        selected_image_uri = (data)!!.data
                        // This path is logged and, on older API levels, used as the source for
                        // shrinking.
                        selected_image_path = Utils.getPathFromUri(mainActivity,selected_image_uri!!)
                        Debugger.logE("selected_image_path : $selected_image_path")

                        // From API 24 (N) the image is shrunk by reading the Uri, and below that
                        // by reading the file path. The shrunk bitmap is saved to a new file,
                        // whose path replaces the one resolved above.
                        selected_image_path = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {Utils.saveBitmapToFile(Utils.ShrinkBitmap(mainActivity,selected_image_uri!!))}else{Utils.saveBitmapToFile(Utils.ShrinkBitmap(selected_image_path))}

                        Glide.with(mainActivity)
                                .load(selected_image_path)
                                .error(R.drawable.place_holder)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .placeholder(R.drawable.place_holder)
                                .into(binding.ivCompanyImage)

                        // Marked changed only after the new path is set, so a failure above leaves
                        // the stored logo unchanged.
                        isImageChanged = true

                        Debugger.logE("selected_image_path : $selected_image_path")
                        // Logs the source Uri from the intent; it is unrelated to the saved file
                        // path.
                        Debugger.logE("data : " + (if (data != null) data.data else null).toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
