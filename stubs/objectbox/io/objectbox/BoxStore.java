// Stand-in for ObjectBox's BoxStore: the records of each entity, kept in one file in the store's directory.
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BoxStore {
    private static final Set<String> OPEN_DIRECTORIES = new HashSet<>();

    private final String directory;
    private final File file;
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final Map<String, Integer> idFlags = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final HashMap<String, Table> tables;
    private boolean closed;

    /** An entity's stored records by id (each a map of property id to value) and the highest id given so far. */
    private static class Table implements Serializable {
        long lastId;
        final TreeMap<Long, Map<Integer, Object>> records = new TreeMap<>();
    }

    @SuppressWarnings("unchecked")
    BoxStore(BoxStoreBuilder builder, File dir) {
        for (EntityInfo<?> info : builder.entityInfoList) entities.put(info.getEntityClass(), info);
        // The model bytes are read as the text lines that the stub ModelBuilder writes, each an
        // entity name and its id flags, not as ObjectBox's binary model; other lines are skipped.
        for (String line : new String(builder.model, StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.split(" ");
            if (parts.length == 2) idFlags.put(parts[0], Integer.parseInt(parts[1]));
        }
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("Could not create directory: " + dir);
            directory = dir.getCanonicalPath();
            // Records live in one Java-serialized file, data.obx, rather than in ObjectBox's own
            // database file; it is read whole here and rewritten whole by commit.
            file = new File(dir, "data.obx");
            synchronized (OPEN_DIRECTORIES) {
                if (!OPEN_DIRECTORIES.add(directory)) {
                    throw new IllegalStateException("Another BoxStore is still open for this directory: " + directory);
                }
            }
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    tables = (HashMap<String, Table>) in.readObject();
                }
            } else {
                tables = new HashMap<>();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not open the store in " + dir, e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        if (closed) throw new IllegalStateException("Store is closed");
        EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
        if (info == null) throw new IllegalArgumentException(entityClass + " is not a known entity");
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, info));
    }

    /**
     * Closing only frees the directory for another store and writes nothing, so only what commit
     * last wrote stays on disk.
     */
    public synchronized void close() {
        if (closed) return;
        closed = true;
        synchronized (OPEN_DIRECTORIES) {
            OPEN_DIRECTORIES.remove(directory);
        }
    }

    TreeMap<Long, Map<Integer, Object>> records(EntityInfo<?> info) {
        if (closed) throw new IllegalStateException("Store is closed");
        return tables.computeIfAbsent(info.getDbName(), name -> new Table()).records;
    }

    /**
     * Stores a record under its id: 0 gives the next id; a higher id than any given so far is
     * taken only where the model lets the entity assign its own ids.
     */
    synchronized long putRecord(EntityInfo<?> info, long id, Map<Integer, Object> record) {
        records(info);
        Table table = tables.get(info.getDbName());
        if (id == 0) {
            id = ++table.lastId;
        } else if (id > table.lastId) {
            int flags = idFlags.getOrDefault(info.getDbName(), 0);
            if ((flags & ModelBuilder.ID_SELF_ASSIGNABLE) == 0) {
                throw new IllegalArgumentException("ID is higher or equal to internal ID sequence: " + id
                        + " (vs. " + (table.lastId + 1) + "). Use ID 0 (zero) to insert new objects.");
            }
            table.lastId = id;
        }
        Map<Integer, Object> stored = new HashMap<>(record);
        stored.put(info.getIdProperty().id, id);
        table.records.put(id, stored);
        return id;
    }

    /** Writes all records to the directory's file, replacing it whole. */
    synchronized void commit() {
        File temp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + temp, e);
        }
        if (!temp.renameTo(file)) throw new IllegalStateException("Could not replace " + file);
    }

    /** A new entity (made with its no-argument constructor) with the fields named by its properties set from the record. */
    <T> T entity(EntityInfo<T> info, Map<Integer, Object> record) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Object value = record.get(property.id);
                if (value == null) continue;
                Field field = info.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                field.set(entity, convert(value, field.getType()));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read " + info.getEntityName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) return value;
        Number number = (Number) value;
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        if (type == boolean.class || type == Boolean.class) return number.longValue() != 0;
        if (type == float.class || type == Float.class) return number.floatValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        return value;
    }
}
