/*
 * Starts a posture load; the outcome comes back through the listener's onLoaded or onFailure.
 */
package com.garreza.beautyplus.posture.request;

import com.garreza.beautyplus.posture.PostureListener;

public interface PostureRequest {
  void load(PostureListener listener);
}
