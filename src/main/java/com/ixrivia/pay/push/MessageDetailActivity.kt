package com.ixrivia.pay.push

import app.base.BaseActivity

/**
 * The screen of a push message's details; app.ui.click.ClickHandler kind 9 closes it.
 */
class MessageDetailActivity : BaseActivity()
