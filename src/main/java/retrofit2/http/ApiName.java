package retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * api name annotation
 * <p>
 * 用于描述api名称的注解
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiName {

  /**
   * api名称
   *
   * @return api名称
   */
  String value();

  /**
   * url地址
   */
  String url() default "";

  /**
   * 是否使用云主机
   */
  boolean isUseCloudHost() default false;

  /**
   * 请求方法
   */
  String method() default "POST";

  /**
   * 是否初始化配置
   */
  boolean initBootConfig() default true;

  /**
   * api版本
   */
  int apiVersion() default -1;

  /**
   * 是否使用gzip压缩
   */
  boolean useGzip() default true;

  /**
   * 是否是上传任务
   */
  boolean isUpload() default false;

  /**
   * 超时时间
   */
  long timeout() default -1L;
}
