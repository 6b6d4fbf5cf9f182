import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Records the short name a class, method or field carries in the error tags, such as "kc" for a
 * class or "kc.af" for one of its methods.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface ObfuscatedName {

    // With CLASS retention, the value stays in class files, but reflection at run time cannot read
    // it.
    String value();
}
