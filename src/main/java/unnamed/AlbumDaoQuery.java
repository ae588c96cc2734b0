/*
 * Runs one of a fixed set of operations, picked by queryType, against the object passed to run,
 * with argument as the only input. Most branches cast that object to SqlDatabase, prepare one
 * statement, bind argument to its single placeholder, step it, map any rows to entities, strings
 * or numbers, and close the statement on every path. The other branches cast it to
 * PropertyReceiver and apply one or two SqlHelper setters with argument. The caller must pass the
 * object type the chosen branch expects, or the cast throws ClassCastException. The result type
 * varies by branch, so callers cast the returned Object themselves.
 */
package unnamed;

import java.util.ArrayList;

public final class AlbumDaoQuery implements ValueFunction {
    /**
     * Selects the branch in run: values 0 through 28 each have their own case, and any other
     * value, negative bytes included, falls to the default branch that deletes WorkProgress rows.
     */
    public final byte queryType;
    /**
     * The single input every branch uses: bound as the only SQL parameter in database branches, or
     * handed to the SqlHelper setters or the receiver in property branches.
     */
    public final String argument;

    /**
     * Takes the argument first and the selector second, so callers must keep that order even
     * though the fields are declared the other way round.
     */
    public AlbumDaoQuery(String str, byte b) {
        this.queryType = b;
        this.argument = str;
    }

    /**
     * Returns, depending on the case, an entity or null, an ArrayList of strings or entities, a
     * Boolean, an Integer, a Long or String that may be null, or UnitValue.INSTANCE for deletes,
     * updates and setters.
     */
    @Override
    public final Object run(Object obj) {
        // The byte widens to int here, so negative selectors reach the default branch rather than
        // any numbered case.
        int type = this.queryType;
        // Shared by the Boolean cases 7 and 8, where it becomes 1 when the query yields a nonzero
        // value, and by cases 12 and 25, where it takes the max displayOrder; it stays 0 when the
        // statement yields no row.
        int result = 0;
        // Returned by every branch that changes data or sets properties, so those callers get a
        // non-null marker rather than a count of affected rows.
        UnitValue unit = UnitValue.INSTANCE;
        String argument = this.argument;
        switch (type) {
            case 0: {
                // getClass throws NullPointerException for a null database before any statement is
                // prepared; every database branch repeats this guard.
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT * FROM albums WHERE id = ?");
                try {
                    // bindText takes the value first and the 1-based parameter index second, so 1
                    // targets the only question mark in the query.
                    statement.bindText(argument, 1);
                    // Column indexes are resolved by name once, before stepping, so the reads
                    // below do not depend on the column order SELECT * produces.
                    int idColumn = CursorHelper.getColumnIndex(statement, "id");
                    int nameColumn = CursorHelper.getColumnIndex(statement, "name");
                    int coverUriColumn = CursorHelper.getColumnIndex(statement, "coverUri");
                    int createdAtColumn = CursorHelper.getColumnIndex(statement, "createdAt");
                    int modifiedAtColumn = CursorHelper.getColumnIndex(statement, "modifiedAt");
                    Album album = null;
                    // Only the first row is read; an id with no match leaves album null, and null
                    // is returned.
                    if (statement.step()) {
                        String id = statement.getText(idColumn);
                        String name = statement.getText(nameColumn);
                        // coverUri is the one column read through an isNull check, so it can come
                        // back null; the other columns are read directly.
                        String coverUri = statement.isNull(coverUriColumn) ? null : statement.getText(coverUriColumn);
                        long createdAt = statement.getLong(createdAtColumn);
                        long modifiedAt = statement.getLong(modifiedAtColumn);
                        album = new Album(id, name, coverUri, createdAt, modifiedAt);
                    }
                    return album;
                } finally {
                    // finally closes the statement whether the branch returns or throws during
                    // binding or reading.
                    statement.close();
                }
            }
            case 1: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("DELETE FROM albums WHERE id = ?");
                try {
                    statement.bindText(argument, 1);
                    // One step runs the delete; a missing id matches zero rows, which is not an
                    // error, and unit is still returned.
                    statement.step();
                    return unit;
                } finally {
                    statement.close();
                }
            }
            case 2:
                // Property branches cast to PropertyReceiver, so passing a SqlDatabase here throws
                // ClassCastException.
                SqlHelper.setText((PropertyReceiver) obj, argument);
                return unit;
            case 3: {
                PropertyReceiver receiver = (PropertyReceiver) obj;
                // Mode 1 is set before the text; case 19 makes the same two calls in the same
                // order.
                SqlHelper.setMode(receiver, 1);
                SqlHelper.setText(receiver, argument);
                return unit;
            }
            case 4:
                SqlHelper.setDescription((PropertyReceiver) obj, argument);
                return unit;
            case 5: {
                PropertyReceiver receiver = (PropertyReceiver) obj;
                SqlHelper.setText(receiver, argument);
                // Besides setting the text, this branch resets the float value to 0.
                SqlHelper.setFloatValue(receiver, 0.0f);
                return unit;
            }
            case 6: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                try {
                    statement.bindText(argument, 1);
                    ArrayList arrayList = new ArrayList();
                    // Collects the first column of every matching row in the order returned; no
                    // rows yields an empty list, never null.
                    while (statement.step()) {
                        arrayList.add(statement.getText(0));
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            }
            case 7: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                try {
                    statement.bindText(argument, 1);
                    // COUNT(*)>0 evaluates to 1 or 0, so the Boolean is true only when at least
                    // one dependency row names argument as its prerequisite.
                    if (statement.step() && ((int) statement.getLong(0)) != 0) {
                        result = 1;
                    }
                    return Boolean.valueOf(result != 0);
                } finally {
                    statement.close();
                }
            }
            case 8: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // True when no dependency of this work spec points at a prerequisite whose state
                // differs from 2; for example, two prerequisites both in state 2 give a count of 0
                // and so true.
                SqlStatement statement = sqlDatabase.prepare("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                try {
                    statement.bindText(argument, 1);
                    if (statement.step() && ((int) statement.getLong(0)) != 0) {
                        result = 1;
                    }
                    return Boolean.valueOf(result != 0);
                } finally {
                    statement.close();
                }
            }
            case 9: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // Sets each of the album's folders' coverUri to the uri of that folder's first
                // wallpaper by displayOrder, then id; a folder with no wallpapers gets NULL,
                // because the subquery returns no row.
                SqlStatement statement = sqlDatabase.prepare("\n        UPDATE folders SET coverUri = (\n            SELECT uri FROM wallpapers WHERE folderId = folders.id ORDER BY displayOrder, id LIMIT 1\n        ) WHERE albumId = ?\n    ");
                try {
                    statement.bindText(argument, 1);
                    statement.step();
                    return unit;
                } finally {
                    statement.close();
                }
            }
            case 10: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // Folders come back sorted by displayOrder, with id breaking ties, so two folders
                // both at order 0 appear in id order.
                SqlStatement statement = sqlDatabase.prepare("SELECT * FROM folders WHERE albumId = ? ORDER BY displayOrder, id");
                try {
                    statement.bindText(argument, 1);
                    int idColumn = CursorHelper.getColumnIndex(statement, "id");
                    int albumIdColumn = CursorHelper.getColumnIndex(statement, "albumId");
                    int nameColumn = CursorHelper.getColumnIndex(statement, "name");
                    int uriColumn = CursorHelper.getColumnIndex(statement, "uri");
                    int coverUriColumn = CursorHelper.getColumnIndex(statement, "coverUri");
                    int dateModifiedColumn = CursorHelper.getColumnIndex(statement, "dateModified");
                    int displayOrderColumn = CursorHelper.getColumnIndex(statement, "displayOrder");
                    int addedAtColumn = CursorHelper.getColumnIndex(statement, "addedAt");
                    ArrayList arrayList = new ArrayList();
                    while (statement.step()) {
                        String id = statement.getText(idColumn);
                        String albumId = statement.getText(albumIdColumn);
                        String name = statement.getText(nameColumn);
                        String uri = statement.getText(uriColumn);
                        String coverUri = statement.isNull(coverUriColumn) ? null : statement.getText(coverUriColumn);
                        long dateModified = statement.getLong(dateModifiedColumn);
                        // displayOrder is read as a long and narrowed to int for the Folder
                        // constructor.
                        int displayOrder = (int) statement.getLong(displayOrderColumn);
                        long addedAt = statement.getLong(addedAtColumn);
                        arrayList.add(new Folder(id, albumId, name, uri, coverUri, dateModified, displayOrder, addedAt));
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            }
            case 11: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT * FROM folders WHERE id = ?");
                try {
                    statement.bindText(argument, 1);
                    int idColumn = CursorHelper.getColumnIndex(statement, "id");
                    int albumIdColumn = CursorHelper.getColumnIndex(statement, "albumId");
                    int nameColumn = CursorHelper.getColumnIndex(statement, "name");
                    int uriColumn = CursorHelper.getColumnIndex(statement, "uri");
                    int coverUriColumn = CursorHelper.getColumnIndex(statement, "coverUri");
                    int dateModifiedColumn = CursorHelper.getColumnIndex(statement, "dateModified");
                    int displayOrderColumn = CursorHelper.getColumnIndex(statement, "displayOrder");
                    int addedAtColumn = CursorHelper.getColumnIndex(statement, "addedAt");
                    Folder folder = null;
                    // Uses the same column mapping as case 10, but reads only the first row, and
                    // returns null when no folder has this id.
                    if (statement.step()) {
                        String id = statement.getText(idColumn);
                        String albumId = statement.getText(albumIdColumn);
                        String name = statement.getText(nameColumn);
                        String uri = statement.getText(uriColumn);
                        String coverUri = statement.isNull(coverUriColumn) ? null : statement.getText(coverUriColumn);
                        long dateModified = statement.getLong(dateModifiedColumn);
                        int displayOrder = (int) statement.getLong(displayOrderColumn);
                        long addedAt = statement.getLong(addedAtColumn);
                        folder = new Folder(id, albumId, name, uri, coverUri, dateModified, displayOrder, addedAt);
                    }
                    return folder;
                } finally {
                    statement.close();
                }
            }
            case 12: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // COALESCE turns the NULL that MAX gives for an album with no folders into -1; an
                // album whose folders have orders 0 and 3 yields 3.
                SqlStatement statement = sqlDatabase.prepare("SELECT COALESCE(MAX(displayOrder), -1) FROM folders WHERE albumId = ?");
                try {
                    statement.bindText(argument, 1);
                    if (statement.step()) {
                        result = (int) statement.getLong(0);
                    }
                    return Integer.valueOf(result);
                } finally {
                    statement.close();
                }
            }
            case 13: {
                PropertyReceiver receiver = (PropertyReceiver) obj;
                SqlHelper.setDescription(receiver, argument);
                // Sets the description, then role 5; case 14 makes identical calls.
                SqlHelper.setRole(receiver, 5);
                return unit;
            }
            case 14: {
                PropertyReceiver receiver = (PropertyReceiver) obj;
                SqlHelper.setDescription(receiver, argument);
                SqlHelper.setRole(receiver, 5);
                return unit;
            }
            case 15: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT long_value FROM Preference where `key`=?");
                try {
                    statement.bindText(argument, 1);
                    // Returns null both when no Preference row has this key and when that row's
                    // long_value is NULL.
                    Long longValue = (!statement.step() || statement.isNull(0)) ? null : Long.valueOf(statement.getLong(0));
                    // Closing here on success and in the catch on failure gives the same guarantee
                    // as the finally blocks in the other branches.
                    statement.close();
                    return longValue;
                } catch (Throwable th) {
                    statement.close();
                    throw th;
                }
            }
            case 16:
                SqlHelper.setDescription((PropertyReceiver) obj, argument);
                return unit;
            case 17: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("DELETE FROM SystemIdInfo where work_spec_id=?");
                try {
                    statement.bindText(argument, 1);
                    statement.step();
                    return unit;
                } finally {
                    statement.close();
                }
            }
            case 18: {
                PropertyReceiver receiver = (PropertyReceiver) obj;
                PropertyDescriptor[] descriptors = SqlHelper.propertyDescriptors;
                // Writes argument directly under PropertyKeys.STRING_KEY rather than through a
                // SqlHelper setter.
                receiver.set(PropertyKeys.STRING_KEY, argument);
                return unit;
            }
            case 19: {
                PropertyReceiver receiver = (PropertyReceiver) obj;
                SqlHelper.setMode(receiver, 1);
                SqlHelper.setText(receiver, argument);
                return unit;
            }
            case 20: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT * FROM wallpapers WHERE id = ?");
                try {
                    statement.bindText(argument, 1);
                    int idColumn = CursorHelper.getColumnIndex(statement, "id");
                    int albumIdColumn = CursorHelper.getColumnIndex(statement, "albumId");
                    int folderIdColumn = CursorHelper.getColumnIndex(statement, "folderId");
                    int uriColumn = CursorHelper.getColumnIndex(statement, "uri");
                    int fileNameColumn = CursorHelper.getColumnIndex(statement, "fileName");
                    int dateModifiedColumn = CursorHelper.getColumnIndex(statement, "dateModified");
                    int displayOrderColumn = CursorHelper.getColumnIndex(statement, "displayOrder");
                    int sourceTypeColumn = CursorHelper.getColumnIndex(statement, "sourceType");
                    int addedAtColumn = CursorHelper.getColumnIndex(statement, "addedAt");
                    int mediaTypeColumn = CursorHelper.getColumnIndex(statement, "mediaType");
                    Wallpaper wallpaper = null;
                    if (statement.step()) {
                        String id = statement.getText(idColumn);
                        String albumId = statement.getText(albumIdColumn);
                        // folderId is read through an isNull check, so a wallpaper outside any
                        // folder yields a null folderId; the other text columns are read as
                        // present.
                        String folderId = statement.isNull(folderIdColumn) ? null : statement.getText(folderIdColumn);
                        String uri = statement.getText(uriColumn);
                        String fileName = statement.getText(fileNameColumn);
                        long dateModified = statement.getLong(dateModifiedColumn);
                        int displayOrder = (int) statement.getLong(displayOrderColumn);
                        String sourceType = statement.getText(sourceTypeColumn);
                        long addedAt = statement.getLong(addedAtColumn);
                        String mediaType = statement.getText(mediaTypeColumn);
                        wallpaper = new Wallpaper(id, albumId, folderId, uri, fileName, dateModified, displayOrder, sourceType, addedAt, mediaType);
                    }
                    return wallpaper;
                } finally {
                    statement.close();
                }
            }
            case 21: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // Unlike case 22, the query has no ORDER BY, so the ids come back in whatever
                // order the database returns them.
                SqlStatement statement = sqlDatabase.prepare("SELECT id FROM wallpapers WHERE albumId = ?");
                try {
                    statement.bindText(argument, 1);
                    ArrayList arrayList = new ArrayList();
                    while (statement.step()) {
                        arrayList.add(statement.getText(0));
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            }
            case 22: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT id FROM wallpapers WHERE albumId = ? ORDER BY displayOrder, id");
                try {
                    statement.bindText(argument, 1);
                    ArrayList arrayList = new ArrayList();
                    while (statement.step()) {
                        arrayList.add(statement.getText(0));
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            }
            case 23: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // folderId IS NOT NULL sorts as 0 for folderless wallpapers and 1 otherwise, so a
                // folderless wallpaper at displayOrder 5 is chosen over one in a folder at
                // displayOrder 0.
                SqlStatement statement = sqlDatabase.prepare("SELECT uri FROM wallpapers WHERE albumId = ? ORDER BY folderId IS NOT NULL, displayOrder, id LIMIT 1");
                try {
                    statement.bindText(argument, 1);
                    String uri = (!statement.step() || statement.isNull(0)) ? null : statement.getText(0);
                    statement.close();
                    return uri;
                } catch (Throwable th) {
                    statement.close();
                    throw th;
                }
            }
            case 24: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("SELECT uri FROM wallpapers WHERE folderId = ? ORDER BY displayOrder, id LIMIT 1");
                try {
                    statement.bindText(argument, 1);
                    // Takes the folder's first wallpaper by the same displayOrder-then-id ordering
                    // case 9 uses for covers; an empty folder yields null.
                    String uri = (!statement.step() || statement.isNull(0)) ? null : statement.getText(0);
                    statement.close();
                    return uri;
                } catch (Throwable th) {
                    statement.close();
                    throw th;
                }
            }
            case 25: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // Applies the same -1 fallback as case 12, but over the album's wallpapers rather
                // than its folders.
                SqlStatement statement = sqlDatabase.prepare("SELECT COALESCE(MAX(displayOrder), -1) FROM wallpapers WHERE albumId = ?");
                try {
                    statement.bindText(argument, 1);
                    if (statement.step()) {
                        result = (int) statement.getLong(0);
                    }
                    return Integer.valueOf(result);
                } finally {
                    statement.close();
                }
            }
            case 26: {
                PropertyReceiver receiver = (PropertyReceiver) obj;
                // A null receiver throws here, at getClass, before either setter runs.
                receiver.getClass();
                SqlHelper.setDescription(receiver, argument);
                SqlHelper.setRole(receiver, 0);
                return unit;
            }
            case 27: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // Removes every queued entry for the album; how many rows were removed is not
                // reported.
                SqlStatement statement = sqlDatabase.prepare("DELETE FROM wallpaper_queue WHERE albumId = ?");
                try {
                    statement.bindText(argument, 1);
                    statement.step();
                    return unit;
                } finally {
                    statement.close();
                }
            }
            case 28: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                // Returns every name recorded for the work spec, or an empty list when there are
                // none.
                SqlStatement statement = sqlDatabase.prepare("SELECT name FROM workname WHERE work_spec_id=?");
                try {
                    statement.bindText(argument, 1);
                    ArrayList arrayList = new ArrayList();
                    while (statement.step()) {
                        arrayList.add(statement.getText(0));
                    }
                    return arrayList;
                } finally {
                    statement.close();
                }
            }
            // Reached by every queryType that has no case of its own.
            default: {
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                sqlDatabase.getClass();
                SqlStatement statement = sqlDatabase.prepare("DELETE from WorkProgress where work_spec_id=?");
                try {
                    statement.bindText(argument, 1);
                    statement.step();
                    return unit;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
