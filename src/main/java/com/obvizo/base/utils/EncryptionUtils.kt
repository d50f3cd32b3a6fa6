package com.obvizo.base.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.Key
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the saved password with AES-GCM under a random key that the Android Keystore keeps, with
 * the mail as associated data, so the stored text can only be read back on this device and with the
 * same mail. The output is Base64 of IV + cipher text. Texts written under the former key, derived
 * from the mail (SHA-256), are still read.
 */
object EncryptionUtils {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_LENGTH_BITS = 128
    private const val KEY_STORE = "AndroidKeyStore"
    private const val KEY_ALIAS = "saved_password"

    fun encrypt(plain: String, mail: String): String? {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The key store chooses the IV.
            cipher.init(Cipher.ENCRYPT_MODE, storedKey())
            cipher.updateAAD(mail.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(cipher.iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            UtilsBase.handleException(e)
            null
        }
    }

    /**
     * Returns null when the text is not one encrypt made for this mail.
     */
    fun decrypt(encrypted: String, mail: String): String? {
        return try {
            val data = Base64.decode(encrypted, Base64.NO_WRAP)
            try {
                decrypt(data, storedKey(), mail)
            } catch (e: AEADBadTagException) {
                // a text written under the former key
                decrypt(data, secretKey(mail), null)
            }
        } catch (e: Exception) {
            UtilsBase.handleException(e)
            null
        }
    }

    private fun decrypt(data: ByteArray, key: Key, mail: String?): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH))
        mail?.let { cipher.updateAAD(it.toByteArray(Charsets.UTF_8)) }
        return String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
    }

    /** The key store's key, made on first use; it never leaves the key store. */
    private fun storedKey(): Key =
        KeyStore.getInstance(KEY_STORE).apply { load(null) }.getKey(KEY_ALIAS, null)
            ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE).run {
                init(
                    KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
                generateKey()
            }

    private fun secretKey(key: String): SecretKeySpec =
        SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)), "AES")
}
