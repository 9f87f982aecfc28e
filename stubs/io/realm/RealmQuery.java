// Stand-in for Realm's query over the in-memory store of the Realm stand-in.
package io.realm;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<E> matches;

    RealmQuery(Class<E> clazz, List<E> matches) {
        this.clazz = clazz;
        this.matches = matches;
    }

    /** Keeps the objects whose field of that name holds the value. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            // getDeclaredField sees only the class's own fields, not inherited ones.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
                // Objects.equals makes a null value match only fields that are null.
                if (!Objects.equals(field.get(it.next()), value)) {
                    it.remove();
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + clazz.getSimpleName(), e);
        }
        return this;
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    /** The matches in the order they were stored. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }
}
