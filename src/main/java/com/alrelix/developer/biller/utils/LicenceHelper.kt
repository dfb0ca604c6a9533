/*
 * Derives a 16-character device serial, reorders and Base64-encodes or decodes key strings, and
 * checks a licence expiry date. getValidity parses a decoded licence string against the device
 * serial and saves the extracted date through PreferenceUtils. checkValidity later reads that
 * saved date and compares it with the current time, so getValidity must run first for
 * checkValidity to return true.
 */
package com.alrelix.developer.biller.utils

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.alrelix.developer.biller.R
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale

object LicenceHelper {

    /**
     * getValidity uses this as a regular expression. '#' has no special regex meaning, so it
     * splits on the literal character.
     */
    var splitKey = "#"

    fun getSerialKey(context: Context): String {
        var serialKey = ""
        try {
            // The device ID is uppercased, then cut or padded to exactly 16 characters, e.g.
            // "ab12" becomes "AB12000000000000". If an exception is thrown, the method returns
            // whatever was built so far, which may be empty.
            serialKey = Utils.getDeviceID(context).toUpperCase(Locale.getDefault())
            if (serialKey.length > 16)
                serialKey = serialKey.substring(0, 16)

            while (serialKey.length < 16) {
                serialKey += "0"
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return serialKey
    }

    // Reorders the four 4-character blocks of the key as 3, 4, 1, 2
    fun getSwipeKey(key: String): String {
        // The key needs at least 16 characters or substring throws, and characters past the 16th
        // are dropped. For example, "AAAABBBBCCCCDDDD" gives "CCCCDDDDAAAABBBB".
        val str1 = key.substring(0, 4)
        val str2 = key.substring(4, 8)
        val str3 = key.substring(8, 12)
        val str4 = key.substring(12, 16)

        return str3 + str4 + str1 + str2
    }

    fun getEncodedString(serialKey: String): String {
        var arr = ByteArray(0)

        try {
            arr = serialKey.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Uses the same NO_PADDING flag as both getDecodedString overloads, so those methods can
        // decode its output.
        val encoded = Base64.encodeToString(arr, Base64.NO_PADDING)

        return encoded
    }

    fun getDecodedString(context: Context, encodedString: String?): String {
        // Base64.decode throws IllegalArgumentException on malformed input, and only
        // UnsupportedEncodingException is caught below.
        val arr = Base64.decode(encodedString, Base64.NO_PADDING)
        var decoded = ""

        try {
            decoded = String(arr, Charset.forName("UTF-8"))

            if (decoded.contains(context.getString(R.string.app_name)))
                // Every occurrence of the app name is removed before reordering, so the remaining
                // text must still hold at least 16 characters for getSwipeKey.
                decoded = decoded.replace(context.getString(R.string.app_name), "")

            decoded = getSwipeKey(decoded)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return decoded
    }

    fun getDecodedString(encodedString: String?): String {
        val arr = Base64.decode(encodedString, Base64.NO_PADDING)
        var decoded = ""

        try {
            decoded = String(arr, Charset.forName("UTF-8"))

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return decoded
    }

    fun getValidity(decodedString: String, serialKey: String): String {
        var date = ""

        try {

            if (decodedString.contains(splitKey)) {
                // For example, "K#Retail POS#X#D" splits into four parts. When K equals the
                // reordered serial, the last part, D, becomes the date.
                val split = decodedString.split(Regex(splitKey), 0)
                if (split.size >= 3) {
                    if (split[0] == getSwipeKey(serialKey)) {
                        if (split[1] == "Retail POS") {
                            date = split[split.size - 1]
                        }
                    }
                }
            }

            // This runs even when nothing matched, so a failed check stores an empty date and
            // checkValidity then returns false.
            PreferenceUtils.getInstance().setLicenceValidity(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return date
    }

    fun checkValidity(): Boolean {
        try {
            val date = PreferenceUtils.getInstance().getLicenceValidity()

            if (!TextUtils.isEmpty(date)) {

                val keyTime = Utils.getDateInFormat(date, "dd/MM/yyyy")
                val currentTime = Calendar.getInstance().time

                // Only a saved date strictly later than now counts as valid. An empty date or a
                // parse exception falls through to false.
                if (currentTime.before(keyTime))
                    return true

                return false

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

}
