/*
 * Carries 95 effect-control calls between processes over Android Binder: the interface declares
 * them, Stub receives them and Proxy sends them. A caller gets an implementation through
 * Stub.asInterface. Inside the Stub's own process that returns the Stub itself, so calls run
 * directly with no parceling; from another process it returns a Proxy. The Proxy writes the
 * interface token and the arguments into a Parcel and calls transact with a numeric code, and
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * matching method. Void methods travel one-way, while value-returning methods block until the
 * reply brings back an exception or the result.
 */
package com.ss.android.ugc.asve.sandbox;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.ugc.asve.recorder.effect.composer.ComposerInfo;
import com.ss.android.ugc.asve.sandbox.listener.IARTextContentCallback;
import com.ss.android.ugc.asve.sandbox.listener.ICherEffectParmaCallback;
import com.ss.android.ugc.asve.sandbox.listener.IEffectAlgorithmCallback;
import com.ss.android.ugc.asve.sandbox.listener.IFaceInfoListener;
import com.ss.android.ugc.asve.sandbox.listener.IMessageListener;
import com.ss.android.ugc.asve.sandbox.listener.IOnARTextCountCallback;
import com.ss.android.ugc.asve.sandbox.listener.ISlamDetectListener;
import com.ss.android.ugc.asve.sandbox.listener.IStickerRequestCallback;
import com.ss.android.ugc.asve.sandbox.listener.IVELandMarkDetectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method is declared to throw RemoteException because a Proxy call may cross a process
 * boundary. transact can fail there, and for value-returning methods Proxy also rethrows an
 * exception that the receiving side recorded in the reply. When the object came from
 * Stub.asInterface in the same process, calls go straight to the implementation with no parceling
 * at all.
 */
public interface ISandBoxRemoteEffectService extends IInterface {
   /**
    * Sent one-way as transaction 1 with just the string. The caller returns without waiting and
    * gets no word of whether the receiving side accepted the name or failed on it.
    */
   void setBeautyFaceRes(String assetName) throws RemoteException;

   /**
    * Transaction 2 writes its arguments in declaration order (int, String, float, float), and
    * onTransact reads them back positionally in that order. A change to the parameter order or
    * types therefore has to be made identically in Proxy.setAllBeautyFace and in case 2.
    */
   void setAllBeautyFace(int effectType, String assetsRelativePath, float whiteIntensity, float smoothIntensity) throws RemoteException;

   /**
    * One-way transaction 3, with the int written before the path string.
    */
   void setBeautyFaceByPath(int effectType, String assetsRelativePath) throws RemoteException;

   /**
    * One-way transaction 4. Both values are bare floats matched only by position, so a call of
    * (0.3f, 0.7f) arrives as whiteIntensity 0.3 and smoothIntensity 0.7 only because both ends
    * keep white first.
    */
   void setBeautyFaceByValue(float whiteIntensity, float smoothIntensity) throws RemoteException;

   void setBeautyFaceSmoothIntensity(float intensity) throws RemoteException;

   void setBeautyFaceWhiteIntensity(float intensity) throws RemoteException;

   /**
    * First blocking call in the list (transaction 7). Unlike the void setters before it, the
    * caller waits for the reply and gets back the int that the receiving implementation returned,
    * or an exception if that side threw one.
    */
   int setReshapeByPath(String assetsRelativePath, float intensity) throws RemoteException;

   /**
    * Blocking transaction 8: the path, then intensity, then scaleIntensity go out, and an int
    * comes back.
    */
   int setEyeAndCheekReshape(String assetsRelativePath, float intensity, float scaleIntensity) throws RemoteException;

   /**
    * Blocking transaction 9. clearIntensity is written before intensity, which is the reverse of
    * the word order in the method name, so callers must pass the two floats in exactly this order.
    */
   int setFaceMakeUp(String assetsRelativePath, float clearIntensity, float intensity) throws RemoteException;

   int setFaceMakeUpByPath(String assetsRelativePath) throws RemoteException;

   /**
    * Blocking transactions 11 to 14 share one shape: a single float goes out and a single int
    * result comes back.
    */
   int setReshapeEyeIntensity(float intensity) throws RemoteException;

   int setReshapeCheekIntensity(float intensity) throws RemoteException;

   int setBeautyLipStick(float intensity) throws RemoteException;

   int setBeautyBlusher(float intensity) throws RemoteException;

   /**
    * Blocking transaction 15 sends an int selector followed by the float value and returns an int.
    */
   int setBeautyIntensity(int featureType, float intensity) throws RemoteException;

   /**
    * Transaction 16 is the only method here with a boolean result. The boolean travels as an int
    * both ways: true goes out as 1, and any nonzero reply int becomes true again in the Proxy.
    */
   boolean setSharedTextureStatus(boolean enable) throws RemoteException;

   /**
    * One-way transaction 17; the flag is sent as 1 or 0.
    */
   void setCameraFirstFrameOptimize(boolean cameraFirstFrameOptimize) throws RemoteException;

   /**
    * Carries no arguments, so the parcel holds only the interface token; it is sent one-way as
    * transaction 18.
    */
   void setNativeLibraryDir() throws RemoteException;

   int setSkinTone(String path) throws RemoteException;

   int setSkinToneIntensity(float intensity) throws RemoteException;

   int setReshapeResource(String path) throws RemoteException;

   /**
    * The map is written with Parcel.writeMap and rebuilt by the receiving Stub as a HashMap, using
    * the Stub class's class loader. Whatever Map type the caller passes therefore arrives as a
    * HashMap, and every key and value must be a type Parcel.writeMap can handle.
    */
   void setReshapeIntensityDict(Map intensity) throws RemoteException;

   /**
    * One-way transaction 23: the key string is written before the map, and case 23 reads them in
    * that order into two locals before calling the method.
    */
   void setReshapeParam(String keyName, Map intensityMap) throws RemoteException;

   /**
    * Blocking transaction 24: two ints go out in the order index, templateId, and an int result
    * comes back.
    */
   int setSkeletonTemplateIdentity(int index, int templateId) throws RemoteException;

   void setBodyDanceMode(int mode) throws RemoteException;

   /**
    * Blocking transaction 26. The path is followed by width, height and then reset encoded as 1 or
    * 0, and an int comes back.
    */
   int setStickerPath(String path, int width, int height, boolean reset) throws RemoteException;

   /**
    * Blocking transaction 27, and the only call whose reply holds a float rather than an int.
    */
   float getFilterIntensity(String filterPath) throws RemoteException;

   void setFilterPathAndIntensity(String path, float intensity) throws RemoteException;

   void setFilterPath(String filterPath) throws RemoteException;

   /**
    * One-way transaction 30: both path strings go first, then the single float.
    */
   void setMultiFilterPath(String leftPath, String rightPath, float leftIntensity) throws RemoteException;

   /**
    * One-way transaction 31: two strings and then three floats, in the order nodeIntensity,
    * leftIntensity, rightIntensity.
    */
   void setMultiFilterPathAndIntensity(String leftPath, String rightPath, float nodeIntensity, float leftIntensity, float rightIntensity) throws RemoteException;

   void enableSceneRecognition(boolean enable) throws RemoteException;

   void enableStickerRecognition(boolean enable) throws RemoteException;

   /**
    * Blocking transaction 34: two strings go out and an int comes back.
    */
   int animateImageToPreview(String templateFile, String jsonParams) throws RemoteException;

   /**
    * The listener is sent as the Binder from its asBinder(), or as null when no listener is given.
    * The receiving case reassembles it with ISlamDetectListener.Stub.asInterface before calling
    * the implementation.
    */
   void removeSlamDetectListener(ISlamDetectListener listener) throws RemoteException;

   void addSlamDetectListener(ISlamDetectListener listener) throws RemoteException;

   /**
    * One-way transaction 37 packs seven values: a boolean, an int, four more booleans (each as 1
    * or 0) and finally a string. Case 37 reads them in exactly this order.
    */
   void deprecatedSlamDeviceConfig(boolean clearReset, int slamBgAlgoType, boolean enableExtraAnchor, boolean resetTracking, boolean rotationLockPose, boolean rotationLockDepth, String enginePath) throws RemoteException;

   /**
    * One-way transaction 38: four booleans, each written as an int in parameter order.
    */
   void slamDeviceConfig(boolean clearReset, boolean rotationLockPose, boolean rotationLockDepth, boolean cameraCalibration) throws RemoteException;

   /**
    * Transactions 39, 40 and 41 each send three doubles plus a timestamp double, one-way. Binder
    * runs one-way calls to the same object in the order they were sent, so a stream of samples
    * sent through one Proxy keeps its order.
    */
   void slamProcessIngestAcc(double x, double y, double z, double timestamp) throws RemoteException;

   void slamProcessIngestGyr(double x, double y, double z, double timestamp) throws RemoteException;

   void slamProcessIngestGra(double x, double y, double z, double timestamp) throws RemoteException;

   /**
    * The array is written with writeDoubleArray, which records its length first. A null array is
    * encoded so that createDoubleArray on the receiving side yields null again.
    */
   void slamProcessIngestOri(double[] mats, double timestamp) throws RemoteException;

   /**
    * Transactions 43 and 44 have an identical wire layout (two floats, one-way) and differ only in
    * their code number.
    */
   void slamProcessTouchEvent(float x, float y) throws RemoteException;

   void processTouchEvent(float x, float y) throws RemoteException;

   /**
    * One-way transaction 45, written in the order int type, float x, float y, int num.
    */
   void slamProcessTouchEventByType(int type, float x, float y, int num) throws RemoteException;

   /**
    * One-way transaction 46 sends five floats: the old point, the new point, then
    * offsetScreenHeight last.
    */
   void slamProcessPanEvent(float xOld, float yOld, float xNew, float yNew, float offsetScreenHeight) throws RemoteException;

   void slamProcessScaleEvent(float scaleFactor, float offsetScreenHeight) throws RemoteException;

   void slamProcessRotationEvent(float radian, float offsetScreenHeight) throws RemoteException;

   void slamProcessDoubleClickEvent(float x, float y) throws RemoteException;

   /**
    * One-way transaction 50: a string, two ints and then a second string.
    */
   void slamSetInputText(String text, int lineNum, int appearLoc, String extra) throws RemoteException;

   void slamNotifyHideKeyBoard(boolean isHide) throws RemoteException;

   void slamSetLanguage(String lang) throws RemoteException;

   /**
    * Because the call is one-way and returns nothing, any answer can only reach the caller through
    * the callback Binder passed here. That callback is written as a strong binder, or as null.
    */
   void slamGetTextLimitCount(IOnARTextCountCallback callback) throws RemoteException;

   /**
    * Same pattern as transaction 53, but with a different callback type and code 54.
    */
   void slamGetTextParagraphContent(IARTextContentCallback callback) throws RemoteException;

   void pauseSlamAudio(boolean pause) throws RemoteException;

   void pauseEffectAudio(boolean pause) throws RemoteException;

   void enableEffectBGM(boolean enable) throws RemoteException;

   void enableSlam(boolean enable) throws RemoteException;

   void setDetectInterval(int detectInterval) throws RemoteException;

   /**
    * Blocking transaction 60. A null bitmap is allowed: Proxy sends a 0 marker in its place, and
    * the receiving case passes null to the implementation.
    */
   int setSlamFace(Bitmap bitmap) throws RemoteException;

   /**
    * One-way transaction 61 carrying a single int.
    */
   void chooseSlamFace(int index) throws RemoteException;

   void enableEffect(boolean enable) throws RemoteException;

   void unBindEffectAudioProcessor() throws RemoteException;

   /**
    * One-way transaction 64. The callback is handed over as its Binder so the receiving side can
    * call back into the caller's process.
    */
   void setStickerRequestCallback(IStickerRequestCallback callback) throws RemoteException;

   void setEffectBuildChainType(int type) throws RemoteException;

   void setEffectType(int type) throws RemoteException;

   void setMusicNodes(String path) throws RemoteException;

   /**
    * Registration here sends a Binder; the matching unRegisterEffectAlgorithmCallback (transaction
    * 69) sends nothing but the interface token.
    */
   void registerEffectAlgorithmCallback(IEffectAlgorithmCallback callback) throws RemoteException;

   void unRegisterEffectAlgorithmCallback() throws RemoteException;

   void registerCherEffectParamCallback(ICherEffectParmaCallback callback) throws RemoteException;

   /**
    * The three arrays are written as keys, then values, then status, and read back in that order.
    * The transport does not check that their lengths agree, so callers must keep them parallel
    * themselves.
    */
   void recoverCherEffect(String[] keys, double[] values, boolean[] status) throws RemoteException;

   /**
    * One-way transaction 72 with a listener Binder or null; its counterpart, transaction 73,
    * carries no arguments.
    */
   void registerFaceInfoUpload(IFaceInfoListener listener) throws RemoteException;

   void unRegisterFaceInfoUpload() throws RemoteException;

   void setDetectionMode(boolean easyLevelMode) throws RemoteException;

   void setHandDetectLowpower(boolean isOpen) throws RemoteException;

   void useLargeMattingModel(boolean useLargeMattingModel) throws RemoteException;

   void setForceAlgorithmExecuteCount(int executeCount) throws RemoteException;

   /**
    * One-way transaction 78 writes an int, two longs and then a string. On the wire the two longs
    * are told apart only by position, so start must stay ahead of end on both sides.
    */
   void sendEffectMsg(int scope, long start, long end, String msg) throws RemoteException;

   void setMessageListener(IMessageListener listener) throws RemoteException;

   /**
    * One-way transaction 80: tag first, then data.
    */
   void setRenderCacheString(String tag, String data) throws RemoteException;

   /**
    * Blocking transaction 81. reverse is a plain int here, not a boolean, so it travels unchanged
    * with no 1-or-0 conversion.
    */
   int setStickerPathWithTag(String path, int index, int reverse, String tag) throws RemoteException;

   /**
    * Transactions 82 and 83 carry the listener's Binder, or null, one-way.
    */
   void addLandMarkDetectListener(IVELandMarkDetectListener listener) throws RemoteException;

   void removeLandMarkDetectListener(IVELandMarkDetectListener listener) throws RemoteException;

   void bindEffectAudioProcessor() throws RemoteException;

   void enableComposerMode(boolean enable) throws RemoteException;

   /**
    * Transactions 86, 87, 88 and 90 share one layout: the list is written with writeTypedList and
    * then the int flag, one-way. The receiving side rebuilds each element through
    * ComposerInfo.CREATOR.
    */
   void batchAddNodes(List<ComposerInfo> nodes, int flag) throws RemoteException;

   void batchRemoveNodes(List<ComposerInfo> nodes, int flag) throws RemoteException;

   void setNodesByType(List<ComposerInfo> nodes, int flag) throws RemoteException;

   /**
    * One-way transaction 89 with no arguments beyond the interface token.
    */
   void clearAllNodes() throws RemoteException;

   void forceResetNodes(List<ComposerInfo> nodes, int flag) throws RemoteException;

   /**
    * Blocking transaction 91 returns another Binder interface. A null result stays null, and
    * otherwise the caller gets an ISandBoxComposerOperation built from the Binder in the reply.
    */
   ISandBoxComposerOperation beginComposerTransition() throws RemoteException;

   /**
    * One-way transaction 92: three strings in the order bgPath, network, ext.
    */
   void setCustomVideoBg(String bgPath, String network, String ext) throws RemoteException;

   /**
    * One-way transaction 93 carrying a single double.
    */
   void setVideoBgSpeed(double speed) throws RemoteException;

   /**
    * Both lists go out in one parcel, old before new, followed by the flag. The receiving case
    * reads them in that same order.
    */
   void replaceNodes(List<ComposerInfo> oldNodes, List<ComposerInfo> newNodes, int flag) throws RemoteException;

   /**
    * Blocking transaction 95 returns an int array. A null array from the receiving side arrives as
    * null, because writeIntArray and createIntArray encode null distinctly from an empty array.
    */
   int[] checkComposerNodeExclusion(String origin, String need) throws RemoteException;

   /**
    * Receiving side of the contract. A concrete service extends Stub, implements the 95 methods
    * and hands out the Stub, which is itself a Binder. Incoming transactions are then turned back
    * into direct method calls by onTransact.
    */
   public abstract static class Stub extends Binder implements ISandBoxRemoteEffectService {
      /**
       * The token that every Proxy call writes and every numbered onTransact case enforces. The
       * same literal is also repeated in the constructor, asInterface, onTransact and Proxy, so
       * any change has to be made in every copy or the two sides stop matching.
       */
      private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService";
      /**
       * Codes 1 to 95 name the transactions one per method. The numbers that matter are the
       * literals passed to transact in Proxy and switched on in onTransact, and those must stay
       * paired for each method.
       */
      static final int TRANSACTION_setBeautyFaceRes = 1;
      static final int TRANSACTION_setAllBeautyFace = 2;
      static final int TRANSACTION_setBeautyFaceByPath = 3;
      static final int TRANSACTION_setBeautyFaceByValue = 4;
      static final int TRANSACTION_setBeautyFaceSmoothIntensity = 5;
      static final int TRANSACTION_setBeautyFaceWhiteIntensity = 6;
      static final int TRANSACTION_setReshapeByPath = 7;
      static final int TRANSACTION_setEyeAndCheekReshape = 8;
      static final int TRANSACTION_setFaceMakeUp = 9;
      static final int TRANSACTION_setFaceMakeUpByPath = 10;
      static final int TRANSACTION_setReshapeEyeIntensity = 11;
      static final int TRANSACTION_setReshapeCheekIntensity = 12;
      static final int TRANSACTION_setBeautyLipStick = 13;
      static final int TRANSACTION_setBeautyBlusher = 14;
      static final int TRANSACTION_setBeautyIntensity = 15;
      static final int TRANSACTION_setSharedTextureStatus = 16;
      static final int TRANSACTION_setCameraFirstFrameOptimize = 17;
      static final int TRANSACTION_setNativeLibraryDir = 18;
      static final int TRANSACTION_setSkinTone = 19;
      static final int TRANSACTION_setSkinToneIntensity = 20;
      static final int TRANSACTION_setReshapeResource = 21;
      static final int TRANSACTION_setReshapeIntensityDict = 22;
      static final int TRANSACTION_setReshapeParam = 23;
      static final int TRANSACTION_setSkeletonTemplateIdentity = 24;
      static final int TRANSACTION_setBodyDanceMode = 25;
      static final int TRANSACTION_setStickerPath = 26;
      static final int TRANSACTION_getFilterIntensity = 27;
      static final int TRANSACTION_setFilterPathAndIntensity = 28;
      static final int TRANSACTION_setFilterPath = 29;
      static final int TRANSACTION_setMultiFilterPath = 30;
      static final int TRANSACTION_setMultiFilterPathAndIntensity = 31;
      static final int TRANSACTION_enableSceneRecognition = 32;
      static final int TRANSACTION_enableStickerRecognition = 33;
      static final int TRANSACTION_animateImageToPreview = 34;
      static final int TRANSACTION_removeSlamDetectListener = 35;
      static final int TRANSACTION_addSlamDetectListener = 36;
      static final int TRANSACTION_deprecatedSlamDeviceConfig = 37;
      static final int TRANSACTION_slamDeviceConfig = 38;
      static final int TRANSACTION_slamProcessIngestAcc = 39;
      static final int TRANSACTION_slamProcessIngestGyr = 40;
      static final int TRANSACTION_slamProcessIngestGra = 41;
      static final int TRANSACTION_slamProcessIngestOri = 42;
      static final int TRANSACTION_slamProcessTouchEvent = 43;
      static final int TRANSACTION_processTouchEvent = 44;
      static final int TRANSACTION_slamProcessTouchEventByType = 45;
      static final int TRANSACTION_slamProcessPanEvent = 46;
      static final int TRANSACTION_slamProcessScaleEvent = 47;
      static final int TRANSACTION_slamProcessRotationEvent = 48;
      static final int TRANSACTION_slamProcessDoubleClickEvent = 49;
      static final int TRANSACTION_slamSetInputText = 50;
      static final int TRANSACTION_slamNotifyHideKeyBoard = 51;
      static final int TRANSACTION_slamSetLanguage = 52;
      static final int TRANSACTION_slamGetTextLimitCount = 53;
      static final int TRANSACTION_slamGetTextParagraphContent = 54;
      static final int TRANSACTION_pauseSlamAudio = 55;
      static final int TRANSACTION_pauseEffectAudio = 56;
      static final int TRANSACTION_enableEffectBGM = 57;
      static final int TRANSACTION_enableSlam = 58;
      static final int TRANSACTION_setDetectInterval = 59;
      static final int TRANSACTION_setSlamFace = 60;
      static final int TRANSACTION_chooseSlamFace = 61;
      static final int TRANSACTION_enableEffect = 62;
      static final int TRANSACTION_unBindEffectAudioProcessor = 63;
      static final int TRANSACTION_setStickerRequestCallback = 64;
      static final int TRANSACTION_setEffectBuildChainType = 65;
      static final int TRANSACTION_setEffectType = 66;
      static final int TRANSACTION_setMusicNodes = 67;
      static final int TRANSACTION_registerEffectAlgorithmCallback = 68;
      static final int TRANSACTION_unRegisterEffectAlgorithmCallback = 69;
      static final int TRANSACTION_registerCherEffectParamCallback = 70;
      static final int TRANSACTION_recoverCherEffect = 71;
      static final int TRANSACTION_registerFaceInfoUpload = 72;
      static final int TRANSACTION_unRegisterFaceInfoUpload = 73;
      static final int TRANSACTION_setDetectionMode = 74;
      static final int TRANSACTION_setHandDetectLowpower = 75;
      static final int TRANSACTION_useLargeMattingModel = 76;
      static final int TRANSACTION_setForceAlgorithmExecuteCount = 77;
      static final int TRANSACTION_sendEffectMsg = 78;
      static final int TRANSACTION_setMessageListener = 79;
      static final int TRANSACTION_setRenderCacheString = 80;
      static final int TRANSACTION_setStickerPathWithTag = 81;
      static final int TRANSACTION_addLandMarkDetectListener = 82;
      static final int TRANSACTION_removeLandMarkDetectListener = 83;
      static final int TRANSACTION_bindEffectAudioProcessor = 84;
      static final int TRANSACTION_enableComposerMode = 85;
      static final int TRANSACTION_batchAddNodes = 86;
      static final int TRANSACTION_batchRemoveNodes = 87;
      static final int TRANSACTION_setNodesByType = 88;
      static final int TRANSACTION_clearAllNodes = 89;
      static final int TRANSACTION_forceResetNodes = 90;
      static final int TRANSACTION_beginComposerTransition = 91;
      static final int TRANSACTION_setCustomVideoBg = 92;
      static final int TRANSACTION_setVideoBgSpeed = 93;
      static final int TRANSACTION_replaceNodes = 94;
      static final int TRANSACTION_checkComposerNodeExclusion = 95;

      /**
       * Creating a Stub ties it to the descriptor. After that, queryLocalInterface on this Binder
       * returns the Stub itself, which is what lets asInterface skip the Proxy inside the same
       * process.
       */
      public Stub() {
         this.attachInterface(this, "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
      }

      /**
       * Turns a Binder from a service connection or from a parcel into a usable interface. It
       * returns null for a null Binder, the local Stub when the Binder lives in this process, and
       * otherwise a new Proxy around the Binder.
       */
      public static ISandBoxRemoteEffectService asInterface(IBinder obj) {
         if(obj == null) {
            return null;
         } else {
            // queryLocalInterface returns non-null only for a Binder in this process that
            // registered the same descriptor. For a remote Binder it returns null, so the
            // expression below falls through to a Proxy.
            IInterface iin = obj.queryLocalInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The instanceof check keeps a local object that registered the descriptor but does
            // not implement this interface from being cast. Such an object also gets wrapped in a
            // Proxy.
            return (ISandBoxRemoteEffectService)(iin != null && iin instanceof ISandBoxRemoteEffectService?(ISandBoxRemoteEffectService)iin:new Proxy(obj));
         }
      }

      /**
       * A Stub is its own Binder, so passing it to a parcel or to another asInterface call sends
       * this object.
       */
      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches one incoming transaction by its code. Each numbered case first checks the
       * interface token, then reads the arguments in the exact order the matching Proxy method
       * wrote them, then calls the implementation. Void cases write nothing to the reply, since
       * Proxy sends them one-way with no reply parcel, while value cases write a no-exception
       * marker and then the result. Returning true marks the code as handled.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            // enforceInterface consumes the token that Proxy wrote first and throws
            // SecurityException if it names a different interface. This has to happen before any
            // argument is read, because the token sits at the front of the parcel.
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // No reply is written. The sender used a one-way call with a null reply parcel, so
            // there is no reply for it to read.
            this.setBeautyFaceRes(data.readString());
            return true;
         case 2:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Java evaluates arguments left to right, so these reads happen in the order int,
            // string, float, float. That matches the writes in Proxy.setAllBeautyFace.
            this.setAllBeautyFace(data.readInt(), data.readString(), data.readFloat(), data.readFloat());
            return true;
         case 3:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setBeautyFaceByPath(data.readInt(), data.readString());
            return true;
         case 4:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setBeautyFaceByValue(data.readFloat(), data.readFloat());
            return true;
         case 5:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setBeautyFaceSmoothIntensity(data.readFloat());
            return true;
         case 6:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setBeautyFaceWhiteIntensity(data.readFloat());
            return true;
         case 7:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int reshapeByPathResult = this.setReshapeByPath(data.readString(), data.readFloat());
            // The no-exception marker has to come before the result, because Proxy calls
            // readException before readInt. Dropping it would make the Proxy read the result int
            // as the exception header.
            reply.writeNoException();
            reply.writeInt(reshapeByPathResult);
            return true;
         case 8:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int eyeAndCheekResult = this.setEyeAndCheekReshape(data.readString(), data.readFloat(), data.readFloat());
            // Same reply layout as case 7: the no-exception marker, then the int returned by the
            // implementation.
            reply.writeNoException();
            reply.writeInt(eyeAndCheekResult);
            return true;
         case 9:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int faceMakeUpResult = this.setFaceMakeUp(data.readString(), data.readFloat(), data.readFloat());
            reply.writeNoException();
            reply.writeInt(faceMakeUpResult);
            return true;
         case 10:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int faceMakeUpByPathResult = this.setFaceMakeUpByPath(data.readString());
            reply.writeNoException();
            reply.writeInt(faceMakeUpByPathResult);
            return true;
         case 11:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int reshapeEyeResult = this.setReshapeEyeIntensity(data.readFloat());
            reply.writeNoException();
            reply.writeInt(reshapeEyeResult);
            return true;
         case 12:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int reshapeCheekResult = this.setReshapeCheekIntensity(data.readFloat());
            reply.writeNoException();
            reply.writeInt(reshapeCheekResult);
            return true;
         case 13:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int lipStickResult = this.setBeautyLipStick(data.readFloat());
            reply.writeNoException();
            reply.writeInt(lipStickResult);
            return true;
         case 14:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int blusherResult = this.setBeautyBlusher(data.readFloat());
            reply.writeNoException();
            reply.writeInt(blusherResult);
            return true;
         case 15:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The int is read before the float, matching Proxy.setBeautyIntensity, which writes
            // featureType first.
            int beautyIntensityResult = this.setBeautyIntensity(data.readInt(), data.readFloat());
            reply.writeNoException();
            reply.writeInt(beautyIntensityResult);
            return true;
         case 16:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Any nonzero int counts as true here. Proxy writes 1 for true, so for example true
            // gives 1, and 0 != 1 yields true.
            boolean sharedTextureResult = this.setSharedTextureStatus(0 != data.readInt());
            reply.writeNoException();
            // The boolean result goes back as 1 or 0, and Proxy turns it into true for any nonzero
            // value.
            reply.writeInt(sharedTextureResult?1:0);
            return true;
         case 17:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // One-way boolean: the value is decoded and the call made, but nothing goes back.
            this.setCameraFirstFrameOptimize(0 != data.readInt());
            return true;
         case 18:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Only the token was sent, so there is nothing more to read.
            this.setNativeLibraryDir();
            return true;
         case 19:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int skinToneResult = this.setSkinTone(data.readString());
            reply.writeNoException();
            reply.writeInt(skinToneResult);
            return true;
         case 20:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int skinToneIntensityResult = this.setSkinToneIntensity(data.readFloat());
            reply.writeNoException();
            reply.writeInt(skinToneIntensityResult);
            return true;
         case 21:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int reshapeResourceResult = this.setReshapeResource(data.readString());
            reply.writeNoException();
            reply.writeInt(reshapeResourceResult);
            return true;
         case 22:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // readHashMap uses this Stub class's loader to resolve any Parcelable or Serializable
            // classes inside the map. Those classes must therefore be visible to it.
            HashMap intensityDict = data.readHashMap(this.getClass().getClassLoader());
            this.setReshapeIntensityDict(intensityDict);
            return true;
         case 23:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The key string has to be read before the map, matching Proxy.setReshapeParam.
            String keyName = data.readString();
            HashMap intensityMap = data.readHashMap(this.getClass().getClassLoader());
            this.setReshapeParam(keyName, intensityMap);
            return true;
         case 24:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int skeletonTemplateResult = this.setSkeletonTemplateIdentity(data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(skeletonTemplateResult);
            return true;
         case 25:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setBodyDanceMode(data.readInt());
            return true;
         case 26:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The fourth value is the reset flag, written as 1 or 0 and turned back into a boolean
            // here.
            int stickerPathResult = this.setStickerPath(data.readString(), data.readInt(), data.readInt(), 0 != data.readInt());
            reply.writeNoException();
            reply.writeInt(stickerPathResult);
            return true;
         case 27:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            float filterIntensity = this.getFilterIntensity(data.readString());
            reply.writeNoException();
            // The result goes back as a float, so the Proxy has to read it with readFloat, not
            // readInt.
            reply.writeFloat(filterIntensity);
            return true;
         case 28:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setFilterPathAndIntensity(data.readString(), data.readFloat());
            return true;
         case 29:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setFilterPath(data.readString());
            return true;
         case 30:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setMultiFilterPath(data.readString(), data.readString(), data.readFloat());
            return true;
         case 31:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setMultiFilterPathAndIntensity(data.readString(), data.readString(), data.readFloat(), data.readFloat(), data.readFloat());
            return true;
         case 32:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.enableSceneRecognition(0 != data.readInt());
            return true;
         case 33:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.enableStickerRecognition(0 != data.readInt());
            return true;
         case 34:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int animateResult = this.animateImageToPreview(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(animateResult);
            return true;
         case 35:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // readStrongBinder yields the caller's listener Binder, or null if none was sent. The
            // listener's own Stub.asInterface then wraps it.
            this.removeSlamDetectListener(ISlamDetectListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 36:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.addSlamDetectListener(ISlamDetectListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 37:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The seven reads follow the Proxy write order: a boolean, the int slamBgAlgoType,
            // four booleans and the enginePath string last.
            this.deprecatedSlamDeviceConfig(0 != data.readInt(), data.readInt(), 0 != data.readInt(), 0 != data.readInt(), 0 != data.readInt(), 0 != data.readInt(), data.readString());
            return true;
         case 38:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Four booleans, each decoded as nonzero-is-true in parameter order.
            this.slamDeviceConfig(0 != data.readInt(), 0 != data.readInt(), 0 != data.readInt(), 0 != data.readInt());
            return true;
         case 39:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Three coordinate doubles, then the timestamp. Transactions 40 and 41 below use the
            // same layout.
            this.slamProcessIngestAcc(data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble());
            return true;
         case 40:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamProcessIngestGyr(data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble());
            return true;
         case 41:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamProcessIngestGra(data.readDouble(), data.readDouble(), data.readDouble(), data.readDouble());
            return true;
         case 42:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The array is read in its own statement before the timestamp is read, which matches
            // the Proxy writing the array first.
            double[] mats = data.createDoubleArray();
            this.slamProcessIngestOri(mats, data.readDouble());
            return true;
         case 43:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamProcessTouchEvent(data.readFloat(), data.readFloat());
            return true;
         case 44:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.processTouchEvent(data.readFloat(), data.readFloat());
            return true;
         case 45:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The reads go int, float, float, int, matching Proxy.slamProcessTouchEventByType.
            this.slamProcessTouchEventByType(data.readInt(), data.readFloat(), data.readFloat(), data.readInt());
            return true;
         case 46:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Five floats are read by position, so old x, old y, new x, new y and
            // offsetScreenHeight keep their meaning only while both ends keep this order.
            this.slamProcessPanEvent(data.readFloat(), data.readFloat(), data.readFloat(), data.readFloat(), data.readFloat());
            return true;
         case 47:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamProcessScaleEvent(data.readFloat(), data.readFloat());
            return true;
         case 48:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamProcessRotationEvent(data.readFloat(), data.readFloat());
            return true;
         case 49:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamProcessDoubleClickEvent(data.readFloat(), data.readFloat());
            return true;
         case 50:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // A string, two ints, then a string, matching Proxy.slamSetInputText.
            this.slamSetInputText(data.readString(), data.readInt(), data.readInt(), data.readString());
            return true;
         case 51:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamNotifyHideKeyBoard(0 != data.readInt());
            return true;
         case 52:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamSetLanguage(data.readString());
            return true;
         case 53:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The callback Binder is wrapped and passed on. Any answer has to travel back through
            // it, since this case writes nothing to the reply.
            this.slamGetTextLimitCount(IOnARTextCountCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 54:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.slamGetTextParagraphContent(IARTextContentCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 55:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.pauseSlamAudio(0 != data.readInt());
            return true;
         case 56:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.pauseEffectAudio(0 != data.readInt());
            return true;
         case 57:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.enableEffectBGM(0 != data.readInt());
            return true;
         case 58:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.enableSlam(0 != data.readInt());
            return true;
         case 59:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setDetectInterval(data.readInt());
            return true;
         case 60:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            Bitmap slamFace;
            // The leading int marks whether a Bitmap follows. A 1 makes Bitmap.CREATOR read the
            // bitmap that comes next, and a 0 means nothing follows and the implementation
            // receives null.
            if(0 != data.readInt()) {
               slamFace = (Bitmap)Bitmap.CREATOR.createFromParcel(data);
            } else {
               slamFace = null;
            }

            // Unlike most cases, this one builds its argument before the call, then writes the
            // no-exception marker and the int result.
            int slamFaceResult = this.setSlamFace(slamFace);
            reply.writeNoException();
            reply.writeInt(slamFaceResult);
            return true;
         case 61:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.chooseSlamFace(data.readInt());
            return true;
         case 62:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.enableEffect(0 != data.readInt());
            return true;
         case 63:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.unBindEffectAudioProcessor();
            return true;
         case 64:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Wraps the caller's callback Binder so the implementation can call back into the
            // calling process.
            this.setStickerRequestCallback(IStickerRequestCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 65:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setEffectBuildChainType(data.readInt());
            return true;
         case 66:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setEffectType(data.readInt());
            return true;
         case 67:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setMusicNodes(data.readString());
            return true;
         case 68:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.registerEffectAlgorithmCallback(IEffectAlgorithmCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 69:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.unRegisterEffectAlgorithmCallback();
            return true;
         case 70:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.registerCherEffectParamCallback(ICherEffectParmaCallback.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 71:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The three arrays are read in the order keys, values, status, matching
            // Proxy.recoverCherEffect. Each read also restores null when the sender passed null.
            String[] keys = data.createStringArray();
            double[] values = data.createDoubleArray();
            boolean[] status = data.createBooleanArray();
            this.recoverCherEffect(keys, values, status);
            return true;
         case 72:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.registerFaceInfoUpload(IFaceInfoListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 73:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.unRegisterFaceInfoUpload();
            return true;
         case 74:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setDetectionMode(0 != data.readInt());
            return true;
         case 75:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setHandDetectLowpower(0 != data.readInt());
            return true;
         case 76:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.useLargeMattingModel(0 != data.readInt());
            return true;
         case 77:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setForceAlgorithmExecuteCount(data.readInt());
            return true;
         case 78:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // int, long, long, string; the two longs are told apart only by their position.
            this.sendEffectMsg(data.readInt(), data.readLong(), data.readLong(), data.readString());
            return true;
         case 79:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setMessageListener(IMessageListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 80:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setRenderCacheString(data.readString(), data.readString());
            return true;
         case 81:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The two ints are read between the two strings, matching Proxy.setStickerPathWithTag,
            // and the int result is returned.
            int stickerPathWithTagResult = this.setStickerPathWithTag(data.readString(), data.readInt(), data.readInt(), data.readString());
            reply.writeNoException();
            reply.writeInt(stickerPathWithTagResult);
            return true;
         case 82:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.addLandMarkDetectListener(IVELandMarkDetectListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 83:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.removeLandMarkDetectListener(IVELandMarkDetectListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         case 84:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.bindEffectAudioProcessor();
            return true;
         case 85:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.enableComposerMode(0 != data.readInt());
            return true;
         case 86:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // createTypedArrayList rebuilds each element through ComposerInfo.CREATOR, so the list
            // must be read before the flag int, which was written after it.
            this.batchAddNodes(data.createTypedArrayList(ComposerInfo.CREATOR), data.readInt());
            return true;
         case 87:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.batchRemoveNodes(data.createTypedArrayList(ComposerInfo.CREATOR), data.readInt());
            return true;
         case 88:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setNodesByType(data.createTypedArrayList(ComposerInfo.CREATOR), data.readInt());
            return true;
         case 89:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // No arguments follow the token, so the implementation is called directly.
            this.clearAllNodes();
            return true;
         case 90:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.forceResetNodes(data.createTypedArrayList(ComposerInfo.CREATOR), data.readInt());
            return true;
         case 91:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // The implementation may return null. The branch below sends a null Binder in that
            // case rather than calling asBinder on null.
            ISandBoxComposerOperation operation = this.beginComposerTransition();
            reply.writeNoException();
            IBinder operationBinder;
            if(operation != null) {
               operationBinder = operation.asBinder();
            } else {
               operationBinder = null;
            }

            // The operation's Binder is written after the no-exception marker.
            // Proxy.beginComposerTransition reads it back and wraps it with
            // ISandBoxComposerOperation.Stub.asInterface.
            reply.writeStrongBinder(operationBinder);
            return true;
         case 92:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setCustomVideoBg(data.readString(), data.readString(), data.readString());
            return true;
         case 93:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            this.setVideoBgSpeed(data.readDouble());
            return true;
         case 94:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            // Arguments are evaluated left to right, so the first createTypedArrayList consumes
            // the old list and the second the new one, as Proxy.replaceNodes wrote them.
            this.replaceNodes(data.createTypedArrayList(ComposerInfo.CREATOR), data.createTypedArrayList(ComposerInfo.CREATOR), data.readInt());
            return true;
         case 95:
            data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            int[] exclusion = this.checkComposerNodeExclusion(data.readString(), data.readString());
            reply.writeNoException();
            // writeIntArray stores the length followed by the elements. A null array is written so
            // that createIntArray on the Proxy side returns null.
            reply.writeIntArray(exclusion);
            return true;
         // This code equals IBinder.INTERFACE_TRANSACTION, a descriptor query. It is answered with
         // the descriptor string and no token check, because the platform sends it without writing
         // a token.
         case 1598968902:
            reply.writeString("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
            return true;
         default:
            // Codes not handled above go to Binder.onTransact, which handles the platform's own
            // codes and returns false for anything it does not recognise.
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Sending side, used whenever asInterface is given a Binder from another process. Each
       * method obtains parcels, writes the token and the arguments, calls transact on the remote
       * Binder and recycles the parcels in a finally block.
       */
      private static class Proxy implements ISandBoxRemoteEffectService {
         /**
          * The Binder of the remote Stub, set once at construction and used for every transact
          * call.
          */
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         /**
          * Returns the remote Binder, not this Proxy. Writing a Proxy into a parcel therefore
          * passes along the original remote object.
          */
         public IBinder asBinder() {
            return this.mRemote;
         }

         /**
          * Reports the same descriptor that the Stub enforces.
          */
         public String getInterfaceDescriptor() {
            return "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService";
         }

         /**
          * Shape shared by every void method below: one data parcel, no reply parcel, and flag 1
          * (IBinder.FLAG_ONEWAY). transact returns without waiting for the receiving side to run
          * the method.
          */
         public void setBeautyFaceRes(String assetName) throws RemoteException {
            // Parcels come from a pool, and the finally block always returns this one, even when
            // writing or transact throws.
            Parcel _data = Parcel.obtain();

            try {
               // The token has to be written first, since case 1 calls enforceInterface before
               // reading anything else.
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(assetName);
               // The null reply and flag 1 make this a one-way call. An exception thrown by the
               // receiving implementation is not reported back to this caller.
               this.mRemote.transact(1, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setAllBeautyFace(int effectType, String assetsRelativePath, float whiteIntensity, float smoothIntensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(effectType);
               _data.writeString(assetsRelativePath);
               _data.writeFloat(whiteIntensity);
               _data.writeFloat(smoothIntensity);
               // Code 2 must match the case that reads int, string, float, float, in the same
               // order as the writes above.
               this.mRemote.transact(2, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setBeautyFaceByPath(int effectType, String assetsRelativePath) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(effectType);
               _data.writeString(assetsRelativePath);
               this.mRemote.transact(3, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setBeautyFaceByValue(float whiteIntensity, float smoothIntensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(whiteIntensity);
               _data.writeFloat(smoothIntensity);
               // Same one-way pattern; the two floats are written white first, as case 4 expects.
               this.mRemote.transact(4, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setBeautyFaceSmoothIntensity(float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(intensity);
               this.mRemote.transact(5, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setBeautyFaceWhiteIntensity(float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(intensity);
               this.mRemote.transact(6, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         /**
          * Shape shared by every value-returning method below: a data parcel plus a reply parcel,
          * flag 0 so the call blocks, then readException followed by the result read.
          */
         public int setReshapeByPath(String assetsRelativePath, float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            // A reply parcel is obtained only for blocking calls, because one-way calls pass null
            // instead.
            Parcel _reply = Parcel.obtain();

            // _result is assigned only after a successful reply read. If transact or readException
            // throws, the exception leaves the method after the finally block has run.
            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(assetsRelativePath);
               _data.writeFloat(intensity);
               // Flag 0 makes transact wait until the receiving onTransact has finished and filled
               // _reply.
               this.mRemote.transact(7, _data, _reply, 0);
               // readException consumes the marker written by writeNoException. If the receiving
               // side recorded an exception instead, it is rethrown here and the result is never
               // read.
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               // Both parcels are recycled on every path, the reply first and then the data.
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setEyeAndCheekReshape(String assetsRelativePath, float intensity, float scaleIntensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(assetsRelativePath);
               _data.writeFloat(intensity);
               _data.writeFloat(scaleIntensity);
               this.mRemote.transact(8, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setFaceMakeUp(String assetsRelativePath, float clearIntensity, float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(assetsRelativePath);
               _data.writeFloat(clearIntensity);
               _data.writeFloat(intensity);
               // Code 9 must match case 9, which reads the path, then clearIntensity, then
               // intensity.
               this.mRemote.transact(9, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setFaceMakeUpByPath(String assetsRelativePath) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(assetsRelativePath);
               this.mRemote.transact(10, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setReshapeEyeIntensity(float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(intensity);
               this.mRemote.transact(11, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setReshapeCheekIntensity(float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(intensity);
               this.mRemote.transact(12, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setBeautyLipStick(float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(intensity);
               this.mRemote.transact(13, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setBeautyBlusher(float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(intensity);
               this.mRemote.transact(14, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setBeautyIntensity(int featureType, float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(featureType);
               _data.writeFloat(intensity);
               // Blocking transaction 15: the int selector is written before the float, as case 15
               // reads them.
               this.mRemote.transact(15, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public boolean setSharedTextureStatus(boolean enable) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // The boolean goes out as 1 or 0.
               _data.writeInt(enable?1:0);
               this.mRemote.transact(16, _data, _reply, 0);
               _reply.readException();
               // The reply int is turned back into a boolean: 0 gives false, and any other value
               // gives true.
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void setCameraFirstFrameOptimize(boolean cameraFirstFrameOptimize) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(cameraFirstFrameOptimize?1:0);
               // One-way, so the flag takes effect only when the receiving side gets to the call,
               // and the caller gets no confirmation.
               this.mRemote.transact(17, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setNativeLibraryDir() throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // Nothing but the interface token is written for this call.
               this.mRemote.transact(18, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public int setSkinTone(String path) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(path);
               this.mRemote.transact(19, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setSkinToneIntensity(float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(intensity);
               this.mRemote.transact(20, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public int setReshapeResource(String path) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(path);
               this.mRemote.transact(21, _data, _reply, 0);
               _reply.readException();
               // Read only after readException has confirmed that no remote exception was
               // recorded.
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void setReshapeIntensityDict(Map intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // writeMap serialises the entries of any Map. The receiving case reads them back
               // into a HashMap using the Stub class's loader.
               _data.writeMap(intensity);
               this.mRemote.transact(22, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setReshapeParam(String keyName, Map intensityMap) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(keyName);
               // The key string is written before the map, matching case 23's reads.
               _data.writeMap(intensityMap);
               this.mRemote.transact(23, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public int setSkeletonTemplateIdentity(int index, int templateId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(index);
               _data.writeInt(templateId);
               this.mRemote.transact(24, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void setBodyDanceMode(int mode) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(mode);
               this.mRemote.transact(25, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public int setStickerPath(String path, int width, int height, boolean reset) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(path);
               _data.writeInt(width);
               _data.writeInt(height);
               // reset travels as an int, 1 for true and 0 for false.
               _data.writeInt(reset?1:0);
               this.mRemote.transact(26, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public float getFilterIntensity(String filterPath) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            float _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(filterPath);
               this.mRemote.transact(27, _data, _reply, 0);
               _reply.readException();
               // Read as a float to match reply.writeFloat in case 27; reading it as an int would
               // misread the value.
               _result = _reply.readFloat();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void setFilterPathAndIntensity(String path, float intensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(path);
               _data.writeFloat(intensity);
               this.mRemote.transact(28, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setFilterPath(String filterPath) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(filterPath);
               this.mRemote.transact(29, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setMultiFilterPath(String leftPath, String rightPath, float leftIntensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(leftPath);
               _data.writeString(rightPath);
               _data.writeFloat(leftIntensity);
               this.mRemote.transact(30, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setMultiFilterPathAndIntensity(String leftPath, String rightPath, float nodeIntensity, float leftIntensity, float rightIntensity) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(leftPath);
               _data.writeString(rightPath);
               _data.writeFloat(nodeIntensity);
               _data.writeFloat(leftIntensity);
               _data.writeFloat(rightIntensity);
               this.mRemote.transact(31, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void enableSceneRecognition(boolean enable) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(enable?1:0);
               this.mRemote.transact(32, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void enableStickerRecognition(boolean enable) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(enable?1:0);
               this.mRemote.transact(33, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public int animateImageToPreview(String templateFile, String jsonParams) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(templateFile);
               _data.writeString(jsonParams);
               this.mRemote.transact(34, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void removeSlamDetectListener(ISlamDetectListener listener) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               // A null listener is allowed and is sent as a null Binder. Otherwise the listener's
               // own Binder is sent so the receiving side can call into this process.
               if(listener != null) {
                  _arg = listener.asBinder();
               } else {
                  _arg = null;
               }

               // writeStrongBinder passes the Binder object itself, so the receiving side gets a
               // reference to this process's listener rather than a copy of its state.
               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(35, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void addSlamDetectListener(ISlamDetectListener listener) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(listener != null) {
                  _arg = listener.asBinder();
               } else {
                  _arg = null;
               }

               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(36, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void deprecatedSlamDeviceConfig(boolean clearReset, int slamBgAlgoType, boolean enableExtraAnchor, boolean resetTracking, boolean rotationLockPose, boolean rotationLockDepth, String enginePath) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // The seven values are written in parameter order, with each boolean as 1 or 0 and
               // the int and string written as they are.
               _data.writeInt(clearReset?1:0);
               _data.writeInt(slamBgAlgoType);
               _data.writeInt(enableExtraAnchor?1:0);
               _data.writeInt(resetTracking?1:0);
               _data.writeInt(rotationLockPose?1:0);
               _data.writeInt(rotationLockDepth?1:0);
               _data.writeString(enginePath);
               this.mRemote.transact(37, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamDeviceConfig(boolean clearReset, boolean rotationLockPose, boolean rotationLockDepth, boolean cameraCalibration) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(clearReset?1:0);
               _data.writeInt(rotationLockPose?1:0);
               _data.writeInt(rotationLockDepth?1:0);
               _data.writeInt(cameraCalibration?1:0);
               this.mRemote.transact(38, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessIngestAcc(double x, double y, double z, double timestamp) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeDouble(x);
               _data.writeDouble(y);
               _data.writeDouble(z);
               _data.writeDouble(timestamp);
               // One-way call 39. With its siblings 40 and 41, this lets a stream of samples be
               // pushed without blocking the sender on each one.
               this.mRemote.transact(39, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessIngestGyr(double x, double y, double z, double timestamp) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeDouble(x);
               _data.writeDouble(y);
               _data.writeDouble(z);
               _data.writeDouble(timestamp);
               this.mRemote.transact(40, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessIngestGra(double x, double y, double z, double timestamp) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeDouble(x);
               _data.writeDouble(y);
               _data.writeDouble(z);
               _data.writeDouble(timestamp);
               this.mRemote.transact(41, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessIngestOri(double[] mats, double timestamp) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // writeDoubleArray writes the length and then the elements; a null array is encoded
               // so it arrives as null.
               _data.writeDoubleArray(mats);
               // The timestamp comes after the array, and case 42 reads it after
               // createDoubleArray.
               _data.writeDouble(timestamp);
               this.mRemote.transact(42, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessTouchEvent(float x, float y) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(x);
               _data.writeFloat(y);
               this.mRemote.transact(43, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void processTouchEvent(float x, float y) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(x);
               _data.writeFloat(y);
               this.mRemote.transact(44, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessTouchEventByType(int type, float x, float y, int num) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(type);
               _data.writeFloat(x);
               _data.writeFloat(y);
               _data.writeInt(num);
               // One-way call 45 with int, float, float, int in parameter order.
               this.mRemote.transact(45, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessPanEvent(float xOld, float yOld, float xNew, float yNew, float offsetScreenHeight) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(xOld);
               _data.writeFloat(yOld);
               _data.writeFloat(xNew);
               _data.writeFloat(yNew);
               _data.writeFloat(offsetScreenHeight);
               // One-way call 46 with five floats; the order of the old and new points is part of
               // the wire contract.
               this.mRemote.transact(46, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessScaleEvent(float scaleFactor, float offsetScreenHeight) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(scaleFactor);
               _data.writeFloat(offsetScreenHeight);
               this.mRemote.transact(47, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessRotationEvent(float radian, float offsetScreenHeight) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(radian);
               _data.writeFloat(offsetScreenHeight);
               this.mRemote.transact(48, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamProcessDoubleClickEvent(float x, float y) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeFloat(x);
               _data.writeFloat(y);
               this.mRemote.transact(49, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamSetInputText(String text, int lineNum, int appearLoc, String extra) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(text);
               _data.writeInt(lineNum);
               _data.writeInt(appearLoc);
               _data.writeString(extra);
               // Two strings surround two ints, in the order case 50 reads them.
               this.mRemote.transact(50, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamNotifyHideKeyBoard(boolean isHide) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(isHide?1:0);
               this.mRemote.transact(51, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamSetLanguage(String lang) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(lang);
               this.mRemote.transact(52, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamGetTextLimitCount(IOnARTextCountCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(callback != null) {
                  _arg = callback.asBinder();
               } else {
                  _arg = null;
               }

               _data.writeStrongBinder((IBinder)_arg);
               // Sent one-way, so this method returns before the callback can have been called.
               this.mRemote.transact(53, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void slamGetTextParagraphContent(IARTextContentCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(callback != null) {
                  _arg = callback.asBinder();
               } else {
                  _arg = null;
               }

               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(54, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void pauseSlamAudio(boolean pause) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(pause?1:0);
               this.mRemote.transact(55, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void pauseEffectAudio(boolean pause) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(pause?1:0);
               this.mRemote.transact(56, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void enableEffectBGM(boolean enable) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(enable?1:0);
               this.mRemote.transact(57, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void enableSlam(boolean enable) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(enable?1:0);
               this.mRemote.transact(58, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setDetectInterval(int detectInterval) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(detectInterval);
               this.mRemote.transact(59, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public int setSlamFace(Bitmap bitmap) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // The 1 or 0 marker tells case 60 whether a Bitmap follows. Sending null therefore
               // costs only the marker int.
               if(bitmap != null) {
                  _data.writeInt(1);
                  // The bitmap writes itself into the same parcel right after its marker, with no
                  // extra flags.
                  bitmap.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               // Blocking call, because setSlamFace returns an int.
               this.mRemote.transact(60, _data, _reply, 0);
               _reply.readException();
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void chooseSlamFace(int index) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(index);
               this.mRemote.transact(61, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void enableEffect(boolean enable) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(enable?1:0);
               this.mRemote.transact(62, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void unBindEffectAudioProcessor() throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               this.mRemote.transact(63, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setStickerRequestCallback(IStickerRequestCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(callback != null) {
                  _arg = callback.asBinder();
               } else {
                  _arg = null;
               }

               // The callback Binder, or null, is the only argument of one-way call 64.
               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(64, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setEffectBuildChainType(int type) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(type);
               this.mRemote.transact(65, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setEffectType(int type) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(type);
               this.mRemote.transact(66, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setMusicNodes(String path) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(path);
               this.mRemote.transact(67, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void registerEffectAlgorithmCallback(IEffectAlgorithmCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(callback != null) {
                  _arg = callback.asBinder();
               } else {
                  _arg = null;
               }

               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(68, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void unRegisterEffectAlgorithmCallback() throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               this.mRemote.transact(69, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void registerCherEffectParamCallback(ICherEffectParmaCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(callback != null) {
                  _arg = callback.asBinder();
               } else {
                  _arg = null;
               }

               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(70, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void recoverCherEffect(String[] keys, double[] values, boolean[] status) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // The arrays go out in the order keys, values, status, and each write also encodes
               // null.
               _data.writeStringArray(keys);
               _data.writeDoubleArray(values);
               _data.writeBooleanArray(status);
               this.mRemote.transact(71, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void registerFaceInfoUpload(IFaceInfoListener listener) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(listener != null) {
                  _arg = listener.asBinder();
               } else {
                  _arg = null;
               }

               // One-way call 72; the listener Binder lets the receiving side call back into this
               // process.
               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(72, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void unRegisterFaceInfoUpload() throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               this.mRemote.transact(73, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setDetectionMode(boolean easyLevelMode) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(easyLevelMode?1:0);
               this.mRemote.transact(74, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setHandDetectLowpower(boolean isOpen) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(isOpen?1:0);
               this.mRemote.transact(75, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void useLargeMattingModel(boolean useLargeMattingModel) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(useLargeMattingModel?1:0);
               this.mRemote.transact(76, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setForceAlgorithmExecuteCount(int executeCount) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(executeCount);
               this.mRemote.transact(77, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void sendEffectMsg(int scope, long start, long end, String msg) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(scope);
               // start and end are both longs and are separated only by position; case 78 reads
               // them in this same order.
               _data.writeLong(start);
               _data.writeLong(end);
               _data.writeString(msg);
               this.mRemote.transact(78, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setMessageListener(IMessageListener listener) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(listener != null) {
                  _arg = listener.asBinder();
               } else {
                  _arg = null;
               }

               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(79, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setRenderCacheString(String tag, String data) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(tag);
               _data.writeString(data);
               this.mRemote.transact(80, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public int setStickerPathWithTag(String path, int index, int reverse, String tag) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(path);
               _data.writeInt(index);
               // reverse is written as an ordinary int, not a boolean.
               _data.writeInt(reverse);
               _data.writeString(tag);
               this.mRemote.transact(81, _data, _reply, 0);
               _reply.readException();
               // The int result comes back after the no-exception marker, as case 81 writes it.
               _result = _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void addLandMarkDetectListener(IVELandMarkDetectListener listener) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(listener != null) {
                  _arg = listener.asBinder();
               } else {
                  _arg = null;
               }

               // One-way call 82; the removal call 83 below sends the same kind of Binder.
               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(82, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void removeLandMarkDetectListener(IVELandMarkDetectListener listener) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               Object _arg;
               if(listener != null) {
                  _arg = listener.asBinder();
               } else {
                  _arg = null;
               }

               _data.writeStrongBinder((IBinder)_arg);
               this.mRemote.transact(83, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void bindEffectAudioProcessor() throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               this.mRemote.transact(84, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void enableComposerMode(boolean enable) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeInt(enable?1:0);
               this.mRemote.transact(85, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void batchAddNodes(List<ComposerInfo> nodes, int flag) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // writeTypedList writes the element count and then each ComposerInfo. A null list
               // is encoded so that createTypedArrayList yields null on the receiving side.
               _data.writeTypedList(nodes);
               // The flag follows the list, which case 86 reads first.
               _data.writeInt(flag);
               this.mRemote.transact(86, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void batchRemoveNodes(List<ComposerInfo> nodes, int flag) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeTypedList(nodes);
               _data.writeInt(flag);
               this.mRemote.transact(87, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setNodesByType(List<ComposerInfo> nodes, int flag) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeTypedList(nodes);
               _data.writeInt(flag);
               this.mRemote.transact(88, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void clearAllNodes() throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // No arguments: only the token is sent, one-way.
               this.mRemote.transact(89, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void forceResetNodes(List<ComposerInfo> nodes, int flag) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // One-way call 90 with the same list-then-flag layout as calls 86 to 88.
               _data.writeTypedList(nodes);
               _data.writeInt(flag);
               this.mRemote.transact(90, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public ISandBoxComposerOperation beginComposerTransition() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            ISandBoxComposerOperation _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // Blocking call with no arguments, because a Binder has to come back in the reply.
               this.mRemote.transact(91, _data, _reply, 0);
               _reply.readException();
               // A null Binder gives a null result. Otherwise asInterface returns the local
               // operation object when it lives in this process, and a proxy to it when it does
               // not.
               _result = com.ss.android.ugc.asve.sandbox.ISandBoxComposerOperation.Stub.asInterface(_reply.readStrongBinder());
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public void setCustomVideoBg(String bgPath, String network, String ext) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(bgPath);
               _data.writeString(network);
               _data.writeString(ext);
               // One-way call 92 with three strings in parameter order.
               this.mRemote.transact(92, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void setVideoBgSpeed(double speed) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeDouble(speed);
               // One-way call 93 with a single double.
               this.mRemote.transact(93, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public void replaceNodes(List<ComposerInfo> oldNodes, List<ComposerInfo> newNodes, int flag) throws RemoteException {
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               // The old list is written before the new one, and case 94 evaluates its two
               // createTypedArrayList reads in that same order.
               _data.writeTypedList(oldNodes);
               _data.writeTypedList(newNodes);
               _data.writeInt(flag);
               this.mRemote.transact(94, _data, (Parcel)null, 1);
            } finally {
               _data.recycle();
            }

         }

         public int[] checkComposerNodeExclusion(String origin, String need) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            int[] _result;
            try {
               _data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteEffectService");
               _data.writeString(origin);
               _data.writeString(need);
               // Blocking call 95; both strings go out before the wait.
               this.mRemote.transact(95, _data, _reply, 0);
               _reply.readException();
               // createIntArray rebuilds the array written by writeIntArray in case 95, and
               // returns null if the receiving side returned null.
               _result = _reply.createIntArray();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }
   }
}
