/*
 * Shows the customers menu, which leads to the customer list, the add-customer screen or the
 * customer orders screen. onCreateView inflates the layout and sets up the shared header and side
 * menu. onViewCreated then connects the three entries to onClick, which hides the keyboard and
 * navigates through MainActivity with a null bundle.
 */
package com.alrelix.developer.biller.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle

import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.databinding.FragmentCustomersBinding
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.Utils

class FragmentCustomers : BaseFragment(), View.OnClickListener {
    // region Variable
    private var _binding: FragmentCustomersBinding? = null
    private val binding get() = _binding!!

    // endregion
    // region Override Method
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Marks this as the current screen in shared state.
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentCustomersBinding.inflate(layoutInflater)
            mainActivity!!.setTitleOnHeader(getString(R.string.customers))
            // The menu button is shown here, where the customer list shows a back button.
            mainActivity!!.showMenuOnHeader()
            // This screen and the customer list highlight the same customers side-menu entry.
            mainActivity!!.setSideMenuSelection(MainActivity.tv_sidemenu_customers!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached only after the view exists, since initActions reads binding.
        initActions()
    }

    // endregion
    // region Private Method
    private fun initActions() {
        try {
            binding.tvCustomers.setOnClickListener(this)
            binding.tvAddCustomer.setOnClickListener(this)
            binding.tvCustomerOrders.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // endregion
    // region ================ Listner ================
    override fun onClick(v: View) {
        try {
            Utils.hideSoftKeyboard(v, mainActivity)
            when (v.id) {
                R.id.tv_customers -> MainActivity.gotoCustomerListFragment(mainActivity, null)
                // A null bundle opens the add-customer screen without any existing customer data.
                R.id.tv_add_customer -> MainActivity.gotoAddCustomerFragment(mainActivity, null)
                R.id.tv_customer_orders -> MainActivity.gotoCustomerOrdersFragment(
                    mainActivity,
                    null
                )
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // endregion
}
