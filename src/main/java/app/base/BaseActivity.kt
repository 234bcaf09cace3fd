package app.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The app's one base activity (AppCompat, so the screens can host fragments and use the app theme).
 */
abstract class BaseActivity : AppCompatActivity()
