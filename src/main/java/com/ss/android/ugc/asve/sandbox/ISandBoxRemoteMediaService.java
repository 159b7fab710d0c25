/*
 * Defines a cross-process Binder contract for driving a media service (preview, recording, audio,
 * screenshots, concatenation, restore, playback and music settings), together with both ends of
 * its wire protocol. A caller gets an instance through Stub.asInterface. In the service's own
 * process this returns the service object itself; elsewhere it returns a Proxy that packs each
 * call's arguments into a Parcel under a numeric transaction code and sends it through the remote
 * IBinder. On the service side, Stub.onTransact checks the interface token, unpacks the arguments
 * in the same order, calls the implementation and, for calls that expect a reply, writes a
 * no-exception marker and then the result. Proxy and Stub share only DESCRIPTOR and the
 * TRANSACTION_ codes, so the write order in each Proxy method, the read order in its matching case
 * and the numbering must change together. Every void method except tryRestoreAsync is sent
 * one-way, so its caller neither waits nor learns of failures.
 */
package com.ss.android.ugc.asve.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

import com.ss.android.ugc.asve.recorder.ASMediaSegment;
import com.garreza.beautyplus.libgame.model.RecorderConcatResult;
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteFrameAvailableListener;
import com.ss.android.ugc.asve.sandbox.listener.IASRemoteResultCallback;
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxConcactCallback;
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxIntResultCallback;
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxShotScreenCallback;
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxStartRecorderCallback;

/**
 * Every method declares RemoteException because, through a Proxy, each call crosses a process
 * boundary. A dead or unreachable remote shows up as that exception rather than as a return value.
 */
public interface ISandBoxRemoteMediaService extends IInterface {

  /**
   * The Proxy sends this one-way and does not wait for the service to run it, so returning
   * normally does not mean audio recording has started.
   */
  void startAudioRecorder() throws RemoteException;

  void stopAudioRecorder() throws RemoteException;

  /**
   * Two-way call: the Proxy blocks until the service has written the long result, so it stalls the
   * calling thread for a full round trip.
   */
  long getEndFrameTime() throws RemoteException;

  /**
   * The listener is sent as a binder that stays in the caller's process, so the service's later
   * calls on it come back across the boundary. A null listener is sent as a null binder.
   */
  void setOnFrameAvailableListener(IASRemoteFrameAvailableListener frameAvailableListener)
      throws RemoteException;

  /**
   * One-way, so the outcome can only arrive through the callback. fixAngle is sent as an int, 1 or
   * 0, between height and showReflection.
   */
  void shotScreen(String outPath, int width, int height, boolean fixAngle, int showReflection,
      IASSandBoxShotScreenCallback asSandBoxShotScreenCallback) throws RemoteException;

  /**
   * One-way; the caller gets no confirmation that the quality value was applied.
   */
  void setVideoQuality(int quality) throws RemoteException;

  /**
   * Takes the same six recording parameters as startRecord, in the same wire order. It is sent
   * one-way and reports through recorderCallback instead of returning an int.
   */
  void startRecordAsync(double gear, boolean usePin, float scaleRatio, int bitrate, int gop,
      boolean useBytevc1, IASSandBoxStartRecorderCallback recorderCallback)
      throws RemoteException;

  /**
   * Two-way: the caller blocks until the service returns its int result.
   */
  int startRecord(double gear, boolean usePin, float scaleRatio, int bitrate, int gop,
      boolean useBytevc1) throws RemoteException;

  /**
   * One-way and takes no arguments beyond the interface token.
   */
  void deleteLastFrag() throws RemoteException;

  /**
   * One-way, so this may return before the service has acted. isStopRecording is the separate
   * two-way query for that state.
   */
  void stopRecord() throws RemoteException;

  /**
   * One-way; the int outcome can only reach the caller through stopCallback.
   */
  void stopRecordAsync(IASSandBoxIntResultCallback stopCallback) throws RemoteException;

  /**
   * One-way counterpart to stopPreviewAsync, with no way to observe the result.
   */
  void stopPreview() throws RemoteException;

  /**
   * One-way; the only result path is the callback binder.
   */
  void stopPreviewAsync(IASSandBoxIntResultCallback intResultCallback) throws RemoteException;

  /**
   * Two-way. The Surface may be null: the Proxy then writes a 0 flag in its place and the service
   * receives null.
   */
  int startPreview(Surface surface, String modelPath) throws RemoteException;

  /**
   * Same wire layout as startPreview plus a trailing callback binder. It is sent one-way, so the
   * int result arrives only through the callback.
   */
  void startPreviewAsync(Surface surface, String modelPath,
      IASSandBoxIntResultCallback intResultCallback) throws RemoteException;

  /**
   * Same argument layout as startPreviewAsync but under its own transaction code, so the service
   * can route it to a separate implementation.
   */
  void preStartPreviewAsync(Surface surface, String modelPath,
      IASSandBoxIntResultCallback intResultCallback) throws RemoteException;

  /**
   * Two-way long result. It has its own code, distinct from getEndFrameTime, but is read back the
   * same way.
   */
  long getEndFrameTimeUS() throws RemoteException;

  /**
   * Two-way. Each segment is flattened by its own writeToParcel and rebuilt on the service side
   * through ASMediaSegment.CREATOR.
   */
  int tryRestore(ASMediaSegment[] segments, String input, String output,
      int processMode) throws RemoteException;

  /**
   * Unlike the other Async methods this one is not one-way. The Proxy waits for the service's
   * reply and rethrows any exception recorded in it, even though results are also delivered to the
   * callback.
   */
  void tryRestoreAsync(ASMediaSegment[] segments, String input, String output,
      int processMode, IASRemoteResultCallback intResultCallback) throws RemoteException;

  /**
   * One-way; the Surface is sent behind a presence flag and may arrive as null.
   */
  void changeSurface(Surface surface) throws RemoteException;

  /**
   * Two-way boolean, sent as an int; the Proxy treats any nonzero value as true.
   */
  boolean isStopRecording() throws RemoteException;

  /**
   * Two-way, and the result may be null. The service writes a 0 flag for null, and the Proxy then
   * returns null without reading further.
   */
  RecorderConcatResult concat(String concatAudioFile, String concatOutputFilePath,
      String clearTmp,
      String fileInfoCfg) throws RemoteException;

  /**
   * One-way, and it carries a multiAudio flag that concat lacks. Its result only reaches the
   * caller through concactCallback.
   */
  void concatAsync(String concatAudioFile, String concatOutputFilePath,
      boolean multiAudio,
      String clearTmp, String fileInfoCfg,
      IASSandBoxConcactCallback concactCallback) throws RemoteException;

  /**
   * Two-way int result. The eight arguments are written in declared order, with the boolean last
   * as an int.
   */
  int initFaceBeautyPlay(int width, int height, String mvId, int effectFlag, int effectType,
      String resPath, int filterMode, boolean isOpenGLThread) throws RemoteException;

  /**
   * One-way; a float followed by two ints.
   */
  void setPreviewSizeRatio(float previewSizeRatio, int viewWidth, int viewHeight)
      throws RemoteException;

  /**
   * One-way with no payload, so the caller cannot tell when the service has finished.
   */
  void finish() throws RemoteException;

  /**
   * One-way; the flag travels as an int, 1 or 0.
   */
  void setCameraFirstFrameOptimize(boolean isOpenTimeOfArrivalCameraOptimize)
      throws RemoteException;

  /**
   * Two-way: the boolean argument and the boolean result each cross as an int.
   */
  boolean setSharedTextureStatus(boolean useShare) throws RemoteException;

  /**
   * One-way with no payload.
   */
  void clearEnv() throws RemoteException;

  /**
   * One-way with no payload.
   */
  void stopPlay() throws RemoteException;

  /**
   * One-way, with the same Surface-then-string layout as startPreview but no reply.
   */
  void startPlay(Surface surface, String modelPath) throws RemoteException;

  /**
   * Same one-way nullable-Surface layout as changeSurface. Only the transaction code tells the
   * service which of the two was called.
   */
  void changeSurfaceImmediately(Surface surface) throws RemoteException;

  /**
   * One-way; a null path crosses as a null string.
   */
  void setMusicPath(String musicPath) throws RemoteException;

  /**
   * One-way; a string followed by two longs, in this order.
   */
  void setMusicTime(String musicPath, long startTime, long endTime) throws RemoteException;

  /**
   * One-way boolean sent as an int.
   */
  void useMusic(boolean val) throws RemoteException;

  /**
   * One-way boolean sent as an int.
   */
  void enableLandMarkGps(boolean val) throws RemoteException;

  /**
   * Two-way long result.
   */
  long getSegmentAudioLength() throws RemoteException;

  /** Local-side implementation stub class. */
  public static abstract class Stub extends Binder implements ISandBoxRemoteMediaService {
    /**
     * This is the token written first into every request and checked by enforceInterface, and the
     * key that attachInterface registers. Both processes must use the identical string, or every
     * transaction fails the token check.
     */
    private static final String DESCRIPTOR =
        "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteMediaService";

    /** Construct the stub and attach it to the interface. */
    public Stub() {
      // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process returns
      // it. Without this, asInterface would wrap even a local service in a Proxy and marshal every
      // call.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an ISandBoxRemoteMediaService interface, generating a proxy if
     * needed.
     */
    public static ISandBoxRemoteMediaService asInterface(IBinder obj) {
      // A null binder yields null rather than a Proxy with nothing to send to.
      if ((obj == null)) {
        return null;
      }
      // In the service's own process this finds the object attached in the constructor. Calls then
      // become plain method calls on the caller's thread: one-way methods also run synchronously,
      // and no Parcel work happens.
      IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ISandBoxRemoteMediaService))) {
        return ((ISandBoxRemoteMediaService) iin);
      }
      // Any other binder, usually one from another process, is wrapped so that calls are
      // marshalled. The remote's descriptor is not checked here; a mismatch is only caught by the
      // service's enforceInterface when a call arrives.
      return new ISandBoxRemoteMediaService.Stub.Proxy(obj);
    }

    /**
     * The stub is itself the Binder, so it returns itself.
     */
    public IBinder asBinder() {
      return this;
    }

    /**
     * Dispatches each request by its transaction code. In another process's calls this runs on a
     * binder thread, not the main thread. Each case must read fields in exactly the order the
     * matching Proxy method wrote them.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        // Answers descriptor queries made through the raw IBinder. There is no token check here,
        // because such a caller need not know the descriptor yet.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_startAudioRecorder: {
          // enforceInterface reads the token written by writeInterfaceToken and throws
          // SecurityException if it differs from DESCRIPTOR. A request meant for another interface
          // therefore never reaches the implementation.
          data.enforceInterface(DESCRIPTOR);
          // No reply is written, because the Proxy sends this call one-way with a null reply
          // parcel.
          this.startAudioRecorder();
          return true;
        }
        case TRANSACTION_stopAudioRecorder: {
          data.enforceInterface(DESCRIPTOR);
          this.stopAudioRecorder();
          return true;
        }
        case TRANSACTION_getEndFrameTime: {
          data.enforceInterface(DESCRIPTOR);
          // The result goes into a local first, so that an exception from the implementation
          // leaves the reply without a no-exception marker.
          long _result = this.getEndFrameTime();
          // The marker must come before the value. The Proxy's readException consumes it first,
          // and dropping it would make readException misread the long's bytes.
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_setOnFrameAvailableListener: {
          data.enforceInterface(DESCRIPTOR);
          IASRemoteFrameAvailableListener _arg0;
          // The strong binder is turned back into a typed callback. Calls on it then travel back
          // to the caller's process.
          _arg0 = IASRemoteFrameAvailableListener.Stub.asInterface(data.readStrongBinder());
          this.setOnFrameAvailableListener(_arg0);
          return true;
        }
        case TRANSACTION_shotScreen: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          // Decodes the boolean as any nonzero int, matching the Proxy's 1 or 0.
          _arg3 = (0 != data.readInt());
          int _arg4;
          _arg4 = data.readInt();
          IASSandBoxShotScreenCallback _arg5;
          _arg5 = IASSandBoxShotScreenCallback.Stub.asInterface(data.readStrongBinder());
          // Fields were read in Proxy.shotScreen's write order: string, width, height, boolean,
          // int, callback binder. Reordering them on one side only shifts every later read.
          this.shotScreen(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          return true;
        }
        case TRANSACTION_setVideoQuality: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.setVideoQuality(_arg0);
          return true;
        }
        case TRANSACTION_startRecordAsync: {
          data.enforceInterface(DESCRIPTOR);
          double _arg0;
          // readDouble and readFloat must mirror the Proxy's writeDouble and writeFloat. A width
          // mismatch would misalign every following field.
          _arg0 = data.readDouble();
          boolean _arg1;
          _arg1 = (0 != data.readInt());
          float _arg2;
          _arg2 = data.readFloat();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          boolean _arg5;
          _arg5 = (0 != data.readInt());
          IASSandBoxStartRecorderCallback _arg6;
          // The callback is the only way the int outcome gets back, since this case writes no
          // reply.
          _arg6 = IASSandBoxStartRecorderCallback.Stub.asInterface(data.readStrongBinder());
          this.startRecordAsync(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
          return true;
        }
        case TRANSACTION_startRecord: {
          data.enforceInterface(DESCRIPTOR);
          double _arg0;
          _arg0 = data.readDouble();
          boolean _arg1;
          _arg1 = (0 != data.readInt());
          float _arg2;
          _arg2 = data.readFloat();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          boolean _arg5;
          _arg5 = (0 != data.readInt());
          // Same decoding as startRecordAsync minus the callback. The result is returned in the
          // reply, after the marker.
          int _result = this.startRecord(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        // One-way with no payload beyond the token.
        case TRANSACTION_deleteLastFrag: {
          data.enforceInterface(DESCRIPTOR);
          this.deleteLastFrag();
          return true;
        }
        case TRANSACTION_stopRecord: {
          data.enforceInterface(DESCRIPTOR);
          this.stopRecord();
          return true;
        }
        case TRANSACTION_stopRecordAsync: {
          data.enforceInterface(DESCRIPTOR);
          IASSandBoxIntResultCallback _arg0;
          // Callback binder for the stop result; nothing is written to the reply.
          _arg0 = IASSandBoxIntResultCallback.Stub.asInterface(data.readStrongBinder());
          this.stopRecordAsync(_arg0);
          return true;
        }
        case TRANSACTION_stopPreview: {
          data.enforceInterface(DESCRIPTOR);
          this.stopPreview();
          return true;
        }
        case TRANSACTION_stopPreviewAsync: {
          data.enforceInterface(DESCRIPTOR);
          IASSandBoxIntResultCallback _arg0;
          _arg0 = IASSandBoxIntResultCallback.Stub.asInterface(data.readStrongBinder());
          this.stopPreviewAsync(_arg0);
          return true;
        }
        case TRANSACTION_startPreview: {
          data.enforceInterface(DESCRIPTOR);
          Surface _arg0;
          // A leading int says whether a Surface follows. A 0 gives null without reading any
          // Surface data, so the next readString still lines up.
          if ((0 != data.readInt())) {
            _arg0 = Surface.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          String _arg1;
          _arg1 = data.readString();
          int _result = this.startPreview(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_startPreviewAsync: {
          data.enforceInterface(DESCRIPTOR);
          Surface _arg0;
          // Same presence-flag handling as startPreview, followed by the string and then the
          // callback binder.
          if ((0 != data.readInt())) {
            _arg0 = Surface.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          String _arg1;
          _arg1 = data.readString();
          IASSandBoxIntResultCallback _arg2;
          _arg2 = IASSandBoxIntResultCallback.Stub.asInterface(data.readStrongBinder());
          this.startPreviewAsync(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_preStartPreviewAsync: {
          data.enforceInterface(DESCRIPTOR);
          Surface _arg0;
          // Identical decoding to startPreviewAsync; only the method invoked differs.
          if ((0 != data.readInt())) {
            _arg0 = Surface.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          String _arg1;
          _arg1 = data.readString();
          IASSandBoxIntResultCallback _arg2;
          _arg2 = IASSandBoxIntResultCallback.Stub.asInterface(data.readStrongBinder());
          this.preStartPreviewAsync(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_getEndFrameTimeUS: {
          data.enforceInterface(DESCRIPTOR);
          long _result = this.getEndFrameTimeUS();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_tryRestore: {
          data.enforceInterface(DESCRIPTOR);
          ASMediaSegment[] _arg0;
          // createTypedArray reads a length and then each element through ASMediaSegment.CREATOR.
          // A null array written by the Proxy comes back as null.
          _arg0 = data.createTypedArray(ASMediaSegment.CREATOR);
          String _arg1;
          _arg1 = data.readString();
          String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          int _result = this.tryRestore(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_tryRestoreAsync: {
          data.enforceInterface(DESCRIPTOR);
          ASMediaSegment[] _arg0;
          // Same segment decoding as tryRestore, followed by the two strings, the mode and the
          // callback binder.
          _arg0 = data.createTypedArray(ASMediaSegment.CREATOR);
          String _arg1;
          _arg1 = data.readString();
          String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          IASRemoteResultCallback _arg4;
          _arg4 = IASRemoteResultCallback.Stub.asInterface(data.readStrongBinder());
          this.tryRestoreAsync(_arg0, _arg1, _arg2, _arg3, _arg4);
          // The marker is written even though the method is void, because the Proxy sends this
          // call two-way and calls readException.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_changeSurface: {
          data.enforceInterface(DESCRIPTOR);
          Surface _arg0;
          // A nullable Surface, decoded the same way as in startPreview.
          if ((0 != data.readInt())) {
            _arg0 = Surface.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.changeSurface(_arg0);
          return true;
        }
        case TRANSACTION_isStopRecording: {
          data.enforceInterface(DESCRIPTOR);
          boolean _result = this.isStopRecording();
          reply.writeNoException();
          // The boolean result is written as 1 or 0 for the Proxy's nonzero test.
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_concat: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0;
          _arg0 = data.readString();
          String _arg1;
          _arg1 = data.readString();
          String _arg2;
          _arg2 = data.readString();
          String _arg3;
          _arg3 = data.readString();
          // The four strings are read in Proxy.concat's order; there is no boolean among them,
          // unlike in concatAsync.
          RecorderConcatResult _result = this.concat(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          // Writes flag 1 and then the contents, or 0 for null. PARCELABLE_WRITE_RETURN_VALUE
          // tells the object it is being written as a return value.
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_concatAsync: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0;
          _arg0 = data.readString();
          String _arg1;
          _arg1 = data.readString();
          boolean _arg2;
          // multiAudio is the third field, between the two paths and clearTmp, matching
          // Proxy.concatAsync.
          _arg2 = (0 != data.readInt());
          String _arg3;
          _arg3 = data.readString();
          String _arg4;
          _arg4 = data.readString();
          IASSandBoxConcactCallback _arg5;
          _arg5 = IASSandBoxConcactCallback.Stub.asInterface(data.readStrongBinder());
          this.concatAsync(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          return true;
        }
        case TRANSACTION_initFaceBeautyPlay: {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          String _arg5;
          _arg5 = data.readString();
          int _arg6;
          _arg6 = data.readInt();
          boolean _arg7;
          _arg7 = (0 != data.readInt());
          // Eight fields read as int, int, string, int, int, string, int, boolean. This is the
          // longest layout here, and the easiest to misalign when editing.
          int _result =
              this.initFaceBeautyPlay(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setPreviewSizeRatio: {
          data.enforceInterface(DESCRIPTOR);
          float _arg0;
          _arg0 = data.readFloat();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          // One-way: a float and two ints, no reply.
          this.setPreviewSizeRatio(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_finish: {
          data.enforceInterface(DESCRIPTOR);
          this.finish();
          return true;
        }
        case TRANSACTION_setCameraFirstFrameOptimize: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0;
          // Any nonzero int enables the option.
          _arg0 = (0 != data.readInt());
          this.setCameraFirstFrameOptimize(_arg0);
          return true;
        }
        case TRANSACTION_setSharedTextureStatus: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0;
          _arg0 = (0 != data.readInt());
          // Returns the implementation's boolean through the reply as 1 or 0.
          boolean _result = this.setSharedTextureStatus(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_clearEnv: {
          data.enforceInterface(DESCRIPTOR);
          this.clearEnv();
          return true;
        }
        case TRANSACTION_stopPlay: {
          data.enforceInterface(DESCRIPTOR);
          this.stopPlay();
          return true;
        }
        case TRANSACTION_startPlay: {
          data.enforceInterface(DESCRIPTOR);
          Surface _arg0;
          // Same nullable-Surface-then-string layout as startPreview, but with no reply.
          if ((0 != data.readInt())) {
            _arg0 = Surface.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          String _arg1;
          _arg1 = data.readString();
          this.startPlay(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_changeSurfaceImmediately: {
          data.enforceInterface(DESCRIPTOR);
          Surface _arg0;
          if ((0 != data.readInt())) {
            _arg0 = Surface.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          // Separate code from changeSurface, with an identical payload.
          this.changeSurfaceImmediately(_arg0);
          return true;
        }
        case TRANSACTION_setMusicPath: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0;
          _arg0 = data.readString();
          this.setMusicPath(_arg0);
          return true;
        }
        case TRANSACTION_setMusicTime: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0;
          _arg0 = data.readString();
          long _arg1;
          // startTime and endTime are read as two longs after the path, in this order.
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          this.setMusicTime(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_useMusic: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0;
          // Boolean sent as an int.
          _arg0 = (0 != data.readInt());
          this.useMusic(_arg0);
          return true;
        }
        case TRANSACTION_enableLandMarkGps: {
          data.enforceInterface(DESCRIPTOR);
          boolean _arg0;
          // Boolean sent as an int.
          _arg0 = (0 != data.readInt());
          this.enableLandMarkGps(_arg0);
          return true;
        }
        case TRANSACTION_getSegmentAudioLength: {
          data.enforceInterface(DESCRIPTOR);
          // Two-way long; the marker comes before the value.
          long _result = this.getSegmentAudioLength();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
      }
      // Codes not listed above go to Binder.onTransact, which handles its built-in codes and
      // returns false otherwise, so an unknown request fails instead of reaching a wrong method.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client-side implementation holding only the remote binder. Each call obtains its own
     * Parcels, so calls share no per-call state.
     */
    private static class Proxy implements ISandBoxRemoteMediaService {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      public IBinder asBinder() {
        // Returns the remote binder, not this wrapper, so asInterface on it in another component
        // builds a fresh Proxy.
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        // Returns the local constant with no round trip. It does not confirm what the remote
        // actually implements.
        return DESCRIPTOR;
      }

      @Override
      public void startAudioRecorder() throws RemoteException {
        // Parcels come from a pool. The finally block returns them even when transact throws.
        Parcel _data = Parcel.obtain();
        try {
          // The token must be written first, because the service's enforceInterface reads it
          // before any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null reply plus FLAG_ONEWAY makes transact return without waiting for the service.
          // Any exception thrown by the implementation is not reported back.
          mRemote.transact(Stub.TRANSACTION_startAudioRecorder, _data, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void stopAudioRecorder() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopAudioRecorder, _data, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public long getEndFrameTime() throws RemoteException {
        Parcel _data = Parcel.obtain();
        // Two-way calls need a reply parcel for the service to fill.
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes the call synchronous: transact blocks until the service's onTransact
          // returns.
          mRemote.transact(Stub.TRANSACTION_getEndFrameTime, _data, _reply, 0);
          // readException rethrows an exception recorded by the service, or else consumes the
          // no-exception marker. It must run before readLong.
          _reply.readException();
          _result = _reply.readLong();
        } finally {
          // The result is read before the finally block recycles both parcels. Recycling the reply
          // first does not affect the value already read.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void setOnFrameAvailableListener(
          IASRemoteFrameAvailableListener frameAvailableListener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder, so the service receives no callback object.
          _data
              .writeStrongBinder((((frameAvailableListener != null)) ? (frameAvailableListener.asBinder())
                  : (null)));
          mRemote.transact(Stub.TRANSACTION_setOnFrameAvailableListener, _data, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void shotScreen(String outPath, int width, int height, boolean fixAngle,
          int showReflection,
          IASSandBoxShotScreenCallback asSandBoxShotScreenCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(outPath);
          _data.writeInt(width);
          _data.writeInt(height);
          // The boolean is encoded as 1 or 0.
          _data.writeInt(((fixAngle) ? (1) : (0)));
          _data.writeInt(showReflection);
          // The callback is sent as a binder; a null callback becomes a null binder.
          _data.writeStrongBinder((((asSandBoxShotScreenCallback != null)) ? (asSandBoxShotScreenCallback
              .asBinder()) : (null)));
          mRemote.transact(Stub.TRANSACTION_shotScreen, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void setVideoQuality(int quality) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(quality);
          mRemote.transact(Stub.TRANSACTION_setVideoQuality, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void startRecordAsync(double gear, boolean usePin, float scaleRatio, int bitrate,
          int gop, boolean useBytevc1,
          IASSandBoxStartRecorderCallback recorderCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // This write order defines the layout the startRecordAsync case reads: double, int,
          // float, int, int, int, binder.
          _data.writeDouble(gear);
          _data.writeInt(((usePin) ? (1) : (0)));
          _data.writeFloat(scaleRatio);
          _data.writeInt(bitrate);
          _data.writeInt(gop);
          _data.writeInt(((useBytevc1) ? (1) : (0)));
          _data
              .writeStrongBinder((((recorderCallback != null)) ? (recorderCallback.asBinder())
                  : (null)));
          mRemote.transact(Stub.TRANSACTION_startRecordAsync, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public int startRecord(double gear, boolean usePin, float scaleRatio, int bitrate, int gop,
          boolean useBytevc1) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same layout as startRecordAsync without the callback. Because the call is two-way, the
          // caller waits for the service's int.
          _data.writeDouble(gear);
          _data.writeInt(((usePin) ? (1) : (0)));
          _data.writeFloat(scaleRatio);
          _data.writeInt(bitrate);
          _data.writeInt(gop);
          _data.writeInt(((useBytevc1) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_startRecord, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void deleteLastFrag() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_deleteLastFrag, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void stopRecord() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopRecord, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void stopRecordAsync(IASSandBoxIntResultCallback stopCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder.
          _data.writeStrongBinder((((stopCallback != null)) ? (stopCallback.asBinder()) : (null)));
          mRemote.transact(Stub.TRANSACTION_stopRecordAsync, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void stopPreview() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopPreview, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void stopPreviewAsync(
          IASSandBoxIntResultCallback intResultCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data
              .writeStrongBinder((((intResultCallback != null)) ? (intResultCallback.asBinder())
                  : (null)));
          mRemote.transact(Stub.TRANSACTION_stopPreviewAsync, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public int startPreview(Surface surface, String modelPath) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The presence flag must precede the Surface, because the service reads it first to
          // decide whether to parse one.
          if ((surface != null)) {
            _data.writeInt(1);
            // The Surface is flattened with flags 0, since it is an argument rather than a return
            // value.
            surface.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // The path follows the Surface, or directly follows the 0 flag when the Surface is null.
          _data.writeString(modelPath);
          mRemote.transact(Stub.TRANSACTION_startPreview, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void startPreviewAsync(Surface surface, String modelPath,
          IASSandBoxIntResultCallback intResultCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same presence-flag encoding as startPreview.
          if ((surface != null)) {
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeString(modelPath);
          _data
              .writeStrongBinder((((intResultCallback != null)) ? (intResultCallback.asBinder())
                  : (null)));
          mRemote.transact(Stub.TRANSACTION_startPreviewAsync, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void preStartPreviewAsync(Surface surface, String modelPath,
          IASSandBoxIntResultCallback intResultCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same presence-flag encoding as startPreview.
          if ((surface != null)) {
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeString(modelPath);
          _data
              .writeStrongBinder((((intResultCallback != null)) ? (intResultCallback.asBinder())
                  : (null)));
          mRemote.transact(Stub.TRANSACTION_preStartPreviewAsync, _data, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public long getEndFrameTimeUS() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getEndFrameTimeUS, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readLong();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int tryRestore(ASMediaSegment[] segments, String input,
          String output, int processMode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeTypedArray with flags 0 writes a length and then each element. A null array is
          // encoded so that createTypedArray on the service side returns null.
          _data.writeTypedArray(segments, 0);
          _data.writeString(input);
          _data.writeString(output);
          _data.writeInt(processMode);
          mRemote.transact(Stub.TRANSACTION_tryRestore, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void tryRestoreAsync(ASMediaSegment[] segments, String input,
          String output, int processMode,
          IASRemoteResultCallback intResultCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        // Unlike the other Async proxies, this obtains a reply parcel and passes flags 0. The
        // caller therefore blocks until the service's tryRestoreAsync returns.
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedArray(segments, 0);
          _data.writeString(input);
          _data.writeString(output);
          _data.writeInt(processMode);
          _data
              .writeStrongBinder((((intResultCallback != null)) ? (intResultCallback.asBinder())
                  : (null)));
          mRemote.transact(Stub.TRANSACTION_tryRestoreAsync, _data, _reply, 0);
          // Only checks for a remote exception, because the method returns nothing.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void changeSurface(Surface surface) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Presence flag, then the Surface if there is one.
          if ((surface != null)) {
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_changeSurface, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public boolean isStopRecording() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isStopRecording, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int counts as true.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public RecorderConcatResult concat(String concatAudioFile, String concatOutputFilePath,
          String clearTmp,
          String fileInfoCfg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        RecorderConcatResult _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(concatAudioFile);
          _data.writeString(concatOutputFilePath);
          _data.writeString(clearTmp);
          _data.writeString(fileInfoCfg);
          mRemote.transact(Stub.TRANSACTION_concat, _data, _reply, 0);
          _reply.readException();
          // The flag decides whether a RecorderConcatResult follows. With 0, nothing more is read
          // and null is returned.
          if ((0 != _reply.readInt())) {
            _result = RecorderConcatResult.CREATOR.createFromParcel(_reply);
          } else {
            _result = null;
          }
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void concatAsync(String concatAudioFile, String concatOutputFilePath,
          boolean multiAudio,
          String clearTmp, String fileInfoCfg,
          IASSandBoxConcactCallback concactCallback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(concatAudioFile);
          _data.writeString(concatOutputFilePath);
          // multiAudio is written between the output path and clearTmp. The concatAsync case reads
          // it at exactly this position.
          _data.writeInt(((multiAudio) ? (1) : (0)));
          _data.writeString(clearTmp);
          _data.writeString(fileInfoCfg);
          _data
              .writeStrongBinder((((concactCallback != null)) ? (concactCallback.asBinder())
                  : (null)));
          mRemote.transact(Stub.TRANSACTION_concatAsync, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public int initFaceBeautyPlay(int width, int height, String mvId, int effectFlag,
          int effectType,
          String resPath, int filterMode, boolean isOpenGLThread) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          _data.writeString(mvId);
          _data.writeInt(effectFlag);
          _data.writeInt(effectType);
          _data.writeString(resPath);
          _data.writeInt(filterMode);
          // The boolean is written last, as 1 or 0.
          _data.writeInt(((isOpenGLThread) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_initFaceBeautyPlay, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void setPreviewSizeRatio(float previewSizeRatio, int viewWidth, int viewHeight)
          throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The float is written before the two ints, mirroring the setPreviewSizeRatio case.
          _data.writeFloat(previewSizeRatio);
          _data.writeInt(viewWidth);
          _data.writeInt(viewHeight);
          mRemote.transact(Stub.TRANSACTION_setPreviewSizeRatio, _data, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void finish() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_finish, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void setCameraFirstFrameOptimize(
          boolean isOpenTimeOfArrivalCameraOptimize) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Boolean encoded as 1 or 0.
          _data
              .writeInt(((isOpenTimeOfArrivalCameraOptimize) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_setCameraFirstFrameOptimize, _data, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public boolean setSharedTextureStatus(boolean useShare) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data
              .writeInt(((useShare) ? (1) : (0)));
          // Two-way despite the setter-like name, so the caller waits for the boolean the service
          // returns.
          mRemote.transact(Stub.TRANSACTION_setSharedTextureStatus, _data, _reply, 0);
          _reply.readException();
          // Any nonzero int counts as true.
          _result = (0 != _reply.readInt());
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void clearEnv() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_clearEnv, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void stopPlay() throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_stopPlay, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void startPlay(Surface surface, String modelPath) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Nullable Surface encoded with a presence flag, then the path.
          if ((surface != null)) {
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeString(modelPath);
          mRemote.transact(Stub.TRANSACTION_startPlay, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void changeSurfaceImmediately(Surface surface) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same encoding as changeSurface; only the transaction code differs.
          if ((surface != null)) {
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_changeSurfaceImmediately, _data, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void setMusicPath(String musicPath) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(musicPath);
          mRemote.transact(Stub.TRANSACTION_setMusicPath, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void setMusicTime(String musicPath, long startTime,
          long endTime) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(musicPath);
          // startTime and endTime go out as two longs after the path, in this order.
          _data.writeLong(startTime);
          _data.writeLong(endTime);
          mRemote.transact(Stub.TRANSACTION_setMusicTime, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void useMusic(boolean val) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Boolean encoded as 1 or 0.
          _data.writeInt(((val) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_useMusic, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void enableLandMarkGps(boolean val) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Boolean encoded as 1 or 0.
          _data.writeInt(((val) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_enableLandMarkGps, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public long getSegmentAudioLength() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Synchronous; the caller waits for the long.
          mRemote.transact(Stub.TRANSACTION_getSegmentAudioLength, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readLong();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }

    /**
     * Each code is FIRST_CALL_TRANSACTION plus a fixed offset. With FIRST_CALL_TRANSACTION equal
     * to 1, startAudioRecorder is 1. Both processes must be built with this same numbering;
     * renumbering one side alone makes the other dispatch requests to the wrong method with
     * misread arguments.
     */
    static final int TRANSACTION_startAudioRecorder =
        (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_stopAudioRecorder =
        (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getEndFrameTime = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setOnFrameAvailableListener =
        (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_shotScreen = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_setVideoQuality = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_startRecordAsync = (IBinder.FIRST_CALL_TRANSACTION + 6);
    /**
     * For example, startRecord is 1 + 7 = 8. A Proxy sending 8 reaches the startRecord case, which
     * reads the six-field recording layout.
     */
    static final int TRANSACTION_startRecord = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_deleteLastFrag = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_stopRecord = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_stopRecordAsync = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_stopPreview = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_stopPreviewAsync =
        (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_startPreview = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_startPreviewAsync = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_preStartPreviewAsync =
        (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_getEndFrameTimeUS = (IBinder.FIRST_CALL_TRANSACTION + 16);
    /**
     * tryRestore is 1 + 17 = 18 and tryRestoreAsync is 19. Their payloads differ only by the
     * trailing callback binder.
     */
    static final int TRANSACTION_tryRestore = (IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_tryRestoreAsync = (IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_changeSurface = (IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_isStopRecording = (IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_concat = (IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_concatAsync = (IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_initFaceBeautyPlay = (IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_setPreviewSizeRatio =
        (IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_finish = (IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_setCameraFirstFrameOptimize =
        (IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_setSharedTextureStatus =
        (IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_clearEnv = (IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_stopPlay = (IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_startPlay = (IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_changeSurfaceImmediately =
        (IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_setMusicPath = (IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_setMusicTime = (IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_useMusic = (IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_enableLandMarkGps = (IBinder.FIRST_CALL_TRANSACTION + 35);
    /**
     * The highest code is 1 + 36 = 37. New methods appended after it keep every existing code
     * unchanged.
     */
    static final int TRANSACTION_getSegmentAudioLength =
        (IBinder.FIRST_CALL_TRANSACTION + 36);
  }
}
