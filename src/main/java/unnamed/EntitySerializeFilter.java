/*
 * Decides each property by scanning the given class's own declared fields for an exact name match.
 * Inherited fields are left out, and so are properties without a field of the same name.
 */
package unnamed;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.lang.reflect.Field;

/** Lets fastjson write only the properties the given entity class declares itself (not those it inherits). */
public class EntitySerializeFilter implements PropertyFilter {

    private final Class<?> entityClass;

    public EntitySerializeFilter(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    @Override
    public boolean apply(Object object, String name, Object value) {
        // The field list is fetched again for every property that is checked.
        for (Field field : entityClass.getDeclaredFields()) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
