// Stand-in for ObjectBox's Query: runs against the box's records each time it is asked.
package io.objectbox.query;

import java.util.List;
import java.util.function.Supplier;

public class Query<T> {
    private final Supplier<List<T>> finder;

    Query(Supplier<List<T>> finder) {
        this.finder = finder;
    }

    public List<T> find() {
        return finder.get();
    }

    public T findFirst() {
        List<T> all = finder.get();
        return all.isEmpty() ? null : all.get(0);
    }
}
