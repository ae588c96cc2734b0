package unnamed

/** An album's row. */
data class Album(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val coverUri: String?,
    @JvmField val createdAt: Long,
    @JvmField val modifiedAt: Long,
)

/** A folder of an album, with the wallpapers found in it when it is stored or refreshed. */
data class Folder(
    @JvmField val id: String,
    @JvmField val albumId: String,
    @JvmField val name: String,
    @JvmField val uri: String,
    @JvmField val coverUri: String?,
    @JvmField val dateModified: Long,
    @JvmField val displayOrder: Int,
    @JvmField val wallpapers: List<Wallpaper>,
    @JvmField val addedAt: Long,
) {
    /**
     * For a folder row read without its images: wallpapers is empty, the other fields as given.
     */
    constructor(
        id: String, albumId: String, name: String, uri: String, coverUri: String?, dateModified: Long,
        displayOrder: Int, addedAt: Long,
    ) : this(id, albumId, name, uri, coverUri, dateModified, displayOrder, emptyList(), addedAt)
}

/** One image of an album; [folderId] is null for an image added on its own. */
data class Wallpaper(
    @JvmField val id: String,
    @JvmField val albumId: String,
    @JvmField val folderId: String?,
    @JvmField val uri: String,
    @JvmField val fileName: String,
    @JvmField val dateModified: Long,
    @JvmField val displayOrder: Int,
    @JvmField val sourceType: String,
    @JvmField val addedAt: Long,
    @JvmField val mediaType: String,
)

/** An album with its folders and all its wallpapers, in display order. */
class EntryGroup(val album: Album, val folders: List<Folder>, val wallpapers: List<Wallpaper>)
