// Stand-in for ObjectBox's QueryCondition: a test on a stored record (property id -> value).
package io.objectbox.query;

import java.util.Map;

public interface QueryCondition<T> {
    boolean matches(Map<Integer, Object> record);

    default QueryCondition<T> or(QueryCondition<T> other) {
        return record -> matches(record) || other.matches(record);
    }
}
