/*
 * Stand-in for cocos2d-x's Cocos2dxGLSurfaceView. With no engine there is no renderer and no GL
 * thread: queueEvent keeps each runnable in queuedEvents for the engine, and
 * onResume queues the renderer's resume there instead of running it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
	public final List<Runnable> queuedEvents = new ArrayList<Runnable>();

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	@Override
	public synchronized void queueEvent(Runnable r) {
		queuedEvents.add(r);
	}

	@Override
	public void onResume() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// the engine's renderer resumes here
			}
		});
	}
}
