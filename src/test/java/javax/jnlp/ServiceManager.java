package javax.jnlp;

/** Web Start's service lookup, which LWJGL's Sys.openURL asks first: hands out a BasicService that notes each URL. */
public final class ServiceManager {
    private ServiceManager() {
    }

    public static Object lookup(String name) {
        return new BasicService();
    }
}
