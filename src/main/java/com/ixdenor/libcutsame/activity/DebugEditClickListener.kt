/*
 * On click, copies the preview activity's project into the shared template cache on an IO
 * coroutine and serializes the player's template model to JSON. Only when that JSON is non-empty
 * does it route to the edit-debug screen with the JSON as a parameter and finish the activity.
 */
package com.ixdenor.libcutsame.activity

import android.view.View
import com.bytedance.router.Router
import com.ixdenor.libcutsame.utils.TemplateProjectCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DebugEditClickListener(private val activity: CutSamePreviewActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.launch(Dispatchers.IO) {
            val project = activity.project
            TemplateProjectCache.setCurrentProject(project?.deepCopy())
            val template = activity.player?.templateModel?.toJson()
            if (template.isNullOrEmpty().not()) {
                val intent = Router.buildRoute(activity, "//edit_debug")
                intent.withParam("key_debug_project", template)
                intent.open()
                activity.finish()
            }
        }
    }
}
