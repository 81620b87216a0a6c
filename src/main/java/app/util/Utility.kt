/*
 * Collects app-wide helpers as one stateless Kotlin object: date and time arithmetic on formatted
 * strings, preference storage, locale switching, screen navigation, dialogs and toasts,
 * notifications, lookup tables of image URLs, bitmap decoding, QR generation and map distance.
 * Every preference helper reads and writes the same private preference file named after the
 * package, so values written by savePreference, saveUserInfo or saveAttInfo are what
 * getPreference, getUserInfo and getAttInfo read back. setLocale chains applyLocale,
 * savePreference and openActivity in that order. The dialog builders fill a Dialog supplied by the
 * caller and return it without showing it.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat

import com.galrimex.salesforceapp.R
import com.galrimex.salesforceapp.data.Model.Att
import com.galrimex.salesforceapp.data.Model.BankImage
import com.galrimex.salesforceapp.data.Model.Data
import com.galrimex.salesforceapp.ui.Activity.Act_Offline_Attendance
import com.galrimex.salesforceapp.ui.Activity.Act_Offline_QuickVisit
import com.galrimex.salesforceapp.ui.Activity.Act_Splash_Screen
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

import com.tapadoo.alerter.Alerter
import www.sanju.motiontoast.MotionToast
import www.sanju.motiontoast.MotionToastStyle

import java.io.File
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.Objects

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object Utility {
    /**
     * Gives Java callers a static field holding the object itself.
     */
    @JvmField val instance = this

    /**
     * Reads the clock at call time and renders it with the caller's SimpleDateFormat pattern in
     * the device's default locale; several helpers below call this repeatedly, and each call reads
     * the clock again.
     */
    fun formatCurrentTime(format: String?): String?{
        val now = Calendar.getInstance().time
        println("Current time => $now")
        val inputFormat = SimpleDateFormat(format, Locale.getDefault())
        return inputFormat.format(now)
    }

    /**
     * Reuses one SimpleDateFormat for both steps: it parses with inputFormat, then applyPattern
     * switches the same object to outputFormat before formatting, so converting from "dd-MM-yyyy"
     * to "yyyy-MM-dd" only reorders the fields.
     */
    fun changeDateFormat(date: String?, inputFormat: String?, outputFormat: String?) : String{
        val inputFrmt = SimpleDateFormat(inputFormat)
        var inputDate: Date? = null
        try {
            inputDate = inputFrmt.parse(date)
        } catch (e: ParseException) {
            Log.e("Utility", "ChangeDateFormat: "+e.message )
        }
        inputFrmt.applyPattern(outputFormat)
        return inputFrmt.format(Objects.requireNonNull(inputDate))
    }

    /**
     * Writes a string into the package-named preference file; apply() persists it asynchronously,
     * so a read right after still sees the new value in memory.
     */
    fun savePreference(activity: Activity, key : String?, value: String?){
        val preferences = activity.getSharedPreferences(
            activity.packageName,
            Context.MODE_PRIVATE
        )
        val preferenceEditor = preferences.edit()
        preferenceEditor.putString(key, value)
        preferenceEditor.apply()
        // The non-null assertion runs after apply(), so a null value is still handed to the editor
        // before this line throws.
        Log.d(key, value!!)
    }

    /**
     * Returns an empty string, not null, when the key has never been saved or has been removed.
     */
    fun getPreference(activity: Activity, key: String?): String?{
        val preferences = activity.getSharedPreferences(
            activity.packageName,
            Context.MODE_PRIVATE
        )
        return preferences.getString(key, "")
    }

    /**
     * Builds an inclusive list of ISO dates ("yyyy-MM-dd") from the first argument to the second,
     * so a three-day span yields three entries; a start after the end yields an empty list.
     */
    fun getDatesBetween(from: String, endDateString: String?): ArrayList<String> {
        val datesInRange = ArrayList<String>()
        // Identical strings skip parsing entirely and return the input unchanged as the single
        // entry.
        if (from==endDateString)
            datesInRange.add(from)
        else {
            var startDate = LocalDate.parse(from, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            val endDate = LocalDate.parse(endDateString, DateTimeFormatter.ofPattern("yyyy-MM-dd"))

            var newDate = startDate
            // Inclusive loop: the end date itself is added before the loop stops.
            while (newDate.isBefore(endDate) || newDate.isEqual(endDate)) {
                // LocalDate.toString always prints yyyy-MM-dd, matching the parse pattern, so
                // entries keep the input format.
                datesInRange.add(newDate.toString())
                newDate = newDate.plusDays(1)
            }
        }
        return datesInRange
    }

    /**
     * Counts whole days between two "yyyy-MM-dd" strings regardless of order, since the
     * millisecond difference is made absolute; the 1st and the 31st of one month give 30.
     */
    fun daysBetween(mDate1: String, mDate2: String): Int {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date1 = dateFormat.parse(mDate1)
        val date2 = dateFormat.parse(mDate2)
        val diff = Math.abs(date1.time - date2.time)
        // Integer division by the 86,400,000 milliseconds in a day drops any partial day.
        return (diff / (24 * 60 * 60 * 1000)).toInt()
    }

    /**
     * Parses two 12-hour times with an AM/PM marker and subtracts the second from the first, so
     * the result is positive when fromTime is later: "05:30 PM" minus "09:15 AM" is 8 hours 15
     * minutes.
     */
    fun getTimeDifference(fromTime: String, toTime: String): String{
        val format = SimpleDateFormat("hh:mm a")
        var date1 = format.parse(fromTime)
        var date2 = format.parse(toTime)
        val difference: Long = date1.time - date2.time
        Log.v("Data1", ""+date1.time)
        Log.v("Data2", ""+date2.time)
        // Whole hours come from truncating division; the minutes are what remains within the hour,
        // so with a negative difference both parts come out negative.
        val hours = (difference / (1000 * 60 * 60)).toInt()
        val min = (difference / (1000 * 60) % 60).toInt()

        // Only the word differs: any positive hour count uses "Hours", while zero or a negative
        // count uses "Hour", as in "0 Hour & 45 minutes".
        return if(hours>0)
            "$hours Hours & $min minutes"
        else
            "$hours Hour & $min minutes"


    }

    /**
     * Uses commit(), which writes synchronously and blocks until the key is gone from disk, unlike
     * savePreference's apply().
     */
    fun removePreference(context: Context, key: String?){
        val preferences = context.getSharedPreferences(
            context.packageName,
            Context.MODE_PRIVATE
        )
        val editor = preferences.edit()
        editor.remove(key)
        editor.commit()
    }

    /**
     * A missing setting reads as 0, so the device counts as not using network-provided time.
     */
    fun isAutoTimeEnabled(c: Context): Boolean {
        return Settings.Global.getInt(c.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
    }

    /**
     * Same rule as isAutoTimeEnabled, for the automatic time zone setting.
     */
    fun isAutoTimeZoneEnabled(c: Context): Boolean {
        return Settings.Global.getInt(c.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1
    }

    /**
     * Stores the whole Data object as one Gson JSON string under "UserInfo"; getUserInfo is the
     * matching reader.
     */
    fun saveUserInfo(userInfo: Data?, activity: Activity) {
        val pref = activity.getSharedPreferences(
            activity.packageName,
            Context.MODE_PRIVATE
        )
        val editor = pref.edit()
        editor.putString("UserInfo", Gson().toJson(userInfo))
        editor.commit()
    }

    /**
     * Same storage as saveUserInfo, for the Att object under "AttInfo".
     */
    fun saveAttInfo(userInfo: Att?, activity: Activity) {
        val pref = activity.getSharedPreferences(
            activity.packageName,
            Context.MODE_PRIVATE
        )
        val editor = pref.edit()
        editor.putString("AttInfo", Gson().toJson(userInfo))
        editor.commit()
    }

    fun getUserInfo(activity: Activity): Data {
        val pref = activity.getSharedPreferences(
            activity.packageName,
            Context.MODE_PRIVATE
        )
        val gson = Gson()
        val json = pref.getString("UserInfo", "")
        // If saveUserInfo has never run, json is an empty string. Gson returns null for an empty
        // string, so an empty Data object is built from "{}" instead.
        return gson.fromJson(json, Data::class.java) ?: gson.fromJson("{}", Data::class.java)
    }

    /**
     * Mirrors getUserInfo: a missing "AttInfo" entry yields an empty Att built from "{}" instead
     * of null.
     */
    fun getAttInfo(activity: Context): Att {
        val pref = activity.getSharedPreferences(
            activity.packageName,
            Context.MODE_PRIVATE
        )
        val gson = Gson()
        val json = pref.getString("AttInfo", "")
        return gson.fromJson(json, Att::class.java) ?: gson.fromJson("{}", Att::class.java)
    }

    /**
     * Shows a full-screen, non-cancelable dialog offering to retry online, to go offline, or to
     * dismiss. The back key can't close it, so a button is the only way out.
     */
    fun showNoInternetDialog(activity: Activity){
        val dialogLayout: View = activity.layoutInflater.inflate(R.layout.layout_no_internet, null)
        val noconnectionDialog = Dialog(dialogLayout.context, android.R.style.Theme_Light_NoTitleBar_Fullscreen)

        val btnCancel: Button = dialogLayout.findViewById(R.id.btn_dialogCancel)
        val btnRetry: Button = dialogLayout.findViewById(R.id.btn_dialogRetry)
        val btnOffline: Button = dialogLayout.findViewById(R.id.btn_dialogOffline)
        val isAutoTimeEnable: Boolean = isAutoTimeEnabled(activity)
        val txtMessage: TextView = dialogLayout.findViewById(R.id.txt_dialogMessage)

        noconnectionDialog.setContentView(dialogLayout)
        noconnectionDialog.setCancelable(false)

        noconnectionDialog.show()

        // Retry is allowed only when the device uses automatic time; otherwise the button is
        // disabled and the explanatory message is made visible.
        if(!isAutoTimeEnable){
            btnRetry.isEnabled = false
            txtMessage.visibility = View.VISIBLE
        }else{
            btnRetry.isEnabled = true
            txtMessage.visibility = View.GONE
        }

        btnCancel.setOnClickListener{
            noconnectionDialog.dismiss()
        }

        // Retry closes the dialog first and then opens the offline attendance screen with the
        // transition animation disabled.
        btnRetry.setOnClickListener{
            noconnectionDialog.dismiss()
            val intent = Intent(activity, Act_Offline_Attendance::class.java)
            activity.overridePendingTransition(0, 0)
            activity.startActivity(intent)
        }

        // Unlike Retry, the offline button does not dismiss the dialog before opening the
        // quick-visit screen.
        btnOffline.setOnClickListener {
            val intent = Intent(activity, Act_Offline_QuickVisit::class.java)
            activity.overridePendingTransition(0, 0)
            activity.startActivity(intent)
        }

    }

    /**
     * Shows a top banner through the Alerter library; type picks only the background colour: 0 for
     * the error colour, 1 for the success colour, any other value for the primary colour.
     */
    fun showToast(activity: Activity, title: String, mess: String, iconRes: Int, type: Int){
        var toastBuild: Alerter
        when(type){
            0 -> {
                toastBuild = Alerter.create(activity)
                    .setTitle(title)
                    .setText(mess)
                    .setIcon(iconRes)
                    .setBackgroundColorRes(R.color.error)
            }
            1 -> {
                toastBuild = Alerter.create(activity)
                    .setTitle(title)
                    .setText(mess)
                    .setIcon(iconRes)
                    .setBackgroundColorRes(R.color.success)
            }
            else -> {
                toastBuild = Alerter.create(activity)
                    .setTitle(title)
                    .setText(mess)
                    .setIcon(iconRes)
                    .setBackgroundColorRes(R.color.primary)
            }
        }
        toastBuild.show()
    }

    /**
     * Maps type to a MotionToast style: 0 warning, 1 success, 2 error, anything else info. The
     * colour toast appears at the bottom for five seconds in the app's bundled font.
     */
    fun showAlertMessage(activity: Activity, title: String, message: String, type: Int){
        var alertType: MotionToastStyle
        var bType: MotionToast.Companion = MotionToast.Companion
        when(type){
            0 -> {
                alertType= MotionToastStyle.WARNING
            }
            1 -> {
                alertType= MotionToastStyle.SUCCESS
            }
            2 -> {
                alertType= MotionToastStyle.ERROR
            }
            else -> {
                alertType= MotionToastStyle.INFO
            }

        }
        bType.createColorToast(activity, title, message, alertType, Gravity.BOTTOM, 5000L, ResourcesCompat.getFont(activity, R.font.baloo_bhai));

    }

    /**
     * Resolves className inside the ui.Activity package by reflection, so only the simple class
     * name is passed. The three flags start it in a cleared task, leaving it as the only screen in
     * the back stack. An unknown name is just logged and nothing starts.
     */
    fun returnToActivity(from: Activity, className: String){

            try {
                val intent = Intent(from, Class.forName("com.galrimex.salesforceapp.ui.Activity.$className"))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                from.startActivity(intent)
                from.overridePendingTransition(R.anim.slide_in_right, R.anim.static_anim)
            }catch (e: ClassNotFoundException) {
                Log.e("Utility", "ReturnActivity: "+ e.message)
            }


    }

    /**
     * Does the same as returnToActivity, with the same flags and animation; only the log tag
     * differs.
     */
    fun openActivity(from: Activity, className: String){
            try {
                val intent = Intent(from, Class.forName("com.galrimex.salesforceapp.ui.Activity.$className"))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                from.startActivity(intent)
                from.overridePendingTransition(R.anim.slide_in_right, R.anim.static_anim)
            }catch (e: ClassNotFoundException) {
                Log.e("Utility", "SendActivity: "+ e.message)
            }

    }

    fun setLocale(activity: Activity, language: String?){
        applyLocale(activity, language)
        // The language is stored so that Act_Splash_Screen reapplies it at the next start. The
        // task is then restarted at Act_Dashboard so screens inflate with the new configuration.
        savePreference(activity, "language", language)
        openActivity(activity, "Act_Dashboard")
    }

    /**
     * Changes both the JVM default locale, which formatCurrentTime and the date helpers use, and
     * the activity's resource configuration; screens already on screen keep their text until they
     * are recreated.
     */
    fun applyLocale(activity: Activity, language: String?){
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources: Resources = activity.resources
        val configuration: Configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * True only when the current clock time lies strictly between the two "HH:mm" bounds, so a
     * time equal to either bound counts as outside. A window that wraps past midnight (start later
     * than end) never matches. Unparseable bounds return false.
     */
    fun isWithinTimeFrame(startTime: String?, endTime: String?): Boolean{
        val sdf =  SimpleDateFormat("HH:mm")
        // The current time is formatted and then parsed with the same pattern, so all three values
        // share the same date base and only the hour and minute are compared.
        val currentTime: String = formatCurrentTime("HH:mm")!!
        try {
            val inTime = sdf.parse(startTime)
            val outTime = sdf.parse(endTime)
            val date3 = sdf.parse(currentTime)
            return if (date3.after(inTime) && date3.before(outTime)) {
                Log.d("Utility", "CompareTimeFrame: Spinner Loading Time")
                true
            } else {
                Log.d("Utility", "CompareTimeFrame: Invalid Spinner Loading Time")
                false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            Log.e("Utility", "ERROR- CompareTimeFrame: " +e.message )
            return false
        }

    }

    /**
     * Posts a high-priority notification that opens the splash screen when tapped and disappears
     * once tapped.
     */
    fun showNotification(context: Context, title: String, body: String){
        // A fixed id makes each new notification replace the previous one instead of stacking.
        val notificationId = 1
        // FLAG_CANCEL_CURRENT with the fixed request code 100 drops any older pending intent for
        // this screen; FLAG_IMMUTABLE is required for pending intents on recent Android versions.
        val pendingIntent: PendingIntent? = PendingIntent.getActivity(
            context,
            100,
            Intent(context, Act_Splash_Screen::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The builder is given a channel id string; on Android versions with notification
        // channels, a channel with that id must already exist for the notification to appear.
        val notification = NotificationCompat.Builder(context,"CrownFeatOffline")
            .setSmallIcon(R.drawable.logo)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()


        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(notificationId, notification)
    }


    /**
     * Describes the gap between two "dd-MM-yyyy" dates in years and months, with a year counted as
     * 365 days and a month as 30 days. For 400 days: 400/365 = 1 year, and (400 % 365)/30 = 35/30
     * = 1 month, giving "Almost 1 Year, 1 month". For 800 days it gives "Almost 2 Years, 2
     * months".
     */
    @SuppressLint("DefaultLocale")
    fun getTimeAgo(pastDate: String?, currentDate: String?): String {
        var converted: Long = 0
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        try {
            val pastD = sdf.parse(pastDate)
            val currentD = sdf.parse(currentDate)
            // A null past date counts as the epoch, so the whole current timestamp becomes the
            // difference.
            converted = (currentD!!.time - (pastD?.time ?: 0L)) as Long
            val seconds = converted / 1000 % 60
            val minutes = converted / (60 * 1000) % 60
            val hours = converted / (60 * 60 * 1000) % 24
            val diff = converted / (365 * 24 * 60 * 60 * 1000L)
            val diffMonths = ((converted / (24 * 60 * 60 * 1000L)) % 365) / 30

            // The four branches cover every combination and only choose singular or plural words:
            // more than one year uses "Years", and more than one month uses "months".
            if (diff > 1 && diffMonths > 1) {
                return "Almost " + diff + " Years, " + diffMonths + " months"
            } else if (diff > 1 && diffMonths <= 1) {
                return "Almost " + diff + " Years, " + diffMonths + " month"
            } else if (diff <= 1 && diffMonths > 1) {
                return "Almost " + diff + " Year, " + diffMonths + " months"
            } else if (diff <= 1 && diffMonths <= 1) {
                return "Almost " + diff + " Year, " + diffMonths + " month"
            }
        } catch (e: ParseException) {

        }
        // Reached only when either date fails to parse.
        return ""
    }


    /**
     * DecimalFormat uses only the last grouping interval in a pattern, so digits are grouped in
     * threes: 1234567.0 becomes "1,234,567". There are no fraction digits, so the value is rounded
     * half-even to a whole number, and 1234.5 gives "1,234".
     */
    fun formatNumber(number: Double): String{
        val formatter = DecimalFormat("#,##,###")
        return formatter.format(number).toString()
    }

    /**
     * Builds a fixed table of bank display names paired with logo image URLs on every call; the
     * lookup below depends on this order.
     */
    fun getBankLogo(bankName: String) : String{
        val bankList= ArrayList<BankImage>()
        bankList.add(BankImage("AB Bank Ltd.","https://www.banksbd.org/assets/images/logos/1.jpg"))
        bankList.add(BankImage("Agrani Bank Ltd. ","https://www.banksbd.org/assets/images/logos/2.jpg"))
        bankList.add(BankImage("Al-Arafah Islami Bank Ltd.","https://www.banksbd.org/assets/images/logos/3.jpg"))
        bankList.add(BankImage("Bangladesh Commerce Bank","https://www.banksbd.org/assets/images/logos/4.jpg"))
        bankList.add(BankImage("Bangladesh Development Bank","https://www.banksbd.org/assets/images/logos/5.jpg"))
        bankList.add(BankImage("Bank Alfalah Limited","https://www.banksbd.org/assets/images/logos/6.jpg"))
        bankList.add(BankImage("Bank Asia Limited","https://www.banksbd.org/assets/images/logos/7.jpg"))
        bankList.add(BankImage("BASIC Bank","https://www.banksbd.org/assets/images/logos/8.jpg"))
        bankList.add(BankImage("BRAC Bank Ltd","https://www.banksbd.org/assets/images/logos/9.jpg"))
        bankList.add(BankImage("City Bank","https://www.banksbd.org/assets/images/logos/10.jpg"))
        bankList.add(BankImage("Commercial Bank of Ceylon PLC","https://www.banksbd.org/assets/images/logos/11.jpg"))
        bankList.add(BankImage("Dhaka Bank Ltd.","https://www.banksbd.org/assets/images/logos/12.jpg"))
        bankList.add(BankImage("Dutch Bangla Bank Ltd","https://www.banksbd.org/assets/images/logos/13.jpg"))
        bankList.add(BankImage("Eastern Bank Ltd","https://www.banksbd.org/assets/images/logos/14.jpg"))
        bankList.add(BankImage("Exim Bank Ltd","https://www.banksbd.org/assets/images/logos/15.jpg"))
        bankList.add(BankImage("Padma Bank","https://www.banksbd.org/assets/images/logos/16.jpg"))
        bankList.add(BankImage("First Security Islami Bank","https://www.banksbd.org/assets/images/logos/17.jpg"))
        bankList.add(BankImage("Habib Bank","https://www.banksbd.org/assets/images/logos/18.jpg"))
        bankList.add(BankImage(" The HSBC Ltd.","https://www.banksbd.org/assets/images/logos/19.jpg"))
        bankList.add(BankImage("ICB Islamic Bank","https://www.banksbd.org/assets/images/logos/20.jpg"))
        bankList.add(BankImage("IFIC Bank Ltd","https://www.banksbd.org/assets/images/logos/21.jpg"))
        bankList.add(BankImage("Islami Bank Bangladesh Limited","https://www.banksbd.org/assets/images/logos/22.jpg"))
        bankList.add(BankImage("Jamuna Bank Ltd.","https://www.banksbd.org/assets/images/logos/23.jpg"))
        bankList.add(BankImage("Janata Bank Ltd","https://www.banksbd.org/assets/images/logos/24.jpg"))
        bankList.add(BankImage("Bangladesh Krishi Bank","https://www.banksbd.org/assets/images/logos/25.jpg"))
        bankList.add(BankImage("Meghna Bank","https://www.banksbd.org/assets/images/logos/26.jpg"))
        bankList.add(BankImage("Mercantile Bank Ltd.","https://www.banksbd.org/assets/images/logos/27.jpg"))
        bankList.add(BankImage("Midland Bank","https://www.banksbd.org/assets/images/logos/28.jpg"))
        bankList.add(BankImage("Mutual Trust Bank Limited","https://www.banksbd.org/assets/images/logos/29.jpg"))
        bankList.add(BankImage("National Bank Ltd","https://www.banksbd.org/assets/images/logos/30.jpg"))
        bankList.add(BankImage("National Bank of Pakistan","https://www.banksbd.org/assets/images/logos/31.jpg"))
        bankList.add(BankImage("NCC Bank Ltd.","https://www.banksbd.org/assets/images/logos/32.jpg"))
        bankList.add(BankImage("NRB Bank Ltd.","https://www.banksbd.org/assets/images/logos/33.jpg"))
        bankList.add(BankImage("One Bank Ltd.","https://www.banksbd.org/assets/images/logos/34.jpg"))
        bankList.add(BankImage("The Premier Bank Ltd.","https://www.banksbd.org/assets/images/logos/35.jpg"))
        bankList.add(BankImage("Prime Bank Limited","https://www.banksbd.org/assets/images/logos/36.jpg"))
        bankList.add(BankImage("Pubali Bank Ltd.","https://www.banksbd.org/assets/images/logos/37.jpg"))
        bankList.add(BankImage("Rajshahi Krishi Unnayan Bank","https://www.banksbd.org/assets/images/logos/38.jpg"))
        bankList.add(BankImage("Rupali Bank Limited","https://www.banksbd.org/assets/images/logos/39.jpg"))
        bankList.add(BankImage("Shahjalal Islami Bank","https://www.banksbd.org/assets/images/logos/40.jpg"))
        bankList.add(BankImage("Social Islami Bank","https://www.banksbd.org/assets/images/logos/41.jpg"))
        bankList.add(BankImage("Sonali Bank Limited","https://www.banksbd.org/assets/images/logos/42.jpg"))
        bankList.add(BankImage("SBAC Bank","https://www.banksbd.org/assets/images/logos/43.jpg"))
        bankList.add(BankImage("Southeast Bank Ltd","https://www.banksbd.org/assets/images/logos/44.jpg"))
        bankList.add(BankImage("Standard Bank Limited","https://www.banksbd.org/assets/images/logos/45.jpg"))
        bankList.add(BankImage("Standard Chartered Bank","https://www.banksbd.org/assets/images/logos/46.jpg"))
        bankList.add(BankImage("Trust Bank","https://www.banksbd.org/assets/images/logos/47.jpg"))
        bankList.add(BankImage("Union Bank","https://www.banksbd.org/assets/images/logos/48.jpg"))
        bankList.add(BankImage("United Commercial Bank Limited","https://www.banksbd.org/assets/images/logos/49.jpg"))
        bankList.add(BankImage("Uttara Bank","https://www.banksbd.org/assets/images/logos/50.jpg"))
        bankList.add(BankImage("NRB Commercial Bank","https://www.banksbd.org/assets/images/logos/51.jpg"))
        bankList.add(BankImage("Global Islami Bank","https://www.banksbd.org/assets/images/logos/52.jpg"))
        bankList.add(BankImage("Woori Bank","https://www.banksbd.org/assets/images/logos/53.jpg"))
        bankList.add(BankImage("State Bank of India","https://www.banksbd.org/assets/images/logos/54.jpg"))
        bankList.add(BankImage("Modhumoti Bank","https://www.banksbd.org/assets/images/logos/55.jpg"))
        bankList.add(BankImage("Citibank","https://www.banksbd.org/assets/images/logos/56.jpg"))
        bankList.add(BankImage("Shimanto Bank","https://www.banksbd.org/assets/images/logos/57.jpg"))
        bankList.add(BankImage("Bengal Commercial Bank","https://www.banksbd.org/assets/images/logos/58.jpg"))
        bankList.add(BankImage("Community Bank","https://www.banksbd.org/assets/images/logos/59.jpg"))
        bankList.add(BankImage("Probashi Kallyan Bank","https://www.banksbd.org/assets/images/logos/60.jpg"))

        var bank = ""
        // Returns the URL of the first entry whose stored name contains the argument as a
        // substring, case-sensitive, so a short fragment matches the earliest qualifying entry.
        // Some stored names carry stray spaces, so an exact full-name argument may not match. With
        // no match the result is an empty string.
        for(item in bankList){
            if(item.bankName!!.contains(bankName)){
                bank = item.bankImage.toString()
                break
            }
        }
        return bank
    }

    /**
     * Returns "start,end" as two yyyy-MM-dd dates: the 26th of the previous month through the 25th
     * of the current month. With the current month 03 the result is "<year>-02-26,<year>-03-25".
     * In January the start falls in December of the prior year.
     */
    fun getPreviousMonthRange():String{
        var preMonth : String=""
        var monStartDate : String =""
        // Month number minus one, so 0 means the current month is January.
        val date = Utility.formatCurrentTime("MM")!!.toInt() -1
        if(date==0){
            // January: the range starts in December of the previous year
            val date = (Utility.formatCurrentTime("yyyy")?.toInt() ?: 0) -1
            preMonth = if("12".length==1){
                "$date-0${12}"
            }else{
                "$date-${12}"
            }
            monStartDate =  "$preMonth-26"
        }else{
            val currentMonth = date
            // A single-digit previous month is zero-padded by hand, so month 2 becomes "02", while
            // 10 and 11 are used as they are.
            monStartDate = if(currentMonth.toString().length==1){
                val startDate = "${Utility.formatCurrentTime("yyyy")}-" + "0$date"
                "$startDate-26"
            }else{
                val startDate = "${Utility.formatCurrentTime("yyyy")}-$date"
                "$startDate-26"
            }
        }
        // The end always uses the current year and the current two-digit month, each read from a
        // separate clock call.
        val endDate = "${Utility.formatCurrentTime("yyyy")}" + "-" + Utility.formatCurrentTime("MM") + "-25"

        return "$monStartDate,$endDate"
    }

    /**
     * Maps an exact, case-sensitive brand key to a product image URL; any other name falls back to
     * the generic cement-bag image.
     */
    fun getCementImageUrl(cementName: String): String{
        val cementImg = HashMap<String, String>()

        cementImg["Scan"]="https://cdn.bdstall.com/product-image/giant_263599.jpg"
        cementImg["Bengal"]="https://cdn.bdstall.com/product-image/giant_217881.jpg"
        cementImg["Bashundhara"]="https://nirmaan.com.bd/wp-content/uploads/2020/05/Bashundara-Cement.nirmaan-1.jpg"
        cementImg["Eastern"]="https://cdn.bdstall.com/product-image/giant_227219.jpg"
        cementImg["Supercrete"]="https://cdn.bdstall.com/product-image/giant_142856.jpg"
        cementImg["Tiger"]="https://cdn.bdstall.com/product-image/giant_142856.jpg"
        cementImg["Amancem"]="https://cdn.bdstall.com/product-image/giant_187608.jpg"
        cementImg["Premier"]="https://cdn.bdstall.com/product-image/giant_142730.jpg"
        cementImg["Shah"]="https://cdn.bdstall.com/product-image/giant_142521.jpg"
        cementImg["Holcim"]="https://cdn.bdstall.com/product-image/giant_142725.jpg"
        cementImg["Seven Horse"]="https://cdn.bdstall.com/product-image/giant_142725.jpg"
        cementImg["Akij"]="https://materialsbd.com/wp-content/uploads/2022/03/akij_cement_homakerbd.com_-500x500-1.jpg"
        cementImg["Anwar"]="https://pricealertbd.com/wp-content/uploads/2023/01/Xcel.png"
        cementImg["Fresh"]="https://nirmaan.com.bd/wp-content/uploads/2020/05/Fresh-Cement.nirmaan.jpg"
        cementImg["Ruby"]="https://www.banglastall.com/pho_1/1642917166.jpg"
        cementImg["Seven Rings"]="https://nirmanonline.com/wp-content/uploads/2021/12/ash.png"
        cementImg["Anchor"]="https://www.banglastall.com/pho_1/1642672726.jpg"
        cementImg["Metrocem"]="https://www.metrocemcement.com.bd/images/Logo_Cement_160_65.png"
        cementImg["Mir"]="https://i.pinimg.com/736x/30/23/9b/30239b1c472cc8ae4b794e63d16343d6.jpg"
        cementImg["Crown"]="https://cement-maker.example/wp-content/uploads/2022/11/PCC-2.png"

        var cementUrl = "https://media.istockphoto.com/id/927009062/vector/cement-paper-bags.jpg?s=612x612&w=0&k=20&c=Vc6d2g3Ehm-2Pvy33ccHL8aiif7q45ffNFuYKeE0Hfo="
        try {
         // A missing key makes the non-null assertion throw, and the empty catch leaves the
         // fallback URL in place.
         cementUrl = cementImg[cementName]!!
        }catch (e:Exception){
        }
        return cementUrl

    }

    /**
     * Decodes the file with a sample size fitted to the view, or to the screen if the view has no
     * size yet, so that camera photos don't have to be held at full size.
     */
    fun decodeFitted(file: File, view: ImageView): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(file.absolutePath, options)
        val sized = view.width > 0 && view.height > 0
        val reqWidth = if (sized) view.width else view.resources.displayMetrics.widthPixels
        val reqHeight = if (sized) view.height else view.resources.displayMetrics.heightPixels
        var sampleSize = 1
        // Doubles the sample size while halving once more still leaves both sides at least as
        // large as the target. For a 4000x3000 photo and a 500x400 view it stops at 4, giving
        // 1000x750, because a sample size of 8 would leave the height at 375, below 400. An
        // unreadable file reports sizes of -1, so the loop never runs.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        // BitmapFactory rounds inSampleSize down to a power of two, and the loop only produces
        // powers of two.
        options.inSampleSize = sampleSize
        // The second decode returns null if the file can't be decoded.
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    /**
     * Encodes the text as a square QR code of the requested size, with UTF-8 so non-ASCII text
     * survives, and paints each module black or white into an ARGB bitmap. An encoding failure is
     * logged and null is returned.
     */
    fun generateQrCode(text : String, size: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val hints: MutableMap<EncodeHintType, Any?> =
                Hashtable()
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            val multiFormatWriter = MultiFormatWriter()
            val bitMatrix: BitMatrix = multiFormatWriter.encode(
                text,
                BarcodeFormat.QR_CODE,
                size,
                size,
                hints
            )
            val width = bitMatrix.width
            val height = bitMatrix.height
            // The pixel array is row-major: index y*width + x, matching the stride passed to
            // setPixels.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            val qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap = qrBitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            Log.e("Utility", "generateQRCode: "+ e.message)
        }
        return bitmap
    }

    /**
     * Fills the caller's dialog with a borderless, full-width loading view showing mess and
     * returns it unshown, so the caller must call show(). A touch outside does not close it.
     */
    fun showLoadingDialog(activity: Activity, dialog: Dialog, mess: String): Dialog{
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val loadingView: View = inflater.inflate(R.layout.component_loading_dialog, null, false)

        // Changes the soft-keyboard mode of the host activity's window, not the dialog's, and the
        // change stays after the dialog closes.
        activity.window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // requestWindowFeature must come before setContentView, since Android rejects window
        // features once content is set; reusing a dialog that already has content therefore fails
        // here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val lblLoading = loadingView.findViewById<TextView>(R.id.lbl_loadingText)
        lblLoading.text = mess
        dialog.setContentView(loadingView)
        dialog.setCanceledOnTouchOutside(false)

        // The window size, transparent background and centring are applied after the content is
        // set so the custom layout fills the width with no default frame.
        dialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.getWindow()!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.getWindow()!!.setGravity(Gravity.CENTER)

        return dialog
    }
    /**
     * Builds a result dialog from title, description and state and returns it unshown; tapping
     * outside or the close icon dismisses it.
     */
    fun showResponseDialog(title: String, description: String, state: Int, activity: Activity, dialog: Dialog): Dialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertView: View = inflater.inflate(R.layout.component_response_dialog, null, false)

        activity.window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val lblTitle = alertView.findViewById<TextView>(R.id.lbl_alertTitle)
        val lblDetails = alertView.findViewById<TextView>(R.id.lbl_alertDetails)
        val imgAlert = alertView.findViewById<ImageView>(R.id.img_alert)
        val viewLine = alertView.findViewById<View>(R.id.viewLine)
        val imgClose = alertView.findViewById<ImageView>(R.id.img_alertClose)

        lblTitle.text = title
        lblDetails.text = description

        val colorPrimary: String
        // state picks both the icon and the accent colour: 0 is error in red, 1 is success in
        // green, and any other value is warning in orange.
        when (state) {
            0 -> {
                colorPrimary = "#DD2C1F"
                imgAlert.setImageResource(R.drawable.ic_error)
            }

            1 -> {
                colorPrimary = "#1C7048"
                imgAlert.setImageResource(R.drawable.ic_success)
            }

            else -> {
                colorPrimary = "#FC9E14"
                imgAlert.setImageResource(R.drawable.ic_warning)
            }
        }
        // Only the divider line takes the accent colour; the title and text keep their layout
        // colours.
        viewLine.setBackgroundColor(Color.parseColor(colorPrimary))

        dialog.setContentView(alertView)
        dialog.setCanceledOnTouchOutside(true)

        dialog.getWindow()!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.getWindow()!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.getWindow()!!.setGravity(Gravity.CENTER)


        imgClose.setOnClickListener {
            dialog.dismiss()
        }
        return dialog
    }

    // Haversine distance between two coordinates
    fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Mean Earth radius; the result is in the same unit, so a one-degree change in latitude
        // gives about 111,195 meters.
        val earthRadius = 6371000.0 //meters
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lon2 - lon1)
        // a is the squared half-chord between the points; the cosines of both latitudes shrink the
        // longitude term as the points move toward the poles.
        val a = Math.pow(sin(dLat / 2), 2.0) + cos(Math.toRadians(lat1)) * cos(
            Math.toRadians(lat2)
        ) * Math.pow(sin(dLng / 2), 2.0)
        // atan2 gives the central angle in radians and stays numerically stable when a is close to
        // 0 or 1.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        val dist = c * earthRadius
        return dist
    }


}
