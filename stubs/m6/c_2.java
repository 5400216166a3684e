// Stand-in for an HTTP client's utilities (obfuscated name, in no package): written from its callers.
package m6;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class c_2 {
    public static final Comparator<String> o = Comparator.naturalOrder();

    /** The elements of first that equal, under the comparator, some element of second; in first's order. */
    public static String[] p(Comparator<? super String> comparator, String[] first, String[] second) {
        List<String> result = new ArrayList<>();
        for (String a : first) {
            for (String b : second) {
                if (comparator.compare(a, b) == 0) {
                    result.add(a);
                    break;
                }
            }
        }
        return result.toArray(new String[0]);
    }
}
