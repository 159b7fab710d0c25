/*
 * Subclass of TextureViewFixerDebug that offers its two view constructors and overrides
 * onDestroyHardwareResourcesException only to pass the throwable unchanged to the parent's
 * handling.
 */
package com.bytedance.platform.godzilla.debug;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.detachglerrorcommon.TextureViewFixerDebug;

public class TextureViewDebugFixer extends TextureViewFixerDebug {
  public TextureViewDebugFixer(Context context) {
    super(context);
  }

  public TextureViewDebugFixer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDestroyHardwareResourcesException(Throwable throwable) {
    super.onDestroyHardwareResourcesException(throwable);
  }
}
