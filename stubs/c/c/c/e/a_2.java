package c.c.c.e;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for a component container of Firebase's component runtime (its obfuscated name): it
 * holds the components it is given and hands out those of a type.
 */
public class a_2 {

    private final List<Object> components;

    public a_2(Object... components) {
        this.components = Arrays.asList(components);
    }

    // The set of components of the given type.
    public <T> Set<T> c(Class<T> type) {
        Set<T> found = new LinkedHashSet<>();
        for (Object component : components) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
        }
        return found;
    }
}
