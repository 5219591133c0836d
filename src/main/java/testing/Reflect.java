package testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Contains all interaction with reflection.
 * Following the singleton pattern.
 *
 */
public class Reflect {

    /**
     * Reflective call to program code.
     * Look at version below for more info.
     */
    public static CallResult call(Object obj, Method m, Object[] args) throws ExceptionException {
        // An empty stream makes program code that reads the redirected stdin see end of input at
        // once instead of waiting on the console.
        return call(obj, m, args, new ByteArrayInputStream(new byte[0]));
    }
    /**
     * Reflective call to program code.
     * Look at version below for more info.
     */
    public static CallResult call(Object obj, Method m) throws ExceptionException {
        // Method.invoke accepts null arguments for a method taking no parameters.
        return call(obj, m, null, new ByteArrayInputStream(new byte[0]));
    }

    /**
     * Call to program code.
     * Throws ExceptionException if anything goes wrong.
     * 
     * @param obj The object to invoke the method on. null when the method in m is static.
     * @param m A java method.
     * @param args The arguments to call the method with.
     * @param in The input stream used for stdin.
     * @return The return value of the called method together with the captured stdout and stderr,
     *         which are null when threading is enabled.
     * @throws ExceptionException something goes wrong in invocation.
     */
    public static CallResult call(Object obj, Method m, Object[] args, InputStream in) throws ExceptionException {
        // When threading is not used, we capture stdin, stdout and stderr
        if(!Threading.isEnabled()) {
            // The standard streams are global, so they are saved here and restored in finally even
            // when the call throws. Output from any other thread would also land in the buffers,
            // which is why this path is used only without threading.
            InputStream old_in = System.in;
            PrintStream old_out = System.out;
            PrintStream old_err = System.err;
            ByteArrayOutputStream ps = new ByteArrayOutputStream();
            ByteArrayOutputStream pe = new ByteArrayOutputStream();
            System.setIn(in);
            System.setOut(new PrintStream(ps));
            System.setErr(new PrintStream(pe));
            Object ret;
            try {
                // A throw from program code arrives as InvocationTargetException and is wrapped
                // whole, so callers unwrap two levels to reach it.
                ret = m.invoke(obj, args);
                // if we don't flush out, some output may not be captured in stdout of CallResult
                System.out.flush();
                System.err.flush();
            } catch(Exception e) {
                throw new ExceptionException(e);
            } finally {
                System.setIn(old_in);
                System.setOut(old_out);
                System.setErr(old_err);
            }
            return new CallResult(ret, ps, pe);
        }
        // With threading the standard streams are shared between threads, so they are not captured
        Object ret;
        try {
            // Here in is ignored; program code reads and writes the process streams directly.
            ret = m.invoke(obj, args);
        } catch(Exception e) {
            throw new ExceptionException(e);
        }
        return new CallResult(ret, null, null);
    }

    /**
     * Reflective instantiation.
     * Look at version below for more info
     * @return the newly instantiated object
     */
    public static CallResult instantiate(Constructor c, Object[] args) throws ExceptionException, OutputException{
        return instantiate(c, args, new ByteArrayInputStream(new byte[0]));
    }
    /**
     * Instantiation the type of the program code.
     * Throws ExceptionException if anything goes wrong
     * @param c the java constructor to use
     * @param in The input stream used for stdin.
     * @return the newly instantiated object
     */
    public static CallResult instantiate(Constructor c, Object[] args, InputStream in) throws ExceptionException, OutputException{
        // When threading is not used, we capture stdin, stdout and stderr
        if(!Threading.isEnabled()) {
            InputStream old_in = System.in;
            PrintStream old_out = System.out;
            PrintStream old_err = System.err;
            ByteArrayOutputStream ps = new ByteArrayOutputStream();
            ByteArrayOutputStream pe = new ByteArrayOutputStream();
            System.setIn(in);
            System.setOut(new PrintStream(ps));
            System.setErr(new PrintStream(pe));
            Object ret;
            try {
                // Static initializers of the class run here, inside the capture, if the class was
                // not initialized earlier.
                ret = c.newInstance(args);
                // if we don't flush out, some output may not be captured in stdout of CallResult
                System.out.flush();
                System.err.flush();
            } catch (Exception e) {
                // java reflection wraps exceptions, so we need to check if it is a NoInstanceException
                if(e instanceof InvocationTargetException && e.getCause() instanceof NoInstanceException) {
                    // Carries what the constructor printed before refusing, so the caller can show
                    // it as the reason.
                    throw new OutputException(ps, pe);
                }
                throw new ExceptionException(e);
            }
            finally {
                System.setIn(old_in);
                System.setOut(old_out);
                System.setErr(old_err);
            }
            return new CallResult(ret, ps, pe);
        }
        // With threading the standard streams are shared between threads, so they are not captured
        Object ret;
        try {
            ret = c.newInstance(args);
        } catch (Exception e) {
            if(e instanceof InvocationTargetException && e.getCause() instanceof NoInstanceException) {
                // Nothing was captured, so the exception carries no output.
                throw new OutputException(null, null);
            }
            throw new ExceptionException(e);
        }
        return new CallResult(ret, null, null);
    }

    /**
     * Created on the first getInstance call; the loader is bound to the working directory at that
     * moment.
     */
    private static Reflect instance = null;
    private final URLClassLoader urlcl; // used in loadClassFromWorkingDirectory

    public static Reflect getInstance() throws MalformedURLException {
        if(instance == null) {
            instance = new Reflect();
        }
        return instance;
    }
    private Reflect() throws MalformedURLException {
        // A directory URL makes the loader look for class files beneath it by package path. The
        // parent loader is consulted first, so classes on the classpath take precedence.
        URI uri = (new File(System.getProperty("user.dir"))).toURI();
        urlcl = new URLClassLoader(new URL[]{uri.toURL()});
    }

    /**
     * @param name - the fully qualified name of the desired class.
     * @return The class loaded
     * @throws testing.MissingClassException If the class was not found in the given class name.
     */
    public static Class loadClassFromClasspath(String name) throws MissingClassException {
        Class c;
        try {
            // This initializes the class, so its static initializer runs here, outside any output
            // capture.
            c = Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new MissingClassException(name);
        }
        return c;
    }
    /**
     * Loads a class placed in working directory.
     * Only works if you call with a fully qualified class name.
     * @param name is a fully qualified class name without file ending.
     * @return The class loaded
     * @throws testing.MissingClassException If the class was not found in the given class name.
     */
    public Class loadClassFromWorkingDirectory(String name) throws MissingClassException {
        Class c;
        try {
            // Initialization is requested, so static initializers run on first load.
            c = Class.forName(name, true, urlcl);
        } catch(ClassNotFoundException e) {
            throw new MissingClassException(name);
        }
        return c;
    }

    /**
     * @param cls A java class
     * @param name the name of the desired method
     * @param params parameter types
     * @return the method found
     * @throws MissingMethodException If no such method was found.
     */
    public static Method getMethod(Class<?> cls, String name, Class... params) throws MissingMethodException{
        Method m = null;
        try {
            // Finds public methods only, including inherited ones.
            m = cls.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            throw new MissingMethodException(cls, name, params);
        }
        return m;
    }
    /**
     * @param cls A java class
     * @param name the name of the desired method
     * @param params parameter types
     * @return the method found
     * @throws MissingMethodException If no such method was found.
     */
    public static Method getDeclaredMethod(Class<?> cls, String name, Class... params) throws MissingMethodException{
        Method m = null;
        try {
            // Finds methods of any access declared in cls itself, but not inherited ones. Invoking
            // a non-public one fails with IllegalAccessException, which call wraps and TestCase
            // reports as an error.
            m = cls.getDeclaredMethod(name, params);
        } catch (NoSuchMethodException e) {
            throw new MissingMethodException(cls, name, params);
        }
        return m;
    }

    /**
     * @param cls A java class
     * @param params parameter types
     * @return the constructor found
     * @throws MissingConstructorException Signals that the constructor was not found in the given class.
     */
    public static Constructor getConstructor(Class<?> cls, Class... params) throws MissingConstructorException {
        Constructor c;
        try {
            // Uses the declared lookup, so non-public constructors are found as well.
            c = cls.getDeclaredConstructor(params);
        } catch(NoSuchMethodException e) {
            throw new MissingConstructorException(cls, params);
        }
        return c;
    }
}
