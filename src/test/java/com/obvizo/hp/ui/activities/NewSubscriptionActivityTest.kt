/*
 * Drives NewSubscriptionActivity, reached through the subscriptions deep link, with a billing
 * client that has no store behind it. open() launches main with the link, asserts that main asked
 * for NewSubscriptionActivity, and builds that activity from the captured intent. The first test
 * lists the configured offers and shows that a tap alone changes nothing and posts no purchase.
 * The second seeds a SkuDetails price, then passes a purchase directly to the app's own
 * PurchasesUpdatedListener, found by reflection. It checks the premium state, the stored receipt,
 * the POST and the move to AfterBuyingSubscriptionActivity. The before and after hooks reset
 * static state that outlives a test.
 */
package com.obvizo.hp.ui.activities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.R
import com.obvizo.jandroid.AppRunner
import com.obvizo.jandroid.AppStart
import com.obvizo.jandroid.Taps
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The subscription screen from the `subscriptions` deep link. */
@RunWith(AppRunner::class)
class NewSubscriptionActivityTest {

    @Before
    fun anonymous() {
        // No user is logged in, so each test starts anonymous.
        CommonsBase.user = null
    }

    @After
    fun unpaid() {
        // JUnit runs this even when the test fails, so a premium flag or a seeded SKU never leaks
        // into the next test in the sandbox.
        CommonsBase.isPremiumFromSubscription = false
        HpCommons.SUBSCRIPTION_INFOS.clear()
    }

    private fun open(): NewSubscriptionActivity {
        val main = AppStart.launch("newsreader://subscriptions").get()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NewSubscriptionActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(NewSubscriptionActivity::class.java, intent).setup().get()
    }

    private fun offers(screen: NewSubscriptionActivity) = screen.findViewById<ViewGroup>(R.id.subscription_items)

    /** Billing here has no store: the offers are listed, a tap buys nothing, the user stays not premium. */
    @Test
    fun listsTheConfiguredOffersAndATapBuysNothing() {
        val screen = open()
        val shown = Taps.texts(offers(screen))
        assertTrue(shown.toString(), shown.containsAll(CommonsBase.configuration.subscriptionItemsList.map { it.header }))

        // Only requests sent after this count are searched, so earlier startup traffic cannot
        // match the purchase filter.
        val calls = AppStart.server.received.size
        offers(screen).getChildAt(0).findViewById<View>(R.id.subscription_clickable).performClick()
        AppStart.settle(activity = { screen })
        assertFalse(UtilsBase.isPremium())
        assertFalse(screen.isFinishing)
        assertTrue(AppStart.server.received.drop(calls).none { it.startsWith("POST /purchases") })
    }

    /** A purchase the test hands to the app's listener makes the user premium and sends the receipt. */
    @Test
    fun aGivenPurchaseMakesThePremiumStateAndSendsTheReceipt() {
        val offer = CommonsBase.configuration.subscriptionItemsList[0].productId
        // The SKU reuses the first configured offer's productId. Its price of 4.99 EUR is 4990000
        // micros, and the row is expected to show it split as "4" and ",99EUR".
        HpCommons.SUBSCRIPTION_INFOS.add(SkuDetails("""{"productId":"$offer","type":"subs","price":"€4.99",
            "price_amount_micros":4990000,"price_currency_code":"EUR","original_price_micros":4990000}"""))
        val screen = open()
        assertTrue(Taps.texts(offers(screen)).containsAll(listOf("4", ",99EUR")))
        offers(screen).getChildAt(0).findViewById<View>(R.id.subscription_clickable).performClick()
        AppStart.settle(activity = { screen })
        // The tap still leaves the user not premium; only a purchase reaching the listener changes
        // that.
        assertFalse(UtilsBase.isPremium())

        val json = """{"orderId":"GPA.1","packageName":"${screen.packageName}","productId":"$offer","purchaseTime":1,
            "purchaseState":0,"purchaseToken":"token-1","acknowledged":false,"autoRenewing":true}"""
        // The purchase is delivered as a billing callback with response code OK, carrying a JSON
        // with purchaseState 0 and acknowledged false.
        listener(screen).onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(Purchase(json, "signature")))
        AppStart.settle(activity = { screen })

        assertTrue(UtilsBase.isPremium())
        // The receipt is expected verbatim, the same string that was handed to Purchase, under the
        // device-data preferences.
        assertEquals(json, screen.getSharedPreferences(CommonsBase.PREFS_DEVICE_DATA_SAVE, Context.MODE_PRIVATE)
            .getString(CommonsBase.PREFS_DEVICE_DATA_SAVE_PURCHASE_JSON, null))
        assertTrue(AppStart.server.received.contains("POST /purchases"))
        assertEquals(AfterBuyingSubscriptionActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }

    /** The app's own PurchasesUpdatedListener, as its billing client holds it. */
    private fun listener(screen: NewSubscriptionActivity): PurchasesUpdatedListener {
        // seen stops the walk from looping through objects that reference each other. depth limits
        // it to three levels below the billing client.
        val seen = HashSet<Any>()
        fun find(o: Any?, depth: Int): PurchasesUpdatedListener? {
            if (o == null || depth > 3 || !seen.add(o)) return null
            if (o is PurchasesUpdatedListener) return o
            // A listener is returned before this filter whatever its class. Only objects from the
            // billing library packages are searched further, so the walk does not descend into
            // Android or app objects.
            if (!o.javaClass.name.startsWith("com.android.billingclient") && !o.javaClass.name.startsWith("com.google.android.gms.internal.play_billing")) return null
            var c: Class<*>? = o.javaClass
            while (c != null && c != Any::class.java) {
                for (f in c.declaredFields) {
                    // Primitive fields cannot hold the listener, and static fields belong to no
                    // instance, so both are skipped. The loop climbs superclasses to reach
                    // inherited fields.
                    if (f.type.isPrimitive || java.lang.reflect.Modifier.isStatic(f.modifiers)) continue
                    f.isAccessible = true
                    // The first listener found anywhere in the walk ends the search.
                    find(f.get(o), depth + 1)?.let { return it }
                }
                c = c.superclass
            }
            return null
        }
        // billingClient is private, so it is read by reflection. The !! makes the test fail when
        // no listener is reachable from it.
        val client = NewSubscriptionActivity::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.get(screen)
        return find(client, 0)!!
    }
}
