/*
 * Writes DlMeta objects into the ObjectBox store through the native cursor. Property ids are read
 * once from DlMeta_ into static fields, and the Factory lets the store create a cursor for a
 * transaction. put() sends an object's fields in two collect calls and then stores the returned id
 * on the object.
 */
package com.welnora.dl.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class DlMetaCursor extends Cursor<DlMeta> {
    private static final DlMeta_.DlMetaIdGetter ID_GETTER = DlMeta_.__ID_GETTER;

    private static final int __ID_url = DlMeta_.url.id;
    private static final int __ID_name1 = DlMeta_.name1.id;
    private static final int __ID_name2 = DlMeta_.name2.id;
    private static final int __ID_icon = DlMeta_.icon.id;
    private static final int __ID_genre = DlMeta_.genre.id;
    private static final int __ID_packageName = DlMeta_.packageName.id;
    private static final int __ID_type = DlMeta_.type.id;

    static final class Factory implements CursorFactory<DlMeta> {
        @Override
        public Cursor<DlMeta> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DlMetaCursor(tx, cursor, boxStore);
        }
    }

    public DlMetaCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, DlMeta_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DlMeta dlMeta) {
        return ID_GETTER.getId(dlMeta);
    }

    @Override
    public long put(DlMeta dlMeta) {
        String url = dlMeta.getUrl();
        // A zero id marks a slot with nothing to write, so a null string is left out instead of
        // being stored.
        int urlId = url != null ? __ID_url : 0;
        String name1 = dlMeta.getName1();
        int name1Id = name1 != null ? __ID_name1 : 0;
        String name2 = dlMeta.getName2();
        int name2Id = name2 != null ? __ID_name2 : 0;
        String icon = dlMeta.getIcon();
        int iconId = icon != null ? __ID_icon : 0;
        // Six string fields exceed the four string slots of this call, so genre and packageName
        // move to the next call. This first call passes no entity id, and its result is unused.
        collect400000(this.cursor, 0L, 1, urlId, url, name1Id, name1, name2Id, name2, iconId, icon);
        String genre = dlMeta.getGenre();
        int genreId = genre != null ? __ID_genre : 0;
        String packageName = dlMeta.getPackageName();
        // This final call carries the entity's id, puts type in an int slot, and pads the unused
        // slots with zero ids. It returns the id the store kept.
        long assignedId = collect313311(this.cursor, dlMeta.getId(), 2, genreId, genre, packageName != null ? __ID_packageName : 0, packageName, 0, null, 0, null, __ID_type, dlMeta.getType(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0d);
        dlMeta.setId(assignedId);
        return assignedId;
    }
}
