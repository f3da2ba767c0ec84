/*
 * Declares the calls the game makes on a channel platform. They cover login and account state, the
 * platform's center, forum and feedback screens, platform and channel ids, pause and exit screens,
 * sharing, feature checks and release. OneSDKPlatform is the implementation GameApp builds.
 */
package com.dorrolin.fantasy.game;

import android.view.KeyEvent;

/**
 * What JniProxy asks of the channel platform.
 */
public interface ChannelPlatformInterface
{
	boolean isLogined();
	boolean isGuest();
	void login();
	void changeAccount();
	void logoutPlatform();
	String getSessionId();
	void guestRegister();
	String getUserName();
	String getUserID();
	boolean hasPlatformCenter();
	boolean hasPlatformForum();
	boolean hasFeedback();
	String getPlatformCenterName();
	String getPlatformForumName();
	String getPlatformFeedbackName();
	void enterPlatformCenter();
	void enterPlatformForum();
	void enterPlatformFeedback();
	String getPlatformID();
	String getPlatformHockeyAppID();
	String getChannelID();
	void release();
	int getPlatformName();
	void loginGameCallback();
	void showPauseScreen();
	boolean showExitScreen();
	boolean showExitScreenAfterOnKeyDownBackPressEvent(KeyEvent event);
	void enterService(String serviceName, String roleID, String roleName);
	void setValues(String jsonContent);
	void shareOut(String paramsWithJson);
	/**
	 * nFeature is a number chosen by the game. OneSDKPlatform reads it as a UserFunctionType
	 * ordinal.
	 */
	boolean supportFeature(int nFeature);
	void postinitializeGame();
}
