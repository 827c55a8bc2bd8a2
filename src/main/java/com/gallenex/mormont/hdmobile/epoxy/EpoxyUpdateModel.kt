/*
 * Epoxy model for an update-status card. It shows the branch name, the changelog rendered from
 * HTML, and a version line and status message that depend on whether an update exists. The holder
 * caches the four TextViews in bindView, and bind fills all of them from the UpdateMeta attribute.
 */
package com.gallenex.mormont.hdmobile.epoxy

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.other.model.UpdateMeta

@EpoxyModelClass(layout = R.layout.item_update_state)
abstract class EpoxyUpdateModel : EpoxyModelWithHolder<EpoxyUpdateModel.UpdateModelHolder>() {

    @EpoxyAttribute lateinit var updateMeta: UpdateMeta
    @EpoxyAttribute lateinit var clickListener: View.OnClickListener

    override fun bind(holder: UpdateModelHolder) {
         holder.branchName.text = updateMeta.name
         // From API 24 (N) the two-argument fromHtml with compact mode is used. Older platforms
         // only have the one-argument form.
         holder.changelog.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(updateMeta.changelog, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(updateMeta.changelog)
        // With an update pending, the version line reads current, then a » separator, then the new
        // semantic version. Otherwise it shows only the current version. Both branches set both
        // views, so a recycled holder keeps no text from the other state.
        if (updateMeta.isUpdateAvailable) {
            holder.versionName.text = "${updateMeta.currentVersion} \u00bb ${updateMeta.semanticVersion}"
            holder.updateState.text = holder.updateState.context.getString(R.string.update_state_new_version_available)
        } else {
            holder.versionName.text = updateMeta.currentVersion
            holder.updateState.text = holder.updateState.context.getString(R.string.update_state_last_version_intalled)
        }
    }


    class UpdateModelHolder : EpoxyHolder() {
        lateinit var updateState: TextView
        lateinit var branchName: TextView
        lateinit var versionName: TextView
        lateinit var changelog: TextView

        override fun bindView(itemView: View) {
            updateState = itemView.findViewById(R.id.update_state_text)
            branchName = itemView.findViewById(R.id.branch_name)
            versionName = itemView.findViewById(R.id.version_name)
            changelog = itemView.findViewById(R.id.changelog_text)
        }
    }
}
