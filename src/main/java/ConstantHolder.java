/**
 * Holds one mutable static int and cannot be instantiated.
 */
public class ConstantHolder {
    ConstantHolder() throws Throwable {
        throw new Error();
    }

    public static int MAGIC = 672917885;
}
