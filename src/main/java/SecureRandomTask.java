/*
 * Builds SecureRandom generators and returns them as plain objects. call and the three public
 * factory methods each draw one int before returning. call, lookupHandle and releaseResources
 * catch runtime exceptions and rethrow them through ErrorWrapper.wrapWithContext, with a label
 * naming the method.
 */
import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class SecureRandomTask implements Callable {
    static final int SEED_BYTES = 2;
    static final int HASH_MULTIPLIER = 31;
    static final int STEP_ONE = 1;
    static final int STEP_ONE_ALT = 1;

    @Override
    public Object call() {
        try {
            SecureRandom random = new SecureRandom();
            // Drawing one value makes the generator seed itself here rather than on its first use
            // by the caller.
            random.nextInt();
            return random;
        } catch (RuntimeException exception) {
            // The context label comes out as "cj.call()".
            throw ErrorWrapper.wrapWithContext(exception, new StringBuilder().append("cj.call").append('(').append(')').toString());
        }
    }

    static Object lookupHandle(int id, byte marker) {
        try {
            // An id of -1 maps to null. Any other id, including 0 or negatives, comes back boxed
            // as an Integer.
            return id == -1 ? null : Integer.valueOf(id);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, new StringBuilder().append("cj.cn").append('(').append(')').toString());
        }
    }

    public Object newSecureRandom() {
        SecureRandom random = new SecureRandom();
        random.nextInt();
        return random;
    }

    public Object createSecureRandom() {
        SecureRandom random = new SecureRandom();
        random.nextInt();
        return random;
    }

    public Object nextSecureRandom() {
        SecureRandom random = new SecureRandom();
        random.nextInt();
        return random;
    }

    static final void releaseResources(int first, int second, int third, int fourth, byte marker) {
        try {
            // The parameters are not passed on. The release call always gets the fixed value -62.
            ResourceReleaser.release((byte) -62);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapWithContext(exception, new StringBuilder().append("cj.jf").append('(').append(')').toString());
        }
    }

    SecureRandomTask() {
    }
}
