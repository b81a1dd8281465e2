/*
 * Stores and reads Search rows through the SearchDao, which each method fetches from the shared
 * DBService session on first use. Unlike ProductManager, no query here filters by phone number, so
 * every saved search is visible to these methods.
 */
package com.evdatix.shenghuojia.app.db;

import de.greenrobot.dao.query.CountQuery;
import de.greenrobot.dao.query.QueryBuilder;

import greendao.Search;
import greendao.SearchDao;

import java.util.List;

/**
 * 商品搜索信息管理
 */
public class SearchManager {


    SearchDao mSearchDao;

    /**
     * 保存搜索记录
     */
    public void addSearch(Search search) {
        if (null == mSearchDao) {
            mSearchDao = DBService.getInstance().getDaoSession().getSearchDao();
        }

        // Runs the insert-or-replace inside its own transaction, replacing any row that has the
        // same key.
        mSearchDao.insertOrReplaceInTx(search);
    }

    /**
     * 查询关键字的记录数
     */
    public Long queryCountByKeyword(String keywrod) {

        if (null == mSearchDao) {
            mSearchDao = DBService.getInstance().getDaoSession().getSearchDao();
        }

        QueryBuilder<Search> qb = mSearchDao.queryBuilder();
        // Counts matches in SQL without loading any rows; an unknown keyword gives 0.
        CountQuery<Search> counts = qb.where(SearchDao.Properties.Keyword.eq(keywrod)).buildCount();
        return counts.count();
    }

    public List<Search> queryByKeyword(String keyword) {

        if (null == mSearchDao) {
            mSearchDao = DBService.getInstance().getDaoSession().getSearchDao();
        }

        QueryBuilder<Search> qb = mSearchDao.queryBuilder();
        // The match is exact equality, so "tea" does not match "green tea".
        qb.where(SearchDao.Properties.Keyword.eq(keyword));

        return qb.list();

    }

    /**
     * 查询所有搜索
     */
    public List<Search> queryAll() {

        if (null == mSearchDao) {
            mSearchDao = DBService.getInstance().getDaoSession().getSearchDao();
        }

        // Loads every saved search with no filter.
        return mSearchDao.loadAll();
    }

    /**
     * 根据id删除某些搜索
     */
    public void delSearchById(long id) {

        if (null == mSearchDao) {
            mSearchDao = DBService.getInstance().getDaoSession().getSearchDao();
        }

        // Removes only the row whose primary key equals id.
        mSearchDao.deleteByKey(id);
    }

    /**
     * 删除所有搜索
     */
    public void delAll() {

        if (null == mSearchDao) {
            mSearchDao = DBService.getInstance().getDaoSession().getSearchDao();
        }

        mSearchDao.deleteAll();
    }
}
