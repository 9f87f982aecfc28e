// Stand-in for Realm's query results: the matching objects, in the order they were stored.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A snapshot that never updates, unlike Realm's live results.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> matches) {
        super(matches);
    }
}
