/*
 * Runs the start command's screen step on the about screen, then checks the printed view tree and
 * the PNG it writes.
 */
package shell

import com.telvotor.identify.main.AboutActivity
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.PrintStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncherTest {

    @Test
    fun startCommandPrintsTheNamedScreenAndWritesItsPicture() {
        System.setProperty("start.activity", AboutActivity::class.java.name)
        val out = ByteArrayOutputStream()
        val console = System.out
        // Console output goes to an autoflushing UTF-8 buffer so the printed tree can be searched.
        // The finally block restores the console and clears the property even when start() throws.
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            AppLauncher().start()
        } finally {
            System.setOut(console)
            System.clearProperty("start.activity")
        }
        assertTrue(out.toString("UTF-8").contains("FontTextView #app_version \"V1.0.0\""))
        // the PNG's width, from its header
        val width = DataInputStream(File("target/screen.png").inputStream()).use { it.skipBytes(16); it.readInt() }
        // 360 dp at xhdpi, which is 2 px per dp, gives 720 px.
        assertEquals(720, width)
    }
}
