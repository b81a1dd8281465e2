/*
 * Keeps one database session holding a DAO for Product and a DAO for Search. The constructor gives
 * each DAO its own copy of its config from the map, with an identity scope of the requested type.
 * It then registers each DAO under its entity class so the base session can find it. clear()
 * empties both identity scopes.
 */
package greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO (schema version 71): knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig productDaoConfig;
    private final DaoConfig searchDaoConfig;

    private final ProductDao productDao;
    private final SearchDao searchDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope off the shared config in the map. A map
        // with no entry for the class yields null, and clone() then throws.
        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        searchDaoConfig = daoConfigMap.get(SearchDao.class).clone();
        searchDaoConfig.initIdentityScope(type);

        productDao = new ProductDao(productDaoConfig, this);
        searchDao = new SearchDao(searchDaoConfig, this);

        // Registration must follow construction, since each DAO is registered by reference under
        // its entity class.
        registerDao(Product.class, productDao);
        registerDao(Search.class, searchDao);
    }
    
    /**
     * Only the in-memory identity scopes are emptied; rows in the database stay as they are.
     */
    public void clear() {
        productDaoConfig.getIdentityScope().clear();
        searchDaoConfig.getIdentityScope().clear();
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public SearchDao getSearchDao() {
        return searchDao;
    }

}
