package com.sy277.app.db.table.message;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes MessageVo objects into the store.
 */
public final class MessageVoCursor extends Cursor<MessageVo> {
    private static final MessageVo_.MessageVoIdGetter ID_GETTER = MessageVo_.__ID_GETTER;

    /**
     * MessageVo_ hands this factory to the store, which uses it to make cursors for MessageVo.
     */
    static final class Factory implements CursorFactory<MessageVo> {
        @Override
        public Cursor<MessageVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageVoCursor(tx, cursor, boxStore);
        }
    }

    public MessageVoCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, MessageVo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MessageVo entity) {
        // Reads the ID through the same getter that MessageVo_ gives the store, so both agree.
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string passes property ID 0 and is not stored; an ID of 0 makes the store assign a
     * new one, which is written back to the object.
     */
    @Override
    public long put(MessageVo entity) {
        // An entity of the ID alone goes in one call that both starts and ends the record.
        long id = collect004000(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, 0, 0L, 0, 0L, 0, 0L, 0, 0L);
        // Without this the object keeps ID 0, and a second put would store it again as a new
        // record.
        entity.setId(id);
        return id;
    }
}
