/*
 * Declares twelve static extension descriptors and registers all of them with a registry. Each is
 * built once at class load by q_2.e or q_2.f from a first-argument object, a default, a field
 * number, a T_2 type and a value class. G_2.E appears with four numbers, 150, 151, 152 and 153.
 * Seven other first arguments each get only number 150, and C_2.u gets 151 as an INT32.
 */
package app.proto.ext;

import K2.C_2;
import K2.G_2;
import K2.W_2;
import K2.Z_2;
import K2.d_2;
import K2.g_2;
import K2.j_2;
import K2.l_2;
import K2.t_2;
import K2.y_2;

import Q2.T_2;
import Q2.i_2;
import Q2.p_2;
import Q2.q_2;

public abstract class ProtoExtensions {

    public static final p_2 messageTag150Extension = q_2.e(j_2.T, g_2.q, 150, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag150ExtensionC = q_2.e(l_2.s, g_2.q, 150, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag150ExtensionD = q_2.e(y_2.E, g_2.q, 150, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag150ExtensionE = q_2.e(G_2.E, g_2.q, 150, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag152Extension = q_2.e(G_2.E, g_2.q, 152, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag153Extension = q_2.e(G_2.E, g_2.q, 153, T_2.MESSAGE, g_2.class);

    /**
     * Unlike the message entries, this one goes through q_2.f with default 0 and null, and its
     * values are boxed as Integer.
     */
    public static final p_2 intTag151Extension = q_2.f(C_2.u, 0, null, 151, T_2.INT32, Integer.class);

    /**
     * Passes d_2.z twice through q_2.f, with d_2 as the value class.
     */
    public static final p_2 messageTag151Extension = q_2.f(G_2.E, d_2.z, d_2.z, 151, T_2.MESSAGE, d_2.class);
    public static final p_2 messageTag150ExtensionI = q_2.e(t_2.q, g_2.q, 150, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag150ExtensionJ = q_2.e(Z_2.v, g_2.q, 150, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag150ExtensionK = q_2.e(K2.Q_2.D, g_2.q, 150, T_2.MESSAGE, g_2.class);
    public static final p_2 messageTag150ExtensionL = q_2.e(W_2.w, g_2.q, 150, T_2.MESSAGE, g_2.class);

    /**
     * Registers the twelve descriptors in a different order from their declaration. A null
     * registry throws NullPointerException on the first call.
     */
    public static void registerAllExtensions(i_2 registry) {
        registry.a(intTag151Extension);
        registry.a(messageTag150Extension);
        registry.a(messageTag150ExtensionC);
        registry.a(messageTag150ExtensionD);
        registry.a(messageTag150ExtensionE);
        registry.a(messageTag152Extension);
        registry.a(messageTag153Extension);
        registry.a(messageTag151Extension);
        registry.a(messageTag150ExtensionI);
        registry.a(messageTag150ExtensionJ);
        registry.a(messageTag150ExtensionK);
        registry.a(messageTag150ExtensionL);
    }
}
