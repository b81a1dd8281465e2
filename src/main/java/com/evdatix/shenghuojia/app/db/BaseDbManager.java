/*
 * Each new instance fetches the search and product DAOs from the shared DBService session.
 */
package com.evdatix.shenghuojia.app.db;

import greendao.ProductDao;
import greendao.SearchDao;

/**
 * 数据库管理基础类
 */
public class BaseDbManager {

    SearchDao mSearchDao = DBService.getInstance().getDaoSession().getSearchDao();
    ProductDao mProductDao = DBService.getInstance().getDaoSession().getProductDao();
}
