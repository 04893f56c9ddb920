/*
 * Prints any object's toString form, or "null", to standard output.
 */
package im.dart.boot.common.util;

public class Print {
    public static void log(Object obj) {
        System.out.println(obj);
    }
}
