package com.tik.base

import android.app.Application

/** The base module's Application: the app's own Application (TikSaver) extends it. */
open class BaseApp : Application()
