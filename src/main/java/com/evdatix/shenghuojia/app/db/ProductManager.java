/*
 * Reads and writes locally stored Product rows through the ProductDao of the shared DaoSession.
 * Lookups by guid or nid and the full listing are limited to the phone number from
 * Global.getUser().getStrTel(). queryByNids filters that limited list in memory. Each method that
 * touches the DAO fetches it on first use, so no setup call is needed.
 */
package com.evdatix.shenghuojia.app.db;

import com.evdatix.shenghuojia.app.domain.OrderProduct;
import com.evdatix.shenghuojia.global.Global;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import greendao.Product;
import greendao.ProductDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息管理
 */
public class ProductManager {

    ProductDao mProductDao;

    /**
     * 根据商品guid, 判断商品是否存在
     */
    public List<Product> queryProdcutByGuid(String strGuid) {

        // The same lazy fetch opens every DAO method: whichever method runs first sets the field,
        // and later calls reuse it.
        if (null == mProductDao) {
            mProductDao = DBService.getInstance().getDaoSession().getProductDao();
        }

        QueryBuilder<Product> qb = mProductDao.queryBuilder();
        // 判断商品guid及用户号码
        qb.where(ProductDao.Properties.StrGuid.eq(strGuid), ProductDao.Properties.StrTel.eq(Global.getUser().getStrTel()));

        // greenDAO returns an empty list, not null, when no row matches both conditions.
        return qb.list();
    }

    /**
     * 根据商品号码 删除商品
     */
    public void deleteByNid(OrderProduct data) {

        if (null == mProductDao) {
            mProductDao = DBService.getInstance().getDaoSession().getProductDao();
        }

        QueryBuilder<Product> qb = mProductDao.queryBuilder();
        qb.where(ProductDao.Properties.Nid.eq(data.getNid()), ProductDao.Properties.StrTel.eq(Global.getUser().getStrTel()));
        // unique() yields null when nothing matches, and the check below skips that case; more
        // than one match makes greenDAO throw instead.
        Product product = qb.unique();

        if (null != product) {
            deleteProduct(product);
        }
    }

    public List<Product> queryAll() {

        if (null == mProductDao) {
            mProductDao = DBService.getInstance().getDaoSession().getProductDao();
        }

        Query<Product> query = mProductDao.queryBuilder().where(ProductDao.Properties.StrTel.eq(Global.getUser().getStrTel())).build();
        return query.list();
    }

    /**
     * 购物车中商品号码在列表中的商品
     */
    public List<Product> queryByNids(List<String> nids) {
        List<Product> found = new ArrayList<Product>();
        for (Product p : queryAll()) {
            // The nid is turned into a string before the lookup, so nid 12 matches the entry "12"
            // but not "012" or " 12".
            if (nids.contains(p.getNid() + "")) found.add(p);
        }
        return found;
    }

    /**
     * 保存商品信息
     */
    public void addProduct(Product product) {
        if (null == mProductDao) {
            mProductDao = DBService.getInstance().getDaoSession().getProductDao();
        }

        mProductDao.insertOrReplace(product);
    }

    /**
     * 删除指定的项
     */
    public void deleteProduct(Product product) {

        if (null == mProductDao) {
            mProductDao = DBService.getInstance().getDaoSession().getProductDao();
        }

        mProductDao.delete(product);
    }

    /**
     * 保存商品
     * @return 保存的id
     */
    public long saveProduct(Product product) {

        if (null == mProductDao) {
            mProductDao = DBService.getInstance().getDaoSession().getProductDao();
        }

        // insertOrReplace overwrites any row with the same key and returns the row id of the row
        // it wrote.
        return mProductDao.insertOrReplace(product);
    }

    /**
     * 删除所有商品
     */
    public void deleteAllProduct(){

        if (null == mProductDao) {
            mProductDao = DBService.getInstance().getDaoSession().getProductDao();
        }

        // Clears the whole product table, including rows for other phone numbers that the query
        // methods filter out.
        mProductDao.deleteAll();
    }
}
