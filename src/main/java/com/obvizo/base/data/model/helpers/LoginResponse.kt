/*
 * Converts a login reply into a User. The user getter checks the id, email and auth token. It then
 * turns each of the three product access entries into a UserSubscription by parsing its start and
 * end strings with CommonsBase.SUBSCRIPTION_TIME_FORMAT into millisecond timestamps. The nested
 * classes only mirror the reply's shape.
 */
package com.obvizo.base.data.model.helpers

import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.User
import com.obvizo.base.data.model.UserSubscription
import com.obvizo.base.utils.UtilsBase

class LoginResponse(val data: LoginDataResponse?) {

    /**
     * Computed on every read, so each call builds a new User stamped with the current time.
     * Returns null when data is missing or when the id, email or token is null or empty; names and
     * civility may stay null.
     */
    val user: User? get() {
        return if (data != null && !data.user_id.isNullOrEmpty() && !data.user_email.isNullOrEmpty() && !data.user_auth_token.isNullOrEmpty()) {
            // A missing products_access or product entry yields a null subscription for that
            // product.
            val subscriptionJAD = data.products_access?.jad?.getUserSubscription()
            val subscriptionABP = data.products_access?.abp?.getUserSubscription()
            val subscriptionTAR = data.products_access?.tar?.getUserSubscription()
            val timestamp = System.currentTimeMillis()
            User(data.user_id, data.user_email, data.user_firstname, data.user_lastname, data.user_civility, data.user_auth_token, subscriptionJAD, subscriptionABP, subscriptionTAR, timestamp)
        } else {
            null
        }
    }

    inner class LoginDataResponse(val user_id: String?,
                                  val user_email: String?,
                                  val user_firstname: String?,
                                  val user_lastname: String?,
                                  val user_civility: String?,
                                  val user_auth_token: String?,
                                  val products_access: ProductAccessResponse?)

    inner class ProductAccessResponse(val jad: SubscriptionResponse?, val abp: SubscriptionResponse?, val tar: SubscriptionResponse?)

    inner class SubscriptionResponse(val access: Boolean, val data: SubscriptionDataResponse?) {

        /**
         * Each timestamp stays 0 when its string is null, empty or fails to parse. A failure goes
         * to UtilsBase.handleException and does not stop the other field from being parsed, e.g. a
         * bad end with a valid start gives endTimestamp 0 and a real startTimestamp.
         */
        fun getUserSubscription(): UserSubscription {
            var endTimestamp: Long = 0
            var startTimestamp: Long = 0
            try {
                data?.subscription_end?.let {
                    if (it.isNotEmpty()) {
                        endTimestamp = CommonsBase.SUBSCRIPTION_TIME_FORMAT.parse(it).time
                    }
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }
            try {
                data?.subscription_start?.let {
                    if (it.isNotEmpty()) {
                        startTimestamp = CommonsBase.SUBSCRIPTION_TIME_FORMAT.parse(it).time
                    }
                }
            } catch (e: Exception) {
                UtilsBase.handleException(e)
            }
            return UserSubscription(access, data?.subscription_start, startTimestamp, endTimestamp, data?.subscription_sku, data?.subscription_status, data?.subscription_bundle_type, data?.subscription_organization_label)
        }
    }

    inner class SubscriptionDataResponse(val subscription_end: String?,
                                         val subscription_sku: String?,
                                         val subscription_status: String,
                                         val subscription_start: String?,
                                         val subscription_bundle_type: String?,
                                         val subscription_organization_label: String?)
}
