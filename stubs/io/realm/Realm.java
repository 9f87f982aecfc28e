// Stand-in for Realm's database: io.realm's library needs Android's native code and Realm's build
// plugin, so it cannot run on the JVM. This keeps the objects in memory for the life of the process.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static Realm defaultInstance;
    private final List<RealmObject> objects = new ArrayList<>();
    private boolean inTransaction;
    /**
     * Counts the getDefaultInstance calls not yet closed. At zero, queries and transactions are
     * refused.
     */
    private int references;

    /** Opens an empty store; the screens then share it through getDefaultInstance. */
    public static void init(Context context) {
        // Discards any previous store, unlike Realm, whose data on disk survives init.
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        defaultInstance.references++;
        return defaultInstance;
    }

    /** Releases one getDefaultInstance; the data stays for the next one, as it would on disk. */
    public void close() {
        if (references > 0) {
            references--;
        }
    }

    private void checkOpen() {
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        // Changes to stored objects take effect at once, even outside a transaction. Realm instead
        // throws when a managed object is changed outside a write transaction.
        if (!inTransaction) {
            throw new IllegalStateException("The Realm is not in a write transaction");
        }
        inTransaction = false;
    }

    /** Stores the object; one already stored stays a single copy, as a managed object does. */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
        // Returns the object itself, unlike Realm, which returns a managed copy.
        if (!objects.contains(object)) {
            objects.add(object);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        List<E> ofClass = new ArrayList<>();
        for (RealmObject object : objects) {
            // Matches the exact class only; subclasses are left out.
            if (object.getClass() == clazz) {
                ofClass.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(clazz, ofClass);
    }
}
