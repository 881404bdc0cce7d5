package com.briretra.clock

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn test -Dtest=StartApp`; not part of the normal test run): a first start of the app,
 * from the launcher through the privacy consent and the splash to the main screen's four tabs, saved to target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val start = AppStart(File("target/screens").apply { deleteRecursively() })
        start.launch()
        start.next()
        start.click(R.id.privacy_agree)
        start.next()
        start.next()
        for ((tab, name) in listOf(R.id.second_layout to "calendar", R.id.third_layout to "tools", R.id.four_layout to "settings")) {
            start.click(tab)
            start.save("MainActivity-$name")
        }
    }
}
