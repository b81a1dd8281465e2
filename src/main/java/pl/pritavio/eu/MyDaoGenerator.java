/*
 * Stand-alone program, run outside Android, that declares a schema version 71 with package
 * "greendao" and entities Product and Search, then writes sources for them. main adds both
 * entities to the schema before calling generateAll, so the output covers both.
 */
package pl.pritavio.eu;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/**
 * Generates entities and DAOs.
 * <p/>
 * Run it as a Java application (not Android).
 */
public class MyDaoGenerator {

    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(71, "greendao");
        addProduct(schema);
        addSearch(schema);
        // The output path is relative to the working directory, so the program must run from the
        // folder that holds app/.
        new DaoGenerator().generateAll(schema, "app/src/main/java-gen");
    }

    public static void addProduct(Schema schema) {
        Entity note = schema.addEntity("Product");
        // addIdProperty adds the long primary key that appears as the Long id field.
        note.addIdProperty();
        note.addIntProperty("nid");
        note.addStringProperty("strGuid");
        note.addStringProperty("strProductGuid");
        note.addStringProperty("strName");
        note.addStringProperty("strPhotoUrl");
        note.addIntProperty("intCount");

        note.addStringProperty("strDepName");
        note.addFloatProperty("fNum");
        note.addIntProperty("nNum");
        note.addStringProperty("strTypeName");
        note.addStringProperty("strTypeCode");

        note.addStringProperty("strGuid1");
        note.addFloatProperty("Money_1");
        note.addStringProperty("strPPName");
        note.addStringProperty("strPPCode");
        note.addStringProperty("strDepCode");
        note.addStringProperty("strGG");

        note.addStringProperty("strTel");
        note.addIntProperty("nMinOrder");
        note.addIntProperty("nMaxOrder");
        note.addStringProperty("strPhotoList");
        note.addStringProperty("PromotionCode");

        note.addStringProperty("PurchaseNum");
    }

    //Search
    public static void addSearch(Schema schema) {
        // The entity variable name is kept as it stands; it describes the Search entity, not a
        // note.
        Entity note = schema.addEntity("Search");
        note.addIdProperty();
        // notNull means every Search row must carry a keyword. None of Product's properties has
        // this constraint.
        note.addStringProperty("keyword").notNull();
    }
}
