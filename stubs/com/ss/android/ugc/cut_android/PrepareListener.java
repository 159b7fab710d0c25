package com.ss.android.ugc.cut_android;

import com.ss.android.ugc.cutsame.model.autogen.TemplateModel;

/**
 * Stand-in for the CutSame template SDK: template preparation steps. onPreSuccess comes once
 * template.json is read, onSuccess once its effects are resolved too.
 */
public interface PrepareListener {
    void onPreSuccess(TemplateModel model);

    void onSuccess(TemplateModel model);

    void onError(int errorCode, String msg);

    void onProgress(float progress, String status);
}
