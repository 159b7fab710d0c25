/*
 * Upgrades an old draft's JSON to a Project. Gson reads the description, the materials string is
 * parsed separately, and the update time is set to now. The converter then merges these with the
 * app version.
 */
package com.ixdenor.drafeupgrade

import android.util.Log
import com.google.gson.Gson
import com.ixdenor.draft.data.template.Project
import com.ixdenor.drafeupgrade.material.ProjectDescription
import org.json.JSONObject

object DraftTransformer {
    fun transform(oldProjectJson:String,appVersion:String):Project?{
        Log.i("DraftTransformer", "oldProjectJson=$oldProjectJson")
        // 解析草稿配置信息
        val projectDesc= Gson().fromJson(oldProjectJson, ProjectDescription::class.java)
        // 解析草稿素材
        val mainJsonObject=JSONObject(oldProjectJson);
        val materialMap = OldDraftConverter.parseMaterials(mainJsonObject.optString("materials"))
        projectDesc.updateTime= System.currentTimeMillis();
        return OldDraftConverter.convertDraft(projectDesc,materialMap,appVersion)
    }
}
