/*
 * Lists the stored categories, filters them as the user types, and lets the user add, rename or
 * delete them through dialogs. Two lists hold the shared state. tempCategoryDatas holds the full
 * set read from the category manager, and categoryDatas holds the rows on screen; each load,
 * refresh or search refills categoryDatas from tempCategoryDatas. onViewCreated starts a
 * background load whose onPostExecute runs initData, which builds the adapter and swipe handling,
 * so the adapter exists only after that load. Renames and deletes are written by category id to
 * the category, products, cart and stock managers, and then the lists are reloaded.
 */
package com.alrelix.developer.biller.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.graphics.Bitmap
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
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.CategoryAdapter
import com.alrelix.developer.biller.databinding.FragmentCategoriesBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Debugger
import com.alrelix.developer.biller.utils.Utils

import java.util.Locale

/**
 * Needed because AsyncTask, ProgressDialog and ViewHolder.adapterPosition are deprecated platform
 * APIs used below.
 */
@Suppress("DEPRECATION")
class FragmentCategories : BaseFragment(), View.OnClickListener,
    OnItemClickListener, TextWatcher {

    /**
     * Stays null until onCreateView inflates the layout.
     */
    private var _binding: FragmentCategoriesBinding? = null

    /**
     * Throws if used while _binding is null, so views can only be touched after inflation.
     */
    private val binding get() = _binding!!

    private var categoryAdapter: CategoryAdapter? = null

    /**
     * The list the adapter shows and that click, rename and delete handlers index by position; it
     * is a single instance that is cleared and refilled in place.
     */
    private val categoryDatas : ArrayList<CategoryData> = ArrayList()

    /**
     * Unfiltered copy of every category, the source each search filters from; it is re-read after
     * each add, rename and delete.
     */
    private var tempCategoryDatas : ArrayList<CategoryData> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try{
            // Records this screen's class name in Constant.WHICH_SCREEN before the header and side
            // menu are updated.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentCategoriesBinding.inflate(layoutInflater)
            mainActivity.setTitleOnHeader(getString(R.string.category))
            mainActivity.showMenuOnHeader()
            // The static side menu view is force-unwrapped; if it is null the exception is caught
            // below and initActions is skipped.
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_category!!)
            initActions()
        } catch (e: Exception){
            e.printStackTrace()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new task instance is needed on each call because an AsyncTask can execute only once;
        // it runs here because onPostExecute touches views that exist only after inflation.
        getDataFromDatabase().execute()
    }

    private fun initActions(){
        try{
            // Size and screen position are zero until layout, so the hit rectangle is computed in
            // the first global layout pass.
            val obs = binding.flFloating.viewTreeObserver
            if (obs.isAlive) {
                obs.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Global layout fires repeatedly; removing the listener first makes
                            // the FAB touch listener get built only once.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            val dw = binding.flFloating.width
                            val dh = binding.flFloating.height

                            val customPosition = IntArray(2)
                            binding.flFloating.getLocationOnScreen(customPosition)

                            // Screen-space bounds of the floating container; for example, location
                            // (40, 1200) and size 200x200 give left 40, top 1200, right 240 and
                            // bottom 1400.
                            val hitRectLeft = customPosition[0]
                            val hitRectTop = customPosition[1]
                            val hitRectRight = hitRectLeft + dw
                            val hitRectBottom = hitRectTop + dh

                            // MyTouchListener gets these bounds plus a callback that opens the
                            // add-category dialog.
                            binding.fabAdd.setOnTouchListener(
                                MyTouchListener(activity, hitRectLeft,
                                    hitRectTop, hitRectRight, hitRectBottom, object :
                                        MyTouchListener.OnClickListener {
                                        override fun onClickListener(v: View?) {
                                            showAddCategoryDialog()
                                        }
                                    })
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
            // The fragment is its own TextWatcher; only afterTextChanged does any work.
            binding.edtSearch.addTextChangedListener(this)
        }catch (e : java.lang.Exception){
            e.printStackTrace()
        }
    }

    private fun initData(){
        try {
            // The first load creates the adapter over categoryDatas; later calls hand the list to
            // the existing adapter.
            if (categoryAdapter == null) {
                categoryAdapter = CategoryAdapter(activity, categoryDatas, this)
            } else
                categoryAdapter!!.setList(categoryDatas)
            val layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = categoryAdapter
            // Shows the "record not found" label only when no categories were loaded.
            if (categoryDatas.size > 0)
                binding.tvRecordNotFound.visibility = View.GONE
            else
                binding.tvRecordNotFound.visibility = View.VISIBLE
            initSwipe()
            binding.edtSearch.hint = getString(R.string.search_by_category)
            // Clearing the search box fires afterTextChanged with empty text, which refills the
            // shown list with every category.
            binding.edtSearch.setText("")
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    private fun initSwipe(){
        try {
            val swipePaint = Paint()
            // The drag flags are 0 and the swipe direction is LEFT only, so rows cannot be dragged
            // and can only be swiped leftward.
            val itemTouchHelper: ItemTouchHelper.SimpleCallback = object : ItemTouchHelper.SimpleCallback(
                0,
                ItemTouchHelper.LEFT
            ) {
                override fun onMove(
                    recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Returning false rejects every move, since reordering is not supported.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val position = viewHolder.adapterPosition
                    if (direction == ItemTouchHelper.LEFT) {
                        // Opens the delete confirmation rather than deleting at once; the row
                        // stays swiped out until YES removes it or NO redraws it.
                        deleteItem(position = position)
                    }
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
                    val icon: Bitmap
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val itemView = viewHolder.itemView
                        // The icon is sized from a third of the row height; a 150 px row gives 50,
                        // a 50x50 icon placed 50 px from the right and from the top and bottom
                        // edges.
                        val height = itemView.bottom.toFloat() - itemView.top.toFloat()
                        val width = height / 3
                        // dX > 0 is a rightward swipe, which this callback never enables, so
                        // nothing is drawn for it.
                        if (dX > 0) {

                        } else {
                            swipePaint.color = ContextCompat.getColor(activity!!, R.color.Red)
                            // dX is negative when swiping left, so right + dX up to right is
                            // exactly the strip the row has uncovered, painted red.
                            c.drawRect(
                                RectF(
                                    itemView.right.toFloat() + dX, itemView.top.toFloat(),
                                    itemView.right.toFloat(), itemView.bottom.toFloat()
                                ), swipePaint
                            )
                            // The delete bitmap is decoded again on every draw frame of the swipe.
                            icon = BitmapFactory.decodeResource(resources, R.drawable.ic_delete)
                            c.drawBitmap(
                                icon, null, RectF(
                                    itemView.right - 2 * width, itemView.top + width, itemView.right - width,
                                    itemView.bottom - width
                                ), swipePaint
                            )
                        }
                    }
                    // The superclass call does the actual translation of the row by dX, after the
                    // background has been painted beneath it.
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
            }
            val itemTouchhelper = ItemTouchHelper(itemTouchHelper)
            itemTouchhelper.attachToRecyclerView(binding.recyclerView)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        try {
            // The keyboard is hidden before any action; only fab_add is handled and other ids are
            // ignored.
            Utils.hideSoftKeyboard(v, mainActivity)
            when(v.id){
                R.id.fab_add -> {
                    showAddCategoryDialog()
                }
            }
        }catch (e : java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * refresh list and initialize data again
     */
    fun onRefresh(){
        // Re-reads every category, refills the shown list and updates the empty label. The adapter
        // must already exist, so this only works after the first load; otherwise the exception is
        // caught.
        try {
            tempCategoryDatas = MainActivity.getCategoryManager(activity)!!.getAllCategories("category_name")
            categoryDatas.clear()
            categoryDatas.addAll(tempCategoryDatas)
            categoryAdapter!!.setList(categoryDatas)
            if (categoryAdapter!!.itemCount > 0)
                binding.tvRecordNotFound.visibility = View.GONE
            else
                binding.tvRecordNotFound.visibility = View.VISIBLE
            binding.edtSearch.setText("")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * type 1 renames and type 2 deletes. position indexes categoryDatas, the filtered list, so it
     * matches the row the user sees.
     */
    override fun onItemClickListener(v: View, position: Int, objectData: Any?, type: Int) {
        try{
            when(type){
                1 -> {
                    val activity1 = activity
                    activity1?.let {
                        Utils.DefaultDialogWithEdittext(it, getString(R.string.update_category),
                            "", getString(R.string.UPDATE), { view : View ->
                                val alertDialog = view.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
                                val editText = view.getTag(R.id.custom_alert_edt) as EditText
                                val value = editText.text.toString()
                                // A name the manager reports as existing sets an error on the
                                // field and leaves the dialog open for another try.
                                if (MainActivity.getCategoryManager(activity)!!.isCategoryExists(value)) {
                                    editText.error = getString(R.string.category_exists)
                                } else {
                                    // The same id and new name go to all four managers, so
                                    // products, cart and stock entries carry the renamed category.
                                    MainActivity.getCategoryManager(activity)!!
                                        .updateCategory(categoryDatas[position].categoryId, value)
                                    MainActivity.getProductsManager(activity)!!.updateCategory(categoryDatas[position].categoryId, value)
                                    MainActivity.getCartManager(activity)!!.updateCategory(categoryDatas[position].categoryId, value)
                                    MainActivity.getStockManager(activity)!!.updateCategory(categoryDatas[position].categoryId, value)
                                    onRefresh()
                                    alertDialog.dismiss()
                                }
                            }, getString(R.string.CANCEL), {}, getString(R.string.category),
                            categoryDatas[position].categoryName, false
                        )
                    }
                }
                2 -> {
                    deleteItem(position)
                }
            }
        }catch (e : java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Delete Category and It's Products
     * @param position
     */
    private fun deleteItem(position : Int){
        // Asks for confirmation. YES removes the category and every product under its id from the
        // products, cart and stock managers, then drops the row and re-reads the full list so
        // later searches cannot bring the deleted category back.
        Utils.DefaultConfirmDialog(
            activity, getString(R.string.delete_category),
            getString(R.string.delete_category_confirmation), getString(R.string.YES), {
                MainActivity.getCategoryManager(activity)!!.deleteCategory(categoryDatas[position].categoryId)
                MainActivity.getProductsManager(activity)!!.deleteProductByCategory(categoryDatas[position].categoryId)
                MainActivity.getCartManager(activity)!!.deleteProductByCategory(categoryDatas[position].categoryId)
                MainActivity.getStockManager(activity)!!.deleteProductByCategory(categoryDatas[position].categoryId)
                categoryAdapter!!.removeItem(position)
                tempCategoryDatas = MainActivity.getCategoryManager(activity)!!
                    .getAllCategories(
                        "category_name"
                    )
                if (categoryAdapter!!.itemCount > 0)
                    binding.tvRecordNotFound.visibility = View.GONE
                else
                    binding.tvRecordNotFound.visibility = View.VISIBLE
            }, getString(R.string.NO), {
                // NO redraws the row, which slides a swiped-away item back into view.
                categoryAdapter!!.notifyItemChanged(position)
            }
        )
    }

    /**
     * get All Categories
     */
    private inner class getDataFromDatabase :
        AsyncTask<Void, Void, Boolean>() {
        /**
         * A non-cancellable dialog that blocks interaction from onPreExecute until the load
         * finishes.
         */
        private var progressDialog : ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }
        /**
         * Runs off the main thread and fills both lists before any adapter exists. On failure the
         * exception is caught and the lists may stay empty, which initData then shows as "record
         * not found".
         */
        override fun doInBackground(vararg voids: Void): Boolean? {
            try {
                tempCategoryDatas = MainActivity.getCategoryManager(activity)!!.getAllCategories(
                        "category_name")
                categoryDatas.clear()
                categoryDatas.addAll(tempCategoryDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The result is ignored; onPostExecute proceeds the same way whatever is returned.
            return false
        }
        override fun onPostExecute(aBoolean: Boolean?) {
            super.onPostExecute(aBoolean)
            // Runs on the main thread, so building the adapter and touching views is allowed here.
            initData()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Search Category
     * @param s
     */
    override fun afterTextChanged(s: Editable) {
        // The match is a case-insensitive substring check in the default locale; for example, "fr"
        // keeps both "Fruits" and "Dry Fruits". Empty text restores every category.
        try {
            categoryDatas.clear()
            if (TextUtils.isEmpty(s.toString())) {
                categoryDatas.addAll(tempCategoryDatas)
            } else {
                for (obj in tempCategoryDatas) {
                    if (obj.categoryName!!.lowercase(Locale.getDefault()).contains(s.toString()
                            .lowercase(
                                Locale.getDefault()
                            ))) {
                        categoryDatas.add(obj)
                    }
                }
            }
            // The adapter is created only by the first load, so text changes before then end in
            // the catch.
            categoryAdapter!!.setList(categoryDatas)
            if (categoryDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Add Category to Database
     */
    fun showAddCategoryDialog(){
        // Opened from both the floating button's touch listener and onClick. A new category gets
        // the manager's maxId plus one, so a max of 7 yields id 8.
        try {
            val activity1 = activity
            activity1?.let {
                Utils.DefaultDialogWithEdittext(it, getString(R.string.add_category),
                    "", getString(R.string.SAVE), { view : View ->
                        val alertDialog = view.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
                        val editText = view.getTag(R.id.custom_alert_edt) as EditText
                        val value = editText.text.toString()
                        if (MainActivity.getCategoryManager(activity)!!
                                .isCategoryExists(value)
                        ) {
                            editText.error = getString(R.string.category_exists)
                        } else {
                            val id = MainActivity.getCategoryManager(activity)!!.maxId
                            // A negative maxId is treated as a read failure: nothing is saved and
                            // a toast appears, but the dialog is still dismissed.
                            if (id > -1) {
                                val id1 = id + 1
                                Debugger.logE("id : $id1")
                                MainActivity.getCategoryManager(activity)!!
                                    .addCategory(id1, value)
                                onRefresh()
                            } else {
                                Utils.ShowToastForShortTime(
                                    activity,
                                    getString(R.string.something_went_wrong)
                                )
                            }
                            alertDialog.dismiss()
                        }
                    }, getString(R.string.CANCEL), {}, getString(R.string.category), "",
                    false
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @do nothing
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * @do nothing
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
