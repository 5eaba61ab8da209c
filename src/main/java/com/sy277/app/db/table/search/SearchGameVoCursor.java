package com.sy277.app.db.table.search;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes SearchGameVo objects into the store.
 */
public final class SearchGameVoCursor extends Cursor<SearchGameVo> {
    private static final SearchGameVo_.SearchGameVoIdGetter ID_GETTER = SearchGameVo_.__ID_GETTER;

    /**
     * The name property's ID in the model, passed in put() so the store knows which column the
     * string fills.
     */
    private static final int __ID_name = SearchGameVo_.name.id;

    static final class Factory implements CursorFactory<SearchGameVo> {
        @Override
        public Cursor<SearchGameVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchGameVoCursor(tx, cursor, boxStore);
        }
    }

    public SearchGameVoCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, SearchGameVo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SearchGameVo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string passes property ID 0 and is not stored; an ID of 0 makes the store assign a
     * new one, which is written back to the object.
     */
    @Override
    public long put(SearchGameVo entity) {
        String name = entity.getName();
        // Only the name slot carries a value; every other slot passes 0 or null and writes
        // nothing.
        long id = collect313311(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, name != null ? __ID_name : 0, name, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        // Writing the returned ID back makes a later put of the same object update its row instead
        // of adding a new one.
        entity.setId(id);
        return id;
    }
}
