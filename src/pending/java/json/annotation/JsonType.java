/*
 * Runtime-visible class annotation holding per-type JSON settings: type name and key, field order
 * and ignore lists, related classes, a mapping target (Void.class when none), a naming style
 * defaulting to CamelCase, and serialize and parse feature lists.
 */
package json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import naming.NamingStyle;

import parser.ParseFeature;

import serializer.SerializeFeature;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface JsonType {
    String typeName() default "";

    String typeKey() default "";

    String[] orders() default {};

    String[] ignores() default {};

    Class<?>[] seeAlso() default {};

    Class<?> mappingTo() default Void.class;

    NamingStyle naming() default NamingStyle.CamelCase;

    SerializeFeature[] serialzeFeatures() default {};

    ParseFeature[] parseFeatures() default {};
}
