/*
 * Immutable holder for three reflected Method objects, kept in constructor order in public final
 * fields.
 */
package app.net.tls;

import java.lang.reflect.Method;

public final class ReflectedMethods {
    public final Method firstMethod;
    public final Method secondMethod;
    public final Method thirdMethod;

    public ReflectedMethods(Method method, Method method2, Method method3) {
        this.firstMethod = method;
        this.secondMethod = method2;
        this.thirdMethod = method3;
    }
}
