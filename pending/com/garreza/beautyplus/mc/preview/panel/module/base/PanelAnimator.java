package com.garreza.beautyplus.mc.preview.panel.module.base;

import android.view.View;

import com.b.a.b_2;
import com.b.a.g;

class PanelAnimator {

    private boolean visible = false;

    private com.b.a.h springConfig = new com.b.a.h(1).bm(1).bl(1500);

    void showAnimated(View view, b_2.b_3 listener) {
        visible = true;
        g springAnimation = new g(view, b_2.cpp, 1.0f);
        springAnimation.a(new b_2.c_2() {
            @Override
            public void a(b_2 animation, float v, float v1) {
                // Checked in the callback rather than at start, so a hide() that lands before the
                // first update keeps the view GONE.
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                }

                animation.b(this);
            }
        });

        TimeLogger.logMethodBegin("startUpAnim cost");
        springAnimation.a(listener);
        springAnimation.a(springConfig)
                .aY(500)
                .aZ(500)
                .start();
    }

    void hide(View view) {
        // Cleared before hiding so that a pending show callback cannot make the view visible
        // again.
        visible = false;
        view.setVisibility(View.GONE);
    }
}
