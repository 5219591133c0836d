/*
 * Test helper that runs Testing.main with replaced standard streams and returns what both streams
 * printed.
 */
package testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

public class Console {
    /**
     * Runs Testing.main on the given standard input, and returns what it printed on both streams.
     */
    public static String run(String input, String... args) throws Exception {
        // Saved so that finally can restore them even when main throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Out and err share this one PrintStream, so what both print lands in one buffer in order.
        PrintStream ps = new PrintStream(buf, true);
        // Set before main, so its input watcher reads this text, such as "\n" for a key press.
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(ps);
        System.setErr(ps);
        try {
            Testing.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return buf.toString();
    }
}
