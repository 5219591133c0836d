/*
 * One global flag for the whole process, set around a multi-threaded run.
 */
package testing;

/**
 * Tells whether test cases run on several threads, in which case the standard streams are not
 * captured.
 */
public class Threading {
    /**
     * Volatile, so every thread sees the change.
     */
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean enabled) {
        Threading.enabled = enabled;
    }
}
