// Stand-in for ObjectBox's ModelBuilder: keeps, per entity, the flags of its id property.
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ModelBuilder {
    static final int ID = 1;
    static final int ID_SELF_ASSIGNABLE = 128;

    private final StringBuilder model = new StringBuilder();

    /**
     * The id and uid calls here and in the builders below are ignored; only entity names and id
     * property flags reach the model, unlike ObjectBox's full binary model.
     */
    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    /** One line per entity: its name and the flags of its id property. */
    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final String name;
        private final List<PropertyBuilder> properties = new ArrayList<>();

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            PropertyBuilder property = new PropertyBuilder();
            properties.add(property);
            return property;
        }

        public ModelBuilder entityDone() {
            int idFlags = 0;
            for (PropertyBuilder property : properties) {
                if ((property.flags & ID) != 0) idFlags = property.flags;
            }
            model.append(name).append(' ').append(idFlags).append('\n');
            return ModelBuilder.this;
        }
    }

    public static class PropertyBuilder {
        int flags;

        public PropertyBuilder id(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            this.flags = flags;
            return this;
        }

        public PropertyBuilder indexId(int id, long uid) {
            return this;
        }
    }
}
