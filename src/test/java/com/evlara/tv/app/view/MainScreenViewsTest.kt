package com.evlara.tv.app.view

import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.databinding.FocusItemBinding
import app.databinding.GuidelineImageBinding
import app.ui.AppUiUtils
import com.evlara.tv.repository.entity.ChannelSummary
import dialog.AlertDialogBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenViewsTest {

    private fun activity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat) }
        .setup().get()

    @Test
    fun mainAndSplashLayoutsBindThroughTheirBindings() {
        val activity = activity()
        val main = FocusItemBinding.inflate(activity.layoutInflater)
        activity.setContentView(main.root)
        assertEquals(2131558451, com.evlara.tv.R.layout.fragment_main)
        assertEquals(2131362551, main.detailText.id)
        assertSame(main.focusLayout, main.rippleText.parent)

        val splash = GuidelineImageBinding.inflate(activity.layoutInflater)
        assertSame(splash.root, splash.frameLayout.parent)
        assertEquals(View.INVISIBLE, splash.leftImage.visibility)
        assertEquals(0f, splash.rightImage.alpha)
    }

    @Test
    fun focusLayoutGivesFocusBackToTheLastFocusedRowAndReportsEnterAndLeave() {
        val activity = activity()
        val main = FocusItemBinding.inflate(activity.layoutInflater)
        val outside = Button(activity)
        activity.setContentView(main.root)
        main.root.addView(outside)
        val layout = main.focusLayout
        val events = mutableListOf<Boolean>()
        layout.focusListeners.add { _, hasFocus -> events.add(hasFocus) }
        layout.setPriorityPos(0)

        // Nothing kept yet: the priority child (the connect button) is the default.
        assertSame(main.iconTwo, layout.findDefaultFocus())
        assertTrue(main.middleRow.requestFocus())
        assertTrue(outside.requestFocus())
        assertTrue(layout.requestFocus())
        assertTrue(main.middleRow.isFocused)
        assertEquals(listOf(true, false, true), events)

        // A kept view that went away is no candidate any more.
        outside.requestFocus()
        main.middleRow.visibility = View.GONE
        assertEquals(null, layout.focusState.get())
    }

    @Test
    fun rippleGrowsWhileMessageZeroRunsAndStopsWhenRemoved() {
        val activity = activity()
        val main = FocusItemBinding.inflate(activity.layoutInflater)
        activity.setContentView(main.root)
        ShadowLooper.idleMainLooper()
        val ripple = main.rippleText
        assertTrue(ripple.size > 0)

        ripple.rippleHandler.sendEmptyMessage(0)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val grown = ripple.radius
        assertTrue(grown > 0f && grown < ripple.size / 2f)
        // At the edge it starts again from the centre.
        ripple.radius = ripple.size / 2f
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        assertEquals(0f, ripple.radius)

        ripple.rippleHandler.removeMessages(0)
        val stopped = ripple.radius
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(stopped, ripple.radius)
    }

    @Test
    fun dialogShowsItsTextAndTheButtonRunsTheActionWithTheDialog() {
        val activity = activity()
        var clickedWith: Dialog? = null
        var dismissedWith: Dialog? = null
        val dialog = AlertDialogBuilder(activity).apply {
            setContent(2131886185)
            setPositiveButton(2131886130) { clickedWith = it }
            setAction { dismissedWith = it }
            show()
        }
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(
            "This device does not support VPN.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Open settings", button.text.toString())
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertSame(dialog, clickedWith)
        assertFalse(dialog.isShowing)
        assertSame(dialog, dismissedWith)
    }

    @Test
    fun appUiUtilsDialogsFindTheFragmentsActivityAndFallBackOnAnEmptyMessage() {
        val activity = activity()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        assertSame(activity, AppUiUtils.findHostActivity(fragment))
        assertEquals(null, AppUiUtils.findHostActivity(Fragment()))

        AppUiUtils.showDialogWithMessage(fragment, "")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialogBuilder
        assertEquals(
            "Something went wrong. Please try again.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("OK", ok.text.toString())
        // The button's action is a DialogAction; the click runs it and closes the dialog.
        ok.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun signalIconBandsOfTwenty() {
        fun icon(level: Int) = AppUiUtils.getSignalIcon(ChannelSummary(1, signalLevel = level))
        assertEquals(
            listOf(2131230906, 2131230907, 2131230907, 2131230908, 2131230910, 2131230911, 2131230911, 2131230906),
            listOf(0, 1, 20, 21, 80, 81, 100, 101).map(::icon)
        )
    }
}
