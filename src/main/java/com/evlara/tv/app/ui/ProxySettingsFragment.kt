package com.evlara.tv.app.ui

import android.os.Bundle
import android.view.View

import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.app.base.BaseDialogFragment
import com.evlara.tv.databinding.FragmentProxySettingsBinding
import com.evlara.tv.databinding.ItemProxyModeBinding

import proxy.ProxyModes

import settings.AppSettings

import viewbinding.FragmentBindingDelegate

class ProxySettingsFragment : BaseDialogFragment(R.layout.fragment_proxy_settings) {
    private val binding by FragmentBindingDelegate(this, FragmentProxySettingsBinding::class.java)

    override fun R(view: View, bundle: Bundle?) {
        binding.autoConnectSwitch.isChecked =
            ((e() as PandaApplicationImpl).settings() as AppSettings).getBoolean("autoConnectOnLaunch", true)
        binding.autoConnectSwitch.setOnCheckedChangeListener { _, isChecked ->
            ((e() as PandaApplicationImpl).settings() as AppSettings).putBoolean("autoConnectOnLaunch", isChecked)
        }
        // Pairs of mode id and display name, ordered by name
        val proxyModeMap: List<Pair<String, String>> =
            ProxyModes.MODES.zip(s().getStringArray(R.array.proxy_modes_name)).sortedBy { it.second }
        val mode = ((e() as PandaApplicationImpl).settings() as AppSettings).proxyMode()
        for (modePair in proxyModeMap) {
            val id = modePair.first
            val label = modePair.second
            val inflater = b0 ?: J(null).also { b0 = it }
            // attachToRoot adds each row to modeContainer, in sorted order.
            val child = ItemProxyModeBinding.inflate(inflater, binding.modeContainer, true)
            child.modeName.text = label
            val modeIsCurrent = id == mode
            // Reflects the mode saved when the view was built. Clicking only stores the new mode.
            child.modeItem.isSelected = modeIsCurrent
            child.modeItem.setOnClickListener {
                ((e() as PandaApplicationImpl).settings() as AppSettings).setProxyMode(id)
            }
        }
        // Focus moves only on first creation, not when recreated with saved state.
        if (bundle == null) {
            binding.autoConnectSwitch.requestFocus()
        }
    }
}
