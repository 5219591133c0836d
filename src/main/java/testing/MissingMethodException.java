/*
 * Checked exception naming a class, a method name and, as an array, the parameter types.
 */
package testing;

import java.util.Arrays;

public class MissingMethodException extends Exception {
    public MissingMethodException(Class cls, String name, Class[] params) {
        super("No method " + cls.getName() + "." + name + Arrays.toString(params) + " found.");
    }
}
