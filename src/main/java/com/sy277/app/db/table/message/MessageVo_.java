/*
 * Gives ObjectBox the fixed facts about MessageVo: its stored name, entity ID 1, the one ID
 * property, the getter that reads an object's ID and the factory that makes MessageVoCursor. Every
 * getter returns a static field, so all callers share one set of objects.
 */
package com.sy277.app.db.table.message;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for MessageVo that links its properties, ID getter and cursor factory for the
 * store.
 */
public final class MessageVo_ implements EntityInfo<MessageVo> {
    public static final Class<MessageVo> __ENTITY_CLASS = MessageVo.class;
    public static final String __DB_NAME = "MessageVo";
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "MessageVo";
    /**
     * Package-private; MessageVoCursor reads it for getId and put.
     */
    static final MessageVoIdGetter __ID_GETTER = new MessageVoIdGetter();
    public static final CursorFactory<MessageVo> __CURSOR_FACTORY = new MessageVoCursor.Factory();

    static final class MessageVoIdGetter implements IdGetter<MessageVo> {
        MessageVoIdGetter() {
        }

        @Override
        public long getId(MessageVo entity) {
            return entity.getId();
        }
    }

    public MessageVo_() {
    }

    /**
     * Created before id below, because static fields initialize in textual order and the property
     * needs this instance as its entity.
     */
    public static final MessageVo_ __INSTANCE = new MessageVo_();
    /**
     * Ordinal 0 and property ID 1, a primitive long named id in both the object and the store;
     * true marks it as the ID property.
     */
    public static final Property<MessageVo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    @SuppressWarnings("unchecked")
    public static final Property<MessageVo>[] __ALL_PROPERTIES = new Property[]{id};
    public static final Property<MessageVo> __ID_PROPERTY = id;

    @Override
    public Property<MessageVo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MessageVo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MessageVo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MessageVo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MessageVo> getEntityClass() {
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
