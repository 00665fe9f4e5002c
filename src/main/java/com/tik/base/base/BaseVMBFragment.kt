/*
 * Fragment counterpart of the activity base. The binding and view model are created in
 * onCreateView, before the view is attached. The lifecycle owner and the two hooks wait for
 * onViewCreated, so the hooks see a finished view.
 */
package com.tik.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * A page on a data-binding layout: inflates [layoutId] through DataBindingUtil, makes its view
 * model from the first type argument, and once the view exists calls [initView] and [createObserve].
 */
abstract class BaseVMBFragment<VM : BaseViewModel, B : ViewDataBinding>(private val layoutId: Int) : Fragment() {

    lateinit var mBinding: B
    lateinit var mViewModel: VM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        mViewModel = ViewModelProvider(this).get(viewModelClass(javaClass))
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner rather than the fragment, so binding observers stop when the view is
        // destroyed even if the fragment survives.
        mBinding.lifecycleOwner = viewLifecycleOwner
        initView()
        createObserve()
    }

    open fun initView() {}

    open fun createObserve() {}
}
