/*
 * Writes DlTask objects into the ObjectBox store. Static fields cache the property ids from
 * DlTask_, and the Factory builds a cursor for each transaction. put() splits an object's fields
 * across two native collect calls; the last call returns the stored id, which is then set on the
 * object.
 */
package com.welnora.dl.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DlTaskCursor extends Cursor<DlTask> {
    private static final DlTask_.DlTaskIdGetter ID_GETTER = DlTask_.__ID_GETTER;

    private static final int __ID_url = DlTask_.url.id;
    private static final int __ID_name = DlTask_.name.id;
    private static final int __ID_progress = DlTask_.progress.id;
    private static final int __ID_total = DlTask_.total.id;
    private static final int __ID_step = DlTask_.step.id;
    private static final int __ID_state = DlTask_.state.id;
    private static final int __ID_time = DlTask_.time.id;
    private static final int __ID_last = DlTask_.last.id;
    private static final int __ID_reDirect = DlTask_.reDirect.id;
    private static final int __ID_reDirectUrl = DlTask_.reDirectUrl.id;

    static final class Factory implements CursorFactory<DlTask> {
        @Override
        public Cursor<DlTask> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DlTaskCursor(tx, cursor, boxStore);
        }
    }

    public DlTaskCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, DlTask_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DlTask dlTask) {
        return ID_GETTER.getId(dlTask);
    }

    @Override
    public long put(DlTask dlTask) {
        String url = dlTask.getUrl();
        int urlId = url != null ? __ID_url : 0;
        String name = dlTask.getName();
        int nameId = name != null ? __ID_name : 0;
        String reDirectUrl = dlTask.getReDirectUrl();
        // This call has three string, three long and three int slots. progress, total and time
        // fill the long slots, while step, state and reDirect fill the int slots, with reDirect
        // sent as 1 or 0. A null string gets id 0 and is skipped. The result is unused.
        collect313311(this.cursor, 0L, 1, urlId, url, nameId, name, reDirectUrl != null ? __ID_reDirectUrl : 0, reDirectUrl, 0, null, __ID_progress, dlTask.getProgress(), __ID_total, dlTask.getTotal(), __ID_time, dlTask.getTime(), __ID_step, dlTask.getStep(), __ID_state, dlTask.getState(), __ID_reDirect, dlTask.getReDirect() ? 1 : 0, 0, 0.0f, 0, 0.0d);
        // last is a fourth long and has no slot above, so it goes in this completing call. The
        // call carries the entity's id and returns the id the store kept.
        long assignedId = collect004000(this.cursor, dlTask.getId(), 2, __ID_last, dlTask.getLast(), 0, 0L, 0, 0L, 0, 0L);
        dlTask.setId(assignedId);
        return assignedId;
    }
}
