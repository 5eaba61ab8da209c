/*
 * Describes HistoryCloudGameVo to the store: a Property per field, the id property, the id getter
 * and the cursor factory. Each is held in a static built at class load and returned by the
 * EntityInfo getters. HistoryCloudGameVoCursor reads its property ids, its id getter and this
 * instance from here.
 */
package com.sy277.app1.model.main.recommend;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for HistoryCloudGameVo that links its properties, ID getter and cursor factory for the
 * store.
 */
public final class HistoryCloudGameVo_ implements EntityInfo<HistoryCloudGameVo> {
    public static final Class<HistoryCloudGameVo> __ENTITY_CLASS = HistoryCloudGameVo.class;
    public static final String __DB_NAME = "HistoryCloudGameVo";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "HistoryCloudGameVo";
    static final HistoryCloudGameVoIdGetter __ID_GETTER = new HistoryCloudGameVoIdGetter();
    public static final CursorFactory<HistoryCloudGameVo> __CURSOR_FACTORY = new HistoryCloudGameVoCursor.Factory();

    static final class HistoryCloudGameVoIdGetter implements IdGetter<HistoryCloudGameVo> {
        HistoryCloudGameVoIdGetter() {
        }

        @Override
        public long getId(HistoryCloudGameVo entity) {
            // Reads the id straight from the object, so one not yet put still has the default 0.
            return entity.getId();
        }
    }

    public HistoryCloudGameVo_() {
    }

    /**
     * Java runs static initialisers in text order, so this must stay above the Property fields
     * that take it as their entity, or they would get null.
     */
    public static final HistoryCloudGameVo_ __INSTANCE = new HistoryCloudGameVo_();
    /**
     * The arguments are entity, ordinal, property id, type and name. Ordinals run 0 to 9 in field
     * order, and each id is one above its ordinal.
     */
    public static final Property<HistoryCloudGameVo> gameName = new Property<>(__INSTANCE, 0, 1, String.class, "gameName");
    public static final Property<HistoryCloudGameVo> genre = new Property<>(__INSTANCE, 1, 2, String.class, "genre");
    public static final Property<HistoryCloudGameVo> icon = new Property<>(__INSTANCE, 2, 3, String.class, "icon");
    /**
     * Boolean.TYPE, Integer.TYPE and Long.TYPE mark primitive fields, matching the non-null
     * Boolean, Int and Long of the Kotlin class.
     */
    public static final Property<HistoryCloudGameVo> isLandscape = new Property<>(__INSTANCE, 3, 4, Boolean.TYPE, "isLandscape");
    public static final Property<HistoryCloudGameVo> uid = new Property<>(__INSTANCE, 4, 5, Integer.TYPE, "uid");
    public static final Property<HistoryCloudGameVo> time = new Property<>(__INSTANCE, 5, 6, Long.TYPE, "time");
    public static final Property<HistoryCloudGameVo> hsId = new Property<>(__INSTANCE, 6, 7, String.class, "hsId");
    public static final Property<HistoryCloudGameVo> gameId = new Property<>(__INSTANCE, 7, 8, Integer.TYPE, "gameId");
    public static final Property<HistoryCloudGameVo> gameType = new Property<>(__INSTANCE, 8, 9, Integer.TYPE, "gameType");
    /**
     * true marks this as the id property, and the final "id" is its database name.
     */
    public static final Property<HistoryCloudGameVo> id = new Property<>(__INSTANCE, 9, 10, Long.TYPE, "id", true, "id");
    @SuppressWarnings("unchecked")
    public static final Property<HistoryCloudGameVo>[] __ALL_PROPERTIES = new Property[]{gameName, genre, icon, isLandscape, uid, time, hsId, gameId, gameType, id};
    public static final Property<HistoryCloudGameVo> __ID_PROPERTY = id;

    @Override
    public Property<HistoryCloudGameVo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<HistoryCloudGameVo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<HistoryCloudGameVo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<HistoryCloudGameVo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<HistoryCloudGameVo> getEntityClass() {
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
