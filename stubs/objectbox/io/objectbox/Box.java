// Stand-in for ObjectBox's Box: puts entities through their generated cursor and reads them back from the store.
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    /**
     * Each put rewrites the whole store file through commit, unlike ObjectBox, which writes only
     * the transaction to its database.
     */
    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), Cursor.newHandle(), store);
            try {
                long id = cursor.put(entity);
                store.commit();
                return id;
            } finally {
                cursor.close();
            }
        }
    }

    public T get(long id) {
        synchronized (store) {
            Map<Integer, Object> record = store.records(info).get(id);
            return record == null ? null : store.entity(info, record);
        }
    }

    public List<T> getAll() {
        return find(record -> true, null);
    }

    public boolean remove(long id) {
        synchronized (store) {
            boolean removed = store.records(info).remove(id) != null;
            if (removed) store.commit();
            return removed;
        }
    }

    public QueryBuilder<T> query(QueryCondition<T> condition) {
        return new QueryBuilder<>(order -> find(condition, order));
    }

    private List<T> find(QueryCondition<T> condition, Property<T> descending) {
        synchronized (store) {
            List<Map<Integer, Object>> found = new ArrayList<>();
            for (Map<Integer, Object> record : store.records(info).values()) {
                if (condition.matches(record)) found.add(record);
            }
            if (descending != null) {
                found.sort((a, b) -> compare(b.get(descending.id), a.get(descending.id)));
            }
            List<T> result = new ArrayList<>();
            for (Map<Integer, Object> record : found) result.add(store.entity(info, record));
            return result;
        }
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable<Object>) a).compareTo(b);
    }
}
