/*
 * Finds the shutter area's views by id under one root view and keeps them in package-private
 * fields for ShutterButtonPresenter, which casts its CameraViewHolder back to this type. It only
 * holds references; the presenter sets all visibility, text, colours and listeners.
 */
package com.garreza.beautyplus.mc.preview.shutter.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.camera.base.view.CameraViewHolder;
import com.garreza.beautyplus.uimodule.view.EffectsButton;

class ShutterViewHolder implements CameraViewHolder {
    ShutterButton shutterButton;
    TextView recordTimeText;
    ImageView recordRedPoint;
    LinearLayout recallLayout;
    ImageView recallButton;
    LinearLayout finishLayout;
    /**
     * Bound to the finish-record id; its click pauses recording and starts combining in the
     * presenter.
     */
    EffectsButton effectsButton;
    FrameLayout decorateButton;
    TextView recallText;
    TextView finishText;
    LinearLayout recallTipLayout;

    /**
     * Any id missing from the given view leaves its field null; the presenter checks for null only
     * on some shutterButton accesses.
     */
    ShutterViewHolder(View itemView) {
        shutterButton = itemView.findViewById(R.id.btn_shutter);
        recordTimeText = itemView.findViewById(R.id.record_times);
        recordRedPoint = itemView.findViewById(R.id.record_times_red_point);
        recallLayout = itemView.findViewById(R.id.ly_recall_record);
        recallButton = itemView.findViewById(R.id.btn_recall_record);
        finishLayout = itemView.findViewById(R.id.ly_finish_record);
        effectsButton = itemView.findViewById(R.id.btn_finish_record);
        decorateButton = itemView.findViewById(R.id.btn_frag_decorate_save);
        recallText = itemView.findViewById(R.id.tv_recall_record);
        finishText = itemView.findViewById(R.id.tv_finish_record);
        recallTipLayout = itemView.findViewById(R.id.recall_video_tip_layout);
    }
}
