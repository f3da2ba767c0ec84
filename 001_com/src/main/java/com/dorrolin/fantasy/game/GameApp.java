/*
 * Runs the game's main activity. onCreate makes a GLES 2 surface, drawn by EngineRenderer, the
 * whole screen and creates the OneSDKPlatform. It then hands the activity and the platform to
 * JniProxy and starts local notifications. Every later lifecycle callback forwards to the
 * platform's SDK agent, so m_platform must be set before them. s_app and mView are static so other
 * classes can reach the current activity and view; for example, PlayerAnalyzer reads preferences
 * through getApp.
 */
package com.dorrolin.fantasy.game;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrolin.fantasy.ChannelPlatformInterfaceImpl;
import com.dorrolin.fantasy.OneSDKPlatform;

/**
 * The launcher activity: shows the engine's view, starts the channel platform and hands the
 * activity lifecycle on to the SDK agent.
 */
public class GameApp extends Activity
{
	private static GameApp s_app = null;
	public static GLSurfaceView mView = null;
	private ChannelPlatformInterfaceImpl m_platform = null;

	static {
		// The native library loads when this class is first initialized. Native methods such as
		// those in GameJNILib resolve only after that.
		System.loadLibrary("game");
	}

	public static GameApp getApp()
	{
		return s_app;
	}

	/**
	 * Looks a resource up by a name written as in code, such as "R.string.channel_id".
	 */
	public int getUpdateResourceId(String name)
	{
		String[] parts = name.split("\\.");
		// For "R.string.channel_id", parts[1] is the type "string" and parts[2] is "channel_id". A
		// name with fewer than three dot-separated parts throws, and an unknown resource gives 0.
		return getResources().getIdentifier(parts[2], parts[1], getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set first, so getApp returns this activity to everything that runs later in onCreate.
		s_app = this;
		mView = new GLSurfaceView(this);
		// The client version must be set before setRenderer, because GLSurfaceView rejects it
		// afterwards.
		mView.setEGLContextClientVersion(2);
		mView.setRenderer(new EngineRenderer());
		setContentView(mView);

		// Created before JniProxy.initialize so the proxy gets a working platform, and before
		// onStart, which forwards to its agent.
		m_platform = new OneSDKPlatform(this);
		JniProxy.initialize(this, m_platform);
		JniProxy.currentActivity = this;
		LocalNotificationManager.init(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		m_platform.getSDKAgent().onStartHandle(null);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		m_platform.getSDKAgent().onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The GL view follows the activity's resume and pause so its render thread stops and
		// starts with the activity.
		mView.onResume();
		m_platform.getSDKAgent().onResumeHandle(null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mView.onPause();
		m_platform.getSDKAgent().onPauseHandle(null);
	}

	@Override
	protected void onStop()
	{
		// The agent is told twice: once before super.onStop and once after it.
		m_platform.getSDKAgent().onStopBeforeSuperHandle(null);
		super.onStop();
		m_platform.getSDKAgent().onStopHandle(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		m_platform.getSDKAgent().onActivityResultHandle(requestCode, resultCode, data, null);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		m_platform.getSDKAgent().onNewIntentHandle(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		m_platform.getSDKAgent().onSaveInstanceStateHandle(outState, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed only when the proxy flag is on and the platform's exit screen
		// reports that it handled the event. In every other case the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && JniProxy.usePlatformExitAfterOnKeyDownBackPressEvent
				&& JniProxy.showExitScreenAfterOnKeyDownBackPressEvent(event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		// JniProxy is released before the activity finishes its own destruction.
		JniProxy.release();
		super.onDestroy();
	}
}
