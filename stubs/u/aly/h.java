/*
 * Plain stand-in for the Umeng analytics class that the app's Umeng listener calls by its short
 * name (u.aly.h): only the members that the app calls; they keep nothing.
 */
package u.aly;

public class h {
    public static void a(String value) {
    }

    public static void a(int value) {
    }

    public static void b(String value) {
    }
}
