/*
 * Starts app screens from a possibly null context by building an explicit Intent for one activity
 * class and launching it, and does nothing when the context is null. Two helpers also attach
 * string-keyed extras: mail data under "data", and the category id, type and title under their own
 * keys. The helpers share no state, so they can be called in any order.
 */
package com.obvizo.hp.utils

import android.content.Context
import android.content.Intent
import com.obvizo.hp.ui.activities.AfterBuyingSubscriptionActivity
import com.obvizo.hp.ui.activities.AfterBuyingSubscriptionChooseActivity
import com.obvizo.hp.ui.activities.InnerCategoryActivity
import com.obvizo.hp.ui.activities.MailSubscriptionActivity
import com.obvizo.hp.ui.activities.NewSubscriptionActivity
import java.io.Serializable

object HpActivityHelper {
    /**
     * Only forwards to the new-subscription screen, so callers using this entry point reach the
     * same activity.
     */
    fun openSubscriptionActivity(context: Context?){
        openNewSubscriptionActivity(context)
    }

    fun openNewSubscriptionActivity(context: Context?){
        context?.let {
            val intent = Intent(it, NewSubscriptionActivity::class.java)
            it.startActivity(intent)
        }
    }

    fun openAfterBuyingSubscriptionActivity(context: Context?){
        context?.let {
            val intent = Intent(it, AfterBuyingSubscriptionActivity::class.java)
            it.startActivity(intent)
        }
    }

    fun openAfterBuyingSubscriptionChooseActivity(context: Context?) {
        context?.let {
            val intent = Intent(it, AfterBuyingSubscriptionChooseActivity::class.java)
            it.startActivity(intent)
        }
    }

    fun openMailSubscriptionActivity(context: Context?, data: String?){
        // Like the helpers above, nothing is built or started when context is null.
        context ?: return
        val intent = Intent(context, MailSubscriptionActivity::class.java)
        intent.putExtra("data", data)
        context.startActivity(intent)
    }

    /**
     * Type and title default to null, and null values are still put under their keys, so the
     * receiver sees them as absent strings.
     */
    fun openInnerCategoryActivity(context: Context?, categoryId: Long?, type: String? = null, title: String? = null){
        context ?: return
        val intent = Intent(context, InnerCategoryActivity::class.java)
        // A Long? cannot match the primitive long overload of putExtra, so the cast selects the
        // Serializable overload, and a null id is stored as a null extra.
        intent.putExtra("new_category_id", categoryId as Serializable?)
        intent.putExtra("type", type)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }


}
