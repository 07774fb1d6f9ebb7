/*
 * Final subclass of e_2 that only passes the given class up.
 */
package app.net.tls;

public final class ClassTypeAdapter extends e_2 {
    public ClassTypeAdapter(Class cls) {
        super(cls);
    }
}
