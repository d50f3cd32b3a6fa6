/*
 * Shows the subscription offers from configuration and runs the in-app purchase for the one the
 * user taps. onCreate builds one card per configured item, taking each card's price from the
 * SkuDetails in HpCommons.SUBSCRIPTION_INFOS whose sku matches, and then connects a BillingClient.
 * Tapping a card calls startBuyingFlow, which stores the chosen offer id and its SkuDetails in
 * fields. The purchases listener set up in setupBillingClient later reads both fields to find the
 * matching purchase, save it locally, mark the app premium and acknowledge it. It then reports the
 * purchase to the server or asks for a mail address, depending on account settings, and replaces
 * this screen with the next activity.
 */
package com.obvizo.hp.ui.activities

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.model.helpers.PurchaseBody
import com.obvizo.base.data.model.helpers.PurchaseResponse
import com.obvizo.base.data.model.helpers.SimplifiedUserHelper
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.R
import com.obvizo.hp.utils.HpActivityHelper
import com.obvizo.hp.utils.HpUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewSubscriptionActivity : AppCompatActivity() {

    companion object {
        /**
         * Card graphics, chosen by card position modulo the list size: card 0 gets the monthly
         * image, card 1 the yearly image, and card 2 wraps back to the monthly one.
         */
        val GFX_IDS = arrayListOf(
            R.drawable.new_subscription_monthly,
            R.drawable.new_subscription_yearly
        )
    }

    /**
     * Created in setupBillingClient and released and set to null in onDestroy, so any later calls
     * made through it with ?. are skipped.
     */
    private var billingClient: BillingClient? = null

    /**
     * Product id of the offer last launched. The purchases listener only accepts a purchase whose
     * skus contain this id, and the analytics bundle reports it.
     */
    private var chosenOffer: String? = null
    /**
     * SkuDetails for chosenOffer. Its priceCurrencyCode is stored with the purchase and sent to
     * the server, or "" when it is null.
     */
    private var currentSkuDetails: SkuDetails? = null
    /**
     * True once billing setup returns OK, and false again after the service disconnects.
     */
    private var canMakePurchase = false

    /**
     * Raw purchase JSON kept after a successful purchase. It is sent to HpUtils and handed to the
     * mail subscription activity.
     */
    private var subscriptionOriginalJson: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_susbcription)

        // The online subscription link is shown only when a subscribe URL is configured. Otherwise
        // its whole layout is hidden.
        if (CommonsBase.configuration.subscribe.isNotEmpty()) {
            findViewById<View>(R.id.subscription_online_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.subscription_online).setOnClickListener {
                // A failure to open the web view is passed to UtilsBase.handleException and does
                // not crash the click handler.
                try {
                    BaseActivityHelper.openWebViewActivity(this, CommonsBase.configuration.subscribe)
                } catch (e: Exception) {
                    UtilsBase.handleException(e)
                }
            }
        } else {
            findViewById<View>(R.id.subscription_online_layout).visibility = View.GONE
        }

        findViewById<TextView>(R.id.subscription_login_text).text = Html.fromHtml(getString(R.string.subscription_login))

        findViewById<TextView>(R.id.subscription_header).text = Html.fromHtml(getString(R.string.new_subscription_header))

        val context = this

        val inflater = LayoutInflater.from(context)
        val subscriptionItemsContainer = findViewById<ViewGroup>(R.id.subscription_items)
        // Cards follow the order of the configured list. Each card's click passes its own
        // productId to startBuyingFlow.
        CommonsBase.configuration.subscriptionItemsList.forEachIndexed { index, subscription ->
            val view = inflater.inflate(
                R.layout.view_new_susbcription_single_item,
                subscriptionItemsContainer,
                false
            )
            view.findViewById<TextView>(R.id.subscription_period).text = subscription.header
            // Description and price suffix are set only when they are non-empty, so null or ""
            // values leave the layout's default text.
            if (subscription.description?.isNotEmpty() == true) {
                view.findViewById<TextView>(R.id.subscription_period_info).text = subscription.description
            }
            if (subscription.priceSuffix?.isNotEmpty() == true) {
                view.findViewById<TextView>(R.id.subscription_price_suffix).text = subscription.priceSuffix
            }
            view.findViewById<View>(R.id.subscription_clickable).setOnClickListener {
                startBuyingFlow(subscription.productId)
            }
            view.findViewById<ImageView>(R.id.subscription_gfx).setImageResource(
                GFX_IDS[index % GFX_IDS.size]
            )
            // Price shown as whole units plus a ",cents + currency" suffix
            for (skuDetails in HpCommons.SUBSCRIPTION_INFOS) {
                if (skuDetails.sku == subscription.productId) {
                    view.findViewById<TextView>(R.id.subscription_currency).text =
                        "," + (skuDetails.originalPriceAmountMicros / 10000 % 100) + skuDetails.priceCurrencyCode
                    view.findViewById<TextView>(R.id.subscription_price).text =
                        "${skuDetails.originalPriceAmountMicros / 1000000}"
                    break
                }
            }
            // The "or" separator goes between cards, so the first card hides it.
            if (index == 0) {
                view.findViewById<View>(R.id.subscription_or).visibility = View.GONE
            }
            subscriptionItemsContainer.addView(view)
        }

        findViewById<View>(R.id.close).setOnClickListener {
            onBackPressed()
        }

        findViewById<View>(R.id.subscription_login_clickable).setOnClickListener {
            BaseActivityHelper.openLoginActivity(this)
        }

        findViewById<View>(R.id.new_subscription_advantage_4).visibility = View.GONE

        // Billing is set up after the cards are built. A card tapped before the connection is
        // ready still reaches launchBillingFlow through the nullable client.
        setupBillingClient()

        UtilsBase.possiblyUpdateOneSignalPremiumState(context, 1)
    }

    private fun setupBillingClient() {

        val aSelf = this
        // Any non-OK result, including a null one, logs "subscription_stop". Only an OK result is
        // searched for a purchase.
        billingClient = BillingClient.newBuilder(this)
            .setListener { billingResult, list ->
                if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                        var validatedPurchase: Purchase? = null;
                        // Only PURCHASED entries whose skus contain chosenOffer are accepted.
                        // return@forEach ends just the current sku lambda and the outer loop keeps
                        // going, so when several purchases match, the last one in the list is
                        // kept.
                        list?.forEach { purchase ->
                            when {
                                purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                                    purchase.skus.forEach { sku ->
                                        if (sku == chosenOffer) {
                                            validatedPurchase = purchase
                                            return@forEach
                                        }
                                    }
                                }
                            }
                        }

                        // Nothing further runs when no purchase matched, for example when it is
                        // still pending.
                        validatedPurchase?.let { purchase ->

                            Stats.logActionEvent("subscription_succeed", aSelf.bundle)
                            UtilsBase.saveLastOrderId(aSelf, purchase.orderId, purchase.purchaseTime)

                            val purchaseSharedPreferences = aSelf.getSharedPreferences(
                                "com.theafricareport.prod.device_data",
                                Context.MODE_PRIVATE
                            )

                            // The purchase JSON and currency are stored. The server account id and
                            // mail are cleared to null here and filled in only by a later server
                            // response with a uuid.
                            purchaseSharedPreferences.edit()
                                .putString(
                                    "com.theafricareport.prod.device_data.purchase_json",
                                    purchase.originalJson
                                )
                                .putString(
                                    "com.theafricareport.prod.device_data.purchase_currency",
                                    currentSkuDetails?.priceCurrencyCode
                                )
                                .putString("com.theafricareport.prod.device_data.purchase_ws_account_id", null)
                                .putString("com.theafricareport.prod.device_data.purchase_ws_account_mail", null)
                                .apply()

                            // These flags set premium state in memory right away, before any
                            // server reply.
                            CommonsBase.isPremiumFromSubscription = true
                            CommonsBase.isPremiumFromSubscriptionAutoRenew = purchase.isAutoRenewing

                            // A yearly offer passes 7 and any other offer passes 6. The same
                            // helper received 2 or 3 when the flow started and 1 in onCreate.
                            UtilsBase.possiblyUpdateOneSignalPremiumState(aSelf, if (HpUtils.isYearlySubscription(chosenOffer)) 7 else 6)

                            // Notifies observers of the HpItemEntry content URI so they reload
                            // with the new premium state.
                            aSelf.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null)

                            // Play Billing refunds purchases that stay unacknowledged, so the
                            // purchase is acknowledged here unless it already was. The result is
                            // not checked.
                            if (!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)

                                billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                                    Log.d("", "")
                                }
                            }

                            subscriptionOriginalJson = purchase.originalJson

                            HpUtils.saveUserMailAndSubscriptionInFirestore(mail = null, subscriptionInfo = subscriptionOriginalJson)

                            // When account creation is enabled, the purchase goes to the server
                            // and the post-purchase activity follows. When it is disabled, the
                            // mail subscription activity receives the purchase JSON instead.
                            if (UtilsBase.isAccountCreationEnable()) {

                                when {
                                    CommonsBase.user == null -> {
                                        // The fake_clickable_catcher view is made visible while
                                        // the request is pending. It is never hidden again because
                                        // both callbacks finish the activity.
                                        findViewById<View>(R.id.fake_clickable_catcher).visibility = View.VISIBLE

                                        // NO_WRAP keeps the Base64 output free of line breaks
                                        // before it goes into the request body.
                                        val encodedSubscriptionJson = Base64.encodeToString(purchase.originalJson.toByteArray(), Base64.NO_WRAP)
                                        val purchaseBody = PurchaseBody(
                                            currentSkuDetails?.priceCurrencyCode
                                                ?: "",
                                            encodedSubscriptionJson
                                        )

                                        PurchaseRestClient.REST_PURCHASE?.purchase(purchaseBody.requestBody)
                                            ?.enqueue(object : Callback<PurchaseResponse> {
                                                override fun onResponse(
                                                    call: Call<PurchaseResponse>,
                                                    response: Response<PurchaseResponse>
                                                ) {

                                                    // The account id is saved only for a non-empty uuid.
                                                    // The mail is saved only when firebaseSubscribed is
                                                    // true, otherwise null is written. commit() writes
                                                    // synchronously, so the values are on disk before
                                                    // the next activity starts.
                                                    if (!response.body()?.uuid.isNullOrEmpty()) {
                                                        val isFirebaseSubscribed = response.body()?.firebaseSubscribed == true
                                                        val accountMail = if (isFirebaseSubscribed) response.body()?.email else null
                                                        purchaseSharedPreferences.edit()
                                                            .putString(
                                                                "com.theafricareport.prod.device_data.purchase_ws_account_id",
                                                                response.body()?.uuid
                                                            )
                                                            .putString(
                                                                "com.theafricareport.prod.device_data.purchase_ws_account_mail",
                                                                accountMail
                                                            )
                                                            .commit()
                                                    }

                                                    HpActivityHelper.openAfterBuyingSubscriptionActivity(aSelf)
                                                    aSelf.finish()
                                                }

                                                // A network failure still moves on to the
                                                // post-purchase screen. The saved account id and
                                                // mail stay null.
                                                override fun onFailure(
                                                    call: Call<PurchaseResponse>,
                                                    t: Throwable
                                                ) {
                                                    HpActivityHelper.openAfterBuyingSubscriptionActivity(aSelf)
                                                    aSelf.finish()
                                                }
                                            })
                                    }
                                    else -> {
                                        // For a logged-in user, the request carries only the user
                                        // id inside SimplifiedUserHelper. Both callbacks ignore
                                        // the outcome.
                                        val encodedSubscriptionJson = Base64.encodeToString(purchase.originalJson.toByteArray(), Base64.NO_WRAP)
                                        val purchaseBody = PurchaseBody(
                                            currentSkuDetails?.priceCurrencyCode
                                                ?: "",
                                            encodedSubscriptionJson,
                                            user = SimplifiedUserHelper(CommonsBase.user!!.id, null, null, null, null, null)
                                        )
                                        PurchaseRestClient.REST_PURCHASE?.purchase(purchaseBody.requestBody)
                                            ?.enqueue(object :
                                                Callback<PurchaseResponse> {
                                                override fun onResponse(
                                                    call: Call<PurchaseResponse>,
                                                    response: Response<PurchaseResponse>
                                                ) {
                                                }

                                                override fun onFailure(
                                                    call: Call<PurchaseResponse>,
                                                    t: Throwable
                                                ) {
                                                }
                                            })
                                        // In this branch navigation does not wait for the request.
                                        // The enqueued call runs in the background after the
                                        // activity finishes.
                                        HpActivityHelper.openAfterBuyingSubscriptionActivity(aSelf)
                                        aSelf.finish()
                                    }
                                }

                            } else {
                                HpActivityHelper.openMailSubscriptionActivity(aSelf, subscriptionOriginalJson)
                                aSelf.finish()
                            }
                        }
                } else {
                    Stats.logActionEvent("subscription_stop", aSelf.bundle)
                }
            }
            .enablePendingPurchases()
            .build().apply {
                startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        when (billingResult.responseCode) {
                            BillingClient.BillingResponseCode.OK -> {
                                this@NewSubscriptionActivity.canMakePurchase = true
                            }
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        this@NewSubscriptionActivity.canMakePurchase = false
                    }
                })
            }
    }

    /**
     * Does nothing when offer matches no entry in SUBSCRIPTION_INFOS. Premium users get a snackbar
     * instead of a purchase flow.
     */
    private fun startBuyingFlow(offer: String?) {

        if (!UtilsBase.isPremium()) {

            // Cleared first so a stale value from an earlier tap cannot launch the wrong product.
            // If several entries share the sku, the last one wins.
            currentSkuDetails = null

            HpCommons.SUBSCRIPTION_INFOS.forEach { skuDetails ->
                if (skuDetails.sku == offer) {
                    currentSkuDetails = skuDetails
                }
            }

            when {
                currentSkuDetails != null -> {
                    // chosenOffer is set only when details exist, so the listener never matches
                    // against an offer that could not be launched.
                    chosenOffer = offer
                    Stats.logActionEvent("subscription_start", bundle)
                    // A yearly offer passes 3 and any other offer passes 2.
                    UtilsBase.possiblyUpdateOneSignalPremiumState(this, if (HpUtils.isYearlySubscription(chosenOffer)) 3 else 2)
                    billingClient?.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(currentSkuDetails!!).build())
                }
            }
        } else {
            UtilsBase.showSnack(findViewById(R.id.main_view), getString(R.string.subscription_already_premium), SnackThemeType.DEFAULT)
        }
    }

    /**
     * Builds a fresh Bundle on every read, so each event carries the current chosenOffer, which is
     * null before any tap.
     */
    private val bundle: Bundle
        get() = Bundle().apply {
            putString("subscription_id", chosenOffer)
        }

    override fun onResume() {
        super.onResume()

        // The screen closes whenever the user is already premium on return, for example after
        // logging in from the login link.
        if (UtilsBase.isPremiumUser()) {
            finish()
        }

        Stats.logScreenView("/subscriptions/")
    }

    override fun onDestroy() {
        // Ending the connection before the activity goes away stops the client from outliving it.
        // Setting it to null makes later ?. calls no-ops.
        billingClient?.endConnection()
        billingClient = null
        super.onDestroy()
    }
}
