/*
 * Background job that makes push subscriptions match the user's settings, covering Firebase topic
 * membership and the OneSignal opt-in. scheduleWork enqueues a single run. doWork checks the
 * stored notification preference and the system permission, then either joins the general topic
 * plus one of the premium and non-premium topics, or leaves all three and opts out. It then
 * requests the current Firebase token and stores it in the device data preferences if the request
 * succeeds.
 */
package com.obvizo.base.data.workers

import android.content.Context
import android.content.SharedPreferences
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obvizo.base.utils.UtilsBase
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal

class HandlePushRegistration(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {


    companion object {

        fun scheduleWork() {
            val request = OneTimeWorkRequest.Builder(HandlePushRegistration::class.java).build()
            WorkManager.getInstance().enqueue(request)
        }
    }

    override fun doWork(): Result {
        val sharedPreferencesSettings: SharedPreferences =
            applicationContext.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)

        // Both the in-app switch, which counts as on when it was never set, and the system-level
        // permission must allow notifications; otherwise every topic is left.
        if (sharedPreferencesSettings.getBoolean("com.theafricareport.prod.settings.notifications", true) && UtilsBase.areSystemNotificationEnabled(applicationContext)) {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("africa_report_android_production_general")

            OneSignal.User.pushSubscription.optIn()

            // Premium state decides which tier topic is joined, and the other one is left, so the
            // device does not stay in both after its status changes.
            if (UtilsBase.isPremium()) {
                FirebaseMessaging.getInstance()
                    .subscribeToTopic("africa_report_android_production_premium")
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic("africa_report_android_production_non_premium")
            } else {
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic("africa_report_android_production_premium")
                FirebaseMessaging.getInstance()
                    .subscribeToTopic("africa_report_android_production_non_premium")
            }
        } else {
            OneSignal.User.pushSubscription.optOut()

            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("africa_report_android_production_general")
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("africa_report_android_production_premium")
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic("africa_report_android_production_non_premium")
        }


        // The token arrives through a callback, so it may be written after doWork has already
        // returned.
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener { task ->
                if (task.isSuccessful()) {
                    applicationContext.getSharedPreferences("com.theafricareport.prod.device_data", Context.MODE_PRIVATE)
                        .edit().putString("com.theafricareport.prod.device_data.notification_token", task.getResult())
                        .apply()
                }
            }

        // Success is returned without waiting for any topic call or the token request to finish.
        return Result.success()
    }
}
