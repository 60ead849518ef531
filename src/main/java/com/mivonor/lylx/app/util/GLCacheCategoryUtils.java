/*
 * Caches a single CategoryConditionPOJO inside a CategoryCacheEntity through the base class's get
 * and setData. request stores a condition, parse clears it, getCondition reads it back, and
 * refresh either writes the shared instance's data to its file or releases the cache.
 */
package com.mivonor.lylx.app.util;

import com.mivonor.lylx.app.base.BaseCacheDataUtil;
import com.mivonor.lylx.app.pojo.CategoryConditionPOJO;

import java.io.Serializable;

public class GLCacheCategoryUtils extends BaseCacheDataUtil<GLCacheCategoryUtils.CategoryCacheEntity> {

    private static final String FILE_NAME = "category_V1";
    /**
     * Shared instance built lazily by getInstance with file name category_V1, fromFile false and
     * keepEntityNotNull true.
     */
    private static GLCacheCategoryUtils instance = null;

    public static GLCacheCategoryUtils getInstance() {
        if (instance == null) {
            synchronized (GLCacheCategoryUtils.class) {
                instance = new GLCacheCategoryUtils(FILE_NAME, false, true);
            }
        }
        return instance;
    }

    public GLCacheCategoryUtils(String fileName, boolean fromFile, boolean keepEntityNotNull) {
        super(fileName, fromFile, keepEntityNotNull);
    }

    public static class CategoryCacheEntity implements Serializable {
        public CategoryConditionPOJO mCategoryConditionPOJO;
    }

    /**
     * When fromFile is set, writes the data of the getInstance() object, not of this object, to
     * that object's file, and skips the write if either the data or the file is null; otherwise
     * calls release.
     */
    @Override
    public void refresh() {
        /**
         * 当是缓存到文件的刷新的时候,就是使用缓存到文件的全局数据来写入文件
         */
        if (fromFile) {
            // 如果是需要缓存到文件, 或者刷新的时候
            if (getInstance().data == null || getInstance().getFile() == null) {
                return;
            }
            FileUtils.writeObjectToFile(getInstance().data, getInstance().getFile());
        } else {
            release();
        }
    }

    @Override
    public boolean request(Object... args) {
        // Only the first argument is read, and it must be a CategoryConditionPOJO or the cast
        // throws.
        CategoryConditionPOJO categoryConditionPOJO = (CategoryConditionPOJO) args[0];
        if (categoryConditionPOJO == null) return false;

        CategoryCacheEntity categoryCacheEntity = get();
        // Reuses the cached entity when one exists, so setData stores the same object carrying the
        // new condition.
        if (categoryCacheEntity == null) {
            categoryCacheEntity = new CategoryCacheEntity();
        }

        categoryCacheEntity.mCategoryConditionPOJO = categoryConditionPOJO;
        setData(categoryCacheEntity);
        return true;
    }

    /**
     * Clears the stored condition but keeps the entity, and returns false only when nothing is
     * cached.
     */
    @Override
    public boolean parse(Object... args) {
        CategoryCacheEntity categoryCacheEntity = get();
        if (categoryCacheEntity != null) {
            categoryCacheEntity.mCategoryConditionPOJO = null;
            setData(categoryCacheEntity);
        } else {
            return false;
        }
        return true;
    }

    public CategoryConditionPOJO getCondition() {
        CategoryCacheEntity cachePOJO = get();
        // Yields null both when no entity is cached and when parse has cleared the condition.
        return cachePOJO != null ? cachePOJO.mCategoryConditionPOJO : null;
    }


}
