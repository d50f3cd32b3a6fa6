/*
 * Subscription state: premium flag, timestamps and purchase details.
 */
package com.obvizo.base.data.model

class UserSubscription (
    val isPremium: Boolean,
    val start: String?,
    val subscriptionStartTimestamp: Long = 0,
    val subscriptionExpirationTimestamp: Long,
    val sku: String?,
    val status: String?,
    val bundleType: String?,
    val organization: String?
) {

    /**
     * True when expiry falls after the given login but before now, meaning the subscription
     * expired since that login.
     */
    fun isSubscriptionLatelyExpired(lastLoginTimestamp: Long): Boolean {
        return (subscriptionExpirationTimestamp > lastLoginTimestamp)
                && (subscriptionExpirationTimestamp < System.currentTimeMillis())
    }
}
