/*
 * One shared ClassName built from the string java.lang.Class.
 */
package app.reflect;

import app.key.ClassName;

public abstract class ClassNames {
    public static final ClassName javaLangClass = new ClassName("java.lang.Class");
}
