// Stand-in for the bank gateway platform: the exceptions a plug-in throws.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException serviceException(Throwable cause) {
        return new RuntimeException(cause);
    }

    public static RuntimeException payFailException(String message) {
        return new RuntimeException(message);
    }
}
