/*
 * Shows installed apps as selectable rows, each with its label and icon. refresh swaps the whole
 * list and redraws every row. Binding reads each row's selected state from the fragment's
 * appListViewModel receivers, and a Boolean payload updates just that state.
 */
package app.ui.apps

import android.content.pm.PackageInfo
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evlara.tv.app.ui.apps.AppFragment
import kotlin.jvm.internal.Ref

class AppListAdapter(
    private val fragment: AppFragment,
    @JvmField val selection: (Int, PackageInfo) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder>() {
    /**
     * Replaced wholesale by refresh; adapter positions index straight into it.
     */
    private val apps = ArrayList<PackageInfo>()

    init {
        setHasStableIds(true)
    }

    /**
     * Shows [list] (the installed apps, as the view model loads them) in place of the current one.
     */
    @Suppress("UNCHECKED_CAST")
    fun refresh(list: List<*>) {
        apps.clear()
        // The cast is unchecked, so the elements are not verified as PackageInfo here.
        apps.addAll(list as List<PackageInfo>)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so after refresh the same id can name a different app.
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return BindingViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int, payloads: MutableList<Any>) {
        // A payload rebinds only the highlight from its first element, which must be a Boolean,
        // and skips reloading the label and icon.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val selected = payloads[0] as Boolean
            holder.itemView.isSelected = selected
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val app = apps[position]
        val context = holder.itemView.context
        val pm = context.packageManager
        val info = app.applicationInfo
        // Without applicationInfo the row shows the package name and the system default activity
        // icon.
        if (info != null) {
            holder.binding.textView.text = info.loadLabel(pm)
            holder.binding.imageView.setImageDrawable(info.loadIcon(pm))
        } else {
            holder.binding.textView.text = app.packageName
            holder.binding.imageView.setImageDrawable(pm.defaultActivityIcon)
        }
        val selected = fragment.appListViewModel.receivers.contains(app.packageName)
        holder.itemView.isSelected = selected
        // A click toggles the app in the selection, which redraws this row with its new state.
        holder.itemView.setOnClickListener(ThrottledClickListener(Ref.LongRef(), this, position, app))
    }
}
