// Stand-in for org.aspectj.runtime.internal.AroundClosure (AspectJ runtime, obfuscated name); extends the served class.
package k.a.c.b;

import org.aspectj.runtime.internal.AroundClosure;

/** The state is also held as field a; run(..) is spelled g(..). */
public abstract class a_2 extends AroundClosure {

    protected Object[] a;

    public a_2(Object[] state) {
        super(state);
        a = state;
    }

    public abstract Object g(Object[] args) throws Throwable;

    @Override
    public Object run(Object[] args) throws Throwable {
        return g(args);
    }
}
