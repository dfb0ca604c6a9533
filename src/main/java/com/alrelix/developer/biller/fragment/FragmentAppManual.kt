/*
 * Shows the app manual. onCreateView records this screen in Constant.WHICH_SCREEN, inflates the
 * binding and sets the header title, menu button and side-menu highlight through mainActivity.
 * onViewCreated then loads a PDF from the app's assets into the binding's pdfView.
 */
package com.alrelix.developer.biller.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrelix.developer.biller.MainActivity
import com.alrelix.developer.biller.R
import com.alrelix.developer.biller.databinding.FragmentAppManualBinding
import com.alrelix.developer.biller.utils.Constant

/**
 * Frontend - App Manual
 */
class FragmentAppManual : BaseFragment() {

    private var _binding: FragmentAppManualBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            Constant.WHICH_SCREEN = javaClass.name
            _binding = FragmentAppManualBinding.inflate(layoutInflater)

            /* Header & Side Menu */
            mainActivity.setTitleOnHeader(getString(R.string.app_manual))
            mainActivity.showMenuOnHeader()
            mainActivity.setSideMenuSelection(MainActivity.tv_sidemenu_manual!!)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The file name must match an asset packaged with the app. Loading happens here because
        // the binding exists only after onCreateView.
        binding.pdfView.fromAsset("Retail_Manual.pdf").load()
    }
}
