package com.evlara.tv.app.ui.channel

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import base.BaseTvActivity
import channellist.ChannelViewModel
import channels.ChannelListItemBinder
import channels.ChannelPagerAdapter
import channels.ChannelsFocusListener
import channels.ChannelsLoadedCallback
import channels.GridSpacingItemDecoration
import channels.GroupAdapter
import channels.SecondListItemBinder
import channels.SecondListItemDecoration
import channels.ThirdListItemBinder
import channels.ThirdListItemDecoration
import com.evlara.tv.R
import com.evlara.tv.repository.entity.ChannelSummary
import databinding.ActivityChannelsBinding
import extensions.putExtras
import java.util.ArrayList
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pingtest.ChannelListViewModel
import service.ChannelService

class ChannelsActivity : BaseTvActivity(0) {

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Returns the chosen channel to the caller as RESULT_OK, together with "extra-smart-id"
         * set to DEFAULT_FLAG (0).
         */
        fun finishWithChannel(activity: ChannelsActivity, channel: ChannelSummary) {
            val intent = Intent()
            intent.putExtras(
                "extra_channel" to channel,
                "extra-smart-id" to DEFAULT_FLAG
            )
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    private val channelService: ChannelService by inject()
    private val channelViewModel: ChannelViewModel by viewModel()
    private val channelListViewModel: ChannelListViewModel by viewModel()

    lateinit var binding: ActivityChannelsBinding

    val recyclerManagers = ArrayList<RecyclerManager>(3)
    private val groupAdapter by lazy {
        GroupAdapter(this, channelService)
    }
    private val pagerAdapter by lazy {
        ChannelPagerAdapter(recyclerManagers, groupAdapter)
    }

    var selectedIndex = 0
    var pendingIndex = 0

    var animatorSet = AnimatorSet()
    private val rotationAnimator by lazy {
        // The rotation runs from 360 to 0, so it turns counter-clockwise. A null interpolator
        // makes the speed linear, so each 800 ms turn restarts without a visible pause.
        ObjectAnimator.ofFloat(binding.ivRefresh, "rotation", 360f, 0f).apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            duration = 800
            interpolator = null
        }
    }

    fun getPagerAdapter(): ChannelPagerAdapter {
        return pagerAdapter
    }

    fun getChannelListViewModel(): ChannelListViewModel {
        return channelListViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChannelsBinding.bind(layoutInflater.inflate(R.layout.activity_channels, null, false))
        setContentView(binding.root)

        binding.constraintChannels.focusListeners.add(ChannelsFocusListener(this))

        recyclerManagers.add(RecyclerManager(binding.layoutFirst, binding.recyclerFirst, ChannelListItemBinder(getChannelListViewModel()), GridSpacingItemDecoration(this)))
        recyclerManagers.add(RecyclerManager(binding.layoutSecond, binding.recyclerSecond, SecondListItemBinder(getChannelListViewModel()), SecondListItemDecoration(this)))
        recyclerManagers.add(RecyclerManager(binding.layoutThird, binding.recyclerThird, ThirdListItemBinder(getChannelListViewModel()), ThirdListItemDecoration(this)))

        // Link the three lists into a chain (first ↔ second ↔ third) with null at both ends, so
        // navigation stops at the outer lists.
        recyclerManagers[0].apply {
            pre = null
            next = recyclerManagers[1]
        }
        recyclerManagers[1].apply {
            pre = recyclerManagers[0]
            next = recyclerManagers[2]
        }
        recyclerManagers[2].apply {
            pre = recyclerManagers[1]
            next = null
        }

        getChannelListViewModel().observePing(this) { gateway, ping ->
            recyclerManagers.forEach { manager ->
                manager.channels.forEachIndexed { index, obj ->
                    val channel = obj as ChannelSummary
                    if (channel.gateway == gateway) {
                        // The shared ChannelSummary is updated in place. The "payload-ping"
                        // payload asks for a partial rebind of that one row instead of a full
                        // rebind.
                        channel.ping = ping
                        // Item positions are offset by the header rows
                        manager.adapter.notifyItemRangeChanged(manager.headers.size + index, 1, "payload-ping")
                    }
                }
            }
        }

        binding.btnSmartConnection.setOnClickListener(object : View.OnClickListener {
            private var time = 0L
            override fun onClick(view: View) {
                // Ignore clicks within 300 ms of the previous one
                val currentTime = SystemClock.elapsedRealtime()
                if ((currentTime - time) < 300) return
                time = currentTime
                Logger.of(logTag).info("click smart connection")
                finishWithChannel(this@ChannelsActivity, ChannelSummary.SMART)
            }
        })

        binding.btnRefresh.setOnClickListener(object : View.OnClickListener {
            private var time = 0L
            override fun onClick(view: View) {
                // Same 300 ms debounce as the smart connection button.
                val currentTime = SystemClock.elapsedRealtime()
                if ((currentTime - time) < 300) return
                time = currentTime
                // A refresh already in progress is never restarted. The tap is dropped so two
                // loads cannot overlap.
                if (channelViewModel.isLoading) return
                channelViewModel.loadChannels(false, ChannelsLoadedCallback(this@ChannelsActivity, true))
            }
        })

        // Channels are loaded once on entry. The first argument is true only while the cached
        // config is not stale.
        val noMoreRefresh = !dataManager().config().isStale()
        channelViewModel.loadChannels(noMoreRefresh, ChannelsLoadedCallback(this, false))
    }

    override fun onDestroy() {
        // Detach the current page before super.onDestroy so it lets go of the activity's views.
        // Cancelling the animator set stops callbacks from running after destroy.
        getPagerAdapter().detach(selectedIndex)
        animatorSet.cancel()
        super.onDestroy()
    }
}
