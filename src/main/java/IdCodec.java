/**
 * Turns a positive target id into the key it names: id 1 is key 0.
 */
public class IdCodec {

    IdCodec() throws Throwable {
        // Throws so that no instance can be made; decode is static.
        throw new Error();
    }

    static int decode(int targetId, byte guard) {
        return targetId - 1;
    }
}
