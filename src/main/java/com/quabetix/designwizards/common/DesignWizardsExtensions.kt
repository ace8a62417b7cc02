/*
 * Kotlin extension functions shared across screens: JSON conversion through Moshi, themed alert
 * and list dialogs, RecyclerView dividers, keyboard hiding, image-to-Base64 encoding, and intents
 * for links, maps, calls, email and sharing. The View variants only install a click listener, so
 * their action runs on each later click and replaces any listener set before. Several of them
 * route through the Context variants here; for example, openLink shows its error through
 * showMessage(Int) and builds its URL through addHttpPrefix.
 */
package com.quabetix.designwizards.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.R
import com.quabetix.designwizards.data.models.Address
import com.squareup.moshi.Moshi

import java.io.ByteArrayOutputStream

/**
 * Passes false for attachToRoot so the parent only supplies layout params; the caller adds the
 * view itself.
 */
fun ViewGroup.inflate(layout: Int): View {
    return LayoutInflater.from(context).inflate(layout, this, false)
}

/**
 * Looks up the adapter by the runtime class of the receiver, building a new Moshi on each call.
 */
fun <T : Any> T.convertToJson(): String {
    val moshi = Moshi.Builder().build()
    val jsonAdapter = moshi.adapter<T>(this::class.java)
    return jsonAdapter.toJson(this)
}

/**
 * Reified T lets T::class.java resolve at the call site; the result is null when the string is the
 * JSON literal null.
 */
inline fun <reified T> String.convertToObject(): T? {
    val moshi = Moshi.Builder().build()
    val jsonAdapter = moshi.adapter<T>(T::class.java)
    return jsonAdapter.fromJson(this)
}


/**
 * Wraps the context in AlertDialogTheme and offers one OK button that only dismisses.
 */
fun Context.showMessage(msg: String) {
    AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogTheme)).apply {
        setMessage(msg)
        setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
        }
        show()
    }
}

/**
 * Same dialog, but OK runs the caller's listener instead of a plain dismiss.
 */
fun Context.showMessage(msg: String, onClickListener: DialogInterface.OnClickListener) {
    AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogTheme)).apply {
        setMessage(msg)
        setPositiveButton("OK", onClickListener)
        show()
    }
}

fun Context.showMessageYesNo(msg: String, onYesClickListener: DialogInterface.OnClickListener, onNoClickListener: DialogInterface.OnClickListener) {
    AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogTheme)).apply {
        setMessage(msg)
        setPositiveButton("Yes", onYesClickListener)
        setNegativeButton("No", onNoClickListener)
        show()
    }
}

/**
 * Takes a string resource id and passes the theme straight to the builder instead of through
 * ContextThemeWrapper.
 */
fun Context.showMessage(msg: Int) {
    AlertDialog.Builder(this, R.style.AlertDialogTheme).apply {
        setMessage(msg)
        setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss()
        }
        show()
    }
}

/**
 * Each call adds another decoration, so calling twice on one list draws two dividers.
 */
fun RecyclerView.addGraySeparator(activity: Activity) {
    addItemDecoration(DividerItemDecoration(activity,
            DividerItemDecoration.VERTICAL))
}

fun RecyclerView.addGraySeparator() {
    addItemDecoration(DividerItemDecoration(context,
            DividerItemDecoration.VERTICAL))
}

/**
 * Uses this view's window token, so the view needs to be attached to a window for the keyboard to
 * close.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Decodes the image into a Bitmap, recompresses it as JPEG at quality 100 and returns Base64 text;
 * with no activity or an undecodable stream, image is null and the result encodes an empty byte
 * array.
 */
fun Fragment.encode(imageUri: Uri): String {
    val input = activity?.contentResolver?.openInputStream(imageUri)
    val image = input?.use { BitmapFactory.decodeStream(it, null, null) }

    val baos = ByteArrayOutputStream()
    image?.compress(Bitmap.CompressFormat.JPEG, 100, baos);

    return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
}

/**
 * Returns 0 when no drawable with this name exists in the app package.
 */
fun String.getDrawableResourceId(): Int {
    return MyApp.getInstance().resources.getIdentifier(this, "drawable", MyApp.getInstance().packageName)
}


fun String.appendUrlData(): String = "http://api."  + this

/**
 * Fills a new DisplayMetrics from the window manager's default display.
 */
fun Context.getDeviceMetrics(): DisplayMetrics {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val outMetrics = DisplayMetrics()
    display.getMetrics(outMetrics)
    return outMetrics
}

/**
 * postAction runs before the activity starts; a null or empty link shows msg_invalid_url and skips
 * postAction.
 */
fun View.openLink(link: String?, postAction: (() -> Unit)? = null) = setOnClickListener {
    when {
        link.isNullOrEmpty() -> context.showMessage(R.string.msg_invalid_url)
        else -> {
            postAction?.invoke()
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(link?.addHttpPrefix())
            }.let {
                context.startActivity(it)
            }
        }
    }
}

fun Context.openDirectionMap(latitude: Double, longitude: Double ) {
    // Setting the Maps package makes startActivity resolve only to that app.
    val gmmIntentUri = Uri.parse("google.navigation:q=${latitude},${longitude}")
    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
    mapIntent.setPackage("com.google.android.apps.maps");
    startActivity(mapIntent)
}

/**
 * Without CALL_PHONE it only requests the permission on activity with request code 1001 and
 * returns, so the call must be made again after the grant; with it, it dials the URI-encoded
 * number directly.
 */
fun Context.call(activity: Activity, phone: String) {
    val callIntent = Intent(Intent.ACTION_CALL)
    val number = Uri.encode(phone)
    callIntent.data = Uri.parse("tel:" + number)
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), 1001)
        return
    }
    startActivity(callIntent)
}


/**
 * Null or empty text shows msg_somthing_went_wrong; otherwise it opens a chooser titled
 * share_using, carrying the text and a fixed subject.
 */
fun Context.shareText(shareBody: String?) {
    if (shareBody.isNullOrEmpty()) {
        showMessage(R.string.msg_somthing_went_wrong)
    } else {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareSubject = "Share";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.share_using)))
    }
}

/**
 * postAction runs after shareText, even when the error dialog was shown.
 */
fun View.shareText(shareBody: String?, postAction: (() -> Unit)? = null) = setOnClickListener {
    context.shareText(shareBody)
    postAction?.invoke()
}

/**
 * postAction runs right after call, whether a call started or only a permission request went out.
 */
fun View.sendCall(activity: Activity, phone: String, postAction: (() -> Unit)? = null) = setOnClickListener {
    context.call(activity, phone)
    postAction?.invoke()
}

/**
 * The mailto URI carries a fixed subject, an empty body and the address in the to field.
 */
fun View.openEmail(email: String, postAction: (() -> Unit)? = null) = setOnClickListener {
    Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("mailto:?subject=" + "subject" + "&body=" + "" + "&to=" + email)
    }.let {
        context.startActivity(it)
        postAction?.invoke()
    }
}

/**
 * latitude and longitude are forced with !!, so an address missing either throws
 * NullPointerException on click.
 */
fun View.openDirectionMap(address: Address, postAction: (() -> Unit)? = null) = setOnClickListener {
    context.openDirectionMap(address.latitude!!, address.longitude!!)
    postAction?.invoke()
}

fun String.addHttpPrefix() = when {
        length > 0 && !toLowerCase().startsWith("http://") && !toLowerCase().startsWith("https://") -> {
            "http://${this}"
        }
        else -> this
    }

/**
 * From API 24 it uses FROM_HTML_MODE_COMPACT; older devices use the one-argument overload.
 */
fun String.getHtmlText(): Spanned = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
        else -> @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }

/**
 * Scales by densityDpi over DENSITY_DEFAULT (160); at 480 dpi, 10 dp gives 10 * 3 = 30 px.
 */
fun Context.convertDpToPixel(dp: Float): Float {
    return dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Context.showListDialog(list: List<ListDialogItem>, @StringRes title: Int, @DrawableRes icon: Int, listener: (item: ListDialogItem) -> Unit) {
    val builder = AlertDialog.Builder(this)
    builder.setIcon(icon)
    builder.setTitle(title)

    // The adapter displays each item's toString, which for ListDialogItem is its itemName.
    val arrayAdapter = ArrayAdapter<ListDialogItem>(this, android.R.layout.simple_list_item_1, list)
    builder.setNegativeButton("cancel") { dialog,_ ->
        dialog.dismiss()
    }

    // which is the tapped row's position, so it indexes list directly after the dialog is
    // dismissed.
    builder.setAdapter(arrayAdapter) { dialog, which ->
        dialog.dismiss()
        listener.invoke(list[which])
    }
    builder.show()
}
