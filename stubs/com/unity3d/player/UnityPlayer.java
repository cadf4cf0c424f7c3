package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer (the engine is not here): each message for the game is printed
 * and kept, as {game object, method, text}, for a caller to read.
 */
public class UnityPlayer {
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String text) {
        messages.add(new String[]{gameObject, method, text});
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + text);
    }
}
