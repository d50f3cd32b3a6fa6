/*
 * Runs a mail-and-password login in the background and reports the outcome through a local
 * broadcast. scheduleWork puts the mail and the login place into the work input, while the
 * password is kept in an in-memory map keyed by the request id. doWork removes the password from
 * that map and authenticates through Auth0 or the REST auth service, depending on a stored
 * setting. On success it sets the shared CommonsBase.user, saves the credentials, logs stats and
 * may resend a stored purchase. It then refreshes push registration and user data, and notifies
 * the article content URIs when the logged-in state has flipped.
 */
package com.obvizo.base.data.workers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.obvizo.article.communication.AuthRestClient
import com.obvizo.article.communication.PurchaseRestClient
import com.obvizo.article.communication.UserRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.Stats
import com.obvizo.base.data.database.ArticleDatabaseContract
import com.obvizo.base.data.interfaces.UserLogged
import com.obvizo.base.data.model.helpers.PurchaseBody
import com.obvizo.base.data.model.helpers.PurchaseResponse
import com.obvizo.base.data.model.helpers.SimplifiedUserHelper
import com.obvizo.base.utils.EncryptionUtils
import com.obvizo.base.utils.UtilsBase
import com.onesignal.OneSignal
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginWorker(context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

    companion object {
        /**
         * Keeps passwords out of the persisted work input. Because this map lives only in memory,
         * a run after a process restart finds no password and skips the login.
         */
        private val pendingPasswords = ConcurrentHashMap<UUID, String>()

        /**
         * The password is held in memory, keyed by the work request id, until the worker runs.
         */
        fun scheduleWork(mail: String?, password: String?, loginPlace: Int) {
            // Only the mail and the login place go into the input data. A null mail is read back
            // as null by doWork.
            val dataBuilder: Data.Builder =
                    Data.Builder().putString("mail", mail)
                            .putInt("login_place", loginPlace)

            val request: OneTimeWorkRequest.Builder =
                    OneTimeWorkRequest.Builder(LoginWorker::class.java)
                    .setInputData(dataBuilder.build())

            // Automatic login (place 3) is delayed
            if (loginPlace == CommonsBase.LOGIN_PLACE_AUTOMATIC) {
                request.setInitialDelay(4, TimeUnit.SECONDS)
            }

            // The request must be built before the password is stored, because the map key is the
            // id that build() generates.
            val workRequest: OneTimeWorkRequest = request.build()
            // A null password stores nothing, so doWork later gets null and skips the login
            // attempt.
            password?.let { pendingPasswords[workRequest.id] = it }
            // The request is enqueued only after the map entry exists, so the worker cannot start
            // before its password is available.
            WorkManager.getInstance().enqueue(workRequest)
        }

        /**
         * Broadcasts the numeric result on a local action; receivers compare it with the
         * CommonsBase LOGIN_RESULT constants.
         */
        fun sendResult(context: Context, result: Int) {
            val localBroadcastManager: LocalBroadcastManager =
                    LocalBroadcastManager.getInstance(context)
            val intent = Intent()
            intent.action = "jeuneafrique.action.LOGIN"
            intent.putExtra("login_result", result)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    override fun doWork(): Result {
        val mail: String? = inputData.getString("mail")
        // remove both reads and clears the entry, so the password is held no longer than needed,
        // and a second run with the same id finds nothing.
        val password: String? = pendingPasswords.remove(id)
        // Login place: 1 = form, 3 = automatic
        val loginPlace: Int = inputData.getInt("login_place", CommonsBase.LOGIN_PLACE_LOGIN)
        // Captured before anything changes, so the content notifications at the end fire only when
        // this run flips the state, for example from logged out to logged in.
        val wasLoggedIn = CommonsBase.user != null
        // A missing or empty mail or password skips the whole attempt and leaves only the final
        // state comparison.
        if (mail != null && mail.isNotEmpty() && password != null && password.isNotEmpty()) {
            // Log in with the given mail and password
            try {
                // Login API 2 goes through Auth0, the others through the REST auth service
                val userSimplified = if (applicationContext.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)
                        .getInt("com.theafricareport.prod.settings.login_api", 0) == 2) {
                    try {
                        val auth0: Auth0 = Auth0(applicationContext)
                        UtilsBase.getUserFromCredentials(
                            AuthenticationAPIClient(auth0)
                                .login(mail, password, "Firebase")
                                .validateClaims().execute()
                        )
                    } catch (e: Exception) {
                        // A network or server failure is reported as an error (2). Any other
                        // Auth0 failure becomes a null user, so it is reported as a refusal (3).
                        if (e is AuthenticationException && (e.isNetworkError || e.statusCode >= 500)) {
                            throw e
                        }
                        UtilsBase.handleException(e)
                        null
                    }
                } else {
                    // A null anywhere along this chain, such as a missing client or an empty body
                    // on an HTTP error response, gives a null user and so a refusal. A network
                    // failure thrown by execute() goes to the outer catch instead.
                    AuthRestClient.REST_AUTH?.loginUser(mail, password)
                        ?.execute()
                        ?.body()
                        ?.user
                }

                if (userSimplified != null) {
                    // The user is set before the broadcast, so receivers of the login result can
                    // already read it.
                    CommonsBase.user = userSimplified

                    // LOGIN NOTIF (1 = logged in)
                    sendResult(applicationContext, CommonsBase.LOGIN_RESULT_LOGIN)

                    // Save the user

                    if (mail.isNotEmpty() && password.isNotEmpty()) {
                        // Saves the mail and the EncryptionUtils output for the password, which
                        // takes the mail as its second input. apply writes in the background.
                        applicationContext.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE).edit()
                                .putString("com.theafricareport.prod.settings.user_mail", mail)
                                .putString(
                                        "com.theafricareport.prod.settings.user_encrypted_pasword",
                                        EncryptionUtils.encrypt(password, mail)
                                )
                                .apply()

                        // Only the form and automatic places log a login event; any other place
                        // value logs nothing.
                        when(loginPlace) {
                            CommonsBase.LOGIN_PLACE_LOGIN -> {
                                val bundle = Bundle()
                                bundle.putString("method", "form")
                                Stats.logActionEvent("login", bundle)

                                // The OneSignal id is sent synchronously, and only when both it
                                // and the user id are non-empty. An exception thrown here reaches
                                // the outer catch, which then also broadcasts the network-issue
                                // result.
                                OneSignal.User.onesignalId.let {
                                    if(it?.isNotEmpty() == true && CommonsBase.user?.id?.isNotEmpty() == true){
                                        UserRestClient.REST_USER?.sendPlayerId(CommonsBase.user!!.id, it)?.execute()
                                    }
                                }

                            }
                            CommonsBase.LOGIN_PLACE_AUTOMATIC -> {
                                val bundle = Bundle()
                                bundle.putString("method", "auto")
                                Stats.logActionEvent("login", bundle)
                            }
                        }

                        // Lets an application context that implements UserLogged react to the
                        // login.
                        if(applicationContext is UserLogged){
                            (applicationContext as UserLogged).userLogged()
                        }

                        // A purchase is resent only when a subscription grants premium on this
                        // device but the account is not premium; the body carries the new user id.
                        if (CommonsBase.isPremiumFromSubscription && !UtilsBase.isPremiumUser()) {
                            val devicePreferences: SharedPreferences = applicationContext.getSharedPreferences(
                                    "com.theafricareport.prod.device_data", Context.MODE_PRIVATE
                            )
                            val purchaseJson: String? = devicePreferences.getString("com.theafricareport.prod.device_data.purchase_json", null)
                            val purchaseCurrency: String? =
                                    devicePreferences.getString("com.theafricareport.prod.device_data.purchase_currency", null)

                            // Nothing is sent without a stored purchase JSON. A missing currency
                            // is sent as an empty string.
                            if (purchaseJson != null && purchaseJson.isNotEmpty()) {
                                // NO_WRAP keeps the Base64 text on a single line with no inserted
                                // newlines.
                                val encodedJson: String =
                                        android.util.Base64.encodeToString(purchaseJson.toByteArray(), android.util.Base64.NO_WRAP)
                                val purchaseBody = PurchaseBody(
                                        purchaseCurrency ?: "",
                                        encodedJson,
                                        SimplifiedUserHelper(CommonsBase.user!!.id, null, null, null, null, null)
                                )

                                // The call is queued and both callbacks are empty, so its outcome
                                // affects neither the broadcast result nor the work result.
                                if (UtilsBase.isAccountCreationEnable()) {
                                    PurchaseRestClient.REST_PURCHASE?.purchase(purchaseBody.requestBody)
                                            ?.enqueue(object : Callback<PurchaseResponse> {
                                                override fun onFailure(
                                                    call: Call<PurchaseResponse>,
                                                    t: Throwable
                                                ) {

                                                }

                                                override fun onResponse(
                                                    call: Call<PurchaseResponse>,
                                                    response: Response<PurchaseResponse>
                                                ) {

                                                }

                                            })
                                }
                            }
                        }
                    }
                } else {
                    // ERROR
                    CommonsBase.user = null

                    // Forget the stored password

                    applicationContext.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE).edit()
                        .putString("com.theafricareport.prod.settings.user_encrypted_pasword", null).apply()

                    // Only an automatic login shows the toast. It is posted to the main looper
                    // with a one-second delay, because the worker does not run on the main thread.
                    if (loginPlace == CommonsBase.LOGIN_PLACE_AUTOMATIC) {
                        val handler: Handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            Toast.makeText(
                                applicationContext,
                                R.string.connected_subscription_logout_snack,
                                Toast.LENGTH_LONG
                            ).show()
                        }, 1000L)
                    }

                    // 3 = login refused
                    sendResult(applicationContext, CommonsBase.LOGIN_RESULT_WRONG_CREDENTIALS)
                }

                // Manage the push notifications
                Stats.setGlobalProperties(applicationContext)
                // Runs after either outcome, so push topics are checked again against the login
                // and premium state just set.
                HandlePushRegistration.scheduleWork()
                UtilsBase.saveUserData(applicationContext)
            } catch (e: Exception) {
                // Any exception ends up here, whether from the network, a rethrown Auth0 failure
                // or a later step. The push and user-data refresh above are then skipped.
                UtilsBase.handleException(e)
                // 2 = login error
                sendResult(applicationContext, CommonsBase.LOGIN_RESULT_NETWORK_ISSUES)
            }
        }

        // Compares against the state captured at the start. For example, a failed automatic login
        // that clears an existing user turns true into false and triggers all three notifications.
        if(wasLoggedIn != (CommonsBase.user != null)){
            applicationContext.contentResolver.notifyChange(ArticleDatabaseContract.ArticleEntry.CONTENT_URI, null)
            applicationContext.contentResolver.notifyChange(ArticleDatabaseContract.HpItemEntry.CONTENT_URI, null)
            applicationContext.contentResolver.notifyChange(ArticleDatabaseContract.NewCategoryEntry.CONTENT_URI, null)
        }

        // Always returns success, so WorkManager never retries; outcomes are reported only through
        // the broadcast.
        return Result.success()
    }

}
