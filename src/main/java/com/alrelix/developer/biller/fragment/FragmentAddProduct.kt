/*
 * Builds the screen that adds a new product or edits an existing one, and saves it through the
 * products, cart and stock managers. onCreate reads the mode and the product JSON from the
 * arguments, onCreateView inflates the layout and wires the listeners, and onViewCreated starts a
 * background load of categories and units whose completion calls initData to fill the spinners
 * and, in edit mode, every field. onCheckedChanged keeps the CGST, SGST and IGST fields consistent
 * with the three tax checkboxes. Spinner selection updates the shared category and unit members.
 * The save button validates the fields, copies them into productData, and then either updates the
 * existing records or adds new ones.
 */
package com.alrelix.developer.biller.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.SpinnerCategoryAdapter
import com.alrelix.developer.biller.adapter.SpinnerUnitAdapter
import com.alrelix.developer.biller.databinding.FragmentAddProductBinding
import com.alrelix.developer.biller.listeners.ProductScannedListener
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.pojo.StockData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Debugger
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.zxing.integration.android.IntentIntegrator
import java.util.ArrayList
import java.util.Calendar

class FragmentAddProduct : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener,
	CompoundButton.OnCheckedChangeListener {

	/**
	 * Set in onCreateView; the binding getter throws NullPointerException if it is read while this
	 * is still null.
	 */
	private var _binding: FragmentAddProductBinding? = null

	private val binding get() = _binding!!

	/**
	 * Holds a saved image file path, or a path starting with "R." that initData resolves to a
	 * resource id; it is copied into the product and stock records on save.
	 */
	private var selected_image_path: String? = null
	private var selected_image_uri: Uri? = null
	private var isImageChanged = false

	/**
	 * Index 0 is always the "select category" placeholder with id -1, so spinner positions index
	 * this list directly.
	 */
	private val categories = ArrayList<CategoryData>()
	private var categoryAdapter: SpinnerCategoryAdapter? = null
	private var unitAdapter: SpinnerUnitAdapter? = null
	/**
	 * Loaded from a string array resource; unitId is a position in this list, not a database id,
	 * so the default of 1 selects the second entry.
	 */
	private var units: ArrayList<String>? = null
	private var unitId = 1
	/**
	 * Stays negative until a real category is selected; validateData rejects any negative value.
	 */
	private var categoryId = -1
	private var categoryName = ""
	private var unitName = ""
	private var productName = ""
	private var barcode = ""
	private var rate = 0.0
	private var qty = 0.0
	private var mrp = 0.0
	private var discount = 0.0
	private var discount_min_qty = 0.0
	private var cess = 0.0
	private var expires_in_days = 30

	private var productData = ProductData()
	/**
	 * A value of 1 means edit the product passed in; any other value, including this default of 3,
	 * is handled as adding a new product.
	 */
	private var OPERATION_TYPE = 3

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		try {
			if (arguments != null) {
				// The mode is read before the JSON, so it is kept even if parsing the product
				// fails and the catch leaves productData empty.
				OPERATION_TYPE = requireArguments().getInt("operation_type")
				// If the parse yields null, the cast to non-null ProductData throws and the catch
				// keeps the default ProductData.
				productData = Utils.getObjectFromJson(requireArguments().getString("product_data"),
					ProductData::class.java) as ProductData
			}
		} catch (E: Exception) {
			E.printStackTrace()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		try {
			Constant.setWHICH_SCREEN(this.javaClass.name)

			_binding = FragmentAddProductBinding.inflate(layoutInflater)
			getMainActivity().setTitleOnHeader(getString(R.string.add_product))
			getMainActivity().showBackOnHeader()
			getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_products!!)

			initActions()
		} catch (e: Exception) {
			e.printStackTrace()
		}

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// initData runs only after this task finishes, so the spinners and fields stay empty until
		// the categories and units are loaded.
		getDataFromDatabase().execute()
	}

	private fun initActions() {
		try {
			binding.ivItem.setOnClickListener(this)
			binding.ivBarcode.setOnClickListener(this)
			binding.spCategory.onItemSelectedListener = this
			binding.spUnit.onItemSelectedListener = this
			binding.cbProduct0GstSlab.setOnCheckedChangeListener(this)
			binding.cbIgstApplicable.setOnCheckedChangeListener(this)
			binding.cbCessApplicable.setOnCheckedChangeListener(this)
			binding.btnSave.setOnClickListener(this)
			// Routes scans delivered to MainActivity into productScanned, which applies the same
			// trimming as camera scan results.
			getMainActivity().setProductScanListener(object : ProductScannedListener {
				override fun onProductScanned(st: String?) {
					productScanned(st ?: "")
				}
			})
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Writes a scanned code into the barcode field. Example: "W1234567890" loses the W to give
	 * "1234567890", which is 10 characters long and is cut to "1234". "w123" becomes "123" and,
	 * being no longer than six characters, is kept whole.
	 */
	fun productScanned(st: String) {
		var st = st
		try {
			// Codes starting with w/W: drop the letters and the last six digits
			if (st.startsWith("w") || st.startsWith("W")) {
				// Removes every w or W in the string, not only the leading one.
				st = st.replace("w".toRegex(), "").replace("W", "")
				if (st.length > 6) {
					st = st.substring(0, st.length - 6)
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		try {
			binding.edtBarcode.setText(st)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Handles three checkboxes. Each explicit recursive call below re-applies a rule even when
	 * setting isChecked left the state unchanged, because a CompoundButton notifies its listener
	 * only when the checked state actually changes.
	 */
	override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
		if (compoundButton.id == R.id.cb_product_0_gst_slab) {
			binding.edtCgst.clearFocus()
			binding.edtSgst.clearFocus()
			binding.edtIgst.clearFocus()
			binding.edtCgst.error = null
			binding.edtSgst.error = null
			// Zero slab on: all three rates become "0" and SGST and IGST are locked. In single-tax
			// mode CGST stays enabled, since it is the one combined tax field.
			if (b) {
				if (PreferenceUtils.getInstance().getTaxType() == 0) {
					binding.edtCgst.isEnabled = false
				} else {
					binding.edtCgst.isEnabled = true
				}
				binding.edtSgst.isEnabled = false
				binding.edtIgst.isEnabled = false
				binding.cbIgstApplicable.isEnabled = false
				binding.edtCgst.setText("0")
				binding.edtSgst.setText("0")
				binding.edtIgst.setText("0")
				binding.cbIgstApplicable.isChecked = false
			} else {
				binding.edtCgst.isEnabled = true
				binding.edtSgst.isEnabled = true
				binding.edtIgst.isEnabled = true
				binding.cbIgstApplicable.isEnabled = true
				// Unticking the zero slab in edit mode restores the stored rates; in add mode it
				// clears them. The IGST rule is then re-run so that field enablement matches the
				// IGST box.
				if (OPERATION_TYPE == 1) {
					if (PreferenceUtils.getInstance().getTaxType() == 0) {
						binding.edtCgst.setText(Utils.formatDecimal(productData.cgst))
						binding.edtSgst.setText(Utils.formatDecimal(productData.sgst))
					} else {
						// In single-tax mode the save splits the one rate into equal cgst and sgst
						// halves, so the rate is shown as cgst × 2. For example, stored cgst 9
						// displays as 18.
						binding.edtCgst.setText(Utils.formatDecimal(productData.cgst * 2))
						binding.edtSgst.setText("0")
					}
					binding.edtIgst.setText(Utils.formatDecimal(productData.igst))
					binding.cbIgstApplicable.isChecked = productData.isIgstApplicable == 1
					onCheckedChanged(binding.cbIgstApplicable, binding.cbIgstApplicable.isChecked)
				} else {
					binding.edtCgst.setText("")
					binding.edtSgst.setText("")
					binding.edtIgst.setText("")
					binding.cbIgstApplicable.isChecked = false
					onCheckedChanged(binding.cbIgstApplicable, false)
				}
			}
		} else if (compoundButton === binding.cbIgstApplicable) {
			binding.edtCgst.clearFocus()
			binding.edtSgst.clearFocus()
			binding.edtIgst.clearFocus()
			binding.edtCgst.error = null
			binding.edtSgst.error = null
			// With IGST on, CGST and SGST are zeroed and locked, and only IGST is editable. It is
			// pre-filled with the stored value in edit mode.
			if (b) {
				binding.edtCgst.setText("0")
				binding.edtSgst.setText("0")
				binding.edtIgst.setText(if (OPERATION_TYPE == 1) Utils.formatDecimal(
					productData.igst) else "")
				binding.edtCgst.isEnabled = false
				binding.edtSgst.isEnabled = false
				binding.edtIgst.isEnabled = true
			} else {
				// When the zero slab is ticked this branch does nothing, which leaves that rule's
				// zeros and locks in place.
				if (!binding.cbProduct0GstSlab.isChecked) {
					if (PreferenceUtils.getInstance().getTaxType() == 0) {
						binding.edtCgst.setText(
							if (OPERATION_TYPE == 1) Utils.formatDecimal(
								productData.cgst) else "")
						binding.edtSgst.setText(
							if (OPERATION_TYPE == 1) Utils.formatDecimal(
								productData.sgst) else "")
					} else {
						binding.edtCgst.setText(
							if (OPERATION_TYPE == 1) Utils.formatDecimal(
								productData.cgst * 2) else "")
						binding.edtSgst.setText(
							if (OPERATION_TYPE == 1) "0" else "")
					}
					binding.edtIgst.setText("0")
					binding.edtCgst.isEnabled = true
					binding.edtSgst.isEnabled = true
					binding.edtIgst.isEnabled = false
				}
			}
		} else if (compoundButton.id == R.id.cb_cess_applicable) {
			// Cess is editable only while its box is ticked, and unticking it resets the amount to
			// "0".
			binding.edtCess.isEnabled = b
			if (!b) {
				binding.edtCess.setText("0")
			}
		}
	}

	/**
	 * Runs on the main thread after the background load. It configures the tax layout, the
	 * spinners, the barcode field and the cess controls, and fills the fields for edit or add.
	 * pos_cat stays 0, the placeholder entry, unless the product's category is found.
	 */
	private fun initData() {
		var pos_cat = 0
		try {
			try {
				binding.cbGstIncluded.text = taxName + " " + getString(R.string.included_in_rate)
				// Tax type 0 shows separate CGST and SGST fields. Any other type uses CGST as the
				// single tax field, and hides SGST with a fixed "0" so that validation and parsing
				// at save time succeed.
				if (PreferenceUtils.getInstance().getTaxType() == 0) {
					binding.cbProduct0GstSlab.visibility = View.VISIBLE
					binding.tilCgst.hint = getString(R.string.cgst)
					binding.edtSgst.setText("")
					binding.tilSgst.visibility = View.VISIBLE
				} else {
					binding.cbProduct0GstSlab.visibility = View.GONE
					binding.tilCgst.hint = taxName
					binding.edtSgst.setText("0")
					binding.tilSgst.visibility = View.GONE
				}

				categoryAdapter = SpinnerCategoryAdapter(getMainActivity(), R.id.tv_item, categories)
				binding.spCategory.adapter = categoryAdapter
				// Posting defers the call until after layout, when measuredWidth is known, so the
				// dropdown matches the spinner's width.
				binding.spCategory.post(object : Runnable {
					override fun run() {
						binding.spCategory.setDropDownWidth(binding.spCategory.measuredWidth)
					}
				})

				unitAdapter = SpinnerUnitAdapter(getMainActivity(), R.id.tv_item, units!!)
				binding.spUnit.adapter = unitAdapter
				binding.spUnit.post(object : Runnable {
					override fun run() {
						binding.spUnit.setDropDownWidth(binding.spUnit.measuredWidth)
					}
				})

				// With automatic barcodes enabled the field cannot be edited; in add mode it is
				// pre-filled with the next barcode below.
				binding.edtBarcode.isEnabled = !PreferenceUtils.getInstance().getAutoBarcodeGenerateStatus()
				binding.edtBarcode.isFocusable = !PreferenceUtils.getInstance().getAutoBarcodeGenerateStatus()

				if (PreferenceUtils.getInstance().isCessApplicable()) {
					binding.cbCessApplicable.visibility = View.VISIBLE
					binding.tilCess.visibility = View.VISIBLE
				} else {
					// Unticked before hiding; if this changes the state, the listener resets the
					// cess amount to "0".
					binding.cbCessApplicable.isChecked = false
					binding.cbCessApplicable.visibility = View.GONE
					binding.tilCess.visibility = View.GONE
				}
				binding.cbCessApplicable.text = getString(R.string.is_tax_applicable, extraTaxName)
				binding.tilCess.hint = extraTaxName

				isImageChanged = false

				if (OPERATION_TYPE == 1) {
					getMainActivity().setTitleOnHeader(getString(R.string.update_product))
					binding.btnSave.text = getString(R.string.UPDATE)

					// Edit mode copies productData into the members that onClick later writes
					// back, then into the views.
					productName = productData.productName.toString()
					rate = productData.price
					qty = productData.qty
					categoryId = productData.categoryId
					categoryName = productData.categoryName.toString()
					unitId = productData.unitId
					unitName = productData.unitName.toString()
					selected_image_path = productData.imageUrl
					barcode = productData.barcode
					mrp = productData.mrp
					discount = productData.discount
					discount_min_qty = productData.minDiscountQty
					cess = productData.cess
					expires_in_days = productData.expiresInDays

					binding.edtProductName.setText(productName)
					binding.edtRate.setText(Utils.formatDecimal(rate))
					binding.edtQty.setText(Utils.formatDecimalQty(qty))
					if (PreferenceUtils.getInstance().getTaxType() == 0) {
						binding.edtCgst.setText(Utils.formatDecimal(productData.cgst))
						binding.edtSgst.setText(Utils.formatDecimal(productData.sgst))
					} else {
						binding.edtCgst.setText(Utils.formatDecimal(productData.cgst * 2))
						binding.edtSgst.setText("0")
					}
					binding.edtIgst.setText(Utils.formatDecimal(productData.igst))
					binding.edtHsn.setText(productData.hsn)
					// A product with no stored barcode shows its product id as the barcode text.
					if (TextUtils.isEmpty(barcode)) {
						binding.edtBarcode.setText("" + productData.productId)
					} else {
						binding.edtBarcode.setText(barcode)
					}
					binding.edtMrp.setText(Utils.formatDecimal(mrp))
					binding.edtDiscount.setText(Utils.formatDecimal(discount))
					binding.edtDiscountMinQty.setText(Utils.formatDecimalQty(discount_min_qty))
					binding.edtExpiresInDays.setText("" + expires_in_days)

					binding.cbGstIncluded.isChecked = productData.isGSTIncluded == 1
					// The zero slab is ticked exactly when all three stored rates are 0.0. The
					// rules are then applied in order: zero slab, then IGST, then cess. The zero
					// slab's untick path resets the IGST box before the stored IGST state is
					// applied.
					binding.cbProduct0GstSlab.isChecked = (productData.cgst == 0.0 && productData.sgst == 0.0
							&& productData.igst == 0.0)
					onCheckedChanged(binding.cbProduct0GstSlab, binding.cbProduct0GstSlab.isChecked)
					binding.cbIgstApplicable.isChecked = productData.isIgstApplicable == 1
					onCheckedChanged(binding.cbIgstApplicable, binding.cbIgstApplicable.isChecked)

					binding.edtCess.setText(Utils.formatDecimal(cess))
					binding.cbCessApplicable.isChecked = productData.isCessApplicable == 1
					onCheckedChanged(binding.cbCessApplicable, binding.cbCessApplicable.isChecked)

					// Paths starting with "R." are resolved to a resource id for Glide; any other
					// value is loaded as given. The placeholder drawable is shown while loading
					// and on error.
					if (selected_image_path != null && selected_image_path!!.startsWith("R.")) {
						Glide.with(getMainActivity()).load(Utils.getResourceIdFromPath(getMainActivity(),
							selected_image_path!!)).error(R.drawable.place_holder)
							.transition(DrawableTransitionOptions.withCrossFade())
							.placeholder(R.drawable.place_holder).into(binding.ivItem)
					} else {
						Glide.with(getMainActivity()).load(selected_image_path).error(R.drawable.place_holder)
							.transition(DrawableTransitionOptions.withCrossFade())
							.placeholder(R.drawable.place_holder).into(binding.ivItem)
					}

					for (i in 0 until categories.size) {
						if (categories.get(i).categoryId == categoryId) {
							pos_cat = i
							break
						}
					}
				} else {
					// Proposes the next barcode, one above the largest stored one: a maxBarcode of
					// 1005 gives "1006".
					binding.edtBarcode.setText("" + (MainActivity.getProductsManager(getMainActivity())!!.maxBarcode.toLong() + 1))
					// New products default to tax included in the rate, no zero slab and no IGST.
					binding.cbGstIncluded.isChecked = true
					binding.cbProduct0GstSlab.isChecked = false
					onCheckedChanged(binding.cbProduct0GstSlab, false)
					binding.cbIgstApplicable.isChecked = false
					onCheckedChanged(binding.cbIgstApplicable, false)
				}
			} catch (e: Exception) {
				e.printStackTrace()
				// Any failure above returns here, which skips the print-type override and the
				// spinner selections below.
				return
			}
			// For print type type_3, tax-included is forced off, the zero slab is forced on (its
			// listener zeroes the rates if the state changes), and both boxes are locked.
			if (PreferenceUtils.getInstance().getBillPrintType() == getString(R.string.type_3)) {
				binding.cbGstIncluded.isChecked = false
				binding.cbProduct0GstSlab.isChecked = true
				binding.cbGstIncluded.isEnabled = false
				binding.cbProduct0GstSlab.isEnabled = false
			}
			// Setting the selections fires onItemSelected, which rewrites unitId, unitName,
			// categoryId and categoryName from the chosen positions.
			binding.spUnit.setSelection(unitId)
			binding.spCategory.setSelection(pos_cat)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onClick(v: View) {
		try {
			when (v.id) {
				R.id.iv_item -> showImagePickerDialog()
				// Clears the barcode field and starts a ZXing scan; the result comes back through
				// onActivityResult.
				R.id.iv_barcode -> if (Utils.isCameraAvailable()) {
					binding.edtBarcode.setText("")
					binding.edtBarcode.requestFocus()
					IntentIntegrator.forSupportFragment(this).setOrientationLocked(false).initiateScan()
				} else {
					Utils.ShowToastForShortTime(getMainActivity(), getString(R.string.camera_not_available))
				}
				R.id.btn_save -> {
					// Each validateData error is reported on its own field, and the save continues
					// only if all checks passed.
					if (!validateData()) return
					Utils.hideSoftKeyboard(v, getMainActivity())

					productName = binding.edtProductName.text.toString()
					// validateData has rejected empty or lone "." text in these fields. Any other
					// unparseable text throws here, and the outer catch abandons the save.
					rate = binding.edtRate.text.toString().toDouble()
					qty = binding.edtQty.text.toString().toDouble()
					barcode = binding.edtBarcode.text.toString()
					mrp =
						if (TextUtils.isEmpty(binding.edtMrp.text.toString()) || binding.edtMrp.text.toString() == ".") 0.0 else binding.edtMrp.text.toString()
							.toDouble()
					discount =
						if (TextUtils.isEmpty(binding.edtDiscount.text.toString()) || binding.edtDiscount.text.toString() == ".") 0.0 else binding.edtDiscount.text.toString()
							.toDouble()
					discount_min_qty =
						if (TextUtils.isEmpty(binding.edtDiscountMinQty.text.toString()) || binding.edtDiscountMinQty.text.toString() == ".") 0.0 else binding.edtDiscountMinQty.text.toString()
							.toDouble()
					cess =
						if (TextUtils.isEmpty(binding.edtCess.text.toString()) || binding.edtCess.text.toString() == ".") 0.0 else binding.edtCess.text.toString()
							.toDouble()
					expires_in_days =
						if (TextUtils.isEmpty(binding.edtExpiresInDays.text.toString())) 0 else binding.edtExpiresInDays.text.toString()
							.toInt()

					val cgst = binding.edtCgst.text.toString().toDouble()
					val sgst = binding.edtSgst.text.toString().toDouble()
					val igst = binding.edtIgst.text.toString().toDouble()

					// With IGST the rate passed is IGST alone; otherwise it is CGST + SGST. For
					// example 9 + 9 gives 18. In single-tax mode SGST is "0", so the CGST field
					// carries the whole rate.
					val totalGST = if (binding.cbIgstApplicable.isChecked) Utils.calculateGST(
						binding.cbGstIncluded.isChecked, rate, igst, cess) else Utils.calculateGST(
						binding.cbGstIncluded.isChecked, rate, cgst + sgst, cess)
					val totalCess = if (binding.cbIgstApplicable.isChecked) Utils.calculateCess(
						binding.cbGstIncluded.isChecked, rate, igst, cess) else Utils.calculateCess(
						binding.cbGstIncluded.isChecked, rate, cgst + sgst, cess)

					productData.categoryId = categoryId
					productData.categoryName = categoryName
					productData.productName = productName
					productData.price = rate
					productData.qty = qty
					productData.unitId = unitId
					productData.unitName = unitName
					productData.imageUrl = selected_image_path
					productData.isGSTIncluded = if (binding.cbGstIncluded.isChecked) 1 else 0
					// Single-tax mode stores half of the CGST field in each of cgst and sgst, so
					// 18 is saved as 9 and 9; initData doubles cgst back for display.
					if (PreferenceUtils.getInstance().getTaxType() == 0) {
						productData.cgst = binding.edtCgst.text.toString().toDouble()
						productData.sgst = binding.edtSgst.text.toString().toDouble()
					} else {
						productData.cgst = binding.edtCgst.text.toString().toDouble() / 2
						productData.sgst = binding.edtCgst.text.toString().toDouble() / 2
					}
					productData.igst = binding.edtIgst.text.toString().toDouble()
					productData.hsn = binding.edtHsn.text.toString()
					productData.isIgstApplicable = if (binding.cbIgstApplicable.isChecked) 1 else 0
					productData.gstAmount = totalGST
					productData.gstSlab = 0
					productData.barcode = barcode
					productData.mrp = mrp
					productData.discount = discount
					productData.minDiscountQty = discount_min_qty
					productData.cess = cess
					productData.cessAmount = totalCess
					productData.isCessApplicable = if (binding.cbCessApplicable.isChecked) 1 else 0
					productData.expiresInDays = expires_in_days

					var id: Long = -1
					// Edit path: an alert aborts the save if the name or the barcode clashes
					// according to the manager's checks, which are given this product's id.
					// Otherwise the product and cart copies are updated, followed by the stock
					// record.
					if (OPERATION_TYPE == 1) {
						if (MainActivity.getProductsManager(getMainActivity())!!.isProductUpdating(productName,
								productData.productId)) {
							Utils.DefaultAlertDialog(getMainActivity(),
								getString(R.string.alert),
								getString(R.string.product_exists))
							return
						}
						if (MainActivity.getProductsManager(getMainActivity())!!.isBarcodeUpdating(barcode,
								productData.productId)) {
							Utils.DefaultAlertDialog(getMainActivity(),
								getString(R.string.alert),
								getString(R.string.barcode_exists))
							return
						}
						MainActivity.getProductsManager(getMainActivity())!!.updateProduct(productData)
						MainActivity.getCartManager(getMainActivity())!!.updateProduct(productData)
						val stockManager = MainActivity.getStockManager(getMainActivity())!!
						var stockData = stockManager.getStockDataByProduct(productData.productId)
						val isUpdate = stockData != null
						// With no stock row for this product, a new one is created with zero
						// stock, zero price and the current timestamp.
						if (!isUpdate) {
							stockData = StockData()
							stockData.stock = 0.0
							stockData.stockRemaining = 0.0
							stockData.stockPrice = 0.0
							stockData.date =
								Utils.getFormattedDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm:ss")
						}
						stockData!!.productId = productData.productId
						stockData.categoryId = categoryId
						stockData.productName = productName
						stockData.categoryName = categoryName
						stockData.unitId = unitId
						stockData.unitName = unitName
						stockData.imageUrl = selected_image_path
						stockData.barcode = barcode
						if (isUpdate) {
							id = MainActivity.getStockManager(getMainActivity())!!.updateProduct(stockData).toLong()
						} else {
							// Here id holds the previous maximum stock id, and the new row takes
							// that value + 1. In the update branch id is the updateProduct result.
							// A value of -1 or less shows the toast, and the screen closes either
							// way.
							id = MainActivity.getStockManager(getMainActivity())!!.maxId.toLong()
							stockData.stockId = (id + 1).toInt()
							MainActivity.getStockManager(getMainActivity())!!.addProduct(stockData)
						}
						if (id <= -1) {
							Utils.ShowToastForShortTime(getMainActivity(), getString(R.string.something_went_wrong))
						}

						getMainActivity().onBackPressed()
					} else {
						// Add path: the same name in the same category, or a barcode that already
						// exists, aborts the save with an alert.
						if (MainActivity.getProductsManager(getMainActivity())!!.isProductExists(productName, categoryId)) {
							Utils.DefaultAlertDialog(getMainActivity(),
								getString(R.string.alert),
								getString(R.string.product_exists))
							return
						}

						if (MainActivity.getProductsManager(getMainActivity())!!.isBarcodeExists(barcode)) {
							Utils.DefaultAlertDialog(getMainActivity(),
								getString(R.string.alert),
								getString(R.string.barcode_exists))
							return
						}

						// The new product id is the current maximum + 1, so a maximum of 41 gives
						// 42. A maximum of -1 or less saves nothing and shows the error toast.
						id = MainActivity.getProductsManager(getMainActivity())!!.maxId
						if (id > -1) {
							Debugger.logE("id : " + (id + 1))
							productData.productId = id.toInt() + 1
							MainActivity.getProductsManager(getMainActivity())!!.addProduct(productData)
							// A stock row is added only if the stock manager has none for this
							// name and category. Its id is that manager's maximum id + 1.
							if (!MainActivity.getStockManager(getMainActivity())!!.isProductExists(productName, categoryId)) {
								val stockData = StockData()
								stockData.productId = productData.productId
								stockData.categoryId = categoryId
								stockData.productName = productName
								stockData.categoryName = categoryName
								stockData.stock = 0.0
								stockData.stockRemaining = 0.0
								stockData.stockPrice = 0.0
								stockData.unitId = unitId
								stockData.unitName = unitName
								stockData.imageUrl = selected_image_path
								stockData.barcode = barcode
								stockData.date =
									Utils.getFormattedDate(Calendar.getInstance().time, "yyyy-MM-dd HH:mm:ss")
								stockData.stockId = MainActivity.getStockManager(getMainActivity())!!.maxId + 1
								MainActivity.getStockManager(getMainActivity())!!.addProduct(stockData)
							}
							getMainActivity().onBackPressed()
						} else {
							Utils.ShowToastForShortTime(getMainActivity(), getString(R.string.something_went_wrong))
						}
					}
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Runs every check rather than stopping at the first, so each failing field shows its own
	 * error. It returns false if any check fails or anything throws.
	 */
	private fun validateData(): Boolean {
		try {
			var isValid = true
			if (categoryId < 0) {
				Utils.setSpinnerError(binding.spCategory, getString(R.string.plz_select_category))
				Utils.ShowToastForShortTime(getMainActivity(), getString(R.string.plz_select_category))
				isValid = false
			}
			if (TextUtils.isEmpty(binding.edtProductName.text.toString())) {
				binding.edtProductName.error = getString(R.string.plz_enter_product_name)
				isValid = false
			}
			if (TextUtils.isEmpty(binding.edtRate.text.toString()) || binding.edtRate.text.toString() == ".") {
				binding.edtRate.error = getString(R.string.plz_enter_rate)
				isValid = false
			}
			if (TextUtils.isEmpty(binding.edtQty.text.toString()) || binding.edtQty.text.toString() == ".") {
				binding.edtQty.error = getString(R.string.plz_enter_qty)
				isValid = false
			}
			// Single-tax mode forces SGST to "0", so the SGST check below passes and the later
			// parse succeeds.
			if (PreferenceUtils.getInstance().getTaxType() != 0) {
				binding.edtSgst.setText("0")
			}
			// The three rates are required only when the zero slab is off; IGST is required again
			// when the IGST box is off.
			if (!binding.cbProduct0GstSlab.isChecked) {
				if (TextUtils.isEmpty(binding.edtCgst.text.toString()) || binding.edtCgst.text.toString() == ".") {
					binding.edtCgst.error = getString(R.string.plz_enter_, binding.tilCgst.hint)
					isValid = false
				}
				if (TextUtils.isEmpty(binding.edtSgst.text.toString()) || binding.edtSgst.text.toString() == ".") {
					binding.edtSgst.error = getString(R.string.plz_enter_sgst)
					isValid = false
				}
				if (TextUtils.isEmpty(binding.edtIgst.text.toString()) || binding.edtIgst.text.toString() == ".") {
					binding.edtIgst.error = getString(R.string.plz_enter_igst)
					isValid = false
				}
			}
			if (!binding.cbIgstApplicable.isChecked) {
				if (TextUtils.isEmpty(binding.edtIgst.text.toString()) || binding.edtIgst.text.toString() == ".") {
					binding.edtIgst.error = getString(R.string.plz_enter_igst)
					isValid = false
				}
			}
			if (PreferenceUtils.getInstance().getHsnCompulsoryStatus() && TextUtils.isEmpty(binding.edtHsn.text.toString())) {
				binding.edtHsn.error = getString(R.string.plz_enter_hsn)
				isValid = false
			}
			if (TextUtils.isEmpty(binding.edtBarcode.text.toString())) {
				binding.edtBarcode.error = getString(R.string.plz_enter_barcode)
				isValid = false
			}
			// If the rate is empty or ".", this throws and the catch returns false. Errors already
			// set stay visible, but the MRP and expiry checks are skipped.
			rate = binding.edtRate.text.toString().toDouble()
			mrp =
				if (TextUtils.isEmpty(binding.edtMrp.text.toString()) || binding.edtMrp.text.toString() == ".") 0.0 else binding.edtMrp.text.toString()
					.toDouble()
			// MRP is optional, with 0 meaning unset; otherwise it must be at least the rate. With
			// rate 100, an MRP of 90 fails while 0 or 120 passes.
			if (mrp != 0.0 && mrp < rate) {
				binding.edtMrp.error = getString(R.string.mrp_validation_msg)
				isValid = false
			}
			expires_in_days =
				if (TextUtils.isEmpty(binding.edtExpiresInDays.text.toString())) 0 else binding.edtExpiresInDays.text.toString()
					.toInt()
			// An empty expiry counts as 0 and is rejected.
			if (expires_in_days == 0) {
				binding.edtExpiresInDays.error = getString(R.string.expiry_validation_msg)
				isValid = false
			}
			return isValid
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return false
	}

	override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
		try {
			// The unit position becomes unitId directly. For categories, position 0 is the
			// placeholder, so choosing it sets categoryId back to -1.
			if (parent == binding.spUnit) {
				unitId = position
				unitName = units!![position]
			} else if (parent == binding.spCategory) {
				val data = categories[position]
				categoryId = data.categoryId
				categoryName = data.categoryName.toString()
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		try {
			// Request code 1 only triggers the camera permission request with code 6 on Android M
			// and later, and then stops.
			if (requestCode == 1) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					askSinglePermission(Manifest.permission.CAMERA, 6)
				}
				return
			}
			// ZXing returns null for request codes that are not its own, so a non-null result
			// means a scan. Null contents means the scan was cancelled.
			val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
			if (result != null) {
				if (result.contents == null) {
					Utils.ShowToastForShortTime(getMainActivity(), getString(R.string.scan_cancelled))
				} else {
					binding.edtBarcode.setText(result.contents)
					Utils.setSelectionOnEdt(binding.edtBarcode)

					// The scanned text is passed through productScanned so that W-prefixed codes
					// are trimmed here too.
					productScanned(binding.edtBarcode.text.toString())
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data)
				if (resultCode != Activity.RESULT_OK) return
				if (requestCode == REQUEST_CAMERA) {
					try {
						// The camera returns a thumbnail Bitmap under the "data" extra. A missing
						// bitmap throws at the save step below, and the inner catch leaves the
						// image unchanged.
						val bmp = if (data != null) data.extras!!["data"] as Bitmap? else null
						selected_image_path = Utils.saveBitmapToFile(bmp!!)
						Glide.with(getMainActivity()).load(selected_image_path).error(R.drawable.place_holder)
							.transition(DrawableTransitionOptions.withCrossFade())
							.placeholder(R.drawable.place_holder).into(binding.ivItem)
						isImageChanged = true
						Debugger.logE("", "selected_image_path : " + selected_image_path)
					} catch (e: Exception) {
						e.printStackTrace()
					}
				} else if (requestCode == REQUEST_GALLERY_IMAGE) {
					try {
						selected_image_uri = data?.data
						selected_image_path =
							Utils.getPathFromUri(getMainActivity(), selected_image_uri!!)
						Debugger.logE("", "selected_image_path : " + selected_image_path)
						// From Android N the image is shrunk by reading the content Uri; older
						// versions shrink it from the resolved file path. Either way the result is
						// saved to a new file.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							selected_image_path = Utils.saveBitmapToFile(
								Utils.ShrinkBitmap(getMainActivity(), selected_image_uri!!))
						} else {
							selected_image_path = Utils.saveBitmapToFile(
								Utils.ShrinkBitmap(selected_image_path!!))
						}
						Glide.with(getMainActivity()).load(selected_image_path).error(R.drawable.place_holder)
							.transition(DrawableTransitionOptions.withCrossFade())
							.placeholder(R.drawable.place_holder).into(binding.ivItem)
						isImageChanged = true
						Debugger.logE("", "selected_image_path : " + selected_image_path)
						Debugger.logE("", "data : " + if (data != null) data.data else null)
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onNothingSelected(parent: AdapterView<*>) {
	}

	/**
	 * Loads the categories and units off the main thread, then hands over to initData in
	 * onPostExecute, which runs on the main thread.
	 */
	private inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean>() {
		override fun doInBackground(vararg p0: Void?): Boolean {
			try {
				var data = CategoryData()
				data.categoryName = getString(R.string.select_category)
				data.categoryId = -1
				// Rebuilt from scratch: the -1 placeholder first, then all categories as returned
				// for the "category_name" argument.
				categories.clear()
				categories.add(data)
				categories.addAll(MainActivity.getCategoryManager(getMainActivity())!!.getAllCategories("category_name"))

				units = ArrayList(resources.getStringArray(R.array.units).toList())
			} catch (e: Exception) {
				e.printStackTrace()
			}
			// The return value is ignored; onPostExecute calls initData regardless, even if
			// loading failed partway.
			return false
		}

		override fun onPostExecute(aBoolean: Boolean?) {
			super.onPostExecute(aBoolean)
			initData()
		}
	}


}
