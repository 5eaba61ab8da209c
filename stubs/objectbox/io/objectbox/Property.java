// Stand-in for ObjectBox's Property: a property of an entity and the query conditions made on it.
package io.objectbox;

import io.objectbox.query.PropertyQueryCondition;

public class Property<ENTITY> {
    public final EntityInfo<ENTITY> entity;
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;
    public final boolean isId;
    public final String dbName;

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<ENTITY> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this.entity = entity;
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
        this.dbName = dbName;
    }

    public PropertyQueryCondition<ENTITY> equal(int value) {
        return record -> record.get(id) instanceof Number && ((Number) record.get(id)).longValue() == value;
    }

    public PropertyQueryCondition<ENTITY> notEqual(int value) {
        return record -> !(record.get(id) instanceof Number && ((Number) record.get(id)).longValue() == value);
    }
}
