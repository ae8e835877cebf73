/*
 * Persists DownloadTask objects in one SQLite table. Each row keeps the task's Gson JSON next to
 * copies of its key, game id and status. Lookups and counts filter on those copied columns, while
 * every read rebuilds the task from the JSON alone. init must run before getInstance, or
 * getInstance throws.
 */
package com.lorrenia.android.app.common.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.github.snowdream.android.app.downloader.DownloadTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Stores download tasks in SQLite (downloads.db, table task), each as its Gson JSON. */
public class DownloadDbManager {
    private static DownloadDbManager instance;
    private final Context context;
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    private DownloadDbManager(Context context) {
        this.context = context;
        // Database version 1 with one table; the id primary key is the task key.
        helper = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE task (id TEXT PRIMARY KEY, game_id TEXT, status INTEGER, json TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Binds the store to the application context; repeated calls for the same application do nothing. */
    public static synchronized void init(Context context) {
        // The application context is used, so later calls from other activities reuse the same
        // instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new instance is made only on the first call or when a different context arrives.
        if (instance == null || instance.context != app) {
            instance = new DownloadDbManager(app);
        }
    }

    public static synchronized DownloadDbManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DownloadDbManager.init(Context) was not called");
        }
        return instance;
    }

    public DownloadTask getTaskByGameId(String gameId) {
        List<DownloadTask> tasks = query("game_id = ?", gameId);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public DownloadTask getTaskById(String id) {
        List<DownloadTask> tasks = query("id = ?", id);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public List<DownloadTask> getAllTasks() {
        return query(null);
    }

    public int getUnfinishedCount() {
        // The five status codes are matched as bound string arguments against the integer column.
        return count("status IN (?, ?, ?, ?, ?)", "2", "3", "6", "10", "27");
    }

    public int getDownloadingCount() {
        return count("status IN (?, ?)", "2", "10");
    }

    public void save(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getCrc_link_type_val());
        values.put("game_id", task.getGameId());
        values.put("status", task.getStatus());
        values.put("json", gson.toJson(task));
        // Replace-on-conflict turns save into an upsert: a task that is saved again overwrites its
        // row with the same id.
        helper.getWritableDatabase().insertWithOnConflict("task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(DownloadTask task) {
        // A task without a key has no row to delete, so nothing happens.
        if (task.getCrc_link_type_val() != null) {
            helper.getWritableDatabase().delete("task", "id = ?", new String[]{task.getCrc_link_type_val()});
        }
    }

    private int count(String where, String... args) {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "task", where, args);
    }

    private List<DownloadTask> query(String where, String... args) {
        List<DownloadTask> tasks = new ArrayList<>();
        for (String arg : args) {
            // A null selection argument cannot be bound, so any null argument returns an empty
            // list without querying.
            if (arg == null) {
                return tasks;
            }
        }
        try (Cursor c = helper.getReadableDatabase().query("task", new String[]{"json"}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                // Only the json column is read; the id, game_id and status columns serve lookups
                // and counts only.
                tasks.add(gson.fromJson(c.getString(0), DownloadTask.class));
            }
        }
        return tasks;
    }
}
