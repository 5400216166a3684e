package m2;

import android.graphics.Color;
import android.view.Window;

/**
 * Colours the system bars of a window that draws their backgrounds.
 */
public final class a_2 {

    public static void h(Window window) {
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }
}
