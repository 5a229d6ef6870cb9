// Stand-in for the bank gateway platform: reads the request's context and the bank's login
// settings, which are system properties here.
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    /** The charset that the bank's metadata set, as the context holds it. */
    public static String getCharset() {
        return EBContext.getContext().getCharset();
    }

    public static String getBankParameterValue(String key) {
        return System.getProperty(key);
    }
}
