// Stand-in for org.aspectj.lang.JoinPoint (AspectJ runtime, obfuscated name), written from its callers.
package k.a.b;

public interface c_2 {

    /** getArgs(). */
    Object[] a();

    /** getSignature(). */
    g_2 h();

    /** JoinPoint.StaticPart. */
    interface b_2 {
    }
}
