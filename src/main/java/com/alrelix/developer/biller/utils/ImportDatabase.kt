/*
 * Copies an input stream into the database file at Constant.DBPath, 1024 bytes per read. At the
 * end it closes the input, then flushes and closes the output. Any exception is printed and
 * rethrown to the caller.
 */
package com.alrelix.developer.biller.utils

import android.util.Log

import java.io.FileOutputStream
import java.io.InputStream

class ImportDatabase(var ips: InputStream) {
    fun copyDataBase() {
        try {
            val databaseOutputStream = FileOutputStream(Constant.DBPath)
            val buffer = ByteArray(1024)
            var length: Int
            while (true) {
                length = ips.read(buffer)
                // read returns -1 at the end of the stream, and any result of 0 or less stops the
                // loop.
                if (length <= 0) {
                    break
                }
                databaseOutputStream.write(buffer, 0, length)
                Log.e("In-copyDataBase", "while : $buffer")
            }
            ips.close()
            databaseOutputStream.flush()
            databaseOutputStream.close()
            Log.e("In-copyDataBase", "databaseOutputStream")
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            throw throwable
        }
    }
}
