/*
 * Subscription offer settings: product id, header, optional price suffix and description.
 */
package com.obvizo.base.data.model

class SubscriptionConfig(val productId: String, val header: String, val priceSuffix: String?, val description: String?)
