/*
 * Hosts the record button with two extra views that hide while recording. observe() wraps the
 * caller's observer so each state is forwarded first and then sets the extras' visibility. reset()
 * restores both the button and the extras.
 */
package com.garreza.beautyplus.libgame.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garreza.beautyplus.libgame.R
import com.garreza.beautyplus.libgame.widget.GameRecordLayout.Companion.RecordState

class GameRecordView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, style: Int = 0) : FrameLayout(context, attributeSet, style) {

    /**
     * Inflation must stay before the property initializers below, which run in declaration order
     * and look up views in this layout.
     */
    init {
        View.inflate(context, R.layout.diamond_record_button, this)
    }

    private val recordLayout: GameRecordLayout = findViewById(R.id.record_layout)
    private val extraView1: View = findViewById(R.id.extra_view_1)
    private val extraView2: View = findViewById(R.id.extra_view_2)

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<RecordState>) {
        recordLayout.observe(lifecycleOwner, Observer { state ->
            observer.onChanged(state)
            when (state) {
                RecordState.RECORD_START -> {
                    extraView1.visibility = GONE
                    extraView2.visibility = GONE
                }
                RecordState.RECORD_STOP -> {
                    // Shown again after 300 ms, the same length as the button's stop animation.
                    postDelayed({
                        extraView1.visibility = VISIBLE
                        extraView2.visibility = VISIBLE
                    }, 300)
                }
                else -> {
                }
            }
        })
    }

    fun reset() {
        recordLayout.reset()
        // Shown at once here, unlike the delayed reveal after a stop.
        extraView1.visibility = VISIBLE
        extraView2.visibility = VISIBLE
    }
}
