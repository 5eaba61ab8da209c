package com.sy277.app;

import com.sy277.app.db.table.message.MessageVo_;
import com.sy277.app.db.table.search.SearchGameVo_;
import com.sy277.app1.model.main.recommend.HistoryCloudGameVo_;
import com.sy277.v25.data.AccountInfo_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * ObjectBox model for the app's store, declaring the message, search-history, account and
 * cloud-game-history entities with their property and UID numbers.
 */
public class MyObjectBox {

    /**
     * Each entity in the model needs its generated info registered here, or the store cannot map
     * it.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(MessageVo_.__INSTANCE);
        builder.entity(SearchGameVo_.__INSTANCE);
        builder.entity(AccountInfo_.__INSTANCE);
        builder.entity(HistoryCloudGameVo_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must equal the highest entity id and its UID, here HistoryCloudGameVo with id 4; a new
        // entity raises it.
        modelBuilder.lastEntityId(4, 2152612416936339936L);
        // No entity here declares an index or a relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        buildEntityMessageVo(modelBuilder);
        buildEntitySearchGameVo(modelBuilder);
        buildEntityAccountInfo(modelBuilder);
        buildEntityHistoryCloudGameVo(modelBuilder);
        return modelBuilder.build();
    }

    /**
     * ObjectBox matches stored data to entities and properties by these UIDs, so they must not
     * change once a store holds data.
     */
    private static void buildEntityMessageVo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MessageVo");
        // lastPropertyId names the entity's highest property id and that property's UID; here the
        // only property, id 1.
        entityBuilder.id(1, 922343167105018828L).lastPropertyId(1, 1824844056678992379L);
        entityBuilder.property("id", 6).id(1, 1824844056678992379L).flags(1);
        entityBuilder.entityDone();
    }

    private static void buildEntitySearchGameVo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SearchGameVo");
        // Property ids count from 1 within each entity; the last, name, is 2.
        entityBuilder.id(2, 6209711607943005263L).lastPropertyId(2, 7116677267374544308L);
        entityBuilder.property("id", 6).id(1, 1681633079996099443L).flags(1);
        entityBuilder.property("name", 9).id(2, 7116677267374544308L);
        entityBuilder.entityDone();
    }

    private static void buildEntityAccountInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AccountInfo");
        // Five properties; the highest, mobile with id 5, gives lastPropertyId.
        entityBuilder.id(3, 1259370164306107754L).lastPropertyId(5, 3318270215894637109L);
        entityBuilder.property("id", 6).id(1, 4438054633918544992L).flags(1);
        entityBuilder.property("uid", 5).id(2, 8803742756971157930L);
        entityBuilder.property("username", 9).id(3, 5851286568498998601L);
        entityBuilder.property("time", 6).id(4, 4729354511332912540L);
        entityBuilder.property("mobile", 9).id(5, 3318270215894637109L);
        entityBuilder.entityDone();
    }

    private static void buildEntityHistoryCloudGameVo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HistoryCloudGameVo");
        // The id property comes last here, numbered 10, so lastPropertyId takes its id and UID.
        entityBuilder.id(4, 2152612416936339936L).lastPropertyId(10, 7691732512110561603L);
        entityBuilder.property("gameName", 9).id(1, 8905404480019908952L);
        entityBuilder.property("genre", 9).id(2, 7938364079439321526L);
        entityBuilder.property("icon", 9).id(3, 7999396829571296507L);
        entityBuilder.property("isLandscape", 1).id(4, 761745694965137250L);
        entityBuilder.property("uid", 5).id(5, 1532039269359008809L);
        entityBuilder.property("time", 6).id(6, 4534110988371822474L);
        entityBuilder.property("hsId", 9).id(7, 2085958561365548785L);
        entityBuilder.property("gameId", 5).id(8, 5831195003016711174L);
        entityBuilder.property("gameType", 5).id(9, 458232030139996659L);
        entityBuilder.property("id", 6).id(10, 7691732512110561603L).flags(1);
        entityBuilder.entityDone();
    }
}
