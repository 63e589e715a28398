package binder.service;

/**
 * Holds one shared default C1.d_2 and a one-element array that contains that same instance.
 */
public abstract class ClientConstants {
    public static final C1.d_2 DEFAULT_CALLBACK = new C1.d_2();
    public static final C1.d_2[] instances = new C1.d_2[]{DEFAULT_CALLBACK};
}
