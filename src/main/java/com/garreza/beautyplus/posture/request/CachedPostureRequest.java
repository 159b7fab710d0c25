/*
 * Answers a load from the local posture database first, then starts the parent request with itself
 * as listener so a fresher result can follow. The database read runs on an IO thread. A hit goes
 * straight to the caller and stops the parent's later result or failure from being forwarded; a
 * miss is reported to the fallback, and the parent's outcome is passed on instead. After the first
 * success, later loads are answered from the stored provider on the calling thread.
 */
package com.garreza.beautyplus.posture.request;

import com.garreza.beautyplus.posture.IPostureProvider;
import com.garreza.beautyplus.posture.PostureFallback;
import com.garreza.beautyplus.posture.PostureListener;
import com.garreza.beautyplus.posture.database.PostureDataSource;
import com.lm.components.thread.AsyncExecutor;
import com.lm.components.thread.pool.ExecutorType;

public class CachedPostureRequest extends AbstractPostureRequest {
  
  private IPostureProvider cachedPosture;
  private volatile boolean hasCachedPosture;
  private volatile boolean isLoaded;
  private volatile boolean isLoading;
  
  @Override
  public synchronized void load(final PostureListener listener) {
    
    super.load(listener);
    
    hasCachedPosture = false;
    
    if (isLoaded) {
      deliver(cachedPosture, listener);
      return;
    }
    
    // A second load while one is running only replaces the stored listener: the database result
    // still goes to the listener captured by the running task, while parent results go to the
    // newest one.
    if (isLoading) {
      return;
    }
    
    isLoading = true;
    
    AsyncExecutor.execute(new Runnable() {
      @Override
      public void run() {
        PostureDataSource postureDataSource = PostureDataSource.getInstance();
        final IPostureProvider posture = postureDataSource.loadPosture();
        if (posture != null) {
          cachedPosture = posture;
          hasCachedPosture = true;
          isLoaded = true;
          listener.onLoaded(posture);
        } else {
          PostureFallback.getInstance().handleCacheMiss();
        }
        
        if (parentRequest != null) {
          parentRequest.load(CachedPostureRequest.this);
        }
      }
    }, DAO_THREAD_NAME, ExecutorType.IO);
  }
  
  /**
   * A null provider, possible when the parent reported null, is turned into onFailure with code 0.
   */
  private void deliver(IPostureProvider posture, PostureListener listener) {
    if (listener != null) {
      if (posture != null) {
        listener.onLoaded(posture);
      } else {
        listener.onFailure(0);
      }
    }
  }
  
  @Override
  public synchronized void onLoaded(IPostureProvider posture) {
    super.onLoaded(posture);
    isLoading = false;
    isLoaded = true;
    
    if (!hasCachedPosture) {
      cachedPosture = posture;
      deliver(cachedPosture, listener);
    }
    
  }
  
  @Override
  public synchronized void onFailure(int code) {
    super.onFailure(code);
    isLoading = false;
    if (hasCachedPosture) {
      return;
    }
    if (listener != null) {
      listener.onFailure(code);
    }
  }
  
  public static final String DAO_THREAD_NAME = "dao_runnable";
}
