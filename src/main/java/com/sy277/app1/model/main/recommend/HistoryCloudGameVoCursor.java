/*
 * Writes a HistoryCloudGameVo as one record through two native collect calls, then puts the
 * returned id back on the object. Property ids come from the HistoryCloudGameVo_ metadata. The
 * Factory lets the store build a cursor for a transaction, and getId goes through the metadata's
 * id getter.
 */
package com.sy277.app1.model.main.recommend;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Writes HistoryCloudGameVo objects into the store.
 */
public final class HistoryCloudGameVoCursor extends Cursor<HistoryCloudGameVo> {
    private static final HistoryCloudGameVo_.HistoryCloudGameVoIdGetter ID_GETTER = HistoryCloudGameVo_.__ID_GETTER;

    /**
     * Each is read once at class load from HistoryCloudGameVo_ and is the second number of that
     * Property; for example, gameName is 1 and gameType is 9.
     */
    private static final int __ID_gameName = HistoryCloudGameVo_.gameName.id;
    private static final int __ID_genre = HistoryCloudGameVo_.genre.id;
    private static final int __ID_icon = HistoryCloudGameVo_.icon.id;
    private static final int __ID_isLandscape = HistoryCloudGameVo_.isLandscape.id;
    private static final int __ID_uid = HistoryCloudGameVo_.uid.id;
    private static final int __ID_time = HistoryCloudGameVo_.time.id;
    private static final int __ID_hsId = HistoryCloudGameVo_.hsId.id;
    private static final int __ID_gameId = HistoryCloudGameVo_.gameId.id;
    private static final int __ID_gameType = HistoryCloudGameVo_.gameType.id;

    /**
     * HistoryCloudGameVo_ returns this as its cursor factory, and the store passes in the
     * transaction and the native cursor handle.
     */
    static final class Factory implements CursorFactory<HistoryCloudGameVo> {
        @Override
        public Cursor<HistoryCloudGameVo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new HistoryCloudGameVoCursor(tx, cursor, boxStore);
        }
    }

    public HistoryCloudGameVoCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, HistoryCloudGameVo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(HistoryCloudGameVo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * A null string passes property ID 0 and is not stored; an ID of 0 makes the store assign a
     * new one, which is written back to the object.
     */
    @Override
    public long put(HistoryCloudGameVo entity) {
        String gameName = entity.getGameName();
        String genre = entity.getGenre();
        String icon = entity.getIcon();
        String hsId = entity.getHsId();
        // The four strings start the record; the scalars follow and end it, the flag as 1 or 0.
        collect400000(this.cursor, 0L, PUT_FLAG_FIRST, gameName != null ? __ID_gameName : 0, gameName, genre != null ? __ID_genre : 0, genre, icon != null ? __ID_icon : 0, icon, hsId != null ? __ID_hsId : 0, hsId);
        // Two long slots carry time and the flag, and three int slots carry uid, gameId and
        // gameType. The third long, the float and the double slots pass property id 0.
        // PUT_FLAG_COMPLETE ends the record that PUT_FLAG_FIRST began.
        long id = collect313311(this.cursor, entity.getId(), PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_time, entity.getTime(), __ID_isLandscape, entity.isLandscape() ? 1 : 0, 0, 0L, __ID_uid, entity.getUid(), __ID_gameId, entity.getGameId(), __ID_gameType, entity.getGameType(), 0, 0.0f, 0, 0.0d);
        // With the id set, a later put of the same object updates this record instead of adding
        // another.
        entity.setId(id);
        return id;
    }
}
