/*
 * Tests ClassifyViewModel against StandInServer. Before each test, the server is started, app
 * start settles, the recorded calls are cleared and a 32x32 solid reddish JPEG is written to the
 * cache dir. The tests check that a classification publishes SUCCESS with the server's guesses
 * after a token call. They also check that a refused token publishes NULL_TOKEN and a failing
 * token call publishes EXCEPTION.
 */
package classify

import app.status.ClassifyStatus
import com.telvotor.identify.main.module.classify.ClassifyViewModel
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import netpay.appStartSettled
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ClassifyRoutes
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ClassifyViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = ClassifyViewModel(app)
    private val picture = File(app.cacheDir, "red.jpg")

    @Before
    fun setUp() {
        StandInServer.start()
        appStartSettled()
        // Clearing the calls after app start keeps app start's calls out of the list, so calls[0]
        // below is the classify flow's own first call.
        StandInServer.reset()
        val image = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(220, 45, 40); fillRect(0, 0, 32, 32) }
        ImageIO.write(image, "jpg", picture)
    }

    @Test
    fun aPictureSentWithAFreshTokenComesBackAsTheServersGuesses() {
        viewModel.repository.kind = "plant"
        viewModel.classify(picture.path)
        waitFor { viewModel.classifyLiveData.value.value != null }

        val (status, guesses) = viewModel.classifyLiveData.value.value!!
        assertEquals(ClassifyStatus.SUCCESS, status)
        assertEquals("番茄", guesses[0].name)
        val sent = StandInServer.calls.last()
        assertEquals("/classify/plant", sent.url.encodedPath)
        // The token request must come before the classify upload.
        assertEquals(StandInServer.calls[0].url.encodedPath, "/oauth/token")
    }

    @Test
    fun noTokenPublishesNullToken() {
        ClassifyRoutes.refuseTokens = true
        viewModel.classify(picture.path)
        waitFor { viewModel.classifyLiveData.value.value != null }

        assertEquals(ClassifyStatus.NULL_TOKEN, viewModel.classifyLiveData.value.value!!.first)
    }

    @Test
    fun aFailingTokenCallPublishesException() {
        // One failing token call is enough to make classifyObject publish EXCEPTION.
        ClassifyRoutes.failingTokens = 1
        viewModel.classifyObject(picture.path)
        waitFor { viewModel.objectClassifyLiveData().value != null }

        assertEquals(ClassifyStatus.EXCEPTION, viewModel.objectClassifyLiveData().value!!.first)
    }
}
