/*
 * Signed-in account holding identity, auth token, three optional subscriptions and the last login
 * time. The name getters join whichever name parts are non-empty with single spaces, so missing
 * parts leave no stray spaces. shouldLoginAgain combines a configured refresh interval with each
 * subscription's expiry check. firstStartTime picks the earliest positive start among the
 * subscriptions.
 */
package com.obvizo.base.data.model

import com.obvizo.base.CommonsBase

import java.util.Locale
import java.util.concurrent.TimeUnit

class User(
    val id: String,
    val mail: String,
    private val firstName: String?,
    private val lastName: String?,
    private val civility: String? = null,
    val authToken: String,
    val jad: UserSubscription?,
    val abp: UserSubscription?,
    val tar: UserSubscription?,
    val lastLoginTimestamp: Long = 0
) {

    /**
     * First and last name joined by a space; empty when both are null or empty.
     */
    val fullName: String
        get() {
            var result = ""

            if (firstName?.isNotEmpty() == true) {
                result += firstName
            }
            if (lastName?.isNotEmpty() == true) {
                if (result.isNotEmpty()) {
                    result += " "
                }

                result += lastName
            }

            return result
        }

    /**
     * Like fullName, but the last name is upper-cased in the default locale, e.g. Ana Silva
     * becomes Ana SILVA; falls back to mail when no name is set.
     */
    val fullNameForAccount: String
        get() {
            var result = ""

            if (firstName?.isNotEmpty() == true) {
                result += firstName
            }
            if (lastName?.isNotEmpty() == true) {
                if (result.isNotEmpty()) {
                    result += " "
                }

                result += lastName.uppercase(Locale.getDefault())
            }

            if (result.isEmpty()) {
                result = mail
            }

            return result
        }

    /**
     * Civility followed by the last name, with the first name left out; may be empty.
     */
    val shortNameForAccount: String
        get() {
            var result = ""

            if (civility?.isNotEmpty() == true) {
                result += civility
            }
            if (lastName?.isNotEmpty() == true) {
                if (result.isNotEmpty()) {
                    result += " "
                }

                result += lastName
            }

            return result
        }

    /**
     * Civility, first name and last name in that order, with each non-empty part separated by one
     * space.
     */
    val newFullNameForAccount: String
        get() {
            var result = ""

            if (civility?.isNotEmpty() == true) {
                result += "$civility"
            }
            if (firstName?.isNotEmpty() == true) {
                if (result.isNotEmpty()) {
                    result += " "
                }

                result += firstName
            }
            if (lastName?.isNotEmpty() == true) {
                if (result.isNotEmpty()) {
                    result += " "
                }

                result += lastName
            }

            return result
        }

    /**
     * True when the last login is older than loginAutoRefreshTtl minutes (e.g. with a 60-minute
     * TTL, a login 61 minutes ago qualifies) or when any subscription has expired since that
     * login.
     */
    fun shouldLoginAgain(): Boolean {
        val now = System.currentTimeMillis()
        val refreshThreshold = lastLoginTimestamp + TimeUnit.MINUTES.toMillis(CommonsBase.configuration.loginAutoRefreshTtl)
        val isThresholdReached = refreshThreshold < now
        return isThresholdReached || listOf(jad, abp, tar).any { it?.isSubscriptionLatelyExpired(lastLoginTimestamp) == true }
    }

    /**
     * Earliest positive subscription start across jad, abp and tar; zero timestamps are skipped,
     * so the result is 0 only when none has a start.
     */
    val firstStartTime: Long
        get() {
            var result = 0L

            jad?.let {
                if (it.subscriptionStartTimestamp > 0L) {
                    result = it.subscriptionStartTimestamp
                }
            }
            abp?.let {
                if (it.subscriptionStartTimestamp > 0L) {
                    if (result == 0L) {
                        result = it.subscriptionStartTimestamp
                    } else if (result > it.subscriptionStartTimestamp) {
                        result = it.subscriptionStartTimestamp
                    }
                }
            }
            tar?.let {
                if (it.subscriptionStartTimestamp > 0L) {
                    if (result == 0L) {
                        result = it.subscriptionStartTimestamp
                    } else if (result > it.subscriptionStartTimestamp) {
                        result = it.subscriptionStartTimestamp
                    }
                }
            }

            return result
        }
}
