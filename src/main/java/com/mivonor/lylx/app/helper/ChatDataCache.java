/*
 * Caches chat user and group display data (name or title, id, avatar) in a local SQLite file, and
 * falls back to the server when a lookup misses. Lookups read user_tb or gruop_tb. On a miss they
 * post the id to a Handler, which later requests the record over the signed HTTPS API, pushes it
 * into RongIM's info cache and inserts it locally. So the first lookup returns null and a later
 * one finds the row. One static database handle and one reused ContentValues are shared by every
 * method, and the insert and query methods open the handle on entry and close it before returning.
 * Construction also fills user_tb from the user relation list when that table does not exist yet.
 */
package com.mivonor.lylx.app.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivonor.lylx.app.base.GLParentActivity;
import com.mivonor.lylx.app.base.GLParentDiaActivity;
import com.mivonor.lylx.app.pojo.AddDataBasePOJO;
import com.mivonor.lylx.app.pojo.MeiquanGroupPOJO;
import com.mivonor.lylx.app.pojo.MyPayApptionToPOJO;
import com.mivonor.lylx.app.pojo.RongUserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.app.retrofit.ResultSubscriber;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChatDataCache {

    /**
     * Static and shared by all methods; any closeDatabase call closes it for every user of the
     * class until the next openDatabase.
     */
    private static SQLiteDatabase db = null;
    private Context context;
    private Handler groupHandler;
    private Handler userHandler;
    private static ChatDataCache instance=null;
    /**
     * The column order _id, name, id, avatar matters because queryUserInfo reads columns 1 to 3 by
     * position. The UNIQUE id lets each user be stored only once.
     */
    private static final String USER_TABLE = "create table if not exists user_tb(_id integer primary key autoincrement,name text not null, id integer not null UNIQUE,avatar text not null)";
    /**
     * Reused for every insert into either table and cleared before each fill, so no column from a
     * previous row is carried into the next insert.
     */
    private ContentValues values;
    /**
     * Reassigned by each queryUserInfo call and closed there once read.
     */
    public Cursor cursor;

    /**
     * The Handlers are created in the constructor with the no-argument Handler constructor, so the
     * first call must come from a thread with a Looper, and their messages are then delivered on
     * that thread. Only the application context is stored.
     */
    public static ChatDataCache getInstance(Context context){
        if (instance==null){
            synchronized (ChatDataCache.class){
                instance=new ChatDataCache(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * syncUserRelations runs before the Handlers exist; its success path only reaches
     * saveUserList, which needs no Handler.
     */
    private ChatDataCache(Context context) {
        this.context = context;
        values=new ContentValues();
        syncUserRelations();
        initHandlers();
    }

    /**
     * Requests the relation list (op 5) only when user_tb does not exist yet and getUserId is not
     * -1. Once the table exists, a call only opens the database. The LinkedHashMap keeps op,
     * userId and token in insertion order when they are handed to signParams.
     */
    public void syncUserRelations() {
        final long userId = UserSessionManager.getUserId(context);
        openDatabase();
        if (isUserTableMissing() && userId != -1) {
            String token = UserSessionManager.getToken(context);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("op", 5);
            params.put("userId", userId);
            params.put("token", token);
            Subscription subscription = ApiClient.createHttpsApi()
                    .getUserRelations("meiquan/user_rel.html", ApiClient.signParams(context, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<MyPayApptionToPOJO>(context) {
                        @Override
                        public void success(GsonResult<MyPayApptionToPOJO> result) {
                            super.success(result);
                            // A null or empty list leaves the table uncreated, so the next sync
                            // requests the list again unless insertUser has created it meanwhile.
                            if (result.getModel().getList()!=null&&result.getModel().getList().size()>0) {
                                List<RongUserInfoPOJO> list = result.getModel().getList();
                                saveUserList(list);
                            }
                        }
                    });
            bindSubscription(context, subscription);
        }
    }
    /**
     * Adds the request to the activity's subscription list only when the context is one of the two
     * base activity types; for any other context it is left unbound.
     */
    private void bindSubscription(Context context, Subscription subscription) {
        if (context instanceof GLParentActivity) {
            ((GLParentActivity) context).addSubscription(subscription);
        } else if (context instanceof GLParentDiaActivity) {
            ((GLParentDiaActivity) context).addSubscription(subscription);
        }
    }

    /**
     * Creates the table first because this path runs only when the table was missing. Each
     * insertUser closes the handle and the next one reopens it, so the database is opened and
     * closed once per user.
     */
    private void saveUserList(List<RongUserInfoPOJO> list) {

        openDatabase();
        db.execSQL(USER_TABLE);
        for (int i = 0; i < list.size(); i++) {
            RongUserInfoPOJO user = list.get(i);
            insertUser(user.getUserName(), user.getUserAvatar(), user.getUserId() + "");
        }

    }

    /**
     * Detects the table by querying it: SQLite throws for a missing table, the catch leaves the
     * result true, and any other query failure is reported as missing too.
     */
    private boolean isUserTableMissing() {
        boolean isTableMissing = true;
        try {
            db.query("user_tb", null, "_id>?", new String[]{"0"}, null, null, "name");
            isTableMissing = false;
        } catch (Exception e) {
        }
        return isTableMissing;
    }

    /**
     * Creates the table if needed, so it works before any sync. The id arrives as text and is
     * stored in an integer column. insert returns -1 instead of throwing on a UNIQUE or NOT NULL
     * conflict, so an existing id keeps its old name and avatar.
     */
    public void insertUser(String name, String avatar, String id) {
        openDatabase();
        try {
            db.execSQL(USER_TABLE);
            values.clear();
            values.put("name", name);
            values.put("avatar", avatar);
            values.put("id", id);
            db.insert("user_tb", null, values);
        } finally {
            closeDatabase();
        }

    }


    /**
     * Delegates unchanged, so it has the same duplicate-id behavior as insertUser.
     */
    public void saveUser(String name, String avatar, String id) {
        insertUser(name, avatar, id);
    }

    /**
     * Returns null on a miss and schedules a server fetch through userHandler, which later fills
     * RongIM's user cache and user_tb. A missing table makes the query throw inside the try; the
     * exception is logged and the lookup counts as a miss.
     */
    public UserInfo queryUserInfo(String id) {

        UserInfo userInfo=null;
        openDatabase();
        try {
            cursor = db.query("user_tb", null, "id=?", new String[]{id}, null, null, "name");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String[] columnNames = cursor.getColumnNames();
                    // Positions follow USER_TABLE: 1 is name, 2 is id, 3 is avatar. A change to
                    // the schema order would shift these reads.
                    String name = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                    String userId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                    String avatar = cursor.getString(cursor.getColumnIndex(columnNames[3]));

                    userInfo= new UserInfo(userId, name, Uri.parse(avatar));
                }
                if (!cursor.isClosed()){
                    cursor.close();
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }


        if (userInfo==null) {
            Bundle bundle = new Bundle();
            bundle.putString("param-value", id);
            // The id travels in the Bundle under param-value; the handler ignores an empty value.
            Message msg = userHandler.obtainMessage();
            msg.setData(bundle);
            userHandler.sendMessage(msg);
        }
        // Sits after the try, so the handle is also closed after a logged exception.
        closeDatabase();
        return userInfo;

    }

    /**
     * gruop_tb is in the same database file as user_tb. group_id is UNIQUE, so a group that is
     * already stored is not overwritten.
     */
    private void insertGroup(MeiquanGroupPOJO group) {
        openDatabase();
        String groupTable ="create table if not exists gruop_tb(_id integer primary key autoincrement,title text not null, group_id integer not null UNIQUE,avatar text not null)";

        try {
            db.execSQL(groupTable);
            values.clear();
            values.put("title", group.getTitle());
            values.put("avatar", group.getImgUrl());
            values.put("group_id", group.getId());
            db.insert("gruop_tb", null, values);
        }finally {
            closeDatabase();
        }

    }


    /**
     * Opens the shared handle through the instance before use and does not close it.
     */
    public static void deleteGroup(String id) {

        // Deletes only after the query finds a matching row. A missing table makes the query
        // throw, which leaves flag false, so no delete is attempted. instance must already exist,
        // so getInstance has to have run first.
        boolean flag=false;
        try {
            instance.openDatabase();
            Cursor groupCursor = db.query("gruop_tb", null, "group_id=?", new String[]{id}, null, null, "title");
            if (groupCursor==null) return ;
            groupCursor.getColumnNames();
            while (groupCursor.moveToNext()) {
                flag=true;
            }
            if (!groupCursor.isClosed()){
                groupCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag) {
            db.delete("gruop_tb", "group_id=?", new String[]{id});
        }
    }

    /**
     * Works like queryUserInfo for groups, reading columns 1 title, 2 group_id and 3 avatar. The
     * group that was read, or null, is pushed to RongIM's group cache, and a miss schedules
     * fetchGroupInfo.
     */
    public Group queryGroupInfo(String id) {

        Group group=null;
        openDatabase();
        try {
            Cursor cursor = db.query("gruop_tb", null, "group_id=?", new String[]{id}, null, null, "title");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String[] columnNames = cursor.getColumnNames();
                    String title = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                    String nameId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                    String avatar = cursor.getString(cursor.getColumnIndex(columnNames[3]));

                   group= new Group(nameId, title, Uri.parse(avatar));
                }
                if (!cursor.isClosed()){
                    cursor.close();
                }
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (group==null) {
            // The id is carried in msg.what, so it must parse as an int: "1024" becomes what 1024,
            // and groupHandler turns it back into "1024".
            groupHandler.sendEmptyMessage(Integer.parseInt(id));
        }

        closeDatabase();
       return group;
    }


    /**
     * Requests op 4 for the group. On success it refreshes RongIM's group cache, then stores the
     * row, then runs ResultSubscriber's own success.
     */
    public void fetchGroupInfo(String id) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 4);
        params.put("groupId", id);
        Subscription subscription = ApiClient.createHttpsApi()
                .getGroupBase("groupchat/group_base.html", ApiClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<MeiquanGroupPOJO>(context) {
                    @Override
                    public void success(GsonResult<MeiquanGroupPOJO> result) {
                        MeiquanGroupPOJO group = result.getModel();
                        Group meiquanGroup = new Group(group.getId() + "", group.getTitle(), Uri.parse(group.getImgUrl()));
                        RongIM.getInstance().refreshGroupInfoCache(meiquanGroup);
                        insertGroup(group);

                        super.success(result);

                    }
                });
        bindSubscription(context, subscription);
    }

    /**
     * Messages are handled later on the constructing thread's Looper, so the query that posted one
     * has already returned null before the fetch starts.
     */
    private void initHandlers() {
        groupHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                fetchGroupInfo(msg.what + "");
            }
        };
        userHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String data = msg.getData().getString("param-value");
                if (!TextUtils.isEmpty(data)) {
                    fetchUserInfo(data);
                }
            }
        };
    }
    /**
     * Sends op 1 with the current user's id and token plus the target id. On success it refreshes
     * RongIM's user cache and stores the user, so the next queryUserInfo for that id finds the
     * row.
     */
    private void fetchUserInfo(String id) {

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", UserSessionManager.getUserId(context));
        params.put("targetUserId", id);
        String token = UserSessionManager.getToken(context);
        params.put("token", token);
        Subscription subscription = ApiClient.createHttpsApi()
                .getHomePage("meiquan/home_page.html", ApiClient.signParams(context, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddDataBasePOJO>(context) {
                    @Override
                    public void success(GsonResult<AddDataBasePOJO> result) {

                        super.success(result);

                        final AddDataBasePOJO userBriefInfo = result.getModel();
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userBriefInfo.getUserId() + "", userBriefInfo.getUserName(), Uri.parse(userBriefInfo.getUserAvatar())));
                        insertUser(userBriefInfo.getUserName(),userBriefInfo.getUserAvatar(),userBriefInfo.getUserId()+"");
                    }
                });
        bindSubscription(context, subscription);
    }

    /**
     * db starts null, so openDatabase must have run at least once before this.
     */
    public void closeDatabase() {
        if (db.isOpen()){
            db.close();
        }
    }

    /**
     * Opens, or reopens after a close, the private database file named user_tb, which holds both
     * tables.
     */
    public void openDatabase() {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase("user_tb", Context.MODE_PRIVATE, null);
        }
    }

}
