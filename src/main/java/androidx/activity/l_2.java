package androidx.activity;

/**
 * Gives back the strings that the code keeps hidden. They stay hidden here: each is returned as it
 * is given.
 */
public final class l_2 {

    public static String i(String s) {
        return s;
    }
}
