package com.jalroza.doomiptv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: categories and channels, favourites, watched history and settings.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "diptv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT, imageUrl TEXT, type INTEGER, parentId INTEGER, lockStatus INTEGER)");
        db.execSQL("CREATE TABLE channels (id INTEGER PRIMARY KEY, number INTEGER, categoryId INTEGER, epgId INTEGER, streamUrl TEXT, name TEXT, imageUrl TEXT)");
        db.execSQL("CREATE TABLE favorites (channelId INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, channelId INTEGER)");
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Category> getCategories(int parentId) {
        List<Category> categories = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, name, imageUrl, type, parentId, lockStatus FROM categories WHERE parentId = ? ORDER BY id",
                new String[]{String.valueOf(parentId)});
        while (c.moveToNext()) {
            Category category = new Category();
            category.id = c.getInt(0);
            category.name = c.getString(1);
            category.imageUrl = c.getString(2);
            category.type = c.getInt(3);
            category.parentId = c.getInt(4);
            category.lockStatus = c.getInt(5);
            categories.add(category);
        }
        c.close();
        return categories;
    }

    public List<Channel> getChannels(int categoryId) {
        return readChannels("SELECT * FROM channels WHERE categoryId = ? ORDER BY number", String.valueOf(categoryId));
    }

    public List<Channel> getFavorites() {
        return readChannels("SELECT c.* FROM channels c JOIN favorites f ON c.id = f.channelId ORDER BY c.number");
    }

    /** Most recently watched first; addHistory keeps one row a channel. */
    public List<Channel> getHistory() {
        return readChannels("SELECT c.* FROM channels c JOIN history h ON c.id = h.channelId ORDER BY h.id DESC");
    }

    private List<Channel> readChannels(String sql, String... args) {
        List<Channel> channels = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            Channel channel = new Channel();
            channel.id = c.getInt(c.getColumnIndexOrThrow("id"));
            channel.number = c.getInt(c.getColumnIndexOrThrow("number"));
            channel.categoryId = c.getInt(c.getColumnIndexOrThrow("categoryId"));
            channel.epgId = c.getInt(c.getColumnIndexOrThrow("epgId"));
            channel.streamUrl = c.getString(c.getColumnIndexOrThrow("streamUrl"));
            channel.name = c.getString(c.getColumnIndexOrThrow("name"));
            channel.imageUrl = c.getString(c.getColumnIndexOrThrow("imageUrl"));
            channels.add(channel);
        }
        c.close();
        return channels;
    }

    public boolean isFavorite(int channelId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM favorites WHERE channelId = ?", new String[]{String.valueOf(channelId)});
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    public long addFavorite(int channelId) {
        ContentValues values = new ContentValues();
        values.put("channelId", channelId);
        return getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavorite(int channelId) {
        getWritableDatabase().delete("favorites", "channelId = ?", new String[]{String.valueOf(channelId)});
    }

    public void addHistory(int channelId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("history", "channelId = ?", new String[]{String.valueOf(channelId)});
        ContentValues values = new ContentValues();
        values.put("channelId", channelId);
        db.insert("history", null, values);
    }

    public void saveSetting(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Returns "" when the setting was never saved. */
    public String getSetting(String name) {
        Cursor c = getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{name});
        String value = c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        c.close();
        return value;
    }
}
