/*
 * Runs the main connection screen: it wires clicks on its bound views to login or purchase, the
 * system VPN settings, the app list, the channel picker and connecting, and it mirrors the
 * ConnectionManager state and the selected channel back into those views. A connect request goes
 * from startConnection, which refuses to start while the job in autoConnectJob is still active,
 * into checkVpnPermissionAndConnect, which turns a VpnCheckResult into a StartupAction and then
 * either connects or shows a dialog. The fragment registers itself as a ConnectionManager listener
 * in onViewCreated and removes itself in onDestroyView, so onStateChanged and onError arrive only
 * between those calls. visibleDeferred holds back the channel dialog, the channel list handler and
 * the upgrade check until the fragment is first unhidden.
 */
package com.evlara.tv.app.ui.main

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.logging.ChannelSyncer
import app.main.MainViewModel
import com.bumptech.glide.Glide
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseFragment
import com.evlara.tv.app.ui.PurchaseFragment
import com.evlara.tv.app.ui.account.LoginFragment
import com.evlara.tv.app.ui.apps.AppFragment
import com.evlara.tv.app.ui.channel.ChannelsFragment
import channel.OnChannelSelectedListener
import app.databinding.FocusItemBinding
import com.evlara.tv.repository.entity.ChannelSummary
import com.evlara.tv.support.CheckVpnFragment
import app.connection.AuthFailure
import app.connection.ConnectionManager
import app.connection.ConnectionState
import app.connection.ConnectionStateListener
import dialog.AlertDialogBuilder
import model.CodedValue
import core.ViewBindingDelegate
import extensions.setOnDebouncedClickListener
import extensions.setOnDebouncedLaunchClickListener
import home.ChannelListHandler
import splash.animation.StartupAction
import splash.animation.checkUpgrade
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logger.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import M3.FocusScaleListener
import routing.Routes
import app.ui.AppUiUtils
import app.ui.DialogAction
import app.ui.logout
import app.logging.ChannelLoader
import viewmodel.ConfigViewModel
import app.logging.UserSessionManager
import vpncheck.VpnCheckResult

class MainFragment : BaseFragment(R.layout.fragment_main), ConnectionStateListener, OnChannelSelectedListener {

    val binding: FocusItemBinding by ViewBindingDelegate(this, FocusItemBinding::class.java)

    private val userViewModel: UserSessionManager by viewModel()
    /**
     * Supplies selectedChannel, which every connect, icon and label update in this fragment reads.
     */
    private val settingsViewModel: ChannelLoader by inject()
    /**
     * Activity-scoped, so it is shared with other fragments of the same host activity.
     */
    override val connectionViewModel: MainViewModel by activityViewModel()

    // Completed once the fragment is shown
    private val visibleDeferred = CompletableDeferred<Unit>()

    /**
     * Stays non-null after the job finishes, so shouldAutoConnect treats any started job as
     * connecting, while startConnection only blocks on a job that is still active.
     */
    private var autoConnectJob: Job? = null

    /**
     * Resolved on every access through the application object; a different application class makes
     * the cast throw.
     */
    val connectionManager: ConnectionManager
        get() = (di as PandaApplicationImpl).initializer.connectionManager

    override fun onDestroyView() {
        // Removed before the view goes away, so later state callbacks do not touch a destroyed
        // binding.
        connectionManager.listeners.remove(this)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Completing is idempotent: only the first unhide resumes the awaiters, and later
            // calls return false without effect.
            visibleDeferred.complete(Unit)
        }
    }

    /**
     * Auto-connect needs all four: the setting on (true when unset), no pending CheckVpn
     * permission fragment, no job ever started, and an idle, disconnected or failed state; for
     * example a CONNECTED state returns false.
     */
    private fun shouldAutoConnect(): Boolean {
        val autoConnectOnLaunch =
            (di as PandaApplicationImpl).settings.getBoolean("autoConnectOnLaunch", true)
        val state = connectionManager.state
        val checkFragment = childFragmentManager.findFragmentByTag("CheckVpn")
        val isConnecting = autoConnectJob != null
        return autoConnectOnLaunch && checkFragment == null && !isConnecting &&
                (state == ConnectionState.IDLE || state == ConnectionState.DISCONNECTED || state == ConnectionState.ERROR)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            val versionFormat = String.format("v%s", "10.0.0")
            labelText.text = versionFormat

            focusLayout.setPriorityPos(0)

            // Focus is requested before FocusScaleListener is attached, so the listener never sees
            // this first focus and the scale is applied by hand below.
            iconTwo.requestFocus()
            checkBox.isEnabled = false

            topRow.setOnDebouncedClickListener {
                showLoginOrPurchase()
            }

            iconTwo.setOnDebouncedClickListener {
                startConnection(settingsViewModel.selectedChannel)
            }

            bottomRow.setOnDebouncedClickListener {
                openVpnSettings()
            }

            // The initially focused button gets the same scale as the focus listener applies
            if (iconTwo.isFocused) {
                iconTwo.scaleX = 1.05f
                iconTwo.scaleY = 1.05f

                // Converts 4dp to pixels and truncates; at density 1.5 this gives 6px.
                iconTwo.elevation = (4 * iconTwo.context.resources.displayMetrics.density).toInt()
                    .toFloat()
            }
            iconTwo.onFocusChangeListener = FocusScaleListener()

            constraintLayout.setOnDebouncedClickListener {
                // Added rather than replaced, so the main screen stays underneath; no back stack
                // entry is recorded.
                parentFragmentManager.beginTransaction().add(R.id.fragment_container_view, AppFragment(), "apps").commit()
            }

            footerRow.setOnDebouncedLaunchClickListener(this@MainFragment) {
                // This path calls the permission check directly and is not guarded by
                // autoConnectJob.
                checkVpnPermissionAndConnect(settingsViewModel.selectedChannel)
            }

            middleRow.setOnDebouncedLaunchClickListener(this@MainFragment) {
                // Suspends until the fragment has first been unhidden, so the dialog never opens
                // over a hidden screen.
                visibleDeferred.await()
                ChannelsFragment().show(childFragmentManager, "channels")
            }

            if (!(di as PandaApplicationImpl).hasToken)
                titleText.setText(R.string.main_register_login)
        }

        userViewModel.observeUser(viewLifecycleOwner) {
            // A login or logout (user events) changes the title set above from the token.
            binding.titleText.setText(if ((di as PandaApplicationImpl).hasToken) R.string.main_account else R.string.main_register_login)
            refreshSplitTunnelState()
        }
        userViewModel.runUserTask(3) {
            viewLifecycleOwner.observe { updateChannelSelection(settingsViewModel.selectedChannel) }
        }

        // A channel list change only refreshes the signal icon of the current selection.
        connectionViewModel.observeChannels(viewLifecycleOwner) {
            binding.iconOne.setImageResource(AppUiUtils.getSignalIcon(settingsViewModel.selectedChannel))
        }

        val channelListViewModel = getViewModel<ChannelSyncer>()
        // The handler receives visibleDeferred so its own work can wait for the first unhide.
        val channelListHandler = ChannelListHandler(this, viewScope, visibleDeferred)
        channelListViewModel.loadChannels(true) { binder ->
            with(binder) { viewLifecycleOwner.observe(channelListHandler) }
        }

        val configViewModel = getViewModel<ConfigViewModel>()
        configViewModel.loadConfig(false).observe(viewLifecycleOwner) {
            // Null emissions are ignored; any non-null config triggers a toast and, when active, a
            // reconnect.
            if (it != null) reconnectAfterConfigChange()
        }

        viewScope.launch {
            updateChannelSelection(settingsViewModel.selectedChannel)
        }

        val manager = connectionManager
        manager.listeners.add(this)
        // Replays the current state with init set, so the views match it before any change
        // arrives.
        onStateChanged(manager.state, true)

        if (this.view != null) {
            viewScope.launch {
                // Runs after listener registration, so a state change made by this connect also
                // reaches onStateChanged.
                if (shouldAutoConnect()) startConnection(settingsViewModel.selectedChannel)
            }
        }

        (di as PandaApplicationImpl).settings.observeChanges(viewLifecycleOwner) {
            refreshSplitTunnelState()
        }

        // Fills the split-tunnel row now instead of waiting for the first settings change.
        refreshSplitTunnelState()
    }

    private fun showLoginOrPurchase() {
        if (!(di as PandaApplicationImpl).hasToken) {
            LoginFragment().show(parentFragmentManager, "login")
            return
        }
        PurchaseFragment().show(parentFragmentManager, "purchase")
    }

    private fun openVpnSettings() {
        // A device without a VPN settings screen makes startActivity throw; a hint dialog is shown
        // instead.
        try {
            val vpnSettingsIntent = Intent(Settings.ACTION_VPN_SETTINGS)
            startActivity(vpnSettingsIntent)
        } catch (e: Exception) {
            AppUiUtils.showDialogWithResId(this, R.string.hint_vpn_settings)
        }
    }

    /**
     * AuthFailure errors are dispatched on their key, and a key not listed shows nothing; any
     * other error shows the same dialog as the network key.
     */
    override fun onError(event: CodedValue) {
        if (event is AuthFailure) {
            val error = event.authData
            val errorMessage = error.message
            when (error.key) {
                "device-limit" -> AppUiUtils.showDialogWithResId(this, 2131886176)
                "expired" -> {
                    // Without a current user or host activity the expired case shows nothing.
                    val userInfo = userViewModel.currentUser ?: return
                    // A TRIER role picks the trial pair of title and button texts.
                    val isTrial = userInfo.role == "TRIER"
                    val activity = AppUiUtils.findHostActivity(this) ?: return
                    val titleRes: Int
                    val buttonRes: Int
                    if (isTrial) {
                        titleRes = 2131886113
                        buttonRes = 2131886131
                    } else {
                        titleRes = 2131886114
                        buttonRes = 2131886132
                    }
                    AlertDialogBuilder(activity).apply {
                        setContent(titleRes)
                        setPositiveButton(buttonRes) { showLoginOrPurchase() }
                        setAction(DialogAction.NO_OP_0)
                        show()
                    }
                }
                "undefined" -> AppUiUtils.showDialogWithMessage(this, errorMessage)
                "refuse" -> {
                    val activity = AppUiUtils.findHostActivity(this) ?: return
                    AlertDialogBuilder(activity).apply {
                        setContent(message = errorMessage)
                        setPositiveButton(2131886111) { showLoginOrPurchase() }
                        setAction(DialogAction.NO_OP_1)
                        show()
                    }
                }
                "unknown" -> AppUiUtils.showDialogWithResId(this, R.string.hint_vpn_settings)
                "auth" -> logout()
                "network" -> AppUiUtils.showDialogWithResId(this, 2131886181)
            }
            return
        }
        AppUiUtils.showDialogWithResId(this, 2131886181)
    }

    /**
     * Resolves the VPN permission to a VpnCheckResult: no context gives NONSUPPORT, a null from
     * VpnService.prepare means already granted, and otherwise the user is asked unless another app
     * holds always-on VPN.
     */
    suspend fun checkVpnPermissionAndConnect(channelSummary: ChannelSummary) {
        val context = context
        val permission = if (context == null) {
            VpnCheckResult.NONSUPPORT
        } else if (VpnService.prepare(context) == null) {
            VpnCheckResult.GRANT
        } else {
            // Another app set as always-on VPN blocks the permission request
            val alwaysOnApp = try {
                // A blank value or this app's own package is not treated as a conflict, and a
                // failed lookup also counts as none.
                Settings.Secure.getString(context.contentResolver, "always_on_vpn_app")
                    ?.takeUnless { it.isBlank() || it == context.packageName }
            } catch (e: Exception) {
                null
            }
            if (alwaysOnApp != null) {
                Logger.tag("CheckVpn").debug("VPN permission blocked by always-on VPN app: $alwaysOnApp")
                VpnCheckResult.BLOCKED_BY_ALWAYS_ON_VPN
            } else {
                // The tag "CheckVpn" also makes shouldAutoConnect return false while this request
                // is pending.
                val checkFragment = CheckVpnFragment()
                childFragmentManager.beginTransaction()
                    .add(checkFragment, "CheckVpn")
                    .commitAllowingStateLoss()
                // Suspends until the permission fragment sends its result.
                checkFragment.resultSender.await()
            }
        }

        when (StartupAction.resolve(permission)) {
            // A fresh connect, with restart false, because no session is being switched here.
            StartupAction.CONNECT -> connectionManager.connect(channelSummary, false)
            StartupAction.SHOW_VPN_SETTINGS_HINT -> {
                AppUiUtils.findHostActivity(this)?.let { activity ->
                    AlertDialogBuilder(activity).apply {
                        setContent(2131886184)
                        setPositiveButton(2131886130) { openVpnSettings() }
                        setAction(DialogAction.NO_OP_2)
                        show()
                    }
                }
            }
            StartupAction.SHOW_NOT_SUPPORTED -> {
                AppUiUtils.findHostActivity(this)?.let { activity ->
                    AlertDialogBuilder(activity).apply {
                        setContent(2131886185)
                        setPositiveButton(2131886130) { openVpnSettings() }
                        setAction(DialogAction.NO_OP_3)
                        show()
                    }
                }
            }
            StartupAction.SHOW_ALWAYS_ON_VPN_CONFLICT -> AppUiUtils.showDialogWithResId(this, 2131886182)
        }
    }

    fun reconnectAfterConfigChange() {
        Logger.tag("MainFragment").debug("配置修改，重新连接")
        Toast.makeText(requireContext(), 2131886265, Toast.LENGTH_SHORT).show()
        // Only an active connection is restarted with the new config; otherwise just the toast is
        // shown.
        if (connectionManager.state.isActive) {
            connectionManager.connect(settingsViewModel.selectedChannel, true)
        }
    }

    fun startConnection(channelSummary: ChannelSummary) {
        val job = autoConnectJob
        if (job != null && job.isActive) {
            return
        }
        // Started lazily so that autoConnectJob is assigned before the body can run, which the
        // isActive guard above relies on.
        viewScope.launch(start = CoroutineStart.LAZY) {
            checkVpnPermissionAndConnect(channelSummary)
        }.also { autoConnectJob = it }.start()
    }

    override fun onStateChanged(state: ConnectionState, init: Boolean) {

        Logger.tag("MainFragment").debug("State changed to: ${state.name}, init: $init")

        binding.apply {

            // The button is enabled in every state, IDLE included.
            iconTwo.isEnabled = true

            // Connected and reconnecting count as active, enabling frameLayout and choosing the
            // filled icon background.
            val isActive =
                state == ConnectionState.CONNECTED || state == ConnectionState.RECONNECTING
            frameLayout.isEnabled = isActive

            val backgroundRes =
                if (isActive) R.drawable.bg_main_icon else R.drawable.bg_main_no_icon
            iconTwo.setBackgroundResource(backgroundRes)
            // Status text is chosen by enum ordinal: ordinals 2 to 5 each have their own string,
            // every other ordinal shares one.
            statusText.setText(
                when (state.ordinal) {
                    2 -> 2131886170
                    3 -> 2131886173
                    4 -> 2131886169
                    5 -> 2131886172
                    else -> 2131886171
                }
            )
            // Ordinals 0, 1 and 6 share one ripple label, ordinal 4 has another, and the rest
            // clear it.
            rippleText.text = when (state.ordinal) {
                0, 1, 6 -> getString(2131886167)
                4 -> getString(2131886168)
                else -> ""
            }
            if (state == ConnectionState.CONNECTED || state == ConnectionState.ERROR) {
                // Connected and error states reload the selection so its icon, name and ping are
                // redrawn.
                viewScope.launch {
                    updateChannelSelection(settingsViewModel.selectedChannel)
                }
            }
            if (state == ConnectionState.SWITCHING || state == ConnectionState.CONNECTING)

                rippleText.run {
                    // Radius is reset before message 0 is sent, so each connecting or switching
                    // phase starts its ripple from zero.
                    radius = 0F
                    rippleHandler.sendEmptyMessage(0)
                }
            else
                rippleText.run {
                    // Pending messages are removed first so no queued frame restarts the ripple
                    // after the reset and redraw.
                    rippleHandler.removeMessages(0)
                    radius = 0F
                    invalidate()
                }

            progressBar.isVisible = state.isConnected
        }
    }

    private fun updateChannelSelection(channelSummary: ChannelSummary) {
        // An id of 0 or below means no channel is chosen, and the row shows the manual settings
        // placeholder.
        val hasSelection = channelSummary.id > 0

        val logger = Logger.tag("MainFragment")
        // The stored id is read only for the debug log.
        val selectedId = (di as PandaApplicationImpl).settings.getInt("selectedChannelId", 0)
        val state = connectionManager.state

        logger.debug("更新选中线路 id=${channelSummary.id} selectedId=$selectedId state=$state")

        binding.apply {
            if (hasSelection) {

                iconOne.setImageResource(
                    AppUiUtils.getSignalIcon(
                        channelSummary
                    )
                )
                Glide.with(this@MainFragment).load(channelSummary.countryFlag).into(iconFour)

                valueText.text = channelSummary.name

                detailText.text = channelSummary.ping.let { ping ->

                    val t = if (ping == null) null else if (ping > -1) ping else null
                    if (t == null) "--" else if (t < 9999) String.format(
                        "%dms", t
                    ) else "9999ms"
                }

                // Hands the chosen channel to the activity-scoped view model; with no selection
                // the else branch calls disconnect on it instead.
                connectionViewModel.connect(channelSummary)
            } else {

                connectionViewModel.disconnect()

                iconOne.setImageDrawable(null)
                iconThree.setImageResource(R.drawable.ic_null)
                valueText.setText(R.string.main_manual_settings)
            }

            // Invisible keeps the views' space, so the row layout does not shift between the two
            // cases.
            detailText.isInvisible = !hasSelection
            iconFour.isInvisible = !hasSelection
            iconThree.isInvisible = hasSelection
        }
    }

    /**
     * The first showing of the main screen, once the splash has handed over.
     */
    suspend fun start() {
        // Launched separately so start continues at once; the upgrade check waits on
        // visibleDeferred itself.
        viewScope.launch { checkUpgrade(visibleDeferred, getViewModel()) }
        // A device without a token registers itself first (when not blocked), as the older start did.
        if ((di as PandaApplicationImpl).settings.shouldAutoRegister()) {
            // The user is loaded before the channels so the login state is set up first.
            userViewModel.loadCurrentUser()
        }
        updateChannels(false)
    }

    /**
     * Reads the chosen channel again and shows it; with [force], only while connected.
     */
    suspend fun updateChannels(force: Boolean) {
        updateChannelSelection(settingsViewModel.loadSelectedChannel(force))
    }

    override fun changeChannel() {
        // Called back from the channel picker; reloads the selection without force.
        viewScope.launch { updateChannels(false) }
    }

    override fun connect(channel: ChannelSummary, restart: Boolean) {
        // A running connection switches at once; otherwise the permission check comes first.
        if (restart && connectionManager.state.isActive) connectionManager.connect(channel, true) else startConnection(channel)
    }

    fun refreshSplitTunnelState() {
        binding.apply {
            val settings = (di as PandaApplicationImpl).settings

            // Checked when either the allowed or disallowed app list flag is set; the checkbox is
            // disabled in onViewCreated, so it only displays this.
            val hasConfiguredApps =
                settings.getBoolean(
                    "allowed", false
                ) || settings.getBoolean(
                    "disallowed", false
                )
            checkBox.isChecked = hasConfiguredApps

            // This requires settings.route to be in Routes.ALL, in the same order
            // as R.array.split_tunnel_options. An index of -1 would throw on the array lookup.
            val selectedIndex =
                Routes.ALL
                    .indexOf(settings.route)
            val selectedText =
                resources.getStringArray(R.array.split_tunnel_options)[selectedIndex]

            // The chosen option text is inserted into the formatted subtitle string.
            subtitleText.text = getString(R.string.main_split_tunnel, selectedText)
        }
    }
}
