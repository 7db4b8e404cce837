/*
 * Nothing here sets the field; it stays null until callers set it.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity host's UnityPlayer, for builds and runs outside Unity: only the current
 * activity that the wrapper reads. Unity sets it in a game; examples and tests set it themselves.
 * It is left out of the packaged jar.
 */
public class UnityPlayer {

	public static Activity currentActivity;
}
