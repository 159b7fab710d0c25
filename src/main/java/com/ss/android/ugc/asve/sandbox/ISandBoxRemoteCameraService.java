/*
 * Declares the camera controls that another process can call over Android Binder, plus the two
 * classes that carry each call between processes. A caller gets an instance from Stub.asInterface.
 * Inside the serving process that is the Stub subclass itself. Elsewhere it is a Proxy, which
 * writes the interface token and the arguments into a Parcel and sends them under a numeric
 * transaction code. Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the matching abstract method. For methods that return a value it then writes a
 * no-exception marker and the result. Every method that returns nothing is sent one-way, so its
 * caller neither waits for it nor sees a result or a remote error.
 */
package com.ss.android.ugc.asve.sandbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.ugc.asve.sandbox.listener.IASRemoteCameraStateListener;
import com.ss.android.ugc.asve.sandbox.listener.IASSandBoxCamerPreviewSizeListener;
import com.ss.android.ugc.asve.sandbox.listener.ICameraPreviewListener;
import com.ss.android.ugc.asve.sandbox.listener.ICameraZoomListener;
import com.ss.android.ugc.asve.sandbox.listener.IFOVCallback;
import com.ss.android.ugc.asve.sandbox.listener.IFrameRefreshListener;
import com.ss.android.ugc.asve.sandbox.listener.IVESATZoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method declares RemoteException because a call through a Proxy crosses a process boundary
 * and can fail in transport. Listener and callback arguments travel as binders, which lets the
 * serving side call back into the caller's process.
 */
public abstract interface ISandBoxRemoteCameraService
		extends IInterface
{
	public abstract void addCameraStateChangeListener(IASRemoteCameraStateListener listener)
			throws RemoteException;

	public abstract void addZoomListener(ICameraZoomListener listener)
			throws RemoteException;

	public abstract void attach()
			throws RemoteException;

	public abstract boolean canZoom()
			throws RemoteException;

	public abstract boolean canZoomInWideMode()
			throws RemoteException;

	/**
	 * Sends the camera type first and the listener second; Stub.onTransact reads them in that same
	 * order under code 16.
	 */
	public abstract void changeCamera(int cameraType, IASRemoteCameraStateListener listener)
			throws RemoteException;

	public abstract void changePreviewRatio(int ratio)
			throws RemoteException;

	public abstract void close()
			throws RemoteException;

	public abstract int currentCameraType()
			throws RemoteException;

	public abstract boolean currentValid()
			throws RemoteException;

	public abstract void detach()
			throws RemoteException;

	public abstract void enableBodyBeauty(boolean enable)
			throws RemoteException;

	public abstract void switchFlashModeTo(int mode)
			throws RemoteException;

	/**
	 * Returns a raw List, because the values travel through Parcel.writeList and come back as an
	 * ArrayList read with the Proxy's class loader.
	 */
	public abstract List getCameraZoomList()
			throws RemoteException;

	public abstract boolean getEnableSmooth()
			throws RemoteException;

	/**
	 * This call is one-way and returns nothing, so a field-of-view value can only reach the caller
	 * through the IFOVCallback passed here.
	 */
	public abstract void getFOV(IFOVCallback callback)
			throws RemoteException;

	public abstract int getFlashMode()
			throws RemoteException;

	public abstract float getMaxZoom()
			throws RemoteException;

	public abstract int getNextFlashMode()
			throws RemoteException;

	/**
	 * The component crosses the process boundary as a binder; a null component is sent as a null
	 * binder.
	 */
	public abstract IWideCameraComponent getWideCameraComponent()
			throws RemoteException;

	public abstract void internalchangePreviewRatio(int ratio)
			throws RemoteException;

	public abstract boolean isTorchSupported()
			throws RemoteException;

	public abstract void openCamera(int cameraType, IASRemoteCameraStateListener listener)
			throws RemoteException;

	public abstract void preventRender(boolean prevent)
			throws RemoteException;

	public abstract void release()
			throws RemoteException;

	public abstract void removeCameraStateChangeListener(IASRemoteCameraStateListener listener)
			throws RemoteException;

	public abstract void removeZoomListener(ICameraZoomListener listener)
			throws RemoteException;

	public abstract void scaleCamera(float scale)
			throws RemoteException;

	public abstract void scaleCameraByRatio(float ratio)
			throws RemoteException;

	public abstract void scaleEnd()
			throws RemoteException;

	public abstract void setBodyBeautyLevel(int level)
			throws RemoteException;

	public abstract void setCameraPreviewListener(ICameraPreviewListener listener)
			throws RemoteException;

	public abstract void setCameraPreviewSizeInterface(IASSandBoxCamerPreviewSizeListener listener)
			throws RemoteException;

	/**
	 * The rotation array is written before the timestamp, and the serving side reads them back in
	 * that order.
	 */
	public abstract void setDeviceRotation(float[] rotation, double timestamp)
			throws RemoteException;

	public abstract void setEnableAntiShake(boolean enable)
			throws RemoteException;

	public abstract void setEnableSmooth(boolean enable)
			throws RemoteException;

	public abstract void setFlashMode(int mode)
			throws RemoteException;

	/**
	 * This is the only setter that waits for an answer; the returned boolean comes back as an int,
	 * where any non-zero value means true.
	 */
	public abstract boolean setFocusAreas(int width, int height, float density, float[] points)
			throws RemoteException;

	public abstract void setNextCameraMode(int mode)
			throws RemoteException;

	public abstract void setOnFirstFrameRefreshListener(IFrameRefreshListener listener)
			throws RemoteException;

	public abstract void setSATZoomListener(IVESATZoomListener listener)
			throws RemoteException;

	public abstract void setWideCameraModeAllow(boolean allow)
			throws RemoteException;

	public abstract void startZoom(float zoom)
			throws RemoteException;

	public abstract void switchFlashMode()
			throws RemoteException;

	/**
	 * Unlike the other switch calls this one is two-way, so the caller blocks until the serving
	 * side returns the int result.
	 */
	public abstract int switchFrontRearCamera()
			throws RemoteException;

	public abstract void updateRotation(float x, float y, float z)
			throws RemoteException;

	/**
	 * Service implementations extend this class and supply the abstract methods. Because it is
	 * itself a Binder, the implementation object can be handed out as the binder that clients wrap
	 * with asInterface.
	 */
	public static abstract class Stub
			extends Binder
			implements ISandBoxRemoteCameraService
	{
		/**
		 * The same descriptor text is written out literally by the constructor, asInterface,
		 * onTransact and every Proxy method. Changing it in one place only would make
		 * enforceInterface reject the calls.
		 */
		private static final String DESCRIPTOR = "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService";
		/**
		 * These codes are the wire contract. The switch in onTransact and the Proxy methods use
		 * literal numbers equal to these values. Proxy and Stub must agree on each number, or a
		 * call would run a different method with misread arguments.
		 */
		static final int TRANSACTION_addCameraStateChangeListener = 12;
		static final int TRANSACTION_addZoomListener = 34;
		static final int TRANSACTION_attach = 14;
		static final int TRANSACTION_canZoom = 31;
		static final int TRANSACTION_canZoomInWideMode = 32;
		static final int TRANSACTION_changeCamera = 16;
		static final int TRANSACTION_changePreviewRatio = 7;
		static final int TRANSACTION_close = 11;
		static final int TRANSACTION_currentCameraType = 45;
		static final int TRANSACTION_currentValid = 44;
		static final int TRANSACTION_detach = 21;
		static final int TRANSACTION_enableBodyBeauty = 41;
		static final int TRANSACTION_switchFlashModeTo = 17;
		static final int TRANSACTION_getCameraZoomList = 26;
		static final int TRANSACTION_getEnableSmooth = 23;
		static final int TRANSACTION_getFOV = 38;
		static final int TRANSACTION_getFlashMode = 3;
		static final int TRANSACTION_getMaxZoom = 25;
		static final int TRANSACTION_getNextFlashMode = 5;
		static final int TRANSACTION_getWideCameraComponent = 9;
		static final int TRANSACTION_internalchangePreviewRatio = 8;
		static final int TRANSACTION_isTorchSupported = 22;
		static final int TRANSACTION_openCamera = 10;
		static final int TRANSACTION_preventRender = 46;
		static final int TRANSACTION_release = 39;
		static final int TRANSACTION_removeCameraStateChangeListener = 13;
		static final int TRANSACTION_removeZoomListener = 35;
		static final int TRANSACTION_scaleCamera = 28;
		static final int TRANSACTION_scaleCameraByRatio = 29;
		static final int TRANSACTION_scaleEnd = 30;
		static final int TRANSACTION_setBodyBeautyLevel = 42;
		static final int TRANSACTION_setCameraPreviewListener = 43;
		static final int TRANSACTION_setCameraPreviewSizeInterface = 15;
		static final int TRANSACTION_setDeviceRotation = 36;
		static final int TRANSACTION_setEnableAntiShake = 20;
		static final int TRANSACTION_setEnableSmooth = 24;
		static final int TRANSACTION_setFlashMode = 4;
		static final int TRANSACTION_setFocusAreas = 18;
		static final int TRANSACTION_setNextCameraMode = 19;
		static final int TRANSACTION_setOnFirstFrameRefreshListener = 40;
		static final int TRANSACTION_setSATZoomListener = 1;
		static final int TRANSACTION_setWideCameraModeAllow = 33;
		static final int TRANSACTION_startZoom = 27;
		static final int TRANSACTION_switchFlashMode = 6;
		static final int TRANSACTION_switchFrontRearCamera = 2;
		static final int TRANSACTION_updateRotation = 37;

		/**
		 * Registers this object as the local interface under the descriptor, so that
		 * queryLocalInterface in asInterface finds it and calls inside the same process skip
		 * Parcel marshalling entirely.
		 */
		public Stub()
		{
			attachInterface(this, "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
		}

		/**
		 * Turns a binder obtained from a service connection into a usable interface, choosing
		 * between the local object and a marshalling Proxy.
		 */
		public static ISandBoxRemoteCameraService asInterface(IBinder binder)
		{
			// A null binder gives a null interface instead of a Proxy around nothing.
			if (binder == null) {
				return null;
			}
			Object localInterface = binder.queryLocalInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
			// If the binder is this process's own Stub, queryLocalInterface returns it and the
			// cast below hands back the implementation directly. A binder from another process
			// returns null here and gets wrapped in a new Proxy.
			if ((localInterface == null) || (!(localInterface instanceof ISandBoxRemoteCameraService))) {
				return new ISandBoxRemoteCameraService.Stub.Proxy(binder);
			}
			return (ISandBoxRemoteCameraService)localInterface;
		}

		/**
		 * The Stub is its own binder, so callers that pass this object to other calls send the
		 * implementation itself.
		 */
		public android.os.IBinder asBinder()
		{
			return this;
		}

		/**
		 * Dispatches one incoming transaction by code. Each handled case returns true to mark the
		 * call as consumed. Codes the switch does not know go to Binder's own handling. The flags
		 * argument is passed on only in that fallback; the cases never inspect it.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			switch (code)
			{
				// Unknown codes, including any codes Binder itself reserves, are left to the base
				// class rather than rejected here.
				default:
					return super.onTransact(code, data, reply, flags);
				// interface transaction: answer with the descriptor
				case 1598968902:
					reply.writeString("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					return true;
				// Every case checks the interface token before reading arguments. Reading starts
				// right after that token, so the argument order below must mirror the Proxy's
				// write order exactly.
				case 1:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// One-way cases write nothing into reply. The Proxy sends these with no reply
					// Parcel and does not read one.
					setSATZoomListener(IVESATZoomListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 2:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Two-way cases call the method first, then write the no-exception marker,
					// then the result. The Proxy calls readException before readInt, so this order
					// is required for the reply to parse.
					int switchedCamera = switchFrontRearCamera();
					reply.writeNoException();
					reply.writeInt(switchedCamera);
					return true;
				case 3:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					int flashMode = getFlashMode();
					reply.writeNoException();
					reply.writeInt(flashMode);
					return true;
				case 4:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The int comes straight from the Parcel and is passed on unchecked; any value
					// range is left to the implementation.
					setFlashMode(data.readInt());
					return true;
				case 5:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					int nextFlashMode = getNextFlashMode();
					reply.writeNoException();
					reply.writeInt(nextFlashMode);
					return true;
				case 6:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					switchFlashMode();
					return true;
				case 7:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					changePreviewRatio(data.readInt());
					return true;
				case 8:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					internalchangePreviewRatio(data.readInt());
					return true;
				case 9:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The reply holds a binder rather than the object itself. The client side
					// rebuilds an interface from it with IWideCameraComponent.Stub.asInterface.
					IWideCameraComponent wideCameraComponent = getWideCameraComponent();
					reply.writeNoException();
					IBinder componentBinder = null;
					// A null component is sent as a null binder, so asBinder is only called on a
					// real instance.
					if (wideCameraComponent != null) {
						componentBinder = wideCameraComponent.asBinder();
					}
					reply.writeStrongBinder(componentBinder);
					return true;
				case 10:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The camera type is read before the listener binder, matching
					// Proxy.openCamera.
					openCamera(data.readInt(), IASRemoteCameraStateListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 11:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					close();
					return true;
				case 12:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					addCameraStateChangeListener(IASRemoteCameraStateListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 13:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					removeCameraStateChangeListener(IASRemoteCameraStateListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 14:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					attach();
					return true;
				case 15:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					setCameraPreviewSizeInterface(IASSandBoxCamerPreviewSizeListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 16:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					changeCamera(data.readInt(), IASRemoteCameraStateListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 17:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					switchFlashModeTo(data.readInt());
					return true;
				case 18:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Arguments are read as width, height, density, then the points array, the
					// same order Proxy.setFocusAreas writes them. A true result goes back as 1 and
					// false as 0.
					boolean focusAreasSet = setFocusAreas(data.readInt(), data.readInt(), data.readFloat(), data.createFloatArray());
					reply.writeNoException();
					reply.writeInt(focusAreasSet ? 1 : 0);
					return true;
				case 19:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					setNextCameraMode(data.readInt());
					return true;
				case 20:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Booleans arrive as ints: the Proxy writes 1 for true and 0 for false, and
					// here any non-zero value counts as true.
					setEnableAntiShake(data.readInt() != 0);
					return true;
				case 21:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					detach();
					return true;
				case 22:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					boolean torchSupported = isTorchSupported();
					reply.writeNoException();
					reply.writeInt(torchSupported ? 1 : 0);
					return true;
				case 23:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					boolean enableSmooth = getEnableSmooth();
					reply.writeNoException();
					reply.writeInt(enableSmooth ? 1 : 0);
					return true;
				case 24:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					setEnableSmooth(data.readInt() != 0);
					return true;
				case 25:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					float maxZoom = getMaxZoom();
					reply.writeNoException();
					reply.writeFloat(maxZoom);
					return true;
				case 26:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// writeList records each element's type so that readArrayList on the client
					// can rebuild the values.
					List cameraZoomList = getCameraZoomList();
					reply.writeNoException();
					reply.writeList(cameraZoomList);
					return true;
				case 27:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					startZoom(data.readFloat());
					return true;
				case 28:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					scaleCamera(data.readFloat());
					return true;
				case 29:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					scaleCameraByRatio(data.readFloat());
					return true;
				case 30:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					scaleEnd();
					return true;
				case 31:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					boolean zoomable = canZoom();
					reply.writeNoException();
					reply.writeInt(zoomable ? 1 : 0);
					return true;
				case 32:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					boolean zoomableInWideMode = canZoomInWideMode();
					reply.writeNoException();
					reply.writeInt(zoomableInWideMode ? 1 : 0);
					return true;
				case 33:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					setWideCameraModeAllow(data.readInt() != 0);
					return true;
				case 34:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					addZoomListener(ICameraZoomListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 35:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					removeZoomListener(ICameraZoomListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 36:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The float array is read first and the timestamp second, matching the write
					// order in Proxy.setDeviceRotation.
					setDeviceRotation(data.createFloatArray(), data.readDouble());
					return true;
				case 37:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The three floats are read as x, y, z. Swapping the read order would silently
					// swap the axes.
					updateRotation(data.readFloat(), data.readFloat(), data.readFloat());
					return true;
				case 38:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					getFOV(IFOVCallback.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 39:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					release();
					return true;
				case 40:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					setOnFirstFrameRefreshListener(IFrameRefreshListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 41:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					enableBodyBeauty(data.readInt() != 0);
					return true;
				case 42:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					setBodyBeautyLevel(data.readInt());
					return true;
				case 43:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					setCameraPreviewListener(ICameraPreviewListener.Stub.asInterface(data.readStrongBinder()));
					return true;
				case 44:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					boolean valid = currentValid();
					reply.writeNoException();
					reply.writeInt(valid ? 1 : 0);
					return true;
				case 45:
					data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					int cameraType = currentCameraType();
					reply.writeNoException();
					reply.writeInt(cameraType);
					return true;
				// This label has no statements, so code 46 leaves the switch and runs the
				// preventRender handling below. The default case returns, and every other case
				// returns too, so only code 46 reaches that code.
				case 46:
			}
			// Like the other one-way cases, it checks the token, decodes the boolean from an int
			// and writes no reply.
			data.enforceInterface("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
			preventRender(data.readInt() != 0);
			return true;
		}

		private static class Proxy
				implements ISandBoxRemoteCameraService
		{
			/**
			 * The remote service's binder as passed to asInterface. Every call goes through it,
			 * and it is never reassigned after construction.
			 */
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			/**
			 * Returns the wrapped remote binder, not the Proxy, so passing this interface on to
			 * another Binder call hands over the original service binder.
			 */
			public IBinder asBinder()
			{
				return mRemote;
			}

			/**
			 * One-way call pattern: obtain a Parcel, write the token, then the arguments,
			 * transact, and recycle in finally. No reply Parcel is obtained, because one-way calls
			 * get no reply.
			 */
			public void addCameraStateChangeListener(IASRemoteCameraStateListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// A null listener is written as a null binder rather than raising an error on
					// the client side.
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					// Flag 1 is IBinder.FLAG_ONEWAY: transact returns without waiting for the
					// service to run the method, so its failures are not reported back here.
					mRemote.transact(12, data, null, 1);
					return;
				}
				finally
				{
					// Recycling in finally returns the pooled Parcel even when transact throws a
					// RemoteException.
					data.recycle();
				}
			}

			public void addZoomListener(ICameraZoomListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					mRemote.transact(34, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void attach()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Only the interface token is sent; the code alone tells the service to
					// attach.
					mRemote.transact(14, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			/**
			 * Two-way call pattern: both a data and a reply Parcel are obtained, the call blocks,
			 * and both Parcels are recycled in finally whatever happens.
			 */
			public boolean canZoom()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Flags 0 makes this a blocking call that waits for the service to fill in the
					// reply.
					mRemote.transact(31, data, reply, 0);
					// Reads the marker written by writeNoException. If the service wrote an
					// exception instead, it is rethrown here before any result is read.
					reply.readException();
					int i = reply.readInt();
					// Decodes the 1/0 boolean; any non-zero int gives true.
					return i != 0;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public boolean canZoomInWideMode()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(32, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					return i != 0;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public void changeCamera(int cameraType, IASRemoteCameraStateListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The camera type goes before the listener binder, matching the read order for
					// code 16.
					data.writeInt(cameraType);
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					mRemote.transact(16, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void changePreviewRatio(int ratio)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					data.writeInt(ratio);
					mRemote.transact(7, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void close()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(11, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public int currentCameraType()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Waits for the reply, which carries the exception marker followed by the
					// camera type.
					mRemote.transact(45, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					return i;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public boolean currentValid()
					throws RemoteException
			{
				// Starts at false and is set only for a non-zero reply, which decodes the same way
				// as the direct comparison used in canZoom.
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(44, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					if (i != 0) {
						result = true;
					}
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public void detach()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(21, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void enableBodyBeauty(boolean enable)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// True is sent as 1 and false as 0; the serving side treats any non-zero value
					// as true.
					data.writeInt(enable ? 1 : 0);
					mRemote.transact(41, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void switchFlashModeTo(int mode)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Sent under code 17, which differs from setFlashMode's code 4 even though
					// both carry one int. The service tells them apart only by code.
					data.writeInt(mode);
					mRemote.transact(17, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public List getCameraZoomList()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(26, data, reply, 0);
					reply.readException();
					// The Proxy's class loader is used to rebuild any element types that the
					// default loader might not resolve.
					ArrayList zoomList = reply.readArrayList(getClass().getClassLoader());
					return zoomList;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getEnableSmooth()
					throws RemoteException
			{
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(23, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					if (i != 0) {
						result = true;
					}
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public void getFOV(IFOVCallback callback)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (callback != null) {
						binder = callback.asBinder();
					}
					data.writeStrongBinder(binder);
					// Sent one-way, so this returns before the service has looked at the callback.
					mRemote.transact(38, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public int getFlashMode()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(3, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					return i;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public float getMaxZoom()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(25, data, reply, 0);
					reply.readException();
					// The float follows the exception marker, the same layout the serving side
					// writes for code 25.
					float f = reply.readFloat();
					return f;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public int getNextFlashMode()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(5, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					return i;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public IWideCameraComponent getWideCameraComponent()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Waits for the reply, whose payload is a binder rather than a plain value.
					mRemote.transact(9, data, reply, 0);
					reply.readException();
					// Rebuilds an interface from the returned binder; the result depends on how
					// IWideCameraComponent.Stub.asInterface treats that binder, including a null
					// one.
					IWideCameraComponent component = IWideCameraComponent.Stub.asInterface(reply.readStrongBinder());
					return component;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Returns the same descriptor this Proxy writes as its interface token.
			 */
			public String getInterfaceDescriptor()
			{
				return "com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService";
			}

			public void internalchangePreviewRatio(int ratio)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					data.writeInt(ratio);
					// Carries the same single int as changePreviewRatio but under code 8 instead
					// of 7, so the two calls reach different methods only by their code.
					mRemote.transact(8, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public boolean isTorchSupported()
					throws RemoteException
			{
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					mRemote.transact(22, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					if (i != 0) {
						result = true;
					}
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public void openCamera(int cameraType, IASRemoteCameraStateListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					data.writeInt(cameraType);
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					// Code 10 with the camera type followed by the listener binder; one-way, so
					// opening is not confirmed by this call's return.
					mRemote.transact(10, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void preventRender(boolean prevent)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Sent under code 46, the case that onTransact handles after its switch.
					data.writeInt(prevent ? 1 : 0);
					mRemote.transact(46, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void release()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// One-way like close and detach. The caller cannot tell from this call when,
					// or whether, the service has released.
					mRemote.transact(39, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void removeCameraStateChangeListener(IASRemoteCameraStateListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (listener != null) {
						// Only the listener's binder is sent; on the serving side removal works
						// with whatever interface its asInterface builds from that binder.
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					mRemote.transact(13, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void removeZoomListener(ICameraZoomListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					mRemote.transact(35, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void scaleCamera(float scale)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Code 28 with one float. scaleCameraByRatio has the same payload under code
					// 29, so the code is what selects the method.
					data.writeFloat(scale);
					mRemote.transact(28, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void scaleCameraByRatio(float ratio)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					data.writeFloat(ratio);
					mRemote.transact(29, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void scaleEnd()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Token-only one-way call; any scaling state it ends belongs to the service
					// implementation.
					mRemote.transact(30, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setBodyBeautyLevel(int level)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The level is sent unchecked; any range check happens in the implementation.
					data.writeInt(level);
					mRemote.transact(42, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setCameraPreviewListener(ICameraPreviewListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					// Sent under code 43, where the serving side wraps it with
					// ICameraPreviewListener.Stub.asInterface.
					data.writeStrongBinder(binder);
					mRemote.transact(43, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setCameraPreviewSizeInterface(IASSandBoxCamerPreviewSizeListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					// Code 15; the serving side wraps the binder as an
					// IASSandBoxCamerPreviewSizeListener.
					data.writeStrongBinder(binder);
					mRemote.transact(15, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setDeviceRotation(float[] rotation, double timestamp)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// The array must be written before the timestamp because the serving side
					// reads createFloatArray first and readDouble second.
					data.writeFloatArray(rotation);
					data.writeDouble(timestamp);
					mRemote.transact(36, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setEnableAntiShake(boolean enable)
					throws RemoteException
			{
				// Starts at 0 and becomes 1 only when enable is true. This gives the same 1/0
				// encoding as the ternary form used in enableBodyBeauty.
				int i = 0;
				Parcel data = Parcel.obtain();

				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					if (enable) {
						i = 1;
					}
					data.writeInt(i);

					mRemote.transact(20, data, null, 1);

					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setEnableSmooth(boolean enable)
					throws RemoteException
			{
				int i = 0;
				Parcel data = Parcel.obtain();

				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					if (enable) {
						i = 1;
					}
					data.writeInt(i);
					// Code 24 sets the flag, while getEnableSmooth reads it back with the blocking
					// code 23.
					mRemote.transact(24, data, null, 1);

					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setFlashMode(int mode)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					data.writeInt(mode);
					// Code 4 with one int; getFlashMode reads the mode back through the blocking
					// code 3.
					mRemote.transact(4, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public boolean setFocusAreas(int width, int height, float density, float[] points)
					throws RemoteException
			{
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					// Writes width, height, density, then points. Stub case 18 reads them in that
					// order, so adding or reordering an argument must be done on both sides.
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					data.writeInt(width);
					data.writeInt(height);
					data.writeFloat(density);
					data.writeFloatArray(points);
					// Flags 0: unlike the other setters, this call waits for the service and
					// receives its boolean answer.
					mRemote.transact(18, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					if (i != 0) {
						result = true;
					}
					return result;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public void setNextCameraMode(int mode)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					data.writeInt(mode);
					// Code 19 with the mode as a raw int.
					mRemote.transact(19, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setOnFirstFrameRefreshListener(IFrameRefreshListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					// Code 40; one-way like every listener registration in this class.
					mRemote.transact(40, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setSATZoomListener(IVESATZoomListener listener)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					IBinder binder = null;
					if (listener != null) {
						binder = listener.asBinder();
					}
					data.writeStrongBinder(binder);
					// Uses code 1, the first case in onTransact's switch.
					mRemote.transact(1, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void setWideCameraModeAllow(boolean allow)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// true → 1, false → 0, decoded on the serving side as non-zero means allowed.
					data.writeInt(allow ? 1 : 0);
					mRemote.transact(33, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void startZoom(float zoom)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Code 27 with a single float. scaleCamera and scaleCameraByRatio also send
					// one float but under their own codes.
					data.writeFloat(zoom);
					mRemote.transact(27, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public void switchFlashMode()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Sends no mode. switchFlashModeTo, by contrast, carries the target mode as an
					// int under code 17.
					mRemote.transact(6, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}

			public int switchFrontRearCamera()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Blocks until the service has switched, and the reply carries the int the
					// service returns.
					mRemote.transact(2, data, reply, 0);
					reply.readException();
					int i = reply.readInt();
					return i;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public void updateRotation(float x, float y, float z)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.ss.android.ugc.asve.sandbox.ISandBoxRemoteCameraService");
					// Writes x, y, z in that order; the serving side reads three floats in the
					// same order for code 37.
					data.writeFloat(x);
					data.writeFloat(y);
					data.writeFloat(z);
					mRemote.transact(37, data, null, 1);
					return;
				}
				finally
				{
					data.recycle();
				}
			}
		}
	}
}
