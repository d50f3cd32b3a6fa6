package com.obvizo.base.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the saved password with AES-GCM under a key derived from the mail (SHA-256), so the
 * stored text can only be read back with the same mail. The output is Base64 of IV + cipher text.
 */
object EncryptionUtils {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_LENGTH_BITS = 128

    fun encrypt(plain: String, key: String): String? {
        return try {
            // Each call draws a fresh random 12-byte IV, so the same password encrypts to a
            // different text every time. GCM must not reuse an IV under one key.
            val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_LENGTH_BITS, iv))
            // Layout is IV, then cipher text, then the 16-byte tag. For example, an 8-byte
            // password gives 12 + 8 + 16 = 36 bytes, which is 48 Base64 characters.
            Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            UtilsBase.handleException(e)
            null
        }
    }

    /**
     * Returns null when the text is not one encrypt made with this key.
     */
    fun decrypt(encrypted: String, key: String): String? {
        return try {
            val data = Base64.decode(encrypted, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The IV is read back from the first 12 bytes. A different mail or an altered text
            // fails the tag check in doFinal. Input shorter than the IV also throws. Both cases
            // end as null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH))
            String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            UtilsBase.handleException(e)
            null
        }
    }

    /**
     * SHA-256 always yields 32 bytes, so the key is AES-256 whatever the length of the mail.
     */
    private fun secretKey(key: String): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), "AES")
}
