package com.evlara.tv.app.ui.channel

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.view.doOnLayout
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evlara.tv.R
import com.evlara.tv.app.view.FocusLayout
import com.evlara.tv.app.view.LinearLayoutManager
import com.evlara.tv.repository.entity.ChannelSummary
import java.lang.ref.WeakReference
import app.databinding.DualIconTextBinding
import app.channel2.ChannelGroup
import app.ui.AppUiUtils
import app.channels.ChannelGroupViewHolder
import app.channels.ChannelViewHolder
import app.channels.RecyclerFocusListener
import app.channels.RecyclerKeyListener

/**
 * Adapter for one column: sub-groups first, then channels. Managers link through parent, which
 * updateGroup and clearAll cascade into.
 */
class RecyclerManager(
    val focusLayout: FocusLayout,
    @JvmField val recyclerView: RecyclerView,
    val channelListener: (ChannelSummary) -> Unit,
    val groupListener: (ChannelSummary) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var group: ChannelGroup? = null
    @JvmField var child: RecyclerManager? = null
    @JvmField var parent: RecyclerManager? = null
    val context = recyclerView.context
    @JvmField val layoutManager = LinearLayoutManager(context)

    @JvmField val groups = arrayListOf<ChannelGroup>()
    @JvmField val channels = arrayListOf<ChannelSummary>()
    @JvmField var state = UIState()

    /**
     * Returns the adapter position for the saved selection, or -1 if there is none. A non-empty
     * type means a group, otherwise a channel, and channels are offset by groups.size. With 3
     * groups, the channel at index 2 is position 5.
     */
    fun indexOfState(state: UIState): Int {
        if (state.id == Int.MIN_VALUE) return -1
        if (state.type.isNotEmpty()) {
            groups.forEachIndexed { index, group ->
                if (state.matches(group)) return index
            }
        } else {
            channels.forEachIndexed { index, channel ->
                if (channel.id == state.id) return groups.size + index
            }
        }
        return -1
    }

    init {
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(this)
        // Only the rows take the focus: a list holding it itself (the window's first focus lands
        // there while it is empty) hands it to its first row when the rows come, over the
        // selection being restored.
        recyclerView.isFocusable = false
    }

    override fun getItemCount(): Int = groups.size + channels.size

    // Sub-groups are listed first (type 0), channels after them (type 1).
    override fun getItemViewType(position: Int): Int {
        if (position < groups.size) return 0
        return 1
    }

    /**
     * Does nothing unless the group changed or force is set. A group with neither children nor
     * channels clears this column and every parent.
     */
    fun updateGroup(newGroup: ChannelGroup, resetState: Boolean, force: Boolean) {
        if (group != newGroup || force) {
            val ch = newGroup.childGroups
            val cl = newGroup.channels
            if (ch.isEmpty() && cl.isEmpty()) {
                clearAll()
                return
            }
            // Forget the saved selection so focus does not return to an item from the previous
            // group.
            if (resetState) {
                state.id = Int.MIN_VALUE
                state.type = ""
                state.focused = false
                focusLayout.focusState.focusViews.clear()
            }
            groups.clear()
            channels.clear()
            groups.addAll(ch)
            channels.addAll(cl)
            group = newGroup
            notifyDataSetChanged()
            // clearAll hides the list; a new group shows it again. The focus request waits for
            // the layout pass of the new data, when the rows exist. Only a saved selection takes
            // the focus here (a restored picker): the other steps of requestInitialFocus are for
            // moves between columns and would pull the focus out of the column the user is moving
            // through.
            recyclerView.post {
                recyclerView.isVisible = true
                if (indexOfState(state) >= 0) {
                    recyclerView.doOnLayout { requestInitialFocus(focusLayout) }
                }
            }
            if (state.type.isNotEmpty() && state.id != Int.MIN_VALUE) {
                // If the saved child group is no longer listed, the parent column is left
                // untouched.
                val childGroup: ChannelGroup = ch.firstOrNull { state.matches(it) } ?: return
                // force is set so the parent rebinds even if it already shows this group.
                parent?.updateGroup(childGroup, resetState, true)
            } else {
                parent?.clearAll()
            }
        }
    }

    /**
     * Focus order: the saved item, then the focus keeper's current view, then the layout's default focus, then
     * the child nearest to view. Returns whether focus was taken.
     */
    fun requestInitialFocus(view: View): Boolean {
        val index = indexOfState(state = state)
        val focused: View? = if (index >= 0) {
            layoutManager.findViewByPosition(index)
        } else {
            null
        }
        if (focused != null) {
            return focused.requestFocus()
        }
        val frame = focusLayout
        if (frame.childCount != 0) {
            frame.focusState.get()?.let {
                if (FocusLayout.isFocusCandidate(it)) return it.requestFocus()
            }
            frame.findDefaultFocus()?.let {
                if (FocusLayout.isFocusCandidate(it)) return it.requestFocus()
            }
            // Fall back to the child closest to the given view.
            var closest = frame[0]
            for (i in 1 until frame.childCount) {
                val other = frame[i]
                if (FocusLayout.distance(view, other) < FocusLayout.distance(view, closest)) {
                    closest = other
                }
            }
            if (FocusLayout.isFocusCandidate(closest) && closest.requestFocus()) {
                return true
            }
        }
        return false
    }

    // Latency text: "--" when unknown, capped at 9999ms.
    private fun ChannelSummary.getDetailText(): String {
        // Ping 120 gives "120ms", 12000 gives "9999ms", and null or any negative value gives "--".
        val value = this.ping?.takeIf { it > -1 } ?: return "--"
        return if (value < 9999) String.format("%dms", value) else "9999ms"
    }

    private fun DualIconTextBinding.dataBind(channel: ChannelSummary) {
        Glide.with(rightIcon).load(channel.countryFlag).into(rightIcon)
        titleText.text = channel.name
        leftIcon.setImageResource(AppUiUtils.getSignalIcon(channel))
        detailText.text = channel.getDetailText()
        root.setOnClickListener {
            groupListener(channel)
        }
        channelListener(channel)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            holder as ChannelGroupViewHolder
            // bindingAdapterPosition is read for the data lookup; position is what the key and
            // focus listeners keep.
            groups[holder.bindingAdapterPosition].run {
                holder.binding.imageView.isVisible = countryFlag.isNotEmpty()
                if (state.matches(this)) {
                    holder.itemView.isSelected = true
                    // The selected row is where the focus goes back to when it enters this column,
                    // the window's first focus too, so a restored selection is not replaced by
                    // the first row.
                    focusLayout.focusState.focusViews = WeakReference(holder.itemView)
                } else {
                    holder.itemView.isSelected = false
                }
                if (countryFlag.isNotEmpty()) {
                    Glide.with(context).load(countryFlag).into(holder.binding.imageView)
                }
                when (type) {
                    "normal" -> holder.binding.textView.text = name
                    "no-group" -> holder.binding.textView.setText(R.string.text_ungrouped)
                    "recommend" -> holder.binding.textView.setText(R.string.text_recommended)
                    "favorite" -> holder.binding.textView.setText(R.string.text_favorite)
                }
            }
        } else {
            holder as ChannelViewHolder
            // Channel rows follow the groups, so subtract groups.size to get the channel index.
            val channel = channels[holder.bindingAdapterPosition - groups.size]
            holder.binding.dataBind(channel = channel)
        }
        // Listeners capture this bind's position, so rows must be rebound whenever positions
        // shift.
        holder.itemView.setOnKeyListener(RecyclerKeyListener(this, position))
        holder.itemView.onFocusChangeListener = RecyclerFocusListener(this, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A "payload-ping" payload only refreshes the latency text and skips the full bind. It
        // assumes position is a channel row.
        if (payloads.isNotEmpty() && payloads.first() == "payload-ping") {
            val channel = channels[position - groups.size]
            holder as ChannelViewHolder
            holder.binding.detailText.text = channel.getDetailText()
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Parents are cleared first, then this column's selection and focus memory are reset and the
     * list is hidden.
     */
    fun clearAll() {
        parent?.clearAll()
        group = null
        state.id = Int.MIN_VALUE
        state.type = ""
        state.focused = false
        focusLayout.focusState.focusViews.clear()
        groups.clear()
        channels.clear()
        notifyDataSetChanged()
        recyclerView.isVisible = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ChannelGroupViewHolder(parent)
        } else {
            ChannelViewHolder(parent)
        }
    }

    @Keep
    fun setWidth(value: Int) {
        focusLayout.layoutParams.width = value
        focusLayout.requestLayout()
    }
}
