package com.telvotor.identify

import app.base.BaseActivity

/**
 * The splash screen the start-up dialogs close (app.ui.click.ClickHandler kind 1 finishes it).
 */
class SplashActivity : BaseActivity()
