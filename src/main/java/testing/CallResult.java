package testing;

import java.io.ByteArrayOutputStream;

/**
 * Represents the result of calls to program code. 
 * Result of calls to Reflect.call and Reflect.instantiate.
 */
public class CallResult {
    /**
     * Nullable
     */
    public final Object result;
    /**
     * Nullable
     */
    public final ByteArrayOutputStream stdout;
    /**
     * Nullable
     */
    public final ByteArrayOutputStream stderr;
    
    /**
     * All three may be null; stdout and stderr are null whenever the call ran with threading
     * enabled.
     */
    public CallResult(Object result, ByteArrayOutputStream stdout, ByteArrayOutputStream stderr) {
        this.result = result;
        this.stdout = stdout;
        this.stderr = stderr;
    }
}
