/*
 * Checks helper functions declared in the androidx.lifecycle package and two bottom app bar
 * listeners under Robolectric. The first test covers indexed name lookups, a code-point counter
 * whose null error names its argument, the dispatcher provider list and view-model creation. The
 * second drives RegisterObserverLambda before and after the lifecycle is destroyed. The third lays
 * out a 400-pixel bar and checks where the listeners move a menu and a floating button.
 */
package infra

import android.content.Context
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.RegisterObserverLambda
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.codePointCount
import androidx.lifecycle.createViewModel
import androidx.lifecycle.loadProviders
import androidx.lifecycle.stageName
import androidx.lifecycle.stateName
import androidx.lifecycle.stateNameOrNull
import androidx.lifecycle.viewmodel.CreationExtras
import app.bottomappbar.BottomAppBarAnimationListener
import app.bottomappbar.BottomAppBarTranslateListener
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LifecycleAndBottomBarTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    class Model : ViewModel()

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun nameTablesProvidersAndViewModels() {
        assertEquals("OPENED", stateName(4))
        // Index 9 is past the state table: stateName throws, while stateNameOrNull returns the
        // text null; stageName(0) also gives the text null.
        assertTrue(runCatching { stateName(9) }.exceptionOrNull() is NullPointerException)
        assertEquals("null", stateNameOrNull(9))
        assertEquals("FINISHED", stageName(6))
        assertEquals("null", stageName(0))
        assertEquals(3, codePointCount("abc", "sequence", {}, "transform"))
        // The extra string arguments appear in the error message, as the null case shows for
        // sequence.
        assertTrue(runCatching { codePointCount(null, "sequence", {}, "transform") }.exceptionOrNull()!!.message!!.contains("sequence"))
        assertTrue(loadProviders().next().createDispatcher(emptyList()) is MainCoroutineDispatcher)
        assertTrue(createViewModel(ViewModelProvider.NewInstanceFactory(), Model::class.java, CreationExtras.Empty) is Model)
    }

    @Test
    fun registerObserverAddsTheScopeOrCancelsItsJob() = runBlocking {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so runBlocking's thread can change the
            // state.
            val registry = LifecycleRegistry.createUnsafe(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.CREATED
        val scope = LifecycleCoroutineScopeImpl(owner.registry, Job())
        // While the lifecycle is CREATED, the lambda adds the scope as an observer, so exactly one
        // is registered.
        RegisterObserverLambda(scope).invoke(scope)
        assertEquals(1, owner.registry.observerCount)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        val job = Job()
        // Once DESTROYED, the lambda cancels the job of the scope it is handed instead of
        // observing.
        RegisterObserverLambda(scope).invoke(kotlinx.coroutines.CoroutineScope(job))
        assertTrue(job.isCancelled)
    }

    @Test
    fun bottomBarListenersMoveTheMenuAndTheButton() {
        val bar = BottomAppBar(context)
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0)
        // Measured and laid out 400 by 56 so the listeners read real sizes.
        bar.layout(0, 0, 400, 56)
        val menu = ActionMenuView(context)
        menu.layout(100, 0, 200, 56)
        val cancelled = BottomAppBarAnimationListener(bar, menu, 1, true)
        cancelled.onAnimationCancel(null)
        // An end after a cancel is ignored, leaving the menu untranslated.
        cancelled.onAnimationEnd(null)
        assertEquals(0f, menu.translationX)
        BottomAppBarAnimationListener(bar, menu, 1, true).onAnimationEnd(null)
        // With this 400-pixel bar and the menu spanning 100 to 200, an uncancelled end moves the
        // menu to translationX -100.
        assertEquals(-100f, menu.translationX)

        val fab = FloatingActionButton(context)
        fab.visibility = View.GONE
        BottomAppBarTranslateListener(bar, 1).onHidden(fab)
        // With second argument 1, onHidden places the hidden button at translationX 200 on this
        // bar and makes it visible; with 0, it returns to 0.
        assertEquals(200f, fab.translationX)
        assertEquals(View.VISIBLE, fab.visibility)
        BottomAppBarTranslateListener(bar, 0).onHidden(fab)
        assertEquals(0f, fab.translationX)
    }
}
