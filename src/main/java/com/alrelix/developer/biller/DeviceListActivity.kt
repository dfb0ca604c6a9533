/*
 * Runs one pick of a Bluetooth device. onCreate presets the cancelled result, fills the paired
 * list and registers the broadcast receiver. The scan button clears the new-devices list, which
 * ACTION_FOUND broadcasts then refill. Tapping a row splits its two-line text into the result
 * extras and finishes. onDestroy stops any scan and unregisters the receiver that onCreate
 * registered.
 */
package com.alrelix.developer.biller

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.alrelix.developer.biller.databinding.DeviceListBinding

/**
 * Lists the paired Bluetooth devices and, after a scan, the devices found nearby. Picking one
 * returns RESULT_OK with its address and name; leaving returns RESULT_CANCELED.
 */
class DeviceListActivity : BaseActivity() {
    private lateinit var binding: DeviceListBinding
    private var mBtAdapter: BluetoothAdapter? = null
    private lateinit var mPairedDevicesArrayAdapter: ArrayAdapter<String>
    private lateinit var mNewDevicesArrayAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set first so that backing out, or finishing for any reason before a tap, reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)

        binding.buttonScan.setOnClickListener { view ->
            doDiscovery()
            // Hiding the button stops a second scan from starting until the
            // ACTION_DISCOVERY_FINISHED broadcast shows the button again.
            view.visibility = View.GONE
        }

        // Each row shows "name\naddress"
        mPairedDevicesArrayAdapter = ArrayAdapter(this, R.layout.device_name)
        mNewDevicesArrayAdapter = ArrayAdapter(this, R.layout.device_name)
        binding.pairedDevices.adapter = mPairedDevicesArrayAdapter
        binding.pairedDevices.onItemClickListener = mDeviceClickListener
        binding.newDevices.adapter = mNewDevicesArrayAdapter
        binding.newDevices.onItemClickListener = mDeviceClickListener

        // Found devices and the end of a scan are reported by broadcasts
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        registerReceiver(mReceiver, filter)

        // On a device with no Bluetooth adapter this is null, bondedDevices then yields null, and
        // the list shows only the none_paired row.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter()
        try {
            val pairedDevices = mBtAdapter?.bondedDevices
            if (pairedDevices != null && pairedDevices.size > 0) {
                binding.titlePairedDevices.visibility = View.VISIBLE
                for (device in pairedDevices) {
                    // A device with no name gives a row starting with "null"; the row still holds
                    // a newline, so it can still be picked.
                    mPairedDevicesArrayAdapter.add(device.name + "\n" + device.address)
                }
            } else {
                mPairedDevicesArrayAdapter.add(getString(R.string.none_paired))
            }
        } catch (e: Exception) {
            // A failure here keeps whatever rows were added before it.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            mBtAdapter?.cancelDiscovery()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        unregisterReceiver(mReceiver)
    }

    /**
     * Starts a new scan; a scan already running is cancelled first.
     */
    private fun doDiscovery() {
        try {
            binding.titleNewDevices.visibility = View.VISIBLE
            mNewDevicesArrayAdapter.clear()
            // Without an adapter the !! throws, and the catch leaves the title shown and the list
            // emptied, with no scan started.
            if (mBtAdapter!!.isDiscovering) {
                mBtAdapter!!.cancelDiscovery()
            }
            mBtAdapter!!.startDiscovery()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The row text is the only source of the device's name and address, so a pick depends on the
     * "name\naddress" format built where rows are added.
     */
    private val mDeviceClickListener = AdapterView.OnItemClickListener { _, view, _, _ ->
        val info = (view as TextView).text.toString()
        // The "none" rows hold no address and are not choices
        if (!info.contains("\n")) return@OnItemClickListener
        try {
            // Scanning is costly and slows the connection about to be made
            mBtAdapter?.cancelDiscovery()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent()
        // The name is the text before the first newline and the address the text after the last;
        // e.g. "Scale\nAA:BB:CC:DD:EE:FF" gives "Scale" and "AA:BB:CC:DD:EE:FF".
        intent.putExtra(EXTRA_DEVICE_NAME, info.substringBefore("\n"))
        intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substringAfterLast("\n"))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        // A broadcast without the device extra is ignored.
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                        // Paired devices are listed already
                        if (device.bondState != BluetoothDevice.BOND_BONDED) {
                            val row = device.name + "\n" + device.address
                            // getPosition compares whole row strings, so a device reported more
                            // than once in a scan is listed once.
                            if (mNewDevicesArrayAdapter.getPosition(row) < 0) {
                                mNewDevicesArrayAdapter.add(row)
                            }
                        }
                    }
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        // The none_found row has no newline, so the click listener ignores it.
                        if (mNewDevicesArrayAdapter.count == 0) {
                            mNewDevicesArrayAdapter.add(getString(R.string.none_found))
                        }
                        binding.buttonScan.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        // Result extras read by the callers' onActivityResult
        const val EXTRA_DEVICE_ADDRESS = "device_address"
        const val EXTRA_DEVICE_NAME = "device_name"
    }
}
