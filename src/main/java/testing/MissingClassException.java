/*
 * Checked exception whose message quotes the name of a class not found.
 */
package testing;

public class MissingClassException extends Exception {
    public MissingClassException(String name) {
        super("Class \"" + name + "\" not found.");
    }
}
