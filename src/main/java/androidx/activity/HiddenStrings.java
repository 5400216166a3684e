package androidx.activity;

/**
 * Gives back the strings that the code keeps hidden. They stay hidden here: each is returned as it
 * is given.
 */
public final class HiddenStrings {

    public static String get(String s) {
        return s;
    }
}
