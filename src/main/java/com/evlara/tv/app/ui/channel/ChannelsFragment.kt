package com.evlara.tv.app.ui.channel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import app.channels.ChannelClickListener
import app.channels.ChannelsFragmentFactory
import app.channels.ChannelsFragmentLambda
import app.channels.FocusStateController
import app.channels.StateStore
import app.connection.ConnectionState
import app.databinding.MainFocusBinding
import app.logging.ChannelSyncer
import app.main.MainViewModel
import channel.OnChannelSelectedListener
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.repository.entity.ChannelSummary
import core.ViewBindingDelegate
import kotlin.jvm.internal.Ref
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ping.PingViewModel
import util.dp

/**
 * Channel picker with three side-by-side columns. Item widths are recomputed on each layout change
 * of the columns container.
 */
class ChannelsFragment : BaseDialogFragment(2131558448) {
    var itemWidth = 0
    var selectedItemWidth = 0
    val injectedLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ChannelsFragmentFactory(this, 1))
    // Koin's view models of this fragment: the channel list (ChannelSyncer) and the pings.
    val channelListViewModelLazy = viewModel<ChannelSyncer>()
    val pingViewModelLazy = viewModel<PingViewModel>()
    // Shared with the screen that opened the picker (both take it from the activity).
    val mainViewModel = activityViewModel<MainViewModel>()
    /**
     * Exactly three managers are added in onViewCreated, and updateItemWidths divides by this size.
     */
    @JvmField val recyclerManagers = ArrayList<RecyclerManager>(3)
    val channelStoreLazy = lazy(LazyThreadSafetyMode.NONE, ChannelsFragmentFactory(this, 4))
    val itemWidthCacheLazy = lazy(LazyThreadSafetyMode.NONE, ChannelsFragmentFactory(this, 5))
    var layoutAnimator = AnimatorSet()
    val defaultLazy = lazy(ChannelsFragmentFactory(this, 0))
    val binding by ViewBindingDelegate(this, MainFocusBinding::class.java)

    /**
     * The listener is the parent fragment (the main screen), else the activity. When neither
     * provides a listener, only the final dismiss runs.
     */
    fun selectedChannel(summary: ChannelSummary) {
        var listener = parentFragment as? OnChannelSelectedListener
        if (listener == null) {
            listener = activity as? OnChannelSelectedListener
        }
        if (listener != null) {
            val mainFragment = listener
            val currentId = mainFragment.connectionViewModel.currentChannel.id
            val channelId = summary.id
            (di as PandaApplicationImpl).settings.putInt("selectedChannelId", channelId)
            // An id of 0 or below also resets smartConnectionId to 0.
            if (channelId <= 0) {
                (di as PandaApplicationImpl).settings.putInt("smartConnectionId", 0)
            }
            mainFragment.changeChannel()
            // Picking the positive id that is already current reconnects only when the state is
            // DISCONNECTED or FAILED. Any other pick always connects.
            if (channelId > 0 && channelId == currentId) {
                val state = (di as PandaApplicationImpl).initializer.connectionState
                if (state == ConnectionState.DISCONNECTED || state == ConnectionState.FAILED) {
                    mainFragment.connect(summary, true)
                }
            } else {
                mainFragment.connect(summary, true)
            }
        }
        dismiss()
    }

    /**
     * Saves the last item width to the cache and stops any running column animation.
     */
    override fun onDestroyView() {
        (itemWidthCacheLazy.value as FocusStateController).put(itemWidth)
        layoutAnimator.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.secondFocus.focusListeners.add(this::layoutAnimation)
        // All three columns share the ping and selection callbacks.
        recyclerManagers.add(
            RecyclerManager(
                binding.thirdFocus,
                binding.firstList,
                (pingViewModelLazy.value as PingViewModel)::ping,
                this::selectedChannel,
            )
        )
        recyclerManagers.add(
            RecyclerManager(
                binding.fourthFocus,
                binding.secondList,
                (pingViewModelLazy.value as PingViewModel)::ping,
                this::selectedChannel,
            )
        )
        recyclerManagers.add(
            RecyclerManager(
                binding.fifthFocus,
                binding.thirdList,
                (pingViewModelLazy.value as PingViewModel)::ping,
                this::selectedChannel,
            )
        )
        // Chain each column to its neighbours: child on the left, parent (which shows the
        // focused group's content) on the right.
        recyclerManagers[0].also { curr ->
            curr.child = null
            curr.parent = recyclerManagers[1]
        }
        recyclerManagers[1].also { curr ->
            curr.child = recyclerManagers[0]
            curr.parent = recyclerManagers[2]
        }
        recyclerManagers[2].also { curr ->
            curr.child = recyclerManagers[1]
            curr.parent = null
        }
        val pingViewModel = pingViewModelLazy.value as PingViewModel
        pingViewModel.results.observe(this) { (gateway, ping) ->
            recyclerManagers.forEach { manager ->
                manager.channels.forEachIndexed { index, channel ->
                    if (channel.gateway == gateway) {
                        // The shared ChannelSummary is updated in place. The "payload-ping"
                        // payload asks for a partial rebind of that one row; channel rows follow
                        // the group rows.
                        channel.ping = ping
                        manager.notifyItemRangeChanged(manager.groups.size + index, 1, "payload-ping")
                    }
                }
            }
        }
        binding.firstFocus.setOnClickListener(ChannelClickListener(Ref.LongRef(), this, 0))
        binding.rootView.setOnClickListener(ChannelClickListener(Ref.LongRef(), this, 1))
        // Only a width change recomputes the widths (as LayoutChangeListener kind 1 does); the
        // widths set there lay the columns out again, which must not start another round.
        binding.secondFocus.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) {
                updateItemWidths()
            }
        }
        // needUpdateChannels set to true bypasses the cache. If the key is missing, the cache is
        // used.
        val useCache = !(di as PandaApplicationImpl).settings.getBoolean("needUpdateChannels", false)
        (channelListViewModelLazy.value as ChannelSyncer).loadChannels(
            useCache,
            ChannelsFragmentLambda(this, false)
        )
    }

    /**
     * Gaining focus widens the column that holds the focused view to selectedItemWidth and
     * shrinks the others back to itemWidth, together over 200 ms. Losing focus changes nothing.
     */
    fun layoutAnimation(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        // Ending the running set jumps its animators to their final widths, so new animations
        // start from settled values.
        layoutAnimator.end()
        val animators = ArrayList<Animator>(3)
        for (manager in recyclerManagers) {
            val recyclerView = manager.recyclerView
            val width = if (recyclerView.findFocus() == view) selectedItemWidth else itemWidth
            if (recyclerView.width != width) {
                animators.add(ObjectAnimator.ofInt(manager, "width", recyclerView.width, width))
            }
        }
        // When no width differs, no new set starts and the ended one stays in layoutAnimator.
        if (animators.isNotEmpty()) {
            layoutAnimator = AnimatorSet()
            layoutAnimator.playTogether(animators)
            layoutAnimator.duration = 200L
            layoutAnimator.start()
        }
    }

    /**
     * For example, if dp gives 40 for 20 and 280 for 140, a width of 1640 leaves 1600, which
     * is at least 1120. That makes items 400 and the selected one 800, so 800 + 400 + 400 fills
     * it. A width of 940 leaves 900, which gives 300 each.
     */
    fun updateItemWidths() {
        val padding = dp(requireContext(), 20)
        val fullWidth = maxOf(binding.secondFocus.width - padding, 0)
        // Before layout the width is 0, and the previous widths are kept.
        if (fullWidth == 0) return
        val minWidth = dp(requireContext(), 140) * 4
        // With enough room the selected column takes twice the width of the others
        if (fullWidth >= minWidth) {
            itemWidth = fullWidth / 4
            selectedItemWidth = itemWidth * 2
        } else {
            itemWidth = fullWidth / recyclerManagers.size
            selectedItemWidth = itemWidth
        }
        var selectedPosition = (channelStoreLazy.value as StateStore).getInt("selectedIndex", 0)
        // An out-of-range stored index falls back to the first column.
        if (selectedPosition < 0 || selectedPosition >= recyclerManagers.size) {
            selectedPosition = 0
        }
        recyclerManagers.forEachIndexed { index, recyclerManager ->
            recyclerManager.setWidth(if (selectedPosition == index) selectedItemWidth else itemWidth)
        }
    }
}
