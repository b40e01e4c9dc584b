package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Describes how to build an instance of T: the types it needs and the factory that makes it.
 */
public final class Component<T> {
  public final Class<T> anInterface;
  public final List<Dependency> dependencies;
  public final Factory<T> factory;

  private Component(Class<T> anInterface, List<Dependency> dependencies, Factory<T> factory) {
    this.anInterface = anInterface;
    this.dependencies = dependencies;
    this.factory = factory;
  }

  /**
   * Entry point for the builder, for example Component.a(Foo.class).add(dep).factory(f).build().
   */
  public static <T> Builder<T> a(Class<T> anInterface) {
    return new Builder<>(anInterface);
  }

  /** Looks up the instances a factory needs. */
  public interface Container {
    <T> T get(Class<T> anInterface);

    <T> Set<T> setOf(Class<T> anInterface);
  }

  /** Makes the instance from its dependencies. */
  public interface Factory<T> {
    T create(Container container);
  }

  public static final class Builder<T> {
    private final Class<T> anInterface;
    private final List<Dependency> dependencies = new ArrayList<>();
    private Factory<T> factory;

    private Builder(Class<T> anInterface) {
      this.anInterface = anInterface;
    }

    public Builder<T> add(Dependency dependency) {
      dependencies.add(dependency);
      return this;
    }

    public Builder<T> factory(Factory<T> factory) {
      this.factory = factory;
      return this;
    }

    public Component<T> build() {
      // The dependencies are copied before being wrapped, so adding to the builder after build
      // leaves the built component unchanged. factory is null if it was never set.
      return new Component<>(anInterface, Collections.unmodifiableList(new ArrayList<>(dependencies)), factory);
    }
  }
}
