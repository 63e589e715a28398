package app.ui.apps

import android.content.pm.PackageInfo
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evlara.tv.app.ui.apps.AppFragment

class AppListAdapter(
    private val fragment: AppFragment,
    private val action: AppSelection,
) : RecyclerView.Adapter<AppViewHolder>() {
    private val apps = ArrayList<PackageInfo>()

    init {
        // Ids equal positions, so an item keeps its id only while the list order stays the same.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(parent)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A payload carries only the Boolean selection state. Only the first payload is
            // applied, and only isSelected changes, so the label and icon are not reloaded.
            val selected = payloads[0] as Boolean
            holder.itemView.isSelected = selected
        }
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        val context = holder.itemView.context
        val pm = context.packageManager
        val info = app.applicationInfo
        // applicationInfo can be null. Then the package name and the default activity icon stand
        // in.
        if (info != null) {
            holder.binding.label.text = info.loadLabel(pm)
            holder.binding.icon.setImageDrawable(info.loadIcon(pm))
        } else {
            holder.binding.label.text = app.packageName
            holder.binding.icon.setImageDrawable(pm.defaultActivityIcon)
        }
        val selected = fragment.viewModel.selected.contains(app.packageName)
        holder.itemView.isSelected = selected
        var lastHolder: AppViewHolder? = null
        holder.itemView.setOnClickListener {
            val currentHolder = lastHolder
            it.isSelected = action.applySelected(app.packageName)
            lastHolder = null
            var currentPosition: Int
            if (currentHolder != null) {
                currentPosition = currentHolder.bindingAdapterPosition
                // bindingAdapterPosition is negative once the holder is no longer bound, so such
                // holders are skipped.
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition, action.applySelected(apps[currentPosition].packageName))
                }
            }
            currentPosition = holder.bindingAdapterPosition
            if (currentPosition >= 0) {
                lastHolder = holder
                notifyItemChanged(currentPosition, action.applySelected(apps[currentPosition].packageName))
            }
        }
    }
}
