package com.jalletec.paperize

import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before
    fun start() {
        Screen.watch()
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun createAnAlbumOnTheHomeGrid() {
        Screen.waitFor { "No albums found" in Screen.texts() }
        assertTrue("Create your first album to get started" in Screen.texts())
        Screen.click("Create album")
        Screen.type("Album name", "Holidays")
        Screen.click("OK")
        Screen.waitFor { "Holidays" in Screen.texts() }
        assertTrue("No albums found" !in Screen.texts())
    }
}
