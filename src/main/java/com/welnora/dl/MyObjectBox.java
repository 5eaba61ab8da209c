/*
 * Builds the ObjectBox store model for the two download entities, DlMeta and DlTask, and hands it
 * to a store builder. builder() calls getModel(), which records the highest entity, index and
 * relation ids, describes each entity's properties, and serializes the model to bytes. builder()
 * then registers the entity info objects from DlMeta_ and DlTask_. The ids written here must stay
 * in step with the Property ids declared in those classes.
 */
package com.welnora.dl;

import com.welnora.dl.model.DlMeta_;
import com.welnora.dl.model.DlTask_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // One entity info is registered for each entity block that getModel builds.
        builder.entity(DlMeta_.__INSTANCE);
        builder.entity(DlTask_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each pair is a small id and a long uid. The entity pair equals the one DlTask declares
        // in buildEntityDlTask, and the index pair equals the one on DlMeta.url.
        modelBuilder.lastEntityId(2, 3561733967008322677L);
        modelBuilder.lastIndexId(1, 1026941139921670208L);
        // No relation is built below, so this pair is zero.
        modelBuilder.lastRelationId(0, 0L);

        buildEntityDlMeta(modelBuilder);
        buildEntityDlTask(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityDlMeta(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DlMeta");
        // lastPropertyId repeats the id and uid of the highest property, packageName with id 8.
        entityBuilder.id(1, 4126941927082280368L).lastPropertyId(8, 7444957362035362968L);
        // The second argument is a type code that must agree with the Java type given for the same
        // property in DlMeta_.
        entityBuilder.property("id", 6).id(1, 2665752998464469483L).flags(129);
        // url is the only property in the model with an index, and its indexId pair is the one
        // passed to lastIndexId.
        entityBuilder.property("url", 9).id(2, 1169990227836844343L).flags(2048).indexId(1, 1026941139921670208L);
        entityBuilder.property("name1", 9).id(3, 4398322224640895075L);
        entityBuilder.property("name2", 9).id(4, 3678954194706660073L);
        entityBuilder.property("icon", 9).id(5, 8761986926571517199L);
        entityBuilder.property("genre", 9).id(6, 3445803574157918074L);
        entityBuilder.property("type", 5).id(7, 4080993646875347090L);
        entityBuilder.property("packageName", 9).id(8, 7444957362035362968L);
        entityBuilder.entityDone();
    }

    private static void buildEntityDlTask(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DlTask");
        // Property ids run from 1 to 11 with no gaps, and lastPropertyId names the final one,
        // reDirectUrl.
        entityBuilder.id(2, 3561733967008322677L).lastPropertyId(11, 530242017206792264L);
        entityBuilder.property("id", 6).id(1, 7564479419806502485L).flags(129);
        entityBuilder.property("url", 9).id(2, 1794127458610273530L);
        entityBuilder.property("name", 9).id(3, 775417061344159866L);
        entityBuilder.property("progress", 6).id(4, 4571692751819230614L);
        entityBuilder.property("total", 6).id(5, 1192979045452593712L);
        entityBuilder.property("step", 5).id(6, 4045386691921356029L);
        entityBuilder.property("state", 5).id(7, 1622608935623714819L);
        entityBuilder.property("time", 6).id(8, 2999875492265418922L);
        entityBuilder.property("last", 6).id(9, 7250530639920454473L);
        entityBuilder.property("reDirect", 1).id(10, 8006142313061057757L);
        entityBuilder.property("reDirectUrl", 9).id(11, 530242017206792264L);
        entityBuilder.entityDone();
    }
}
