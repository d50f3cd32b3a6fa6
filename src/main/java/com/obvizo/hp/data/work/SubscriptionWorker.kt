/*
 * Keeps the premium subscription state up to date by running a daily job against the Google Play
 * Billing library. The job loads product details for the SKUs in LAST_CHECKED_SKUS, along with the
 * current subscription purchases, in two asynchronous queries. It then updates the premium flags
 * in CommonsBase. Two boolean flags let whichever query finishes second call sendInfoAboutPurchase
 * and close the billing connection. sendInfoAboutPurchase posts the purchase to a server only when
 * the purchase JSON changed or no account id is stored, and caches the JSON, currency and returned
 * account data in SharedPreferences. After each purchases query, sendResult sends a local
 * broadcast.
 */
package com.obvizo.hp.data.work

import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.model.helpers.PurchaseBody
import com.obvizo.base.data.model.helpers.PurchaseResponse
import com.obvizo.base.data.model.helpers.SimplifiedUserHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.utils.HpUtils

import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Call a WS to update user informations
 */
class SubscriptionWorker(appContext: Context, params: WorkerParameters): Worker(appContext, params) {

    companion object {

        private const val WORK_NAME = "SubscriptionWorker"

        // Static var use to know if the skus have changed
        internal val LAST_CHECKED_SKUS = ArrayList<String>()

        /**
         * Schedule the work
         */
        fun scheduleWork(context: Context, force: Boolean = false) {
            // The work repeats every 24 hours, and a zero initial delay makes the first run start
            // as soon as it is enqueued.
            val builder = PeriodicWorkRequest.Builder(SubscriptionWorker::class.java, 24, TimeUnit.HOURS)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
            // Collects the configured product ids; the worker later reads LAST_CHECKED_SKUS for
            // its product-details query.
            val skus = ArrayList<String>()
            CommonsBase.configuration.subscriptionItemsList.forEach {
                skus.add(it.productId)
            }

            // Checking containsAll both ways compares the lists as sets, ignoring order and
            // duplicates: [a, b] against [b, a] counts as unchanged, so no rescheduling happens
            // unless force is true.
            if (!LAST_CHECKED_SKUS.containsAll(skus) ||
                !skus.containsAll(LAST_CHECKED_SKUS) ||
                    force
            ) {
                // The stored list is replaced before enqueueing, so the run that follows queries
                // the new SKUs.
                LAST_CHECKED_SKUS.clear()
                LAST_CHECKED_SKUS.addAll(skus)
                // REPLACE cancels any periodic work under the same name and enqueues this request
                // in its place, so it runs again immediately.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                    WORK_NAME,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    builder.build()
                )
            }
        }

    }

    override fun doWork(): Result {
        val billingClient = BillingClient
            .newBuilder(applicationContext)
            .setListener { p0, p1 -> } // useless but needed
            .enablePendingPurchases()
            .build()
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Both callbacks share these three variables. Each callback checks whether
                        // the other already set its flag; if so, it sends the purchase info and
                        // ends the connection. If not, it sets its own flag. For example, if
                        // product details arrive first, possibleSkusGet becomes true and the
                        // purchases callback does the sending.
                        var possibleSkusGet = false
                        var possiblePurchasesGet = false
                        var purchase: Purchase? = null
                        // With no SKUs no details query is made, and presetting possibleSkusGet
                        // lets the purchases callback finish alone.
                        if (LAST_CHECKED_SKUS.size > 0) {
                            val params = SkuDetailsParams
                                .newBuilder()
                                .setSkusList(LAST_CHECKED_SKUS)
                                .setType(BillingClient.SkuType.SUBS)
                                .build()

                            billingClient.querySkuDetailsAsync(params) { billingResult2, skuDetailsList ->
                                HpCommons.SUBSCRIPTION_INFOS.clear()
                                if (skuDetailsList != null) {
                                    HpCommons.SUBSCRIPTION_INFOS.addAll(skuDetailsList)
                                }
                                if (possiblePurchasesGet) {
                                    sendInfoAboutPurchase(purchase)
                                    billingClient.endConnection()
                                } else {
                                    possibleSkusGet = true
                                }
                            }
                        } else {
                            possibleSkusGet = true
                        }
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS
                        ) { billingResult, list ->
                            var purchasedSku: String? = null
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                // Each purchased subscription with a SKU and a token overwrites
                                // purchase and purchasedSku, so the last match in the list wins.
                                list.forEach { purchase1 ->
                                    if (purchase1 != null && purchase1.skus != null && purchase1.skus.isNotEmpty() && purchase1.purchaseToken.isNotEmpty() && purchase1.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                        CommonsBase.isPremiumFromSubscription = true
                                        CommonsBase.isPremiumFromSubscriptionAutoRenew =
                                            purchase1.isAutoRenewing
                                        purchasedSku = purchase1.skus[0]
                                        UtilsBase.saveLastOrderId(
                                            applicationContext,
                                            purchase1.orderId,
                                            purchase1.purchaseTime
                                        )
                                        purchase = purchase1
                                    }
                                }
                            }
                            // This method only ever sets the flag to true, so it also reads
                            // whatever value the flag held before.
                            if (CommonsBase.isPremiumFromSubscription) {
                                UtilsBase.possiblyUpdateOneSignalPremiumState(
                                    applicationContext,
                                    if (HpUtils.isYearlySubscription(purchasedSku)) {
                                        7
                                    } else {
                                        6
                                    }
                                )
                            } else if (CommonsBase.oneSignalPremiumState == 7 || CommonsBase.oneSignalPremiumState == 6) {
                                // With no premium subscription, state 7 becomes 5 and 6 becomes 4;
                                // any other state is left unchanged.
                                UtilsBase.possiblyUpdateOneSignalPremiumState(
                                    applicationContext,
                                    if (CommonsBase.oneSignalPremiumState == 7) {
                                        5
                                    } else {
                                        4
                                    }
                                )

                            }
                            if (possibleSkusGet) {
                                sendInfoAboutPurchase(purchase)
                                billingClient.endConnection()
                            } else {
                                possiblePurchasesGet = true
                            }
                            // Called after every purchases query, whether this callback finished
                            // first or second.
                            sendResult()
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.d("", "")
                }
            }
        )

        // Success is returned right after startConnection; the billing callbacks run later and do
        // not affect this result.
        return Result.success()
    }

    /***
     * Send the info about the purchase
     */
    internal fun sendInfoAboutPurchase(purchase : Purchase?) {
        // Caches the last sent purchase and the account data the server returned for it.
        val sharedPreferences = applicationContext.getSharedPreferences(
            "com.theafricareport.prod.device_data",
            Context.MODE_PRIVATE
        )
        val lastSavedPurchaseJsonString =
            sharedPreferences.getString("com.theafricareport.prod.device_data.purchase_json", null)
        val savedPlatformAccountId =
            sharedPreferences.getString("com.theafricareport.prod.device_data.purchase_ws_account_id", null)
        // Sends when the JSON changed, including to or from null, or when a purchase exists but no
        // account id is stored. The same JSON with a saved id sends nothing, and a null purchase
        // with nothing saved also sends nothing.
        if (
            purchase?.originalJson != lastSavedPurchaseJsonString ||
            (purchase?.originalJson != null && (savedPlatformAccountId == null || savedPlatformAccountId.isEmpty()))
        ) {
            // The cached keys are cleared before the null checks, so a purchase that disappears
            // also wipes the stored account data.
            sharedPreferences.edit()
                .remove("com.theafricareport.prod.device_data.purchase_ws_account_id")
                .remove("com.theafricareport.prod.device_data.purchase_ws_account_mail")
                .remove("com.theafricareport.prod.device_data.purchase_json")
                .remove("com.theafricareport.prod.device_data.purchase_currency")
                .apply()
            if (purchase == null) {
                return
            }
            if (purchase.skus == null || purchase.skus[0] == null) {
                return
            }
            // Only the first SKU of the purchase is used to look up the currency, from the first
            // matching product detail; if none matches, it stays null and is sent as an empty
            // string.
            var currency: String? = null
            for (skuDetail in HpCommons.SUBSCRIPTION_INFOS) {
                if (skuDetail.sku == purchase.skus[0]) {
                    currency = skuDetail.priceCurrencyCode
                    break
                }
            }
            // The JSON is saved before the network call. If the call fails, no account id is
            // stored, so on the next run the second condition above triggers a resend.
            sharedPreferences.edit()
                .putString("com.theafricareport.prod.device_data.purchase_json", purchase.originalJson)
                .putString("com.theafricareport.prod.device_data.purchase_currency", currency)
                .apply()
            val user = CommonsBase.user
            val simplifiedUserHelper = user?.let { _user ->
                SimplifiedUserHelper(_user.id, null, null, null, null, null)
            }
            // The body carries the currency, the purchase JSON encoded as UTF-8 Base64 without
            // line breaks, and a user helper holding only the user id, or null when there is no
            // user.
            val body = PurchaseBody(
                currency ?: "",
                android.util.Base64.encodeToString(
                    purchase.originalJson.toByteArray(
                        Charsets.UTF_8
                    ),
                    Base64.NO_WRAP
                ),
                simplifiedUserHelper
            )
            // When account creation is disabled, the purchase is still cached locally but nothing
            // is sent.
            if (UtilsBase.isAccountCreationEnable()) {
                val call = PurchaseRestClient.REST_PURCHASE?.purchase(body.requestBody)
                call?.enqueue(object : Callback<PurchaseResponse?> {
                    override fun onResponse(
                        call: Call<PurchaseResponse?>,
                        response: Response<PurchaseResponse?>
                    ) {
                        // Account data is stored only for a non-empty uuid, and the email only
                        // when firebaseSubscribed is true.
                        if (!response.body()?.uuid.isNullOrEmpty()) {
                            val mail = when (response.body()?.firebaseSubscribed == true) {
                                true -> response.body()?.email
                                else -> null
                            }
                            sharedPreferences.edit()
                                .putString(
                                    "com.theafricareport.prod.device_data.purchase_ws_account_id",
                                    response.body()?.uuid
                                )
                                .putString(
                                    "com.theafricareport.prod.device_data.purchase_ws_account_mail",
                                    mail
                                )
                                .apply()
                        }
                        Log.d("", "")
                    }

                    override fun onFailure(call: Call<PurchaseResponse?>, t: Throwable) {
                        Log.d("", "")
                    }
                })
            }
        }
    }

    /***
     * Send the result at the end of the subscription
     */
    internal fun sendResult() {
        // The broadcast is local, so only receivers registered in this app process receive it.
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        val intent = Intent()
        intent.action = "jeuneafrique.action.PREMIUM"
        localBroadcastManager.sendBroadcast(intent)
    }

}
