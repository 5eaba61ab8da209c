/*
 * Describes the DlMeta entity to ObjectBox: its names, entity id, property list, id getter and
 * cursor factory. The static Property fields give each column's position, model id and Java type.
 * The EntityInfo methods return these static values, so the store and DlMetaCursor read the same
 * shared instances.
 */
package com.welnora.dl.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DlMeta_ implements EntityInfo<DlMeta> {
    public static final Class<DlMeta> __ENTITY_CLASS = DlMeta.class;
    public static final String __DB_NAME = "DlMeta";
    /**
     * Matches the entity id 1 given to DlMeta in MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "DlMeta";
    static final DlMetaIdGetter __ID_GETTER = new DlMetaIdGetter();
    public static final CursorFactory<DlMeta> __CURSOR_FACTORY = new DlMetaCursor.Factory();

    /**
     * Reads the id through the entity's getter. DlMetaCursor.getId delegates to this same
     * instance.
     */
    static final class DlMetaIdGetter implements IdGetter<DlMeta> {
        DlMetaIdGetter() {
        }

        @Override
        public long getId(DlMeta entity) {
            return entity.getId();
        }
    }

    public DlMeta_() {
    }

    /**
     * Declared before the Property fields because each of them passes __INSTANCE, and static
     * fields initialize in textual order. Moved below them, it would still be null when they read
     * it.
     */
    public static final DlMeta_ __INSTANCE = new DlMeta_();
    /**
     * The first number equals the field's position in __ALL_PROPERTIES and the second is the
     * property id from MyObjectBox, e.g. url at 1 and 2. Only id passes true and a column name,
     * which marks it as the id property.
     */
    public static final Property<DlMeta> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<DlMeta> url = new Property<>(__INSTANCE, 1, 2, String.class, "url");
    public static final Property<DlMeta> name1 = new Property<>(__INSTANCE, 2, 3, String.class, "name1");
    public static final Property<DlMeta> name2 = new Property<>(__INSTANCE, 3, 4, String.class, "name2");
    public static final Property<DlMeta> icon = new Property<>(__INSTANCE, 4, 5, String.class, "icon");
    public static final Property<DlMeta> genre = new Property<>(__INSTANCE, 5, 6, String.class, "genre");
    public static final Property<DlMeta> type = new Property<>(__INSTANCE, 6, 7, Integer.TYPE, "type");
    public static final Property<DlMeta> packageName = new Property<>(__INSTANCE, 7, 8, String.class, "packageName");
    public static final Property<DlMeta>[] __ALL_PROPERTIES = new Property[]{id, url, name1, name2, icon, genre, type, packageName};
    public static final Property<DlMeta> __ID_PROPERTY = id;

    @Override // io.objectbox.EntityInfo
    public Property<DlMeta>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DlMeta> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DlMeta> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DlMeta> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DlMeta> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}
