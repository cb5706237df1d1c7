// Stand-in for org.aspectj.runtime.reflect.Factory (AspectJ runtime, obfuscated name); calls the served class.
package k.a.c.c;

import k.a.b.c_2;
import k.a.b.f_2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

/**
 * Builds join points with the served Factory and hands them out under the obfuscated interfaces.
 */
public final class e_2 {

    private final Factory mFactory;

    public e_2(String sourceFile, Class<?> type) {
        mFactory = new Factory(sourceFile, type);
    }

    /** makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType). */
    public k.a.b.k.g_2 S(String modifiers, String name, String declaringType, String paramTypes,
                         String paramNames, String exceptionTypes, String returnType) {
        return new Sig(mFactory.makeMethodSig(modifiers, name, declaringType, paramTypes,
                paramNames, exceptionTypes, returnType));
    }

    /** makeSJP(kind, signature, line). */
    public c_2.b_2 V(String kind, k.a.b.g_2 signature, int line) {
        return new Part(mFactory.makeSJP(kind, ((Sig) signature).mSignature, line));
    }

    /** makeJP(staticPart, this, target, arg). */
    public static c_2 F(c_2.b_2 staticPart, Object thisObject, Object target, Object arg) {
        return new Point(Factory.makeJP(((Part) staticPart).mPart, thisObject, target, arg));
    }

    private static final class Sig implements k.a.b.k.g_2 {
        final Signature mSignature;

        Sig(Signature signature) {
            mSignature = signature;
        }

        @Override
        public Class a() {
            return mSignature.getDeclaringType();
        }

        @Override
        public String getName() {
            return mSignature.getName();
        }

        @Override
        public String toString() {
            return mSignature.toString();
        }
    }

    private static final class Part implements c_2.b_2 {
        final JoinPoint.StaticPart mPart;

        Part(JoinPoint.StaticPart part) {
            mPart = part;
        }
    }

    private static final class Point implements f_2 {
        private final JoinPoint mPoint;

        Point(JoinPoint point) {
            mPoint = point;
        }

        @Override
        public Object[] a() {
            return mPoint.getArgs();
        }

        @Override
        public k.a.b.g_2 h() {
            return new Sig(mPoint.getSignature());
        }
    }
}
