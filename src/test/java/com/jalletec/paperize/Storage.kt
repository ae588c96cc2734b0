package com.jalletec.paperize

import android.content.pm.ProviderInfo
import android.provider.DocumentsContract
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import storage.LocalFolderProvider
import unnamed.ImageFilter
import unnamed.SaveCallback

/** The phone's storage for a run: the stand-in provider over local files, and images to put in it. */
object Storage {
    /** WorkManager as the tests run it: the app's worker factory, work run at once on the caller's thread. */
    fun testWorkManager(app: App) = WorkManagerTestInitHelper.initializeTestWorkManager(
        app, Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build()
    )

    fun install() {
        // Android's DocumentsProvider refuses to attach unless it is exported, grants URI
        // permissions and is guarded by MANAGE_DOCUMENTS for both read and write.
        val info = ProviderInfo().apply {
            authority = LocalFolderProvider.AUTHORITY
            exported = true
            grantUriPermissions = true
            readPermission = "android.permission.MANAGE_DOCUMENTS"
            writePermission = "android.permission.MANAGE_DOCUMENTS"
        }
        // Registers the provider under its authority with Robolectric's resolver. Call this before
        // any URI built below is read.
        Robolectric.buildContentProvider(LocalFolderProvider::class.java).create(info)
    }

    /**
     * The document id is the absolute path, so its slashes are encoded as %2F, which
     * WallpaperChangeTest.applied() splits on.
     */
    fun folderUri(dir: File) = DocumentsContract.buildTreeDocumentUri(LocalFolderProvider.AUTHORITY, dir.absolutePath).toString()

    /** Adds the folder [dir] to the album [albumId] through the app's editor; false when the album already holds it. */
    suspend fun addFolder(app: App, albumId: String, dir: File) =
        app.albumEditor.createIfAbsent(albumId, folderUri(dir), ImageFilter(17), SaveCallback(0))

    fun fileUri(file: File) = DocumentsContract.buildDocumentUri(LocalFolderProvider.AUTHORITY, file.absolutePath).toString()

    /** Writes a PNG of one colour. */
    fun image(dir: File, name: String, rgb: Int, width: Int = 40, height: Int = 30): File {
        // The image has no alpha channel, so 0xff0000 gives opaque red. The default 40×30 is 4:3.
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, rgb)
        return File(dir, name).also { ImageIO.write(image, "png", it) }
    }
}
