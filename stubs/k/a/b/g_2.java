// Stand-in for org.aspectj.lang.Signature (AspectJ runtime, obfuscated name), written from its callers.
package k.a.b;

public interface g_2 {

    /** getDeclaringType(). */
    Class a();

    String getName();
}
