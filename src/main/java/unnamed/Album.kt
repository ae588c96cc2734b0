package unnamed

/** An album's row. */
data class Album(
    val id: String,
    val name: String,
    val coverUri: String?,
    val createdAt: Long,
    val modifiedAt: Long,
)

/** A folder of an album, with the wallpapers found in it when it is stored or refreshed. */
data class Folder(
    val id: String,
    val albumId: String,
    val name: String,
    val uri: String,
    val coverUri: String?,
    val dateModified: Long,
    val displayOrder: Int,
    val wallpapers: List<Wallpaper>,
    val addedAt: Long,
) {
    constructor(
        id: String, albumId: String, name: String, uri: String, coverUri: String?, dateModified: Long,
        displayOrder: Int, addedAt: Long,
    ) : this(id, albumId, name, uri, coverUri, dateModified, displayOrder, emptyList(), addedAt)
}

/** One image of an album; [folderId] is null for an image added on its own. */
data class Wallpaper(
    val id: String,
    val albumId: String,
    val folderId: String?,
    val uri: String,
    val fileName: String,
    val dateModified: Long,
    val displayOrder: Int,
    val sourceType: String,
    val addedAt: Long,
    val mediaType: String,
)

/** An album with its folders and all its wallpapers, in display order. */
class EntryGroup(val album: Album, val folders: List<Folder>, val wallpapers: List<Wallpaper>)
