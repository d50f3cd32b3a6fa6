/*
 * Shows the signed-in user's account: the name, expiry and status of two subscriptions, and
 * controls to refresh, open the account web page, log out and delete the account. A refresh
 * decrypts the stored credentials and schedules a background login. Its result comes back as a
 * local broadcast, which the receiver handles between onStart and onStop; the receiver then
 * redraws the screen, shows a message or leaves it. Deleting the account needs the credentials
 * again in an embedded login form: a REST login is followed by a remove-user call, and success
 * does a full logout. isChecking gates the main buttons and isLoginChecking gates the deletion
 * form.
 */
package com.obvizo.base.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvizo.article.communication.AuthRestClient
import com.obvizo.article.communication.UserRestClient
import com.obvizo.base.CommonsBase
import com.obvizo.base.R
import com.obvizo.base.data.MarfeelStats
import com.obvizo.base.data.Stats
import com.obvizo.base.data.model.enums.SnackThemeType
import com.obvizo.base.data.model.helpers.LoginResponse
import com.obvizo.base.data.workers.LoginWorker
import com.obvizo.base.databinding.FragmentManageAccountBinding
import com.obvizo.base.ui.interfaces.SnackHost
import com.obvizo.base.utils.BaseActivityHelper
import com.obvizo.base.utils.EncryptionUtils
import com.obvizo.base.utils.UtilsBase

import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ManageAccountFragment : Fragment() {

  /**
   * Non-null only between onCreateView and onDestroyView; reading binding outside that window
   * throws, so async callbacks check view and activity first.
   */
  private var _binding: FragmentManageAccountBinding? = null
  private val binding get() = _binding!!

  /**
   * True from a refresh tap until the login broadcast arrives; setViewsEnabled disables logout,
   * manage and refresh while it is set.
   */
  private var isChecking = false

  companion object {

    fun newInstance(): ManageAccountFragment {
      return ManageAccountFragment()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    _binding = FragmentManageAccountBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.manageClose.setOnClickListener {
      activity?.onBackPressed()
    }

    binding.manageUpdate.setOnClickListener {
      Stats.logActionEvent("account_refresh_tap", null)
      // The stored email is also the key argument given to EncryptionUtils.decrypt, so the
      // password can only be recovered together with the same email.
      val pref = context?.getSharedPreferences("com.theafricareport.prod.settings", Context.MODE_PRIVATE)
      val mail = pref?.getString("com.theafricareport.prod.settings.user_mail", null)
      val encrytedPass = pref?.getString("com.theafricareport.prod.settings.user_encrypted_pasword", null)
      var password: String? = null

      // If the email or encrypted password is missing or empty, or decryption gives nothing, the
      // tap does nothing visible: no flag is set and no message is shown.
      if (mail != null && mail.isNotEmpty() && encrytedPass != null && encrytedPass.isNotEmpty()) {
        password = EncryptionUtils.decrypt(encrytedPass, mail)
        if (password != null && password.isNotEmpty()) {
          // The flag is raised and the buttons disabled before scheduling, so a second tap cannot
          // queue another login before the broadcast resets the state.
          isChecking = true
          setViewsEnabled()
          LoginWorker.scheduleWork(mail, password, CommonsBase.LOGIN_PLACE_ACCOUNT)
        }
      }
    }

    binding.manageManage.setOnClickListener {
      Stats.logActionEvent("manage_my_account_tap", null)
      BaseActivityHelper.openWebViewActivity(activity,
                                             CommonsBase.configuration.myAccount + "?token=" + CommonsBase.user?.authToken)
    }

    // The string resource holds markup, which fromHtml turns into styled text for the logout
    // label.
    binding.manageLogOut.text = Html.fromHtml(getString(R.string.connected_subscription_logout))
    binding.manageLogOut.setOnClickListener {
      activity?.let {
        AlertDialog.Builder(requireActivity())
          .setTitle(R.string.connected_subscription_logout_header)
          .setMessage(R.string.connected_subscription_logout_info)
          .setPositiveButton(R.string.connected_subscription_logout_ok) { clickedDialog, _ ->
            Stats.logActionEvent("logout_button_tap", null)
            // Local logout comes first, then the snack, then the web logout when web login is in
            // use, and finally the screen closes because the account it shows is gone.
            UtilsBase.logOutUser(activity)

            if (activity != null && activity is SnackHost) {
              (activity as SnackHost).showSnack(getString(R.string.connected_subscription_logout_snack),
                                                SnackThemeType.DARK)
            }

            if (UtilsBase.shouldOpenWebLogin(context)) {
              UtilsBase.handleWebLogout(context)
            }

            activity?.onBackPressed()
            // The dialog is dismissed last, after the fragment has already asked the activity to
            // go back.
            clickedDialog?.dismiss()
          }
          .setNegativeButton(R.string.connected_subscription_logout_cancel) { clickedDialog, _ ->
            clickedDialog?.dismiss()
          }
          .show()
      }
    }

    // When isTar is true, the second subscription block is hidden; setView still fills it in.
    if (UtilsBase.isTar()) {
      binding.manageSubscriptionJabLayout.visibility = View.GONE
    }

    // setView fills in the account data, then handleAccountDelete wires up the deletion row and
    // its embedded login form.
    setView()
    handleAccountDelete()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding releases the view hierarchy; later network or broadcast callbacks rely
    // on their view and activity null checks.
    _binding = null
  }

  /**
   * Reaches the deletion views through findViewById on the fragment's root view rather than the
   * binding, and reuses a login form with texts for confirming deletion.
   */
  private fun handleAccountDelete() {
    val mainView = view
    val deleteLayout = mainView?.findViewById<View>(R.id.manage_delete_account_layout)

    // isAccountDeletionVisible alone decides whether the deletion row shows; the listeners below
    // are attached either way.
    deleteLayout?.visibility = if (UtilsBase.isAccountDeletionVisible()) View.VISIBLE else View.GONE

    mainView?.findViewById<View>(R.id.manage_delete_account)?.setOnClickListener {
      AlertDialog.Builder(requireActivity())
        .setTitle(R.string.delete_account_pop_up_title)
        .setMessage(getString(R.string.delete_account_pop_up_info, getString(R.string.app_name)))
        .setPositiveButton(R.string.delete_account_pop_up_ok) { clickedDialog, _ ->
          view?.findViewById<EditText>(R.id.login_mail)?.setText("")
          view?.findViewById<EditText>(R.id.login_password)?.setText("")

          view?.findViewById<View>(R.id.login_layout)?.visibility = View.VISIBLE

          // Re-evaluates the form after a failed attempt, because the failure handlers clear
          // isLoginChecking but leave the fields disabled.
          setLoginViewsEnabled()
          clickedDialog?.dismiss()
        }
        .setNegativeButton(R.string.delete_account_pop_up_cancel) { clickedDialog, _ ->
          clickedDialog?.dismiss()
        }
        .show()
    }

    // The forgot-password link is hidden and the header, info and button are relabelled so the
    // login form reads as a deletion confirmation.
    view?.findViewById<View>(R.id.login_forgot_password)?.visibility = View.GONE
    view?.findViewById<TextView>(R.id.login_header)?.text = getString(R.string.delete_account_login_header)
    view?.findViewById<TextView>(R.id.login_info)?.text = getString(R.string.delete_account_login_info)
    view?.findViewById<TextView>(R.id.login_button_clickable)?.text = getString(R.string.delete_account_login_connect)

    disableAutoFill()

    // Closing only hides the form; whatever has been typed stays until the confirm dialog clears
    // it.
    view?.findViewById<View>(R.id.login_close)?.setOnClickListener {
      view?.findViewById<View>(R.id.login_layout)?.visibility = View.GONE
    }

    view?.findViewById<View>(R.id.login_button_clickable)?.setOnClickListener { tryLogin() }

    view?.findViewById<View>(R.id.show_password)?.setOnClickListener { clickedView ->
      clickedView?.isSelected = clickedView?.isSelected?.not() ?: false

      if (clickedView != null && clickedView.isSelected) {
        // A null transformation shows the password as plain text; the else branch masks it again.
        view?.findViewById<EditText>(R.id.login_password)?.transformationMethod = null
      }
      else {
        view?.findViewById<EditText>(R.id.login_password)?.transformationMethod =
          PasswordTransformationMethod()
      }

      // Moves the cursor back to the end of the text after the display mode changes, or to 0 if
      // the text is missing.
      view?.findViewById<EditText>(R.id.login_password)?.setSelection(view?.findViewById<EditText>(
          R.id.login_password)?.text?.length ?: 0)
    }

    // Both watchers revalidate after every edit, so the confirm button follows the typed input
    // live.
    view?.findViewById<EditText>(R.id.login_mail)?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        setLoginViewsEnabled()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })

    view?.findViewById<EditText>(R.id.login_password)?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        setLoginViewsEnabled()
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
    // Sets the starting state; with empty fields areCorrectData is false, so the confirm button
    // starts disabled.
    setLoginViewsEnabled()
  }

  private fun disableAutoFill() {
    // setImportantForAutofill needs API 26, hence the hasOreo guard; keeping autofill off means
    // the password has to be typed by hand.
    if (UtilsBase.hasOreo()) {
      view?.findViewById<EditText>(R.id.login_password)?.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO)
    }
  }

  /**
   * Does nothing when the view or activity is gone. While a deletion login is running, all form
   * controls are off; otherwise the fields are on and both buttons follow areCorrectData.
   */
  private fun setLoginViewsEnabled() {
    if (view != null && activity != null) {
      if (isLoginChecking) {
        view?.findViewById<View>(R.id.login_mail)?.isEnabled = false
        view?.findViewById<View>(R.id.login_password)?.isEnabled = false
        view?.findViewById<View>(R.id.login_button)?.isEnabled = false
        view?.findViewById<View>(R.id.login_button_clickable)?.isEnabled = false
      }
      else {
        view?.findViewById<View>(R.id.login_mail)?.isEnabled = true
        view?.findViewById<View>(R.id.login_password)?.isEnabled = true

        val correctData = areCorrectData()
        view?.findViewById<View>(R.id.login_button)?.isEnabled = correctData
        view?.findViewById<View>(R.id.login_button_clickable)?.isEnabled = correctData
      }
    }
  }

  private fun areCorrectData(): Boolean {
    val emailValid = Patterns.EMAIL_ADDRESS.matcher(view?.findViewById<EditText>(R.id.login_mail)
                                                      ?.text?.toString()).matches()
    val passValid = view?.findViewById<EditText>(R.id.login_password)?.text?.isNotEmpty() ?: false
    val checkMail = view?.findViewById<EditText>(R.id.login_mail)?.text?.toString()

    // The comparison is case-sensitive, and it is false whenever CommonsBase.user is null.
    return emailValid && passValid && checkMail == (CommonsBase.user?.mail)
  }

  private fun tryLogin() {
    // Locks the form until one of the failure handlers clears the flag or the screen closes after
    // a removal.
    isLoginChecking = true
    setLoginViewsEnabled()
    // The replies may come after the user has left the screen, when the fragment has no context.
    val appContext = requireContext().applicationContext

    // Sends the typed email and password; because areCorrectData gated the button, the email is
    // the signed-in user's.
    val call = AuthRestClient.REST_AUTH?.loginUser(view?.findViewById<TextView>(R.id.login_mail)?.text?.toString(),
                                                   view?.findViewById<TextView>(R.id.login_password)?.text?.toString())
    call?.enqueue(object : Callback<LoginResponse> {
      override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        // Only a body carrying a user counts as success. That user replaces CommonsBase.user, so
        // removeAccount reads its fresh id. Error statuses or empty bodies go to the cancel path.
        if (response.body()?.user != null) {
          CommonsBase.user = response.body()?.user

          removeAccount(appContext)
        }
        else {
          failedLoginRemoveAccount()
        }
      }

      override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        failedLoginRemoveAccount()
      }
    })
  }

  /**
   * Needs a user id; without one, no request is made and no handler runs.
   */
  private fun removeAccount(appContext: Context) {
    if (CommonsBase.user?.id != null) {
      UserRestClient.REST_USER?.removeUser(CommonsBase.user!!.id, true)
                               ?.enqueue(object : Callback<Any> {
                                 override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                   // Only a successful HTTP status counts as a removal; an
                                   // error status is handled like a transport failure.
                                   if (response.isSuccessful) {
                                     accountRemoved(appContext)
                                   }
                                   else {
                                     failedReallyRemovingAccount()
                                   }
                                 }

                                 override fun onFailure(call: Call<Any>, t: Throwable) {
                                   failedReallyRemovingAccount()
                                 }
                               })
    }
  }

  private fun accountRemoved(appContext: Context) {
    // Uses the application context captured before the calls, so the full logout still works if
    // the fragment has been detached in the meantime.
    UtilsBase.fullLogOutUser(appContext)

    if (activity != null && activity is SnackHost) {
      (activity as SnackHost).showSnack(getString(R.string.delete_account_account_removed),
                                        SnackThemeType.DARK)
    }
    // Leaves the screen after removal; isLoginChecking is not cleared on this path.
    activity?.onBackPressed()
  }

  /**
   * Shown when login succeeded but removal failed. The user stays signed in with the refreshed
   * user object, and the form is hidden and unlocked.
   */
  private fun failedReallyRemovingAccount() {
    if (activity != null && activity is SnackHost) {
      (activity as SnackHost).showSnack(getString(R.string.delete_account_failure), SnackThemeType.DARK)
    }

    isLoginChecking = false

    view?.findViewById<View>(R.id.login_layout)?.visibility = View.GONE
  }

  /**
   * Shown when the confirming login itself fails. The message differs from the removal failure,
   * but the form is reset the same way.
   */
  private fun failedLoginRemoveAccount() {
    if (activity != null && activity is SnackHost) {
      (activity as SnackHost).showSnack(getString(R.string.delete_account_cancelled), SnackThemeType.DARK)
    }

    isLoginChecking = false

    view?.findViewById<View>(R.id.login_layout)?.visibility = View.GONE
  }

  override fun onStart() {
    super.onStart()
    // Registered only while started, so a login result broadcast while the fragment is stopped is
    // never handled here.
    LocalBroadcastManager.getInstance(requireContext())
      .registerReceiver(feedbackReceiver, IntentFilter("jeuneafrique.action.LOGIN"))
  }

  override fun onResume() {
    super.onResume()
    // Logs a screen view and an analytics event on every resume, including returns from the web
    // page or dialogs.
    Stats.logScreenView("/my_account/")
    MarfeelStats.sendEvent(getString(R.string.connected_header))
  }

  override fun onStop() {
    super.onStop()
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(feedbackReceiver)
  }

  /**
   * Rebuilds all account texts and status indicators from CommonsBase.user, and is run again after
   * each successful refresh.
   */
  private fun setView() {
    if (view != null && activity != null) {
      binding.accountUserName.text = CommonsBase.user?.fullNameForAccount

      val premium = UtilsBase.isPremiumUser()
      // isTar picks which subscription supplies the main expiry; a missing user or subscription
      // gives 0.
      val expirationTimestamp = if (UtilsBase.isTar()) CommonsBase.user?.tar?.subscriptionExpirationTimestamp
                                                ?: 0 else CommonsBase.user?.jad?.subscriptionExpirationTimestamp ?: 0
      // The timestamp goes to Date(Long), so it is read as milliseconds since the epoch. Any value
      // above 0 shows the formatted date, even one in the past; 0 shows the expired text.
      binding.manageSubscriptionName.text = if (expirationTimestamp > 0) {
        getString(R.string.connected_subscription, CommonsBase.ACCOUNT_TIME_FORMAT.format(Date(expirationTimestamp)))
      }
      else {
        getString(R.string.connected_subscription_expired)
      }
      // isSelected switches the selector drawables and colours of the oval and text between the
      // active and inactive looks.
      binding.manageStatusOval.isSelected = premium
      binding.manageStatusText.isSelected = premium
      binding.manageStatusText.text = getString(if (premium) R.string.connected_subscription_active else R.string.connected_subscription_not_active)

      // The second subscription comes from abp and follows the same rule: a positive timestamp
      // shows the date, otherwise the expired text.
      binding.manageSubscriptionJabName.text =
        if ((CommonsBase.user?.abp?.subscriptionExpirationTimestamp ?: 0) > 0) getString(R.string.connected_subscription_jab,
                                                                                         CommonsBase.ACCOUNT_TIME_FORMAT.format(
                                                                                           Date(CommonsBase.user?.abp?.subscriptionExpirationTimestamp
                                                                                                  ?: 0)))
        else getString(R.string.connected_subscription_jab_expired)

      // Active only when abp exists and isPremium is exactly true; a null flag counts as inactive.
      binding.manageStatusJabOval.isSelected = CommonsBase.user?.abp != null && CommonsBase.user?.abp?.isPremium == true
      binding.manageStatusJabText.isSelected = CommonsBase.user?.abp != null && CommonsBase.user?.abp?.isPremium == true
      binding.manageStatusJabText.text =
        getString(if (CommonsBase.user?.abp != null && CommonsBase.user?.abp?.isPremium == true) R.string.connected_subscription_active else R.string.connected_subscription_not_active)

      // The manage row is hidden when accountManageEnable is -1 or greater than 25022706; for
      // example, 0 keeps it visible.
      binding.manageManageLayout.visibility =
        if ((CommonsBase.configuration.accountManageEnable == -1 || CommonsBase.configuration.accountManageEnable > 25022706)) View.GONE else View.VISIBLE

      // Calling setViewsEnabled at the end means a successful refresh, which ends in setView, also
      // re-enables the buttons.
      setViewsEnabled()
    }
  }

  private fun setViewsEnabled() {
    if (view != null && activity != null) {
      // The three main buttons all follow isChecking; the deletion row is not affected.
      binding.manageLogOut.isEnabled = !isChecking
      binding.manageManage.isEnabled = !isChecking
      binding.manageUpdate.isEnabled = !isChecking
    }
  }

  /**
   * Redraws with the user data that is now current and greets the user by full name.
   */
  private fun userStatusUpdated() {
    setView()
    if (activity != null && activity is SnackHost) {
      (activity as SnackHost).showSnack(getString(R.string.connected_snack, CommonsBase.user?.fullName),
                                        SnackThemeType.DEFAULT)
    }
  }

  /**
   * Guards the deletion form from tryLogin until a failure handler clears it; it is separate from
   * isChecking so a refresh and a deletion do not block each other's controls.
   */
  private var isLoginChecking = false

  private var feedbackReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
      if (intent.action == "jeuneafrique.action.LOGIN") {
        // Every login broadcast clears isChecking whatever its result; only the network-issue and
        // success branches re-enable the buttons.
        isChecking = false

        // A missing extra reads as 0; a code matching no branch leaves the buttons as they were.
        when (intent.getIntExtra("login_result", 0)) {
          CommonsBase.LOGIN_RESULT_LOGIN -> userStatusUpdated()
          CommonsBase.LOGIN_RESULT_NETWORK_ISSUES -> {
            if (activity != null && activity is SnackHost) {
              (activity as SnackHost).showSnack(getString(R.string.login_error_connection_error),
                                                SnackThemeType.DARK)
            }
            setViewsEnabled()
          }
          // The stored credentials were rejected, so the user sees the logout message and the
          // screen closes.
          CommonsBase.LOGIN_RESULT_WRONG_CREDENTIALS -> {
            if (activity != null && activity is SnackHost) {
              (activity as SnackHost).showSnack(getString(R.string.connected_subscription_logout_snack),
                                                SnackThemeType.DARK)
            }

            activity?.onBackPressed()
          }
        }
      }
    }
  }
}
