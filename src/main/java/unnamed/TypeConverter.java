package unnamed;

import java.lang.reflect.Type;

/**
 * A generalized type converter that converts a Java {@code Type} to a Java object.
 *
 * @param <T> The Java class that the {@code Type} is convertible to.
 */
public interface TypeConverter<T> {

  /**
   * Returns an object of type `T` built from the given reflected Java type.
   */
  T convert(Type type);

}
