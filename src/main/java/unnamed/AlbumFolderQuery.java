/*
 * Runs one of five SQL operations against the folders and wallpapers tables, chosen by opCode:
 * delete a folder of an album, set or clear a folder's cover, test whether an album already has a
 * folder with a given uri, fetch a page of an album's wallpapers, or list the wallpaper uris in
 * one folder. Each branch casts the applied argument to SqlDatabase, prepares its statement, binds
 * firstArg and secondArg, steps it and closes the statement in a finally block, so it is closed on
 * both return and exception. What the two strings mean depends on opCode.
 */
package unnamed;

import java.util.ArrayList;

public final class AlbumFolderQuery implements KeySelector {
    /**
     * Values 0 to 3 pick a specific statement in apply; any other value falls through to the
     * default uri listing.
     */
    public final byte opCode;
    public final String firstArg;
    public final String secondArg;

    /**
     * The strings come first and the opcode last, matching the order used when building each
     * query.
     */
    public AlbumFolderQuery(String str, String str2, byte b) {
        this.opCode = b;
        this.firstArg = str;
        this.secondArg = str2;
    }

    @Override
    public final Object apply(Object obj) {
        byte b = this.opCode;
        String str = this.secondArg;
        // In most branches firstArg fills the first placeholder. In case 1 it is the new coverUri,
        // which may be null, and secondArg is the folder id.
        String str2 = this.firstArg;
        switch (b) {
            case 0:
                SqlDatabase sqlDatabase = (SqlDatabase) obj;
                SqlStatement sqlStatement = sqlDatabase.prepare("DELETE FROM folders WHERE id = ? AND albumId = ?");
                try {
                    sqlStatement.bindText(str2, 1);
                    sqlStatement.bindText(str, 2);
                    sqlStatement.step();
                    // The result is the number of rows the delete changed, read from the database
                    // after step. A result of 0 means no folder matched both the id and the album.
                    return Integer.valueOf(ContextUtils.countChanges(sqlDatabase));
                } finally {
                    sqlStatement.close();
                }
            case 1:
                SqlDatabase sqlDatabase2 = (SqlDatabase) obj;
                SqlStatement sqlStatement2 = sqlDatabase2.prepare("UPDATE folders SET coverUri = ? WHERE id = ?");
                try {
                    // A null cover is bound as SQL NULL, which clears coverUri instead of storing
                    // text.
                    if (str2 == null) {
                        sqlStatement2.bindNull(1);
                    } else {
                        sqlStatement2.bindText(str2, 1);
                    }
                    sqlStatement2.bindText(str, 2);
                    sqlStatement2.step();
                    return UnitValue.INSTANCE;
                } finally {
                    sqlStatement2.close();
                }
            case 2:
                SqlDatabase sqlDatabase3 = (SqlDatabase) obj;
                SqlStatement sqlStatement3 = sqlDatabase3.prepare("SELECT EXISTS(SELECT 1 FROM folders WHERE albumId = ? AND uri = ?)");
                try {
                    sqlStatement3.bindText(str2, 1);
                    sqlStatement3.bindText(str, 2);
                    // EXISTS yields one row holding 0 or 1. The result is true only when step
                    // produced that row and its value is non-zero.
                    return Boolean.valueOf(sqlStatement3.step() && ((int) sqlStatement3.getLong(0)) != 0);
                } finally {
                    sqlStatement3.close();
                }
            case 3:
                SqlDatabase sqlDatabase4 = (SqlDatabase) obj;
                // Keyset paging: with secondArg null, the "? IS NULL" test passes and rows start
                // from the lowest id. Otherwise only ids greater than the cursor are returned, at
                // most 500 per call in id order. The next page is fetched by passing the last id
                // of the previous page.
                SqlStatement sqlStatement4 = sqlDatabase4.prepare("SELECT * FROM wallpapers WHERE albumId = ? AND (? IS NULL OR id > ?) ORDER BY id LIMIT ?");
                try {
                    sqlStatement4.bindText(str2, 1);
                    // The cursor is bound twice because placeholders 2 and 3 are separate
                    // parameters.
                    if (str == null) {
                        sqlStatement4.bindNull(2);
                    } else {
                        sqlStatement4.bindText(str, 2);
                    }
                    if (str == null) {
                        sqlStatement4.bindNull(3);
                    } else {
                        sqlStatement4.bindText(str, 3);
                    }
                    sqlStatement4.bindLong(4, 500L);
                    // Column indexes are resolved by name once, before the row loop, so the column
                    // order produced by SELECT * does not matter.
                    int idIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "id");
                    int albumIdIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "albumId");
                    int folderIdIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "folderId");
                    int uriIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "uri");
                    int fileNameIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "fileName");
                    int dateModifiedIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "dateModified");
                    int displayOrderIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "displayOrder");
                    int sourceTypeIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "sourceType");
                    int addedAtIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "addedAt");
                    int mediaTypeIndex = StatementUtils.columnIndexOrThrow(sqlStatement4, "mediaType");
                    ArrayList arrayList = new ArrayList();
                    while (sqlStatement4.step()) {
                        String id = sqlStatement4.getText(idIndex);
                        String albumId = sqlStatement4.getText(albumIdIndex);
                        // folderId is the only column checked with isNull, so a missing folder
                        // becomes null rather than text.
                        String folderId = sqlStatement4.isNull(folderIdIndex) ? null : sqlStatement4.getText(folderIdIndex);
                        String uri = sqlStatement4.getText(uriIndex);
                        String fileName = sqlStatement4.getText(fileNameIndex);
                        long dateModified = sqlStatement4.getLong(dateModifiedIndex);
                        // displayOrder is stored as an integer and narrowed from long to int here.
                        int displayOrder = (int) sqlStatement4.getLong(displayOrderIndex);
                        String sourceType = sqlStatement4.getText(sourceTypeIndex);
                        long addedAt = sqlStatement4.getLong(addedAtIndex);
                        String mediaType = sqlStatement4.getText(mediaTypeIndex);
                        arrayList.add(new Wallpaper(id, albumId, folderId, uri, fileName, dateModified, displayOrder, sourceType, addedAt, mediaType));
                    }
                    return arrayList;
                } finally {
                    sqlStatement4.close();
                }
            default:
                SqlDatabase sqlDatabase5 = (SqlDatabase) obj;
                // "IS ?" is used instead of "= ?" so that binding NULL matches wallpapers with no
                // folder. With "=", a null secondArg would match no rows.
                SqlStatement sqlStatement5 = sqlDatabase5.prepare("SELECT uri FROM wallpapers WHERE albumId = ? AND folderId IS ?");
                try {
                    sqlStatement5.bindText(str2, 1);
                    if (str == null) {
                        sqlStatement5.bindNull(2);
                    } else {
                        sqlStatement5.bindText(str, 2);
                    }
                    ArrayList arrayList2 = new ArrayList();
                    while (sqlStatement5.step()) {
                        // Column 0 is the only selected column, uri. If no rows match, the list is
                        // empty.
                        arrayList2.add(sqlStatement5.getText(0));
                    }
                    return arrayList2;
                } finally {
                    sqlStatement5.close();
                }
        }
    }
}
