/*
 * Holds the two captured output buffers as public fields, so a caller can print what the refusing
 * constructor wrote; either buffer may be null.
 */
package testing;

import java.io.ByteArrayOutputStream;

/**
 * Thrown when a constructor refuses with NoInstanceException, carrying what it printed.
 */
public class OutputException extends Exception {
    /**
     * Nullable
     */
    public final ByteArrayOutputStream stdout;
    /**
     * Nullable
     */
    public final ByteArrayOutputStream stderr;

    public OutputException(ByteArrayOutputStream stdout, ByteArrayOutputStream stderr) {
        this.stdout = stdout;
        this.stderr = stderr;
    }
}
