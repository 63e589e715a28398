package com.evlara.tv.app.ui.channel

import A4.t_2
import android.animation.AnimatorSet
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.View
import androidx.leanback.widget.b0_2
import apps.FragmentAction
import channel.ChannelStore
import channel.ChannelsClickListener
import channel.ChannelsLoadCallback
import channel.ChannelsProvider
import channel.ItemWidthCache
import channel.LayoutAnimationReference
import channel.OnChannelSelectedListener
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.app.ui.main.MainFragment
import com.evlara.tv.databinding.FragmentChannelsBinding
import com.evlara.tv.repository.entity.ChannelSummary
import delegate.ViewBindingDelegate
import main.ChannelChangeTask
import ping.PingViewModel
import util.ViewModelInitializer
import viewmodel.ChannelListViewModel
import viewmodel.EventObserver
import viewmodel.ResultHandler
import vpn.ConnectionState

/**
 * Channel picker with three side-by-side columns. Item widths are recomputed on each layout change
 * of the columns container.
 */
class ChannelsFragment : BaseDialogFragment(2131558448) {
    var itemWidth = 0
    var selectedItemWidth = 0
    val injectedLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ChannelsProvider(this, 1))
    val channelListViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 11, ChannelsProvider(this, 2)))
    val pingViewModelLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 12, ChannelsProvider(this, 3)))
    /**
     * Exactly three managers are added in R, and updateItemWidths divides by this size.
     */
    val recyclerManagers = ArrayList<RecyclerManager>(3)
    val channelStoreLazy = lazy(LazyThreadSafetyMode.NONE, ChannelsProvider(this, 4))
    val itemWidthCacheLazy = lazy(LazyThreadSafetyMode.NONE, ChannelsProvider(this, 5))
    var layoutAnimator = AnimatorSet()
    val defaultLazy = lazy(ChannelsProvider(this, 0))
    val binding by ViewBindingDelegate(this, FragmentChannelsBinding::class.java)

    /**
     * The listener cast to MainFragment throws if it is some other implementation. When neither M
     * nor n() provides a listener, only the final Z call runs.
     */
    fun selectedChannel(summary: ChannelSummary) {
        var listener = M as? OnChannelSelectedListener
        if (listener == null) {
            listener = n() as? OnChannelSelectedListener
        }
        if (listener != null) {
            val mainFragment = listener as MainFragment
            val currentId = mainFragment.connectionViewModel.currentChannel.id
            val channelId = summary.id
            (mainFragment.e() as PandaApplicationImpl).preferences.putInt("selectedChannelId", channelId)
            // An id of 0 or below also resets smartConnectionId to 0.
            if (channelId <= 0) {
                (mainFragment.e() as PandaApplicationImpl).preferences.putInt("smartConnectionId", 0)
            }
            b_2.q(mainFragment, ChannelChangeTask(mainFragment, null))
            // Picking the positive id that is already current reconnects only when the state is
            // DISCONNECTED or FAILED. Any other pick always connects.
            if (channelId > 0 && channelId == currentId) {
                val state = mainFragment.connectionStatus().state
                if (state == ConnectionState.DISCONNECTED || state == ConnectionState.FAILED) {
                    mainFragment.connect(summary, true)
                }
            } else {
                mainFragment.connect(summary, true)
            }
        }
        Z(false, false)
    }

    /**
     * Saves the last item width to the cache and stops any running column animation.
     */
    override fun G() {
        (itemWidthCacheLazy.value as ItemWidthCache).put(itemWidth)
        layoutAnimator.cancel()
        U = true
    }

    override fun R(view: View, bundle: Bundle?) {
        val defaultSelectedId = (e() as PandaApplicationImpl).preferences.getInt("selectedChannelId", 0)
        // The name and JVM descriptor describe layoutAnimation(View, Boolean) returning Unit.
        // Rename them together with that function.
        binding.columnsLayout.focusListeners.add(
            LayoutAnimationReference(
                2,
                this,
                ChannelsFragment::class.java,
                "layoutAnimation",
                "layoutAnimation(Landroid/view/View;Z)V",
                0,
                0
            )
        )
        // All three columns start from the same saved selectedChannelId and share the ping and
        // selection callbacks.
        recyclerManagers.add(
            RecyclerManager(
                binding.firstColumn,
                binding.firstList,
                defaultSelectedId,
                (pingViewModelLazy.value as PingViewModel)::ping,
                this::selectedChannel,
            )
        )
        recyclerManagers.add(
            RecyclerManager(
                binding.secondColumn,
                binding.secondList,
                defaultSelectedId,
                (pingViewModelLazy.value as PingViewModel)::ping,
                this::selectedChannel,
            )
        )
        recyclerManagers.add(
            RecyclerManager(
                binding.thirdColumn,
                binding.thirdList,
                defaultSelectedId,
                (pingViewModelLazy.value as PingViewModel)::ping,
                this::selectedChannel,
            )
        )
        // Chain each column to its neighbours
        recyclerManagers[0].also { curr ->
            curr.previous = null
            curr.next = recyclerManagers[1]
        }
        recyclerManagers[1].also { curr ->
            curr.previous = recyclerManagers[0]
            curr.next = recyclerManagers[2]
        }
        recyclerManagers[2].also { curr ->
            curr.previous = recyclerManagers[1]
            curr.next = null
        }
        val pingViewModel = pingViewModelLazy.value as PingViewModel
        pingViewModel.results.observe(this, EventObserver(2, ResultHandler(FragmentAction(1, this))))
        binding.actionButton.setOnClickListener(ChannelsClickListener(t_2(), this, 0))
        binding.root.setOnClickListener(ChannelsClickListener(t_2(), this, 1))
        binding.columnsLayout.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateItemWidths()
        }
        // needUpdateChannels set to true bypasses the cache. If the key is missing, the cache is
        // used.
        val useCache = !(e() as PandaApplicationImpl).preferences.getBoolean("needUpdateChannels", false)
        (channelListViewModelLazy.value as ChannelListViewModel).loadChannels(
            useCache,
            ChannelsLoadCallback(this, false)
        )
    }

    /**
     * For example, if b0_2.l gives 40 for 20 and 280 for 140, a width of 1640 leaves 1600, which
     * is at least 1120. That makes items 400 and the selected one 800, so 800 + 400 + 400 fills
     * it. A width of 940 leaves 900, which gives 300 each.
     */
    fun updateItemWidths() {
        val padding = b0_2.l(20, this)
        val fullWidth = maxOf(binding.columnsLayout.width - padding, 0)
        // Before layout the width is 0, and the previous widths are kept.
        if (fullWidth == 0) return
        val minWidth = b0_2.l(140, this) * 4
        // With enough room the selected column takes twice the width of the others
        if (fullWidth >= minWidth) {
            itemWidth = fullWidth / 4
            selectedItemWidth = itemWidth * 2
        } else {
            itemWidth = fullWidth / recyclerManagers.size
            selectedItemWidth = itemWidth
        }
        var selectedPosition = (channelStoreLazy.value as ChannelStore).getInt("selectedIndex", 0)
        // An out-of-range stored index falls back to the first column.
        if (selectedPosition < 0 || selectedPosition >= recyclerManagers.size) {
            selectedPosition = 0
        }
        recyclerManagers.forEachIndexed { index, recyclerManager ->
            recyclerManager.setWidth(if (selectedPosition == index) selectedItemWidth else itemWidth)
        }
    }
}
