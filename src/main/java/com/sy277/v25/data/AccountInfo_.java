/*
 * Describes the AccountInfo entity to ObjectBox. It declares five Property objects (id, uid,
 * username, time and mobile), and id is flagged as the ID property. Every getter returns one of
 * the same static objects: the property array, the ID property, an ID getter that reads
 * entity.getId(), and a cursor factory from AccountInfoCursor.
 */
package com.sy277.v25.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity metadata for AccountInfo that links its properties, ID getter and cursor factory for the
 * store.
 */
public final class AccountInfo_ implements EntityInfo<AccountInfo> {
    public static final Class<AccountInfo> __ENTITY_CLASS = AccountInfo.class;
    public static final String __DB_NAME = "AccountInfo";
    /**
     * The entity's ID in the store model, which must match the model the store was built with.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "AccountInfo";
    static final AccountInfoIdGetter __ID_GETTER = new AccountInfoIdGetter();
    public static final CursorFactory<AccountInfo> __CURSOR_FACTORY = new AccountInfoCursor.Factory();

    static final class AccountInfoIdGetter implements IdGetter<AccountInfo> {
        AccountInfoIdGetter() {
        }

        @Override
        public long getId(AccountInfo entity) {
            return entity.getId();
        }
    }

    public AccountInfo_() {
    }

    /**
     * Must stay above the Property fields, because static fields initialize top to bottom. A
     * Property built before this line would receive a null owner.
     */
    public static final AccountInfo_ __INSTANCE = new AccountInfo_();
    /**
     * The arguments are the ordinal (0 to 4, its slot in __ALL_PROPERTIES), the property ID in the
     * model, the Java type and the name. For id they also include the ID flag and its database
     * name.
     */
    public static final Property<AccountInfo> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<AccountInfo> uid = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "uid");
    public static final Property<AccountInfo> username = new Property<>(__INSTANCE, 2, 3, String.class, "username");
    public static final Property<AccountInfo> time = new Property<>(__INSTANCE, 3, 4, Long.TYPE, "time");
    public static final Property<AccountInfo> mobile = new Property<>(__INSTANCE, 4, 5, String.class, "mobile");
    @SuppressWarnings("unchecked")
    public static final Property<AccountInfo>[] __ALL_PROPERTIES = new Property[]{id, uid, username, time, mobile};
    public static final Property<AccountInfo> __ID_PROPERTY = id;

    @Override
    public Property<AccountInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AccountInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AccountInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AccountInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AccountInfo> getEntityClass() {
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
