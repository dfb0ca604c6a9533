/*
 * Shows the stored departments in a scrolling list and lets the user search, add, rename and
 * delete them. onCreateView inflates the layout, sets the shared header and calls initActions to
 * wire the floating add button and the search box. onViewCreated starts a background load that
 * fills two lists: tempDepartmentDatas holds every department, and departmentDatas holds the rows
 * on screen. initData then builds the adapter over departmentDatas and attaches swipe handling.
 * Search rebuilds departmentDatas from tempDepartmentDatas, and each add, rename or delete goes
 * through the department manager before the lists are reloaded.
 */
package com.alrelix.developer.biller.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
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
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.adapter.DepartmentAdapter
import com.alrelix.developer.biller.databinding.FragmentCategoriesBinding
import com.alrelix.developer.biller.listeners.MyTouchListener
import com.alrelix.developer.biller.listeners.OnItemClickListener
import com.alrelix.developer.biller.pojo.DepartmentData
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own click listener, as the adapter's item listener (edit and delete) and as the
 * search box's text watcher.
 */
class FragmentDepartment : BaseFragment(),View.OnClickListener,OnItemClickListener,
    TextWatcher {

    private var _binding: FragmentCategoriesBinding? = null
    /**
     * Non-null view of the binding, which throws if read before onCreateView has inflated it.
     */
    private val binding get() = _binding!!

    /**
     * Rows currently shown, and the same list instance handed to the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private val departmentDatas: ArrayList<DepartmentData> = ArrayList()
    /**
     * Unfiltered list read from the department manager, which the search filters from. It is
     * replaced by reassignment on each reload, never edited item by item.
     */
    private var tempDepartmentDatas: ArrayList<DepartmentData> = ArrayList()

    /**
     * Created once in initData after the first load, so the !! uses in onRefresh, afterTextChanged
     * and deleteItem depend on that load having finished.
     */
    private var departmentAdapter: DepartmentAdapter?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try
        {
            // Records this fragment's class name in the shared Constant.WHICH_SCREEN value.
            Constant.WHICH_SCREEN=javaClass.name

            // Inflated with the fragment's own layoutInflater and no parent, so the passed
            // inflater and container are not used.
            _binding = FragmentCategoriesBinding.inflate(layoutInflater)

            getMainActivity().setTitleOnHeader(getString(R.string.department))
            getMainActivity().showMenuOnHeader()
            getMainActivity().setSideMenuSelection(MainActivity.tv_sidemenu_department!!)

            initActions()
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts only here, once the view exists, because its onPostExecute calls
        // initData, which writes to the binding.
        getDataFromDatabase().execute()
    }


    private fun initActions(){
        try {
            binding.edtSearch.hint = getString(R.string.search_by_department)

            // The button's bounds are unknown until the first layout pass, so this waits for that
            // pass before reading them.
            val observer = binding.flFloating.viewTreeObserver
            if (observer.isAlive) {
                observer.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Removed at once so the bounds are read and the touch listener is
                            // installed only once.
                            binding.flFloating.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val offsets = binding.flFloating.width
                            val offsets1 = binding.flFloating.height
                            val location = IntArray(2)
                            binding.flFloating.getLocationOnScreen(location)
                            val x = location[0]
                            val y = location[1]
                            // MyTouchListener gets the container's left x, top y, width and bottom
                            // y (top plus height); the callback it calls back on a click opens the
                            // add dialog.
                            binding.fabAdd.setOnTouchListener(
                                MyTouchListener(
                                    activity,
                                    x,
                                    y,
                                    offsets,
                                    y + offsets1,
                                    object : MyTouchListener.OnClickListener {
                                        override fun onClickListener(view: View?) {
                                            showAddDepartmentDialog()
                                        }
                                    })
                            )
                        }
                        catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                })
            }



            // Every change to the search text reruns the filter in afterTextChanged.
            binding.edtSearch.addTextChangedListener(this)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initData(){
        try {
            // Reused on later calls, so the RecyclerView keeps one adapter that is fed the
            // refilled list.
            if (departmentAdapter==null){
                departmentAdapter=DepartmentAdapter(activity,departmentDatas,this)
            }
            else{
                departmentAdapter!!.setList(departmentDatas)
            }
            val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = mLayoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.adapter = departmentAdapter
            // The "record not found" label shows only when the loaded list is empty.
            if (departmentDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }

            initSwipe()

            // Clearing the search box fires afterTextChanged with empty text, which copies the
            // full list back into departmentDatas, so any old filter is dropped.
            binding.edtSearch.setText("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Swiping a row to the left asks to delete that department
    private fun initSwipe(){
        try {
            val p = Paint()
            val simpleItemTouchCallback: ItemTouchHelper.SimpleCallback = object :
                ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    // Returning false means rows can never be reordered.
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    val position = viewHolder.adapterPosition
                    if (direction == ItemTouchHelper.LEFT) {
                        // A swipe does not delete right away; it opens the confirmation dialog,
                        // and the row stays swiped until the user answers.
                        deleteItem(position)
                    }
                }

                override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val itemView = viewHolder.itemView
                        // A third of the row height, used both as the icon size and as its margin.
                        // For a 150 px row this is 50, so the icon fills the square from right-100
                        // to right-50 and from top+50 to bottom-50.
                        val height = (itemView.bottom.toFloat() - itemView.top.toFloat()) / 3
                        // Only a leftward swipe (negative dX) gets the red background and delete
                        // icon.
                        if (dX > 0) { } else {
                            p.color = ContextCompat.getColor(activity!!,R.color.Red)
                            // Because dX is negative, the red area runs from the row's right edge
                            // back by the distance swiped, so it grows as the row slides.
                            val background = RectF(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
                            c.drawRect(background, p)
                            val icon = BitmapFactory.decodeResource(resources, R.drawable.ic_delete)
                            val icon_dest = RectF(itemView.right - 2 * height, itemView.top
                                .toFloat() + height, itemView.right - height, itemView.bottom.toFloat() - height)
                            c.drawBitmap(icon, null, icon_dest, p)
                        }
                    }
                    // The base call moves the row itself; the drawing above only paints what lies
                    // behind it.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                }
            }
            val itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View) {
        try {
            // Hides the keyboard before any action; only the add button id is handled.
            Utils.hideSoftKeyboard(view, mainActivity)
            when (view.id) {
                R.id.fab_add -> showAddDepartmentDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads all departments again on the calling thread, resets both lists and clears the search
     * box. It is used after a successful add or rename.
     */
    fun onRefresh() {
        try {
            tempDepartmentDatas = MainActivity.getDepartmentManager(activity)!!.allDepartments
            departmentDatas.clear()
            departmentDatas.addAll(tempDepartmentDatas)

            // Needs the adapter built by initData; before that the !! throws and the catch below
            // only logs it.
            departmentAdapter!!.setList(departmentDatas)
            if (departmentAdapter!!.itemCount > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }

            binding.edtSearch.setText("")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClickListener(view: View?, position: Int, `object`: Any?, viewType: Int) {
        // A viewType of 1 opens the rename dialog and a viewType of 2 asks to delete the row;
        // other values are ignored.
        if (viewType == 1) {
            try {
                // The dialog is filled with the row's current name, read from the displayed list
                // at the clicked position.
                Utils.DefaultDialogWithEdittext(mainActivity as Activity,getString(R.string.update_department),"",
                    getString(R.string.UPDATE),
                    { view ->
                        val dialog = view.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
                        val edtDepartmentName = view.getTag(R.id.custom_alert_edt) as EditText
                        val name = edtDepartmentName.text.toString()
                        // Any name the manager reports as existing is rejected with an error on
                        // the field, and the dialog stays open.
                        if (MainActivity.getDepartmentManager(activity)!!.isDepartmentExists(name)) {
                            edtDepartmentName.error=getString(R.string.department_exists)
                        } else {
                            // The id comes from departmentDatas, the possibly filtered list, which
                            // is the list the adapter positions refer to.
                            MainActivity.getDepartmentManager(activity)!!.updateDepartment(departmentDatas[position].departmentId,name)
                            onRefresh()
                            dialog.dismiss()
                        }
                    },
                    getString(R.string.CANCEL),
                    { view -> },
                    getString(R.string.department),
                    departmentDatas[position].departmentName,
                    false
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (viewType == 2) {
            try {
                deleteItem(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    /**
     * Filters by case-insensitive substring in the default locale. For example, a query of "acc"
     * keeps both "Accounts" and "Staff Accounts", and an empty query restores every department.
     */
    override fun afterTextChanged(editable: Editable) {
        try {
            departmentDatas.clear()
            if (TextUtils.isEmpty(editable.toString())) {
                departmentDatas.addAll(tempDepartmentDatas)
            } else {
                for (departmentData in tempDepartmentDatas) {
                    if (departmentData.departmentName.lowercase(Locale.getDefault())
                            .contains(editable.toString().lowercase(Locale.getDefault()))
                    ) {
                        departmentDatas.add(departmentData)
                    }
                }
            }
            // The same list instance is passed back after being changed in place.
            departmentAdapter!!.setList(departmentDatas)
            if (departmentDatas.size > 0) {
                binding.tvRecordNotFound.visibility = View.GONE
            } else {
                binding.tvRecordNotFound.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a confirmation dialog. Yes deletes the department by the id of the displayed row,
     * removes that row from the adapter and reloads the full list, so later searches skip the
     * deleted department while the current search text stays.
     */
    private fun deleteItem(position: Int) {
        Utils.DefaultConfirmDialog(
            activity,
            getString(R.string.delete_department),
            getString(R.string.delete_department_confirmation),
            getString(R.string.YES),
            { dialogInterface ->
                MainActivity.getDepartmentManager(activity)!!.deleteDepartment(departmentDatas[position].departmentId)
                departmentAdapter!!.removeItem(position)
                tempDepartmentDatas = MainActivity.getDepartmentManager(activity)!!.allDepartments
                if (departmentAdapter!!.itemCount > 0) {
                    binding.tvRecordNotFound.visibility = View.GONE
                } else {
                    binding.tvRecordNotFound.visibility = View.VISIBLE
                }
            },
            getString(R.string.NO),
            { dialogInterface -> departmentAdapter!!.notifyItemChanged(position) })
    }

    internal fun showAddDepartmentDialog() {
        try {
            Utils.DefaultDialogWithEdittext(mainActivity as Activity,getString(R.string.add_department),"",
                getString(R.string.SAVE),
                { view ->
                    val dialog = view.getTag(R.id.custom_alert_edt_dialog) as AlertDialog
                    val edtDepartmentName = view.getTag(R.id.custom_alert_edt) as EditText
                    val name = edtDepartmentName.text.toString()
                    // Duplicate names are rejected in place, just as in the rename dialog.
                    if (MainActivity.getDepartmentManager(activity)!!.isDepartmentExists(name)) {
                        edtDepartmentName.error=getString(R.string.department_exists)
                    } else {
                        // The creation time is stored as a "yyyy-MM-dd HH:mm:ss" string from the
                        // device clock.
                        val createdAt = Utils.getFormattedDate(Calendar.getInstance().time,"yyyy-MM-dd HH:mm:ss")
                        // Any result above -1 counts as success and reloads the list; otherwise a
                        // short toast is shown.
                        if (MainActivity.getDepartmentManager(activity)!!.addDepartment(
                                name,
                                createdAt
                            ) > -1
                        ) {
                            onRefresh()
                        }
                        else {
                            Utils.ShowToastForShortTime(activity,getString(R.string.something_went_wrong))
                        }
                        // Closes the dialog whether or not the insert succeeded; only a duplicate
                        // name keeps it open.
                        dialog.dismiss()
                    }
                },
                getString(R.string.CANCEL),
                { view -> },
                getString(R.string.department),
                "",
                false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The inner class holds a reference to the fragment so that it can reach activity, the lists
     * and initData.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class getDataFromDatabase : AsyncTask<Void?, Void?, Boolean>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            // A progress dialog the user cannot cancel covers the screen until the load finishes.
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage(getString(R.string.please_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }

        /**
         * Runs off the main thread and only fills the two lists; no views are touched here. It
         * always returns false, and that result is not acted on.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            try {
                tempDepartmentDatas = MainActivity.getDepartmentManager(activity)!!.allDepartments
                departmentDatas.clear()
                departmentDatas.addAll(tempDepartmentDatas)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // Back on the main thread, builds the adapter over the filled list and then closes the
            // progress dialog.
            initData()
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }
}
