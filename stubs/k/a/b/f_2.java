// Stand-in for org.aspectj.lang.ProceedingJoinPoint (AspectJ runtime, obfuscated name), written from its callers.
package k.a.b;

public interface f_2 extends c_2 {
}
