package m2;

import android.graphics.Color;
import android.view.Window;

/**
 * Colours the system bars of a window that draws their backgrounds.
 */
public final class SystemBarColors {

    public static void apply(Window window) {
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
    }
}
