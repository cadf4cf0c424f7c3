package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity (the engine is not here): the activity that hosts the game.
 */
public class UnityPlayerActivity extends Activity {
}
