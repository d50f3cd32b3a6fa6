/*
 * Lists the configured subscription offers with prices taken from the cached SKU details and runs
 * a Google Play Billing purchase for the tapped offer. onCreate builds the offer rows and the link
 * texts, then connects the BillingClient. A row tap goes to startBuyingFlow, which stores the
 * chosen offer and its SkuDetails in fields. The purchases listener built in setupBillingClient
 * reads those fields to match the returned purchase, store it, mark the user premium, acknowledge
 * it and register it with the purchase REST endpoint. The activity finishes once the purchase is
 * handed on, and on resume if the user is already premium.
 */
package com.obvizo.hp.ui.activities

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.data.MarfeelStats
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

class SubscriptionActivity : AppCompatActivity() {
    /**
     * Created in setupBillingClient and set to null in onDestroy, so every use goes through a safe
     * call.
     */
    private var billingClient: BillingClient? = null
    /**
     * Tracks the billing connection: true once setup reports OK, false again when the service
     * disconnects.
     */
    private var canMakePurchase = false
    /**
     * SkuDetails of the offer last tapped; the purchase listener reads its currency code for the
     * stored preferences and the REST body, and uses an empty string when it is null.
     */
    private var currentSkuDetails: SkuDetails? = null
    /**
     * Product id of the offer last tapped; the purchase listener accepts only a purchase whose
     * skus contain it, and the analytics bundle reports it.
     */
    private var chosenOffer: String? = null
    /**
     * originalJson of the last accepted purchase, passed to the Firestore save and to the mail
     * subscription screen.
     */
    private var subscriptionOriginalJson: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_susbcription)
        // An empty subscribe URL hides the online subscription block. Otherwise a tap opens that
        // URL in the in-app web view, and any exception goes to handleException instead of
        // crashing the screen.
        if (CommonsBase.configuration.subscribe.length > 0) {
            findViewById<View>(R.id.subscription_online_layout).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.subscription_online).setOnClickListener {
                try {
                    BaseActivityHelper.openWebViewActivity(this@SubscriptionActivity, CommonsBase.configuration.subscribe)
                } catch (ignore: Exception) {
                    UtilsBase.handleException(ignore)
                }
            }
        } else {
            findViewById<View>(R.id.subscription_online_layout).setVisibility(View.GONE)
        }
        findViewById<TextView>(R.id.subscription_login_text).setText(Html.fromHtml(getString(R.string.subscription_login)))
        applySpannable(R.id.subscription_cgv, R.string.subscription_cgv)
        // With account creation enabled, the last info text is hidden and the enabled variant of
        // the fourth advantage shows. Otherwise the info text gets its links rewired and the
        // disabled variant shows.
        if (UtilsBase.isAccountCreationEnable()) {
            findViewById<View>(R.id.subscription_last_info).setVisibility(View.GONE)
            findViewById<View>(R.id.subscription_advantage_4_disable).setVisibility(View.GONE)
            findViewById<View>(R.id.subscription_advantage_4_enable).setVisibility(View.VISIBLE)
        } else {
            applySpannable(R.id.subscription_last_info, R.string.subscription_last_info)
            findViewById<View>(R.id.subscription_advantage_4_disable).setVisibility(View.VISIBLE)
            findViewById<View>(R.id.subscription_advantage_4_enable).setVisibility(View.GONE)
        }
        val inflater = LayoutInflater.from(this)
        val localContainer = findViewById<ViewGroup>(R.id.subscription_items)
        // Counts rows so only the first one hides its "or" separator; with three items, row 0
        // loses it and rows 1 and 2 keep it.
        var i = 0
        for (subscription in CommonsBase.configuration.subscriptionItemsList) {
            // attachToRoot is false so the row can be filled in before addView places it in the
            // container.
            val singleLinearLayout = inflater.inflate(R.layout.view_susbcription_single_item, localContainer, false)
            (singleLinearLayout.findViewById<View>(R.id.subscription_period) as TextView).setText(subscription.header)
            val description = subscription.description
            // Description and suffix are set only when non-empty; otherwise the layout's own text
            // stays.
            if (description != null && description.length > 0) {
                (singleLinearLayout.findViewById<View>(R.id.subscription_period_info) as TextView).setText(description)
            }
            val priceSuffix = subscription.priceSuffix
            if (priceSuffix != null && priceSuffix.length > 0) {
                (singleLinearLayout.findViewById<View>(R.id.subscription_price_suffix) as TextView).setText(priceSuffix)
            }
            // The lambda captures this item's productId, so each row starts the flow for its own
            // offer.
            singleLinearLayout.findViewById<View>(R.id.subscription_clickable).setOnClickListener { view -> startBuyingFlow(subscription.productId) }
            // The first SkuDetails whose sku equals the productId supplies currency and price;
            // with no match both views keep their layout text. The price is micros divided by one
            // million and shown with two decimals, so 4990000 shows as 4.99, using the default
            // locale's decimal separator.
            for (skuDetails in HpCommons.SUBSCRIPTION_INFOS) {
                if (skuDetails.sku == subscription.productId) {
                    (singleLinearLayout.findViewById<View>(R.id.subscription_currency) as TextView).setText(skuDetails.priceCurrencyCode)
                    (singleLinearLayout.findViewById<View>(R.id.subscription_price) as TextView).setText(String.format("%.2f", skuDetails.originalPriceAmountMicros.toDouble() / 1000000))
                    break
                }
            }
            if (i == 0) {
                singleLinearLayout.findViewById<View>(R.id.subscription_or).setVisibility(View.GONE)
            }
            localContainer.addView(singleLinearLayout)
            ++i
        }
        findViewById<View>(R.id.close).setOnClickListener { view -> onBackPressed() }
        findViewById<View>(R.id.subscription_login_clickable).setOnClickListener { view -> BaseActivityHelper.openLoginActivity(this@SubscriptionActivity) }
        setupBillingClient()
        // State code 1 is sent when the screen opens. The flow later sends 2 or 3 on start and 6
        // or 7 on success, the higher value when the offer is yearly.
        UtilsBase.possiblyUpdateOneSignalPremiumState(this, 1)
    }

    /**
     * Renders an HTML string resource into the TextView. Each URLSpan is replaced by a
     * ClickableSpan that opens its URL in the in-app web view, drawn underlined in the
     * subscription_info color.
     */
    private fun applySpannable(id: Int, info: Int) {
        val textView = findViewById<TextView>(id)
        // LinkMovementMethod is what makes the ClickableSpans react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
        textView.setLinksClickable(true)
        val spanned = Html.fromHtml(getString(info))
        // The cast holds because the framework's fromHtml returns a mutable
        // SpannableStringBuilder.
        val sp = spanned as Spannable

        val urls: Array<URLSpan> = sp.getSpans(0, sp.length, URLSpan::class.java)
        for (url in urls) {
            val mySpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    BaseActivityHelper.openWebViewActivity(this@SubscriptionActivity, url.url)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                    ds.color = ContextCompat.getColor(this@SubscriptionActivity, R.color.subscription_info)
                }
            }
            // The new span copies the start, end and flags of the URLSpan, so the clickable range
            // is unchanged. Removing the URLSpan leaves the new span as the only clickable span
            // over that text.
            sp.setSpan(mySpan, sp.getSpanStart(url), sp.getSpanEnd(url), sp.getSpanFlags(url))
            sp.removeSpan(url)
        }
        textView.setText(sp)
    }

    // BILLING
    private fun setupBillingClient() {
        // Runs for each billing flow result. Any non-OK result, including a user cancel, is only
        // logged as subscription_stop.
        billingClient = BillingClient.newBuilder(this).setListener { billingResult, purchases ->
            if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Only a purchase in PURCHASED state whose skus include chosenOffer is accepted,
                // so pending purchases are skipped. The break exits only the inner loop, so if
                // several purchases match, the last one in the list wins.
                var validPurchase: Purchase? = null
                if (purchases != null) {
                    for (purchase in purchases) {
                        if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            for (sku in purchase.skus) {
                                if (sku == chosenOffer) {
                                    validPurchase = purchase
                                    break
                                }
                            }
                        }
                    }
                }
                if (validPurchase != null) {
                    // bundle is rebuilt from chosenOffer on each access.
                    Stats.logActionEvent("subscription_succeed", bundle)
                    UtilsBase.saveLastOrderId(this@SubscriptionActivity, validPurchase.orderId, validPurchase.purchaseTime)
                    // Stores the purchase JSON and currency and clears the account id and mail.
                    // The id and mail are filled again only by a successful REST response in the
                    // signed-out branch.
                    val sharedPreferences = getSharedPreferences("com.theafricareport.prod.device_data", MODE_PRIVATE)
                    sharedPreferences.edit()
                            .putString("com.theafricareport.prod.device_data.purchase_json", validPurchase.originalJson)
                            .putString("com.theafricareport.prod.device_data.purchase_currency", currentSkuDetails?.priceCurrencyCode)
                            .putString("com.theafricareport.prod.device_data.purchase_ws_account_id", null)
                            .putString("com.theafricareport.prod.device_data.purchase_ws_account_mail", null)
                            .apply()
                    // Premium flags are set in memory before acknowledgement and server
                    // registration. The content URI notification lets observers of HpItemEntry
                    // reload.
                    CommonsBase.isPremiumFromSubscription = true
                    CommonsBase.isPremiumFromSubscriptionAutoRenew = validPurchase.isAutoRenewing
                    UtilsBase.possiblyUpdateOneSignalPremiumState(this, if (HpUtils.isYearlySubscription(chosenOffer)) 7 else 6)
                    this@SubscriptionActivity.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null)
                    // Only unacknowledged purchases are acknowledged, and the purchase token
                    // identifies which one. Play refunds purchases that stay unacknowledged for
                    // three days.
                    if (!validPurchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(validPurchase.purchaseToken)
                        if (billingClient != null) {
                            billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResultAck ->
                                Log.d("", "")
                            }
                        }
                    }
                    subscriptionOriginalJson = validPurchase.originalJson
                    HpUtils.saveUserMailAndSubscriptionInFirestore( /*userMail*/null, subscriptionOriginalJson)
                    if (UtilsBase.isAccountCreationEnable()) {
                        // Signed-out path: fake_clickable_catcher is shown to block taps while the
                        // request runs. The originalJson is Base64-encoded from UTF-8 without line
                        // wrapping and sent with the currency.
                        if (CommonsBase.user == null) {
                            findViewById<View>(R.id.fake_clickable_catcher).setVisibility(View.VISIBLE)
                            val orderJson = Base64.encodeToString(validPurchase.originalJson.toByteArray(charset("utf-8")), Base64.NO_WRAP)
                            val purchaseReq = PurchaseBody(currentSkuDetails?.priceCurrencyCode ?: "", orderJson)
                            val purchaseCalls = PurchaseRestClient.REST_PURCHASE
                            if (purchaseCalls != null) {
                                val purchaseCall = purchaseCalls.purchase(purchaseReq.requestBody)
                                if (purchaseCall != null) {
                                    purchaseCall.enqueue(object : Callback<PurchaseResponse?> {
                                        override fun onResponse(call: Call<PurchaseResponse?>, response: Response<PurchaseResponse?>) {
                                            if (response.body() != null) {
                                                // Only a non-empty uuid counts as success. The uuid
                                                // is stored, plus the email when firebaseSubscribed
                                                // is true, using commit so the write is done
                                                // synchronously before the next screen opens.
                                                // firebaseSubscribed true leads to login; anything
                                                // else leads to account creation.
                                                if (response.body()!!.uuid != null && response.body()!!.uuid!!.length > 0) {
                                                    val firebaseSubscribed = response.body() != null && response.body()!!.firebaseSubscribed == true
                                                    val email = if (firebaseSubscribed) response.body()?.email else null
                                                    sharedPreferences.edit()
                                                            .putString("com.theafricareport.prod.device_data.purchase_ws_account_id", response.body()?.uuid)
                                                            .putString("com.theafricareport.prod.device_data.purchase_ws_account_mail", email)
                                                            .commit()
                                                    if (response.body()?.firebaseSubscribed == true) {
                                                        BaseActivityHelper.openLoginActivity(this@SubscriptionActivity)
                                                    } else {
                                                        BaseActivityHelper.openCreateAccountActivity(this@SubscriptionActivity)
                                                    }
                                                }
                                            }
                                            Log.d("", "")
                                            // Both response and failure finish the activity, so it
                                            // stays open until the request completes.
                                            this@SubscriptionActivity.finish()
                                        }

                                        override fun onFailure(call: Call<PurchaseResponse?>, t: Throwable) {
                                            Log.d("", "")
                                            this@SubscriptionActivity.finish()
                                        }
                                    })
                                }
                            }
                        } else {
                            // Signed-in path: the body also carries the user id. The callbacks do
                            // nothing, and the activity finishes without waiting for the request.
                            val orderJson = Base64.encodeToString(validPurchase.originalJson.toByteArray(charset("utf-8")), Base64.NO_WRAP)
                            val purchaseReq = PurchaseBody(currentSkuDetails?.priceCurrencyCode ?: "", orderJson, SimplifiedUserHelper(CommonsBase.user!!.id, null, null, null, null, null))
                            val purchaseCalls = PurchaseRestClient.REST_PURCHASE
                            if (purchaseCalls != null) {
                                val purchaseCall = purchaseCalls.purchase(purchaseReq.requestBody)
                                if (purchaseCall != null) {
                                    purchaseCall.enqueue(object : Callback<PurchaseResponse?> {
                                        override fun onResponse(call: Call<PurchaseResponse?>, response: Response<PurchaseResponse?>) {
                                        }

                                        override fun onFailure(call: Call<PurchaseResponse?>, t: Throwable) {
                                        }
                                    })
                                }
                            }
                            this@SubscriptionActivity.finish()
                        }
                    } else {
                        // With account creation disabled, the purchase JSON goes to the mail
                        // subscription screen instead of the REST endpoint.
                        HpActivityHelper.openMailSubscriptionActivity(this, subscriptionOriginalJson)
                        this@SubscriptionActivity.finish()
                    }
                }
            } else {
                Stats.logActionEvent("subscription_stop", bundle)
            }
        }.enablePendingPurchases().build()
        // The connection is asynchronous; onCreate returns before setup reports its result.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    canMakePurchase = true
                }
            }

            override fun onBillingServiceDisconnected() {
                canMakePurchase = false
            }
        })
    }

    /**
     * Premium users get a snackbar instead of a purchase. The offer's SkuDetails is looked up by
     * sku without a break, so the last match wins; with no match nothing happens. chosenOffer is
     * set before launch so the purchases listener can match the result.
     */
    private fun startBuyingFlow(offer: String) {
        if (!UtilsBase.isPremium()) {
            currentSkuDetails = null
            for (skuDetails in HpCommons.SUBSCRIPTION_INFOS) {
                if (skuDetails.sku == offer) {
                    currentSkuDetails = skuDetails
                }
            }
            if (currentSkuDetails != null) {
                chosenOffer = offer
                Stats.logActionEvent("subscription_start", bundle)
                UtilsBase.possiblyUpdateOneSignalPremiumState(this, if (HpUtils.isYearlySubscription(chosenOffer)) 3 else 2)
                billingClient?.launchBillingFlow(this@SubscriptionActivity, BillingFlowParams.newBuilder().setSkuDetails(currentSkuDetails!!).build())
            }
        } else {
            UtilsBase.showSnack(findViewById(R.id.main_view), getString(R.string.subscription_already_premium), SnackThemeType.DEFAULT)
        }
    }

    /**
     * Builds a new Bundle on each read, so events carry the chosenOffer value current at logging
     * time.
     */
    private val bundle: Bundle
        private get() {
            val bundle = Bundle()
            bundle.putString("subscription_id", chosenOffer)
            return bundle
        }

    /**
     * Checked on every resume, so returning to this screen as a premium user closes it. The screen
     * view is still logged before finish takes effect.
     */
    override fun onResume() {
        super.onResume()
        if (UtilsBase.isPremiumUser()) {
            finish()
        }

        Stats.logScreenView("/subscriptions/")
        MarfeelStats.sendEvent(getString(R.string.subscription_header))
    }

    /**
     * The connection is ended before the field is cleared, so later safe calls on billingClient do
     * nothing.
     */
    override fun onDestroy() {
        if (billingClient != null) {
            billingClient?.endConnection()
        }
        billingClient = null
        super.onDestroy()
    }
}
