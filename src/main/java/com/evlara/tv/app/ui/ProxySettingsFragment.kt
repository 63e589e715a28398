package com.evlara.tv.app.ui

import M3.RouteChangeListener
import android.os.Bundle
import android.view.View

import app.databinding.FrameTextBinding
import app.databinding.ScrollCheckBinding
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment

import core.ViewBindingDelegate
import extensions.setOnDebouncedClickListener

import routing.Routes

class ProxySettingsFragment : BaseDialogFragment(R.layout.fragment_proxy_settings) {
    private val binding by ViewBindingDelegate(this, ScrollCheckBinding::class.java)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.checkBox.isChecked =
            (di as PandaApplicationImpl).settings.getBoolean("autoConnectOnLaunch", true)
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            (di as PandaApplicationImpl).settings.putBoolean("autoConnectOnLaunch", isChecked)
        }
        // Pairs of mode id and display name, ordered by name
        val proxyModeMap: List<Pair<String, String>> =
            Routes.ALL.zip(resources.getStringArray(R.array.split_tunnel_options)).sortedBy { it.second }
        val mode = (di as PandaApplicationImpl).settings.route
        for (modePair in proxyModeMap) {
            val id = modePair.first
            val label = modePair.second
            val inflater = layoutInflater
            // attachToRoot adds each row to contentLayout, in sorted order.
            val child = FrameTextBinding.inflate(inflater, binding.contentLayout, true)
            child.textView.text = label
            val modeIsCurrent = id == mode
            // Reflects the mode saved when the view was built.
            child.root.isSelected = modeIsCurrent
            // As the older MultiClickListener kind 0: the new mode is stored, the screen below
            // (parent fragment, else activity) is told, and the dialog closes.
            child.root.setOnDebouncedClickListener {
                (di as PandaApplicationImpl).settings.putString("route", id)
                ((parentFragment as? RouteChangeListener) ?: (activity as? RouteChangeListener))?.onRouteChanged()
                dismiss()
            }
        }
        // Focus moves only on first creation, not when recreated with saved state.
        if (bundle == null) {
            binding.checkBox.requestFocus()
        }
    }
}
