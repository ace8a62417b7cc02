/*
 * Checks the extension functions addHttpPrefix, openLink, shareText and call on a bare
 * AppCompatActivity. Results are read from the latest dialog's message and from Robolectric's
 * queue of started activities. started() takes the next intent off that queue, so each check sees
 * only what the step before it started.
 */
package com.quabetix.designwizards.common

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quabetix.designwizards.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The link, share and call rules of the company page, the results' row actions and the people list. */
@RunWith(RobolectricTestRunner::class)
class DesignWizardsExtensionsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun message() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    private fun started() = shadowOf(activity).nextStartedActivity

    @Test
    fun linksGetAPrefixAndAnEmptyLinkAMessage() {
        assertEquals(listOf("http://marios.example", "HTTPS://x.example", "http://y.example", ""),
            listOf("marios.example", "HTTPS://x.example", "http://y.example", "").map { it.addHttpPrefix() })
        val view = View(activity)
        // An empty link gives a click listener that shows msg_invalid_url and starts no activity.
        view.openLink("")
        view.performClick()
        assertEquals(activity.getString(R.string.msg_invalid_url), message())
        assertNull(started())
        var posted = false
        // The block passed to openLink runs on a click as well as the view intent being started.
        view.openLink("marios.example") { posted = true }
        view.performClick()
        val intent = started()
        assertEquals(Intent.ACTION_VIEW to "http://marios.example", intent.action to intent.dataString)
        assertEquals(true, posted)
    }

    @Test
    fun shareNeedsTextAndCallNeedsThePermission() {
        // Empty text shows the generic error dialog and shares nothing.
        activity.shareText("")
        assertEquals(activity.getString(R.string.msg_somthing_went_wrong), message())
        assertNull(started())
        activity.shareText("marios.example")
        val shared = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Non-empty text is wrapped in a chooser around an ACTION_SEND carrying it.
        assertEquals(Intent.ACTION_SEND to "marios.example", shared.action to shared.getStringExtra(Intent.EXTRA_TEXT))

        // Without CALL_PHONE, call requests the permission with code 1001 and starts no call;
        // started() may be null here, hence the safe call.
        activity.call(activity, "217-555-0123")
        assertEquals(1001, shadowOf(activity).lastRequestedPermission.requestCode)
        assertNotEquals(Intent.ACTION_CALL, started()?.action)
        shadowOf(activity.application).grantPermissions(CALL_PHONE)
        activity.call(activity, "217-555-0123")
        val call = started()
        // With the permission granted, the same call starts ACTION_CALL with a tel: URI.
        assertEquals(Intent.ACTION_CALL to "tel:217-555-0123", call.action to call.dataString)
    }
}
