/*
 * Optional texts and bullet points describing a subscription restriction.
 */
package com.obvizo.base.data.model

data class SubscriptionRestrictionData(
    val title: String?,
    val subscribe: String?,
    val info: String?,
    val loginInfo: String?,
    val loginConnect: String?,
    val points: List<String>?)
