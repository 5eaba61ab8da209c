/*
 * An ObjectBox Cursor that writes AccountInfo rows. The static Factory creates one for a
 * transaction, getId reads the entity's id, and put sends all the entity's properties in one
 * collect call.
 */
package com.sy277.v25.data;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes AccountInfo objects into the store.
 */
public final class AccountInfoCursor extends Cursor<AccountInfo> {
    private static final AccountInfo_.AccountInfoIdGetter ID_GETTER = AccountInfo_.__ID_GETTER;

    /**
     * Property ids taken once from the AccountInfo_ model and used as tags in put.
     */
    private static final int __ID_uid = AccountInfo_.uid.id;
    private static final int __ID_username = AccountInfo_.username.id;
    private static final int __ID_time = AccountInfo_.time.id;
    private static final int __ID_mobile = AccountInfo_.mobile.id;

    static final class Factory implements CursorFactory<AccountInfo> {
        @Override
        public Cursor<AccountInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AccountInfoCursor(tx, cursor, boxStore);
        }
    }

    public AccountInfoCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, AccountInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AccountInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string passes property ID 0 and is not stored; an ID of 0 makes the store assign a
     * new one, which is written back to the object.
     */
    @Override
    public long put(AccountInfo entity) {
        String username = entity.getUsername();
        String mobile = entity.getMobile();
        // Each value is passed next to its property id, and unused slots pass id 0. The first and
        // complete flags mark this one call as carrying the whole object.
        long id = collect313311(this.cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, username != null ? __ID_username : 0, username, mobile != null ? __ID_mobile : 0, mobile, 0, null, 0, null, __ID_time, entity.getTime(), 0, 0L, 0, 0L, __ID_uid, entity.getUid(), 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        entity.setId(id);
        return id;
    }
}
