/*
 * Holds typed references to the views of one layout so that callers reach them as public final
 * fields instead of looking each one up by id. A subclass finds the views and hands them to the
 * constructor. The constructor first passes the component, the root and the count of observed
 * local fields to ViewDataBinding, then copies each view into its field. The fields cannot change
 * after construction.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.TemplateView;

import tiktok.download.watermark.ui.wedgit.CircleProgress;

/**
 * Being abstract, it can only be created through a subclass constructor, which supplies every
 * view.
 */
public abstract class ContentBindingBase extends ViewDataBinding {
    /**
     * The nine action icons all have the same type, so the compiler cannot tell them apart. Which
     * view ends up in each field depends only on its argument position in the subclass call.
     */
    @NonNull
    public final android.widget.ImageView actionIconA;
    @NonNull
    public final android.widget.ImageView actionIconB;
    @NonNull
    public final android.widget.ImageView actionIconC;
    @NonNull
    public final android.widget.ImageView actionIconD;
    @NonNull
    public final android.widget.ImageView actionIconE;
    @NonNull
    public final android.widget.ImageView actionIconF;
    @NonNull
    public final android.widget.ImageView actionIconG;
    @NonNull
    public final android.widget.ImageView actionIconH;
    @NonNull
    public final android.widget.ImageView actionIconI;
    /**
     * Native ad view from the nativetemplates library, kept alongside the content views.
     */
    @NonNull
    public final TemplateView adTemplate;
    @NonNull
    public final android.widget.RelativeLayout bottomBar;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.LinearLayout contentRoot;
    @NonNull
    public final CircleProgress progressView;
    @NonNull
    public final android.widget.EditText inputText;
    @NonNull
    public final android.widget.TextView infoText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout footerLayout;
    @NonNull
    public final android.widget.RelativeLayout topBar;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    public final android.widget.LinearLayout linearContainer;
    @NonNull
    public final android.widget.FrameLayout frameFooter;

    /**
     * Parameter order is not field order. For example, contentRoot comes first here but its field
     * sits in the middle of the declarations, so a subclass must follow this list. Passing a view
     * of the right type in the wrong slot still compiles and silently swaps two fields.
     */
    public ContentBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout contentRoot
        , CircleProgress progressView
        , android.widget.EditText inputText
        , android.widget.ImageView actionIconA
        , android.widget.ImageView actionIconB
        , android.widget.ImageView actionIconC
        , android.widget.ImageView actionIconD
        , android.widget.ImageView actionIconE
        , android.widget.ImageView actionIconF
        , android.widget.ImageView actionIconG
        , android.widget.ImageView actionIconH
        , android.widget.ImageView actionIconI
        , android.widget.FrameLayout frameContainer
        , android.widget.RelativeLayout topBar
        , android.widget.LinearLayout inputRow
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.RelativeLayout bottomBar
        , androidx.constraintlayout.widget.ConstraintLayout footerLayout
        , android.widget.LinearLayout headerRow
        , android.widget.LinearLayout linearContainer
        , android.widget.FrameLayout frameFooter
        , android.widget.RelativeLayout templateHolder
        , TemplateView adTemplate
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.TextView infoText
        , android.widget.TextView countText
        , android.widget.TextView timeText
    ) {
        // Java requires this call before the assignments. ViewDataBinding records the root and how
        // many observed local fields it must track.
        super(_bindingComponent, _root, _localFieldCount);
        // The assignments follow field order. Every field is final, so this constructor is the
        // only place each one can be set.
        this.actionIconA = actionIconA;
        this.actionIconB = actionIconB;
        this.actionIconC = actionIconC;
        this.actionIconD = actionIconD;
        this.actionIconE = actionIconE;
        this.actionIconF = actionIconF;
        this.actionIconG = actionIconG;
        this.actionIconH = actionIconH;
        this.actionIconI = actionIconI;
        this.adTemplate = adTemplate;
        this.bottomBar = bottomBar;
        this.countText = countText;
        this.contentLayout = contentLayout;
        this.contentRoot = contentRoot;
        this.progressView = progressView;
        this.inputText = inputText;
        this.infoText = infoText;
        this.footerLayout = footerLayout;
        this.topBar = topBar;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.frameFooter = frameFooter;
    }
}
