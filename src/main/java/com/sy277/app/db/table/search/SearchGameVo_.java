/*
 * Describes the SearchGameVo entity to ObjectBox: its name and id in the store's model, its two
 * properties, how an object's id is read and which cursor writes it. The store reads these through
 * the EntityInfo getters below, and each getter returns one of the static fields, so every caller
 * shares the same instances. SearchGameVoCursor takes the name property's id and the ID getter
 * from here when it stores an object.
 */
package com.sy277.app.db.table.search;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for SearchGameVo that links its properties, ID getter and cursor factory for the
 * store.
 */
public final class SearchGameVo_ implements EntityInfo<SearchGameVo> {
    public static final Class<SearchGameVo> __ENTITY_CLASS = SearchGameVo.class;
    public static final String __DB_NAME = "SearchGameVo";
    /**
     * Entity id 2 in the store's model; the Property objects below point back to this entity
     * through __INSTANCE.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "SearchGameVo";
    static final SearchGameVoIdGetter __ID_GETTER = new SearchGameVoIdGetter();
    public static final CursorFactory<SearchGameVo> __CURSOR_FACTORY = new SearchGameVoCursor.Factory();

    static final class SearchGameVoIdGetter implements IdGetter<SearchGameVo> {
        SearchGameVoIdGetter() {
        }

        @Override
        public long getId(SearchGameVo entity) {
            // The id is read straight from the object, so an unsaved entry reports 0.
            return entity.getId();
        }
    }

    public SearchGameVo_() {
    }

    /**
     * __INSTANCE has to stay above the Property fields that pass it to their constructors, because
     * Java runs static initializers in textual order; moved below them, those fields would receive
     * null.
     */
    public static final SearchGameVo_ __INSTANCE = new SearchGameVo_();
    /**
     * Index 0 with model id 1; the true argument marks it as the ID property, the same one
     * __ID_PROPERTY names.
     */
    public static final Property<SearchGameVo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Model id 2 is the value SearchGameVoCursor reads as __ID_name when it writes the name.
     */
    public static final Property<SearchGameVo> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    @SuppressWarnings("unchecked")
    public static final Property<SearchGameVo>[] __ALL_PROPERTIES = new Property[]{id, name};
    public static final Property<SearchGameVo> __ID_PROPERTY = id;

    @Override
    public Property<SearchGameVo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SearchGameVo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SearchGameVo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SearchGameVo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SearchGameVo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}
