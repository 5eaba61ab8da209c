// Stand-in for ObjectBox's QueryBuilder: the order of a query's results, then the query.
package io.objectbox.query;

import io.objectbox.Property;
import java.util.List;
import java.util.function.Function;

public class QueryBuilder<T> {
    private final Function<Property<T>, List<T>> finder;
    private Property<T> descending;

    /** finder gives the matching entities, sorted by the given property (descending) when it is not null. */
    public QueryBuilder(Function<Property<T>, List<T>> finder) {
        this.finder = finder;
    }

    /**
     * A second call replaces the first order here; ObjectBox adds it as a further sort key.
     */
    public QueryBuilder<T> orderDesc(Property<T> property) {
        descending = property;
        return this;
    }

    public Query<T> build() {
        Property<T> order = descending;
        return new Query<>(() -> finder.apply(order));
    }
}
