/*
 * Immutable description of a named field plus a set of annotations keyed by their annotation type.
 * Equality and hashing cover both the name and the annotation map. Instances come from of, which
 * has no properties, or from Builder, which gathers annotations and freezes a copy of them when
 * build is called.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;

    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor.Builder builder(String name) {
        return new FieldDescriptor.Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {
        return this.name;
    }

    /**
     * Looks up the annotation stored under its own type. It returns null when none was added, and
     * the cast is unchecked.
     */
    public <T extends Annotation> T getProperty(Class<T> propertyType) {
        return (T) this.properties.get(propertyType);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof FieldDescriptor)) {
            return false;
        } else {
            FieldDescriptor descriptor = (FieldDescriptor)other;
            // Names are compared first. The maps are compared only when the names match.
            return !this.name.equals(descriptor.name)?false:this.properties.equals(descriptor.properties);
        }
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    public static final class Builder {

        public final String name;
        public Map<Class<?>, Object> properties = null;

        public Builder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            // build copies the gathered map into an unmodifiable one, so later addProperty calls
            // do not change descriptors that were already built.
            return new FieldDescriptor(this.name, (Map)(this.properties == null?Collections.emptyMap():Collections.unmodifiableMap(new HashMap(this.properties))));
        }

        public <T extends Annotation> FieldDescriptor.Builder addProperty(T property) {
            if(this.properties == null) {
                this.properties = new HashMap();
            }

            // Keyed by annotationType, so adding a second annotation of the same type replaces the
            // first.
            this.properties.put(property.annotationType(), property);
            return this;
        }
    }
}
