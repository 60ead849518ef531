/*
 * A pending post with image data, text, tags and author info, kept as one row of a table in the
 * ActiveAndroid database. save creates the table on first use, then inserts a row and remembers
 * its id, or updates that row on later calls. delete removes the row and clears the id, so a later
 * save inserts a fresh row. Image paths, heights and widths are each kept as single strings.
 */
package com.mivonor.lylx.app.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;

import java.io.Serializable;

/**
 * 待上传的晒单：上传期间存在本地库（ActiveAndroid 的库）里，上传结束后删除
 */
public class PostDisplayGoodModel implements Serializable {
    /**
     * The table name is concatenated unquoted into SQL, so it must stay a plain identifier.
     */
    private static final String TABLE = "PostDisplayGood";

    /** 本地库里的行 id，未存过为 null */
    private Long id;
    /**
     * Stored as INTEGER 1 or 0, because SQLite has no boolean column type.
     */
    private boolean heightAndWidthOK;
    /**
     * Paths, heights and widths are each one TEXT column; how several values are joined inside
     * them is up to the callers.
     */
    private String imgPaths;
    private String imgHeights;
    private String imgWidths;
    private long userId;
    private String content;
    private String token;
    private long topicId;
    private String tagNames;
    private String userName;
    private String userAvatar;
    private String createTime;
    private String productIds;

    public PostDisplayGoodModel() {
    }

    public boolean isHeightAndWidthOK() {
        return heightAndWidthOK;
    }

    public void setHeightAndWidthOK(boolean heightAndWidthOK) {
        this.heightAndWidthOK = heightAndWidthOK;
    }

    public String getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(String imgPaths) {
        this.imgPaths = imgPaths;
    }

    public void setImgHeights(String imgHeights) {
        this.imgHeights = imgHeights;
    }

    public void setImgWidths(String imgWidths) {
        this.imgWidths = imgWidths;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    /**
     * 存入本地库，已存过则更新那一行
     */
    public void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // CREATE TABLE IF NOT EXISTS runs on every save, so the first save creates the table and
        // later saves leave it and its rows untouched; a column added here does not change a table
        // that already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (Id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "heightAndWidthOK INTEGER, imgPaths TEXT, imgHeights TEXT, imgWidths TEXT, userId INTEGER, "
                + "content TEXT, token TEXT, topicId INTEGER, tagNames TEXT, userName TEXT, userAvatar TEXT, "
                + "createTime TEXT, productIds TEXT)");
        ContentValues values = new ContentValues();
        values.put("heightAndWidthOK", heightAndWidthOK ? 1 : 0);
        values.put("imgPaths", imgPaths);
        values.put("imgHeights", imgHeights);
        values.put("imgWidths", imgWidths);
        values.put("userId", userId);
        values.put("content", content);
        values.put("token", token);
        values.put("topicId", topicId);
        values.put("tagNames", tagNames);
        values.put("userName", userName);
        values.put("userAvatar", userAvatar);
        values.put("createTime", createTime);
        values.put("productIds", productIds);
        if (id == null) {
            // SQLiteDatabase.insert returns the new row id, or -1 on error, and the result is
            // stored as id either way.
            id = db.insert(TABLE, null, values);
        } else {
            // Updates the remembered row only; if that row is no longer there, nothing changes.
            db.update(TABLE, values, "Id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * 从本地库删除
     */
    public void delete() {
        // An object that was never saved has no row to delete.
        if (id == null) {
            return;
        }
        ActiveAndroid.getDatabase().delete(TABLE, "Id = ?", new String[]{String.valueOf(id)});
        // Clearing id makes a later save insert a new row instead of updating the deleted one.
        id = null;
    }
}
