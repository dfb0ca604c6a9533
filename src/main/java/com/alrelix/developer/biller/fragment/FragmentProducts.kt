/*
 * Shows the stored products in a list, filters them by the search box, and deletes a product after
 * the user confirms. A background task loads every product into tempProductDatas and copies it
 * into productDatas, the list passed to the adapter. onCreateView sets up the header and
 * listeners, and onViewCreated then starts the load, whose onPostExecute builds the list through
 * initData. Without a licence, the floating add button refuses to open the add screen once 20
 * products are stored.
 */
package com.alrelix.developer.biller.fragment

import android.app.ProgressDialog
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.ProductsAdapter
import com.alrelix.developer.biller.databinding.FragmentCategoriesBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.ProductData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import com.alrelix.developer.biller.utils.Utils
import java.util.Locale

class FragmentProducts : BaseFragment(), View.OnClickListener, OnItemClickListener, TextWatcher {
	private var _binding: FragmentCategoriesBinding? = null
	/**
	 * Throws if read while _binding is null, so it is only safe from onCreateView's inflate
	 * onward.
	 */
	private val binding get() = _binding!!
	private var productsAdapter: ProductsAdapter? = null
	/**
	 * The rows currently shown, a filtered subset of tempProductDatas; adapter positions passed to
	 * onItemClickListener, onSwiped and deleteItem index into this list.
	 */
	private val productDatas = ArrayList<ProductData>()
	/**
	 * The full product list from the database and the source that every search filters from; it is
	 * reloaded after each delete.
	 */
	private var tempProductDatas = ArrayList<ProductData>()

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		try {
			Constant.WHICH_SCREEN = this.javaClass.name
			_binding = FragmentCategoriesBinding.inflate(layoutInflater)
			mainActivity.setTitleOnHeader(getString(R.string.products))
			mainActivity.showMenuOnHeader()
			mainActivity.showUpdatePricesOnHeader()
			mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_products!!)
			initActions()
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The load starts only once the view exists, because its onPostExecute writes to binding
		// views through initData.
		getDataFromDatabase().execute()
	}

	private fun initActions() {
		try {
			// Waits for the first layout pass so that flFloating's width, height and screen
			// position are real values rather than zero.
			binding.flFloating.viewTreeObserver.apply {
				if (isAlive) {
					addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
						override fun onGlobalLayout() {
							try {
								// The listener removes itself on its first call, so the touch
								// listener is installed only once.
								binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
								val containerWidth: Int = binding.flFloating.width
								val containerHeight: Int = binding.flFloating.height
								val location = IntArray(2)
								binding.flFloating.getLocationOnScreen(location)
								val locationX = location[0]
								val locationY = location[1]
								// MyTouchListener receives the container's screen bounds as left
								// x, top y, width and bottom y; for example, a container at (0,
								// 200) that is 1000 px tall gives a bottom of 1200.
								binding.fabAdd.setOnTouchListener(
									MyTouchListener(
										activity,
										locationX,
										locationY,
										containerWidth,
										locationY + containerHeight,
										object : MyTouchListener.OnClickListener {
											override fun onClickListener(view: View?) {
												// Without a licence, the number of products is limited to 20
												if (!PreferenceUtils.instance!!
														.getLicenceStatus()!!) {
													val count: Int =
														MainActivity.getProductsManager(activity)!!
															.getCount()
													// With 20 products already stored, the alert is
													// shown and the add screen is not opened.
													if (count >= 20) {
														Utils.DefaultAlertDialog(
															activity,
															getString(R.string.alert),
															String.format(
																getString(R.string.max_product_limit),
																20
															)
														)
														return
													}
												}
												MainActivity.gotoAddProductFragment(activity, null)
											}
										})
								)
							} catch (e: Exception) {
								e.printStackTrace()
							}
						}
					})
				}
			}
			binding.edtSearch.addTextChangedListener(this)
			mainActivity.setUpdatePricesClickListener { view -> MainActivity.gotoProductPricesFragment(activity, null) }
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun initData() {
		try {
			// The adapter is created on the first load and reused through setList afterwards.
			if (productsAdapter == null) productsAdapter = ProductsAdapter(
				mainActivity,
				productDatas,
				this
			)
			else productsAdapter!!.setList(productDatas)
			val manager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
			binding.recyclerView.layoutManager = manager
			binding.recyclerView.itemAnimator = DefaultItemAnimator()
			binding.recyclerView.adapter = productsAdapter
			if (productDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE
			else binding.tvRecordNotFound.visibility = View.VISIBLE
			initSwipe()
			binding.edtSearch.hint = getString(R.string.search_by_product)
			// Setting empty text fires afterTextChanged, which refills productDatas from
			// tempProductDatas and refreshes the adapter.
			binding.edtSearch.setText("")
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun initSwipe() {
		try {
			val p = Paint()
			val itemTouchHelper = ItemTouchHelper(object :
				ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
				override fun onMove(
					recyclerView: RecyclerView,
					viewHolder: RecyclerView.ViewHolder,
					target: RecyclerView.ViewHolder
				): Boolean {
					// Returning false rejects every move.
					return false
				}

				override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
					val position = viewHolder.adapterPosition
					if (direction == ItemTouchHelper.LEFT) deleteItem(position)
				}

				override fun onChildDraw(
					c: Canvas,
					recyclerView: RecyclerView,
					viewHolder: RecyclerView.ViewHolder,
					dX: Float,
					dY: Float,
					actionState: Int,
					isCurrentlyActive: Boolean
				) {
					if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
						val itemView = viewHolder.itemView
						// One third of the row height sets the icon size and margins; for a 90 px
						// row, the icon is a 30×30 square ending 30 px from the right edge.
						val width = (itemView.bottom - itemView.top) / 3f
						// Red background with a delete icon while swiping left
						if (!(dX > 0)) {
							p.color = ContextCompat.getColor(
								activity!!,
								R.color.Red
							)
							// The red area grows from the row's right edge by the distance swiped.
							val background = RectF(
								itemView.right + dX,
								itemView.top.toFloat(),
								itemView.right.toFloat(),
								itemView.bottom.toFloat()
							)
							c.drawRect(background, p)
							val icon = BitmapFactory.decodeResource(
								resources,
								R.drawable.ic_delete
							)
							val iconDest = RectF(
								itemView.right - 2 * width,
								itemView.top + width,
								itemView.right - width,
								itemView.bottom - width
							)
							c.drawBitmap(icon, null, iconDest, p)
						}
					}
					// The super call moves the row by dX; without it the row would stay in place
					// under the drawing.
					super.onChildDraw(
						c,
						recyclerView,
						viewHolder,
						dX,
						dY,
						actionState,
						isCurrentlyActive
					)
				}
			})
			itemTouchHelper.attachToRecyclerView(binding.recyclerView)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onClick(view: View) {
		try {
			// The keyboard is hidden before any navigation.
			Utils.hideSoftKeyboard(view, mainActivity)
			when (view.id) {
				R.id.fab_add -> MainActivity.gotoAddProductFragment(activity, null)
				else -> {}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onItemClickListener(view: View, position: Int, obj: Any, viewType: Int) {
		try {
			when (viewType) {
				// viewType 1 opens the product form in edit mode, with the selected product
				// serialised to JSON; viewType 2 asks to delete it.
				1 -> {
					val args = Bundle()
					args.putInt("operation_type", 1)
					args.putString("product_data", Utils.getJsonFromObject(productDatas[position]))
					MainActivity.gotoAddProductFragment(activity, args)
				}

				2 -> deleteItem(position)
				else -> {}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * On YES, the product is removed by productId from the products, cart and stock managers, then
	 * from the adapter. On NO, notifyItemChanged redraws the row so that a swiped-away row comes
	 * back.
	 */
	private fun deleteItem(position: Int) {
		Utils.DefaultConfirmDialog(
			activity,
			getString(R.string.delete_product),
			getString(R.string.delete_product_confirmation),
			getString(R.string.YES),
			{ view ->
				MainActivity.getProductsManager(activity)!!.deleteProduct(
					productDatas[position].productId
				)
				MainActivity.getCartManager(activity)!!
					.deleteProduct(productDatas[position].productId)
				MainActivity.getStockManager(activity)!!.deleteProduct(
					productDatas[position].productId
				)
				productsAdapter!!.removeItem(position)
				// Reloading the full list keeps later searches from showing the deleted product.
				tempProductDatas = MainActivity.getProductsManager(activity)!!
					.getAllProducts("product_name")
				if (productDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE
				else binding.tvRecordNotFound.visibility = View.VISIBLE
			},
			getString(R.string.NO)
		) { view -> productsAdapter!!.notifyItemChanged(position) }
	}

	override fun afterTextChanged(editable: Editable) {
		try {
			// Matching is a case-insensitive substring test in the default locale, so "mil" keeps
			// "Milk"; empty text restores every product.
			productDatas.clear()
			if (TextUtils.isEmpty(editable.toString())) productDatas.addAll(tempProductDatas)
			else {
				for (data in tempProductDatas) if (data.productName!!.lowercase(Locale.getDefault()).contains(
						editable.toString().lowercase(Locale.getDefault())
					)
				) productDatas.add(data)
			}
			productsAdapter!!.setList(productDatas)
			if (productDatas.size > 0) binding.tvRecordNotFound.visibility = View.GONE
			else binding.tvRecordNotFound.visibility = View.VISIBLE
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
	override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

	override fun onDestroyView() {
		// Hides the update-prices header action that onCreateView showed, so other screens do not
		// inherit it.
		mainActivity.hideUpdatePricesFromHeader()
		super.onDestroyView()
	}

	private inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean>() {
		private var progressDialog: ProgressDialog? = null
		/**
		 * Runs off the main thread and fills both lists; onPostExecute does not read the returned
		 * flag.
		 */
		override fun doInBackground(vararg voids: Void?): Boolean {
			try {
				tempProductDatas = MainActivity.getProductsManager(activity)!!
					.getAllProducts("product_name")
				productDatas.clear()
				productDatas.addAll(tempProductDatas)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return false
		}

		override fun onPreExecute() {
			super.onPreExecute()
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog(activity)
			progressDialog!!.setMessage(getString(R.string.please_wait))
			progressDialog!!.setCancelable(false)
			progressDialog!!.show()
		}

		override fun onPostExecute(aBoolean: Boolean) {
			super.onPostExecute(aBoolean)
			// Runs on the main thread after the load, so the adapter and empty-state label see the
			// filled list.
			initData()
			if (progressDialog != null) {
				if (progressDialog!!.isShowing) progressDialog!!.dismiss()
			}
		}
	}
}
