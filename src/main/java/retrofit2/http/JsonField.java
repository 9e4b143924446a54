package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * json field annotation
 * <p>
 * 用于描述{@link ApiName}请求的json请求体中一个字段的注解
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {

  /**
   * 字段名称
   *
   * @return 字段名称
   */
  String value();
}
