/*
 * Holds app-wide helpers for subscriptions and the menu. It stores subscription details in
 * Firestore and formats the monthly price from the loaded subscription list. It caches the menu as
 * JSON in shared preferences and loads it, falling back to a bundled asset, before filling the
 * shared menu holder. It also builds the spinner adapter used for selection lists.
 */
package com.obvizo.hp.utils

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.obvizo.base.CommonsBase
import com.obvizo.base.utils.UtilsBase
import com.obvizo.hp.HpCommons
import com.obvizo.hp.R
import com.obvizo.hp.data.model.helpers.MenuJson
import com.obvizo.hp.data.work.MenuWSWorker
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.onesignal.OneSignal

object HpUtils {
    /**
     * Uses set, so the document is replaced as a whole; the listeners only log, so callers get no
     * success or failure signal.
     */
    private fun saveDataInFirestore(collection: String, document: String, data: HashMap<String, Any>){
        val db = Firebase.firestore
        db.collection(collection).document(document).set(data)
            .addOnFailureListener {
                Log.d("", "")
            }
            .addOnSuccessListener {
                Log.d("", "")
            }
    }

    /**
     * Nothing is written unless subscriptionInfo is non-empty and OneSignal has an id; because the
     * document is keyed by that id, later calls overwrite the earlier record.
     */
    fun saveUserMailAndSubscriptionInFirestore(mail: String?, subscriptionInfo: String?){
        if(subscriptionInfo != null && subscriptionInfo.isNotEmpty() && OneSignal.User.onesignalId.isNotEmpty()){
            val data = hashMapOf<String, Any>()
            data["subscriptionInfo"] = subscriptionInfo
            if(!mail.isNullOrEmpty())
                data["mail"] = mail
            data["store"] = "GooglePlay"
            saveDataInFirestore("iap_user_data", OneSignal.User.onesignalId, data)
        }
    }

    /**
     * Only an exact match of this one SKU counts as yearly; null or any other SKU returns false.
     */
    fun isYearlySubscription(sku:String?): Boolean {
        return sku == "com.obvizo.jandroid.yearly"
    }

    /**
     * Uses the first non-yearly entry, dividing micros by one million: 9990000 gives "9.99" (or
     * "9,99" in comma-decimal locales) followed by the currency code. With no such entry, the
     * fixed fallback string is returned.
     */
    fun getMonthlySubscriptionPrice(): String{
        for(p in HpCommons.SUBSCRIPTION_INFOS){
            if(!isYearlySubscription(p.sku)){
                val formatPrice = String.format("%.2f", (p.originalPriceAmountMicros/ 1_000_000.toDouble()))
                return "$formatPrice ${p.priceCurrencyCode}"
            }
        }
        return "9,99 \u20ac"
    }

    /**
     * A null menu or context is ignored, and apply saves in the background.
     */
    fun saveRawMenu(context: Context?, menuJson: MenuJson?) {
        if (menuJson != null && context != null) {
            val sp = context.getSharedPreferences("com.theafricareport.prod.data", Context.MODE_PRIVATE)
            sp.edit().putString("com.theafricareport.prod.data.all_menu_raw", CommonsBase.GSON.toJson(menuJson)).apply()
        }
    }

    /**
     * Stored JSON is tried first, then the bundled all_menu.json, which is saved so later loads
     * use preferences. Parse errors are swallowed, and if both sources fail, ALL_MENU is left
     * unchanged.
     */
    fun loadAllMenuFromRaw(context: Context, downloadFromWS: Boolean) {
        val sp = context.getSharedPreferences("com.theafricareport.prod.data", Context.MODE_PRIVATE)
        var menuJson: MenuJson? = null
        val json = sp.getString("com.theafricareport.prod.data.all_menu_raw", null)
        if (json != null && json.isNotEmpty()) {
            try {
                menuJson = CommonsBase.GSON.fromJson(json, MenuJson::class.java)
            } catch (e: Exception) {
            }
        }
        if (menuJson == null) {
            val fileMenu = UtilsBase.loadFileFromAssets(context, "all_menu.json")
            if (fileMenu != null && fileMenu.isNotEmpty()) {
                try {
                    menuJson = CommonsBase.GSON.fromJson(fileMenu, MenuJson::class.java)
                    saveRawMenu(context, menuJson)
                } catch (e: Exception) {
                }
            }
        }
        menuJson?.let{
            HpCommons.ALL_MENU.setItems(it.getBottomBarItems(context), it.menuItems)
        }

        // The download is scheduled even when no local menu was loaded.
        if (downloadFromWS)
            MenuWSWorker.scheduleWork()
    }

    /**
     * The closed spinner uses view_spinner_main_item, and dropdown rows use view_spinner_item,
     * padded horizontally by activity_margin and vertically by default_items_padding.
     */
    fun createCustomAdapter(context: Context, data: List<String>): ArrayAdapter<String> {
        val customAdapter: ArrayAdapter<String> = object:
            ArrayAdapter<String>(context, R.layout.view_spinner_main_item, data) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // The cast requires that the root of the dropdown layout is a TextView.
                val tv = super.getDropDownView(position, convertView, parent) as TextView
                val dimPx = context.resources.getDimensionPixelSize(R.dimen.activity_margin)
                tv.setPadding(dimPx, context.resources.getDimensionPixelSize(R.dimen.default_items_padding), dimPx, context.resources.getDimensionPixelSize(R.dimen.default_items_padding))
                return tv
            }
        }
        customAdapter.setDropDownViewResource(R.layout.view_spinner_item)

        return customAdapter
    }




}
