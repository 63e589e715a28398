/*
 * Gates channel playback behind three checks: it shows a no-network dialog, a login sheet, or an
 * upgrade prompt for expired TRIER users, and connects only when none applies.
 */
package splash.animation

import app.ui.AlertDialogBuilder
import app.ui.DialogAction
import com.evlara.tv.app.ui.account.LoginFragment
import com.evlara.tv.app.ui.main.MainFragment
import com.evlara.tv.repository.entity.ChannelSummary

suspend fun MainFragment.playChannel(channel: ChannelSummary) {
    val user = userViewModel.currentUser
    val isLogin = application.hasToken()
    // Network is checked first, so an offline user sees this dialog even when not logged in.
    if (!application.isNetworkAvailable) {
        showDialogWithResId(R.string.no_network)
        return
    }
    if (!isLogin || user == null) {
        LoginFragment().show(parentFragmentManager, "login")
        return
    }
    // With no host activity this branch shows nothing and starts no connection.
    if (user.role == "TRIER" && user.isExpired) {
        findHostActivity()?.let { host ->
            AlertDialogBuilder(host).apply {
                setItems(R.string.channel_play_error)
                setPositiveButton(R.string.upgrade_now) {
                    activity?.startActivity<QrcodeActivity>()
                }
                setNegativeButton(DialogAction.OK)
                show()
            }
        }
    } else {
        channel.connectToChannel()
    }
}
