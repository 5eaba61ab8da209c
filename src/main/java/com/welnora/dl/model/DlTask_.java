/*
 * Describes the DlTask entity to ObjectBox: its names, entity id 2, eleven properties, id getter
 * and cursor factory. DlTaskCursor reads property ids from these static fields, and MyObjectBox
 * registers __INSTANCE with the store builder. The ids here must therefore match the model built
 * there.
 */
package com.welnora.dl.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DlTask_ implements EntityInfo<DlTask> {
    public static final Class<DlTask> __ENTITY_CLASS = DlTask.class;
    public static final String __DB_NAME = "DlTask";
    /**
     * Equals the id 2 that MyObjectBox gives DlTask and passes to lastEntityId.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "DlTask";
    static final DlTaskIdGetter __ID_GETTER = new DlTaskIdGetter();
    public static final CursorFactory<DlTask> __CURSOR_FACTORY = new DlTaskCursor.Factory();

    /**
     * Returns the id through the entity's getter. DlTaskCursor.getId delegates to this instance.
     */
    static final class DlTaskIdGetter implements IdGetter<DlTask> {
        DlTaskIdGetter() {
        }

        @Override
        public long getId(DlTask entity) {
            return entity.getId();
        }
    }

    public DlTask_() {
    }

    /**
     * Must come before the Property fields, which pass it to their constructors. Static
     * initializers run in textual order, so a later declaration would leave them holding null.
     */
    public static final DlTask_ __INSTANCE = new DlTask_();
    /**
     * Each Property gives its position in __ALL_PROPERTIES, its model id and its Java type. Here
     * the position is always one less than the id, e.g. reDirectUrl sits at 10 with id 11.
     */
    public static final Property<DlTask> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public static final Property<DlTask> url = new Property<>(__INSTANCE, 1, 2, String.class, "url");
    public static final Property<DlTask> name = new Property<>(__INSTANCE, 2, 3, String.class, "name");
    public static final Property<DlTask> progress = new Property<>(__INSTANCE, 3, 4, Long.TYPE, "progress");
    public static final Property<DlTask> total = new Property<>(__INSTANCE, 4, 5, Long.TYPE, "total");
    public static final Property<DlTask> step = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "step");
    public static final Property<DlTask> state = new Property<>(__INSTANCE, 6, 7, Integer.TYPE, "state");
    public static final Property<DlTask> time = new Property<>(__INSTANCE, 7, 8, Long.TYPE, "time");
    public static final Property<DlTask> last = new Property<>(__INSTANCE, 8, 9, Long.TYPE, "last");
    /**
     * Declared as a boolean, but DlTaskCursor stores it in an int slot as 1 or 0.
     */
    public static final Property<DlTask> reDirect = new Property<>(__INSTANCE, 9, 10, Boolean.TYPE, "reDirect");
    public static final Property<DlTask> reDirectUrl = new Property<>(__INSTANCE, 10, 11, String.class, "reDirectUrl");
    /**
     * Listed in the same order as each Property's first argument, from id through reDirectUrl.
     */
    public static final Property<DlTask>[] __ALL_PROPERTIES = new Property[]{id, url, name, progress, total, step, state, time, last, reDirect, reDirectUrl};
    public static final Property<DlTask> __ID_PROPERTY = id;

    @Override // io.objectbox.EntityInfo
    public Property<DlTask>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DlTask> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DlTask> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DlTask> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DlTask> getEntityClass() {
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
