package com.tik.base.base

import androidx.lifecycle.ViewModel

/** The screens' view models: made by BaseVMBActivity/BaseVMBFragment from their type argument. */
open class BaseViewModel : ViewModel()
