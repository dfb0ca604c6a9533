package com.alrelix.developer.biller

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.alrelix.developer.biller.utils.Constant
import com.alrelix.developer.biller.utils.PreferenceUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Keeps the Bluetooth serial (SPP) connections of the three device slots: 0 weighing scale,
 * 1 printer, 2 scanner. Each slot connects in its own thread and then reads in its own thread;
 * states, names and the data read are reported to the activity through its Handler.
 */
class BluetoothReceiverService(activity: MainActivity, private val mHandler: Handler) {
    private val mAdapter: BluetoothAdapter? = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    /**
     * Indexed by slot 0 to 2; a position outside that range throws. A slot holds either a connect
     * thread or a connected thread, not both.
     */
    private val mConnectThreads = arrayOfNulls<ConnectThread>(3)
    private val mConnectedThreads = arrayOfNulls<ConnectedThread>(3)
    private val mDeviceNames = arrayOfNulls<String>(3)

    // 0 none, 1 ready, 2 connecting, 3 connected: the last change over all slots
    @Volatile
    var mState = STATE_NONE
        private set

    /**
     * The state goes as arg1 and the device as obj; the device is null except when a slot
     * connects.
     */
    private fun setState(state: Int, device: BluetoothDevice? = null) {
        mState = state
        mHandler.obtainMessage(Constant.MESSAGE_STATE_CHANGE, state, -1, device).sendToTarget()
    }

    /**
     * Makes the service ready for connects; a connect still pending is dropped, connected slots
     * stay as they are.
     */
    @Synchronized
    fun start() {
        for (i in mConnectThreads.indices) {
            mConnectThreads[i]?.cancel()
            mConnectThreads[i] = null
        }
        setState(STATE_LISTEN)
    }

    /**
     * Closes every slot. The activity is going away when this is called, so no message is posted.
     */
    @Synchronized
    fun stop() {
        for (i in 0..2) {
            mConnectThreads[i]?.cancel()
            mConnectThreads[i] = null
            mConnectedThreads[i]?.cancel()
            mConnectedThreads[i] = null
            mDeviceNames[i] = null
        }
        mState = STATE_NONE
    }

    /**
     * Connects the device at the slot, replacing whatever the slot held.
     */
    @Synchronized
    fun connect(device: BluetoothDevice, position: Int) {
        // Closing the old connect's socket makes its connect() throw; connectionFailed then
        // ignores it, since the slot no longer holds that thread.
        mConnectThreads[position]?.cancel()
        mConnectedThreads[position]?.cancel()
        mConnectedThreads[position] = null
        mDeviceNames[position] = null
        // Started inside the lock, so the thread's connected or connectionFailed call waits until
        // the slot holds it.
        mConnectThreads[position] = ConnectThread(device, position).also { it.start() }
        setState(STATE_CONNECTING)
    }

    @Synchronized
    private fun connected(thread: ConnectThread, socket: BluetoothSocket, device: BluetoothDevice, position: Int) {
        // A connect replaced or stopped meanwhile gives up its socket
        if (mConnectThreads[position] !== thread) {
            thread.cancel()
            return
        }
        mConnectThreads[position] = null
        mConnectedThreads[position] = ConnectedThread(socket, position).also { it.start() }
        // A device with no name is listed by its address.
        mDeviceNames[position] = device.name ?: device.address

        val msg = mHandler.obtainMessage(Constant.MESSAGE_DEVICE_NAME)
        val bundle = Bundle()
        bundle.putString(Constant.DEVICE_NAME, mDeviceNames[position])
        bundle.putString(Constant.DEVICE_ADDRESS, device.address)
        msg.data = bundle
        mHandler.sendMessage(msg)
        setState(STATE_CONNECTED, device)
    }

    @Synchronized
    private fun connectionFailed(thread: ConnectThread, position: Int) {
        // A connect that was replaced or stopped posts neither toast nor state.
        if (mConnectThreads[position] !== thread) return
        mConnectThreads[position] = null
        sendToast("Unable to connect device")
        // mState goes back to ready even when other slots stay connected.
        setState(STATE_LISTEN)
    }

    @Synchronized
    private fun connectionLost(thread: ConnectedThread, position: Int) {
        // A read ended by cancel() posts no toast, as the slot no longer holds this thread.
        if (mConnectedThreads[position] !== thread) return
        mConnectedThreads[position] = null
        mDeviceNames[position] = null
        sendToast("Device connection was lost")
    }

    private fun sendToast(text: String) {
        val msg = mHandler.obtainMessage(Constant.MESSAGE_TOAST)
        val bundle = Bundle()
        bundle.putString(Constant.TOAST, text)
        msg.data = bundle
        mHandler.sendMessage(msg)
    }

    /**
     * Sends the bytes to the device at the slot; nothing happens when the slot is not connected.
     */
    fun write(out: ByteArray, position: Int) {
        // The thread is taken under the lock but written to outside it, so a slow write does not
        // hold up connects.
        val thread = synchronized(this) { mConnectedThreads[position] } ?: return
        thread.write(out)
    }

    @Synchronized
    fun isDeviceConnectedAtPosition(position: Int): Boolean = mConnectedThreads[position] != null

    // Names of the connected devices by slot, null for an empty slot
    @Synchronized
    fun getDeviceNames(): Array<String?>? = mDeviceNames.copyOf()

    private inner class ConnectThread(private val device: BluetoothDevice, private val position: Int) : Thread() {
        @Volatile
        private var socket: BluetoothSocket? = null

        override fun run() {
            try {
                // Discovery slows a connection down
                mAdapter?.cancelDiscovery()
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
                // Blocks until connected or failed; cancel() from another thread closes the socket
                // and makes it throw.
                socket!!.connect()
            } catch (e: Exception) {
                cancel()
                connectionFailed(this, position)
                return
            }
            connected(this, socket!!, device, position)
        }

        fun cancel() {
            try {
                socket?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private inner class ConnectedThread(private val socket: BluetoothSocket, private val position: Int) : Thread() {
        /**
         * A stream that cannot be got stays null; the first read or write then throws and is
         * handled like any other failure.
         */
        private val input: InputStream? = try { socket.inputStream } catch (e: IOException) { null }
        private val output: OutputStream? = try { socket.outputStream } catch (e: IOException) { null }

        override fun run() {
            val buffer = ByteArray(1024)
            // The scale's reading being gathered: the bytes after its start character
            var weight: ByteArrayOutputStream? = null
            while (true) {
                try {
                    // Blocks until data arrives; closing the socket in cancel() makes it throw and
                    // ends the loop.
                    val bytes = input!!.read(buffer)
                    if (bytes < 0) throw IOException("end of stream")
                    // The scale's and the scanner's data go to the activity; the printer's replies
                    // are not used. Each message gets its own copy of the bytes read.
                    when (position) {
                        // A weight is the text between the start and end characters (character
                        // codes) set in the settings, however the reads split it
                        0 -> for (i in 0 until bytes) {
                            // Masked to 0 to 255 so bytes above 127 match their character codes.
                            val c = buffer[i].toInt() and 0xFF
                            // With start 2 and end 3, the bytes 2, '1', '.', '5', 3 post the three
                            // bytes of "1.5". An end with no reading started is dropped; if start
                            // and end are equal, each end also begins the next reading. The
                            // settings are read for every byte.
                            if (c == PreferenceUtils.getInstance().weighingEndChar && weight != null) {
                                mHandler.obtainMessage(Constant.MESSAGE_READ, weight.size(), -1, weight.toByteArray()).sendToTarget()
                                weight = if (c == PreferenceUtils.getInstance().weighingStartChar) ByteArrayOutputStream() else null
                            } else if (c == PreferenceUtils.getInstance().weighingStartChar) weight = ByteArrayOutputStream()
                            else weight?.write(c)
                        }
                        // A copy, as the buffer is overwritten by the next read.
                        2 -> mHandler.obtainMessage(Constant.MESSAGE_READ_BARCODE, bytes, -1, buffer.copyOf(bytes)).sendToTarget()
                    }
                } catch (e: Exception) {
                    connectionLost(this, position)
                    break
                }
            }
        }

        fun write(buffer: ByteArray) {
            try {
                output!!.write(buffer)
                output.flush()
                mHandler.obtainMessage(Constant.MESSAGE_WRITE, -1, position, buffer).sendToTarget()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun cancel() {
            try {
                socket.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_LISTEN = 1
        const val STATE_CONNECTING = 2
        const val STATE_CONNECTED = 3

        // The standard Serial Port Profile service id
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
