/*
 * Checked exception naming a class and, as an array, the constructor parameter types.
 */
package testing;

import java.util.Arrays;

public class MissingConstructorException extends Exception {
    public MissingConstructorException(Class cls, Class[] params) {
        super("No constructor " + cls.getName() + Arrays.toString(params) + " found.");
    }
}
