/*
 * Base for chainable posture requests: it holds an optional parent request and the listener for
 * results, while its listener callbacks do nothing and load only stores the listener, leaving the
 * real work to subclasses.
 */
package com.garreza.beautyplus.posture.request;

import com.garreza.beautyplus.posture.IPostureProvider;
import com.garreza.beautyplus.posture.PostureListener;

public abstract class AbstractPostureRequest implements PostureRequest, PostureListener {
  
  protected PostureRequest parentRequest;
  protected PostureListener listener;
  
  public void setParentRequest(AbstractPostureRequest parentRequest) {
    this.parentRequest = parentRequest;
  }
  
  public void setListener(PostureListener listener) {
    this.listener = listener;
  }
  
  @Override
  public void onLoaded(IPostureProvider provider) {
  
  }
  
  @Override
  public void onFailure(int code) {
  
  }
  
  @Override
  public void load(PostureListener listener) {
    this.listener = listener;
  }
}
