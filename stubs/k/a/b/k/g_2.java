// Stand-in for org.aspectj.lang.reflect.CodeSignature (AspectJ runtime, obfuscated name), written from its callers.
package k.a.b.k;

public interface g_2 extends k.a.b.g_2 {
}
