// Stand-in for ObjectBox's BoxStoreBuilder: the model, the entities and the directory of a store.
package io.objectbox;

import android.content.Context;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    public static final String DEFAULT_NAME = "objectbox";

    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    private File baseDirectory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    /** The base directory becomes "objectbox" in the app's files directory. */
    public BoxStoreBuilder androidContext(Object context) {
        baseDirectory = new File(((Context) context).getFilesDir(), DEFAULT_NAME);
        return this;
    }

    public BoxStoreBuilder baseDirectory(File baseDirectory) {
        this.baseDirectory = baseDirectory;
        return this;
    }

    /** The store's directory is "objectbox" under the base directory. */
    public BoxStore build() {
        return new BoxStore(this, baseDirectory == null ? new File(DEFAULT_NAME) : new File(baseDirectory, DEFAULT_NAME));
    }
}
