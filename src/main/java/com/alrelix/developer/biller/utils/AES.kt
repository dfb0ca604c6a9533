/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, building the same fixed
 * key and IV inside each method, so decrypt only undoes text that encrypt produced from those
 * literals. encrypt turns text into UTF-8 bytes, encrypts them and Base64-encodes the result
 * without padding, and decrypt reverses these steps. Both methods print any exception and return
 * null.
 */
package com.alrelix.developer.biller.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AES {
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/CBC/PKCS5PADDING"
    /**
     * The 16 ASCII characters give the 16-byte IV that CBC needs for AES's block size. An IV of
     * any other byte length makes init throw, and the method then returns null.
     */
    private const val initVector = "encryptionIntVec"

    fun encrypt(value: String): String? {
        return try {
            val iv = IvParameterSpec(initVector.toByteArray(charset("UTF-8")))
            val skeySpec =
                SecretKeySpec("PLACEHOLDER_AES_KEY_2024".toByteArray(charset("UTF-8")), ALGORITHM)

            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)

            val encrypted = cipher.doFinal(value.toByteArray())
            // NO_WRAP is not set, so Android's encoder can break long output into lines, and trim
            // only strips whitespace at the two ends.
            String(
                Base64.encode(
                    encrypted,
                    Base64.NO_PADDING
                ), charset("UTF-8")
            ).trim { it <= ' ' }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    fun decrypt(encrypted: String?): String? {
        return try {
            val iv = IvParameterSpec(initVector.toByteArray(charset("UTF-8")))
            val skeySpec =
                SecretKeySpec("PLACEHOLDER_AES_KEY_2024".toByteArray(charset("UTF-8")), ALGORITHM)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            val original = cipher.doFinal(Base64.decode(encrypted, Base64.NO_PADDING))
            String(original)
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
