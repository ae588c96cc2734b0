/*
 * Builds the SQLite schema on first open, at version 1. Folders belong to an album, wallpapers
 * belong to an album and optionally to a folder, and the queue lists wallpaper ids by position for
 * each album and screen type. Deleting an album removes its folders and wallpapers, and deleting a
 * folder removes its wallpapers. These cascades work only because onConfigure turns foreign keys
 * on.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's database: the schema the queries read. */
class AppDatabase(context: Context) : SQLiteOpenHelper(context, "albums.db", null, 1) {
    override fun onConfigure(db: SQLiteDatabase) {
        // SQLite leaves foreign keys off per connection, and onConfigure runs on every open, so
        // each connection enforces the cascades.
        db.setForeignKeyConstraintsEnabled(true)
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE albums (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, coverUri TEXT, " +
                "createdAt INTEGER NOT NULL, modifiedAt INTEGER NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE folders (id TEXT NOT NULL PRIMARY KEY, " +
                "albumId TEXT NOT NULL REFERENCES albums(id) ON DELETE CASCADE, name TEXT NOT NULL, uri TEXT NOT NULL, " +
                "coverUri TEXT, dateModified INTEGER NOT NULL, displayOrder INTEGER NOT NULL, addedAt INTEGER NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE wallpapers (id TEXT NOT NULL PRIMARY KEY, " +
                "albumId TEXT NOT NULL REFERENCES albums(id) ON DELETE CASCADE, " +
                "folderId TEXT REFERENCES folders(id) ON DELETE CASCADE, uri TEXT NOT NULL, fileName TEXT NOT NULL, " +
                "dateModified INTEGER NOT NULL, displayOrder INTEGER NOT NULL, sourceType TEXT NOT NULL, " +
                "addedAt INTEGER NOT NULL, mediaType TEXT NOT NULL)"
        )
        // Serves album lookups ordered by displayOrder without a separate sort.
        db.execSQL("CREATE INDEX wallpapers_album ON wallpapers (albumId, displayOrder)")
        // The queue has no foreign keys, so its rows stay after their album or wallpaper is
        // deleted. The key allows one wallpaper per position for each album and screen type.
        db.execSQL(
            "CREATE TABLE wallpaper_queue (albumId TEXT NOT NULL, screenType TEXT NOT NULL, " +
                "wallpaperId TEXT NOT NULL, position INTEGER NOT NULL, PRIMARY KEY (albumId, screenType, position))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
