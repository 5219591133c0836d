/*
 * Prints a throwable's stack trace, causes included, into a StringWriter and returns the text.
 */
package testing;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Util {
    /**
     * @return the stack trace of t as text.
     */
    public static String createTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
