/*
 * Lists the split-tunnel routing modes from a string array so the user can pick one. A click on a
 * row passes its adapter position to the activity's callback. The callback looks up the mode in
 * Routes.ALL, stores it under the "route" setting, sets RESULT_OK and finishes. The list takes
 * focus after layout so a remote can move through it.
 */
package com.evlara.tv.app.ui

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FrameTextBinding
import base.BaseTvActivity
import com.evlara.tv.R
import com.evlara.tv.app.application.PandaApplicationImpl
import com.evlara.tv.databinding.ActivityProxySettingsBinding
import routing.Routes

class ProxySettingsActivity : BaseTvActivity() {

    private lateinit var binding: ActivityProxySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityProxySettingsBinding.inflate(layoutInflater).apply {
            binding = this
            setContentView(root)
        }

        val list: List<String> = resources
            .getStringArray(R.array.split_tunnel_options)
            .toList()
        // The position indexes Routes.ALL, so the order of the split_tunnel_options string array
        // must match ALL.
        binding.recycler.adapter = ProxyModeAdapter(list) { position ->
            val mode = Routes.ALL[position]
            (application as PandaApplicationImpl).settings.putString("route", mode)
            setResult(RESULT_OK)
            finish()
        }
        // Posting lets the focus request wait until the adapter and layout are in place.
        binding.recycler.post {
            binding.recycler.requestFocus()
        }
    }

    /**
     * Holds only the fixed label list and the click callback, so positions stay valid for the
     * adapter's lifetime.
     */
    class ProxyModeAdapter(
        val items: List<String>,
        val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<ProxyModeAdapter.ProxyModeViewHolder>() {

        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProxyModeViewHolder(parent)
        override fun onBindViewHolder(holder: ProxyModeViewHolder, position: Int) {
            holder.binding.textView.text = items[position]
            // Ignores clicks that follow the previous one within 300 ms.
            var lastClickTime = 0L
            holder.itemView.setOnClickListener {
                val now = SystemClock.elapsedRealtime()
                if (now - lastClickTime >= 300L) {
                    lastClickTime = now
                    // The position captured at bind time is used, which is safe because the list
                    // never changes.
                    onItemClick(position)
                }
            }
        }

        /**
         * Inflates item_proxy_mode and binds it with FrameTextBinding, so that layout must contain
         * a textView.
         */
        inner class ProxyModeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_proxy_mode, parent, false)
        ) {
            val binding = FrameTextBinding.bind(itemView)
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
