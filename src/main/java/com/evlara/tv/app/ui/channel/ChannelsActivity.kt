package com.evlara.tv.app.ui.channel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.main.MainViewModel
import base.BaseTvActivity
import channel.OnChannelSelectedListener
import com.evlara.tv.repository.entity.ChannelSummary
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The channel picker as a screen of its own: ChannelsFragment fills it, and the channel chosen
 * there (stored as selectedChannelId by the picker) comes back to the caller as the result.
 */
class ChannelsActivity : BaseTvActivity(0), OnChannelSelectedListener {

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Returns the chosen channel to the caller as RESULT_OK, together with "extra-smart-id"
         * set to DEFAULT_FLAG (0).
         */
        fun finishWithChannel(activity: ChannelsActivity, channel: ChannelSummary) {
            val intent = Intent()
            intent.putExtra("extra_channel", channel)
            intent.putExtra("extra-smart-id", DEFAULT_FLAG)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    // This screen shows no channel of its own, so every pick is handed back.
    override val connectionViewModel: MainViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added into the content view, the picker is a plain fragment of this screen, not a dialog.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ChannelsFragment(), "channels")
                .commit()
        }
    }

    // The caller loads the result itself.
    override fun changeChannel() {}

    override fun connect(channel: ChannelSummary, restart: Boolean) {
        finishWithChannel(this, channel)
    }
}
