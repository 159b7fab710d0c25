/*
 * Wires the shutter, the count-down label and the delete-segment icon to three activity-scoped
 * view models that the other record scenes share. onActivityCreated reads the record mode and slot
 * length from the activity intent. It then routes each shutter callback to a shutter action on the
 * button view model and the matching preview view model call. A start press goes through
 * startCountDown, which either records at once or runs a timer that blocks the shutter until
 * startRecord. The segment list drives both the delete icon and the shutter's segment display.
 */
package com.ss.android.ugc.lv

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.scene.Scene
import com.ss.android.ugc.lv.util.liveDataObserver
import com.ss.android.ugc.lv.view.ShutterAction
import com.ss.android.ugc.lv.view.ShutterButton
import com.ss.android.ugc.lv.view.ShutterEventListener
import com.ss.android.ugc.lv.view.ShutterStatus
import com.ss.android.ugc.lv.view.ShutterType
import com.ss.android.ugc.lv.viewmodel.CountDownStatus
import com.ss.android.ugc.lv.viewmodel.LVRecordButtonViewModel
import com.ss.android.ugc.lv.viewmodel.LVRecordCountDownViewModel
import com.ss.android.ugc.lv.viewmodel.LVRecordPreviewViewModel

/**
 * The record button: a photo shot (record mode 0) or clip segments up to the slot's length
 * (record mode 1), with the count-down before recording starts and deleting the last segment.
 */
class LVRecordButtonScene : Scene() {

    private lateinit var shutter: ShutterButton
    private lateinit var countDownView: TextView
    private lateinit var deleteView: ImageView
    private lateinit var previewViewModel: LVRecordPreviewViewModel
    private lateinit var buttonViewModel: LVRecordButtonViewModel
    private lateinit var countDownViewModel: LVRecordCountDownViewModel
    /**
     * Kept so onDestroy can cancel a running count-down. It stays null until the first timed
     * start.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.scene_lv_record_button, container, false)
        shutter = view.findViewById(R.id.shutter_record)
        countDownView = view.findViewById(R.id.tv_record_count_down_time)
        deleteView = view.findViewById(R.id.iv_record_delete_segment)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view models are taken from the activity, not the scene, so the preview scene gets
        // the same LVRecordPreviewViewModel instance.
        val activity = requireActivity() as FragmentActivity
        previewViewModel = ViewModelProviders.of(activity)[LVRecordPreviewViewModel::class.java]
        buttonViewModel = ViewModelProviders.of(activity)[LVRecordButtonViewModel::class.java]
        countDownViewModel = ViewModelProviders.of(activity)[LVRecordCountDownViewModel::class.java]
        countDownViewModel.restoreCountDownTime(activity.applicationContext)

        // A missing record mode defaults to 1, so only an explicit 0 selects photo. A missing slot
        // length gives a maximum duration of 0.
        val photo = activity.intent.getIntExtra(LVRecordActivity.KEY_RECORD_MODE, 1) == 0
        shutter.onCameraTypeChanged(if (photo) ShutterType.PHOTO else ShutterType.LONG_VIDEO)
        shutter.setMaxRecordDuration(activity.intent.getLongExtra(LVRecordActivity.KEY_VIEO_LENGTH, 0L))
        shutter.setShutterEventLsn(object : ShutterEventListener {
            override fun onTakePicture() {
                buttonViewModel.changeShutterAction(ShutterAction.TAKE_PICTURE)
                previewViewModel.shotScreen(previewViewModel.deviceOrientation.value)
            }

            override fun onStartRecord() {
                buttonViewModel.changeShutterAction(ShutterAction.START_RECORD)
                startCountDown()
            }

            override fun onRecordPause() {
                buttonViewModel.changeShutterAction(ShutterAction.PAUSE_RECORD)
                // The status changes to RECORD_PAUSE at once, while the recorder is stopped
                // asynchronously.
                buttonViewModel.changeShutterStatus(ShutterStatus.RECORD_PAUSE)
                previewViewModel.stopRecordAsync()
            }

            override fun onRecordFinish() {
                buttonViewModel.changeShutterAction(ShutterAction.FINISH_RECORD)
                buttonViewModel.changeShutterStatus(ShutterStatus.RECORD_FULL)
                previewViewModel.finishRecord(previewViewModel.deviceOrientation.value)
            }

            // Tapping a shutter that is already full only finishes the clip. Unlike
            // onRecordFinish, it leaves the shutter status as it is.
            override fun clickOnRecordFull() {
                buttonViewModel.changeShutterAction(ShutterAction.RECORD_FULL)
                previewViewModel.finishRecord(previewViewModel.deviceOrientation.value)
            }
        })
        countDownView.setOnClickListener { countDownViewModel.changeCountDownTime() }
        // Each change of the chosen time is shown and saved. A value of 3 reads "3s", while 0 or
        // less reads "0".
        countDownViewModel.countDownTime.observe(this, liveDataObserver { seconds ->
            countDownView.text = if (seconds > 0) "${seconds}s" else "0"
            countDownViewModel.saveCountDownTime(activity.applicationContext)
        })
        deleteView.setOnClickListener { previewViewModel.deleteLastSegment() }
        previewViewModel.recordSegments.observe(this, liveDataObserver { segments ->
            deleteView.visibility = if (segments.isEmpty() || buttonViewModel.shutterStatus.value == ShutterStatus.RECORDING)
                View.GONE else View.VISIBLE
            shutter.setRecordSegmentList(segments.map { it.duration })
        })
    }

    /**
     * The count-down runs only before the first segment and when a time (3 or 7 s) is chosen;
     * cancelling it, or its end, is told to the count-down view model.
     */
    private fun startCountDown() {
        // An unset count-down time counts as 0, which starts recording at once.
        val seconds = countDownViewModel.countDownTime.value ?: 0
        // Once any segment exists, every later start skips the count-down.
        if (seconds <= 0 || previewViewModel.hasRecordVideo()) {
            startRecord()
            return
        }
        buttonViewModel.changeShutterStatus(ShutterStatus.COUNT_DOWNING)
        countDownViewModel.changeCountDownStatus(CountDownStatus.START)
        // The shutter cannot be tapped while the timer runs; only onFinish turns it back on.
        shutter.clickAble = false
        countDownTimer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds the remaining milliseconds up to whole seconds: with 2001 ms left the
                // label reads 3, and with 1000 ms it reads 1.
                countDownView.text = "${(millisUntilFinished + 999) / 1000}"
            }

            override fun onFinish() {
                countDownViewModel.changeCountDownStatus(CountDownStatus.FINISH)
                // When the timer ends, the label goes back to the chosen time, e.g. "3s".
                countDownView.text = "${seconds}s"
                shutter.clickAble = true
                startRecord()
            }
        }.start()
    }

    private fun startRecord() {
        buttonViewModel.changeShutterStatus(ShutterStatus.RECORDING)
        deleteView.visibility = View.GONE
        // The argument is true whenever the hardware codec flag is false or unset.
        previewViewModel.startRecordAsync(previewViewModel.hardwareCodec.value != true)
        shutter.playStartRecord()
    }

    /**
     * Back from the clip's preview without using it: the segments stay, so recording can go on.
     */
    fun tryRestoreRecordState() {
        // If any segment has been recorded, the shutter returns to paused; with none, it returns
        // to normal.
        buttonViewModel.changeShutterStatus(if (previewViewModel.hasRecordVideo()) ShutterStatus.RECORD_PAUSE else ShutterStatus.NORMAL)
        shutter.setRecordSegmentList(previewViewModel.recordSegments.value?.map { it.duration } ?: emptyList())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer keeps onFinish from starting a recording after the scene is gone. A
        // status still at START is then marked CANCEL.
        countDownTimer?.cancel()
        if (countDownViewModel.countDownStatus.value == CountDownStatus.START) {
            countDownViewModel.changeCountDownStatus(CountDownStatus.CANCEL)
        }
    }
}
