/*
 * Declares one native call with no Java body. It resolves only once the game library is loaded.
 */
package com.dorrolin.fantasy.game;

/**
 * Calls into the game's native engine, loaded by GameApp.
 */
public class GameJNILib
{
	public static native void enableEnterButton();
}
