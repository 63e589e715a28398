package app.ui

import androidx.fragment.app.Fragment
import app.channel.AccountRepository
import app.crashlytics.ComponentOwner
import app.event.BusEvent
import app.event.EventBusProvider
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.ui.account.LoginFragment
import com.evlara.tv.repository.entity.UserInfo
import dialog.AlertDialogBuilder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * The forced logout after the server refused the session (an "auth" failure anywhere): the session
 * is cleared; a device that registers itself stops doing so, so it does not sign itself in again;
 * the screens hear the logout; a dialog says so and offers to log in again.
 */
fun <T> T.logout() where T : Fragment, T : ComponentOwner {
    val application = di as PandaApplicationImpl
    val settings = application.settings
    viewScope.launch {
        application.get<AccountRepository>().logout(settings.getLong("userId"))
    }
    if (!settings.getBoolean("automaticRegistrationBlocked", false)) {
        settings.putBoolean("automaticRegistrationBlocked", true)
        settings.putString("token", "")
    }
    EventBusProvider.get().post(BusEvent("logout", UserInfo()))
    val activity = AppUiUtils.findHostActivity(this) ?: return
    AlertDialogBuilder(activity).apply {
        setContent(2131886180)
        setPositiveButton(2131886111) { LoginFragment().show(activity.supportFragmentManager, "login") }
        show()
    }
}
