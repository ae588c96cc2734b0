package com.jalletec.paperize.service.livewallpaper

import android.app.WallpaperManager
import android.content.Context
import android.service.wallpaper.WallpaperService

/** The app as the device's live wallpaper. */
class PaperizeLiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = Engine()

    companion object {
        /** Whether this app is the current live wallpaper. */
        fun isActive(context: Context): Boolean {
            val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
            return info.packageName == context.packageName && info.serviceName == PaperizeLiveWallpaperService::class.java.name
        }
    }
}
