/*
 * Wraps one native audio-processing handle per instance. The static block loads the native
 * library. create() returns an instance only after initThreading has succeeded on the main thread.
 * Each setter and processData passes the instance's handle to a static native method, and finalize
 * releases the handle.
 */
package com.app.appmultilibrary.audio;

import android.os.Looper;

public class APPSoundTouch {
	public static boolean threadingReady;
	public long nativeHandle;

	static {
		try {
			// Load failures are only printed, so class initialization still completes.
			System.loadLibrary("appsoundtouch");
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		threadingReady = false;
	}

	public static synchronized boolean initThreading() {
		// Native setup is retried only until it succeeds and only on the main looper; any other
		// thread just reads the current flag.
		if ((!threadingReady) && android.os.Looper.getMainLooper().equals(android.os.Looper.myLooper())) {
			threadingReady = (native_initThreading() == 0);
		}
		return threadingReady;
	}

	public APPSoundTouch() {
		// Passes 44100 as sampleRate, 1 as channel and 2 as bitDepth.
		nativeHandle = native_createHandle(44100, 1, 2);
	}

	public void setTempo(float tempo) {
		native_setTempo(nativeHandle,tempo);
	}

	@Override
	public void finalize() throws Throwable {
		// 销毁native c++层
		native_deleteHandle(nativeHandle);
		super.finalize();
	}

	public native static int native_initThreading();
	public native static long native_createHandle(int sampleRate,int channel,int bitDepth);
	public native static void native_deleteHandle(long handle);
	public native static void native_setTempo(long handle, float tempo);
	public native static void native_setSpeech(long handle, boolean isSpeech);
	public native static void native_setPitch(long handle, float pitch);
	public native static void native_setRate(long handle, float rate);
	public native static String native_getVersion();

	public native static byte[] native_processData(long handle,byte[] buffer, int length, boolean finish);
	public native static void native_processFile(long handle, String inputFile, String outputFile);

	// 处理
	public byte[] processData(byte[] buffer, int length, boolean hasFinish) {
		return native_processData(nativeHandle,buffer, length, hasFinish);
	}

	public static APPSoundTouch create() {
		// A first call from a background thread returns null, because threadingReady stays false
		// there.
		if (APPSoundTouch.initThreading()) {
			return new APPSoundTouch();
		} else {
			return null;
		}
	}

}
