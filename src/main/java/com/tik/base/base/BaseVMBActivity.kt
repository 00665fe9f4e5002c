/*
 * Generic base for data-binding screens, plus the reflection helper that both base classes use to
 * find their view-model class. onCreate runs in a fixed order: binding, lifecycle owner,
 * status-bar styling, view model, then the two hooks. This order lets both hooks use mBinding and
 * mViewModel.
 */
package com.tik.base.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import java.lang.reflect.ParameterizedType

/**
 * A screen on a data-binding layout: sets [layoutId] as its content through DataBindingUtil, styles
 * the status bar as [fullScreen]/[initStatusBar] ask, makes its view model from the first type
 * argument, then calls [initView] and [createObserve].
 */
abstract class BaseVMBActivity<VM : BaseViewModel, B : ViewDataBinding>(private val layoutId: Int) :
    AppCompatActivity() {

    lateinit var mBinding: B
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        // Lets LiveData used in layout expressions push updates to the views.
        mBinding.lifecycleOwner = this
        // fullScreen takes precedence: when both hooks return true, only the transparent bar is
        // applied.
        if (fullScreen()) {
            ImmersionBar.with(this).transparentStatusBar().init()
        } else if (initStatusBar()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        }
        // ViewModelProvider scoped to the activity returns the same instance across configuration
        // changes.
        mViewModel = ViewModelProvider(this).get(viewModelClass(javaClass))
        initView(savedInstanceState)
        createObserve()
    }

    /** true: the content is drawn under a transparent status bar. */
    open fun fullScreen(): Boolean = false

    /** true: the status bar gets dark icons over the screen's colour. */
    open fun initStatusBar(): Boolean = false

    open fun initView(savedInstanceState: Bundle?) {}

    open fun createObserve() {}
}

/** The view-model class that [type]'s BaseVMB superclass names as its first type argument. */
@Suppress("UNCHECKED_CAST")
internal fun <VM> viewModelClass(type: Class<*>): Class<VM> {
    var t: Class<*> = type
    // Stops at the nearest parameterized superclass: for a screen extending
    // BaseVMBActivity<HomeVM, HomeBinding> directly, it stops at once, and a subclass of that
    // screen climbs one level. With no parameterized ancestor the walk reaches null and throws.
    while (t.genericSuperclass !is ParameterizedType) t = t.superclass
    // Index 0 is the view model only if that nearest parameterized superclass lists it first and
    // as a concrete class; a type variable there fails this cast.
    return (t.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
}
