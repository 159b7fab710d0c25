package com.garreza.beautyplus.mc.preview.panel.module.effect.unlock

import android.os.Bundle
import com.lemon.dataprovider.LockParam

/** Makes the unlock dialog for a locked effect's lock and resource id. */
object UnlockDialogFactory {

    @JvmStatic
    fun create(lockParam: LockParam, resourceId: Long): EffectUnlockDialog {
        val dialog = EffectUnlockDialog()
        dialog.arguments = Bundle().apply {
            putLong(EffectUnlockDialog.KEY_RESOURCE_ID, resourceId)
            putInt(EffectUnlockDialog.KEY_LOCK_TYPE, lockParam.type())
        }
        return dialog
    }
}
