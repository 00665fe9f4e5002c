/*
 * Holds typed, final references to a layout's views: a RecyclerView, a ConstraintLayout container,
 * an ExpandableTextView from the expandable text library, a counter label and six icon views. A
 * subclass supplies them through the constructor. The constructor forwards the component, the root
 * and the observed-field count to ViewDataBinding before storing each view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ExpandableTextBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.TextView counterText;
    @NonNull
    public final android.widget.ImageView ivRemove;
    @NonNull
    public final android.widget.ImageView ivCopy;
    @NonNull
    public final android.widget.ImageView ivShare;
    @NonNull
    public final android.widget.ImageView ivShareMany;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout listContainer;
    @NonNull
    public final com.ctetin.expandabletextviewlibrary.ExpandableTextView expandableText;

    /**
     * Six ImageView parameters sit side by side in an order unlike the field order. A subclass
     * that swaps two of them still compiles but binds the wrong icons.
     */
    public ExpandableTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivCopy
        , android.widget.ImageView ivRemove
        , android.widget.ImageView ivAvatar
        , android.widget.ImageView ivShare
        , android.widget.ImageView ivShareMany
        , android.widget.LinearLayout listLayout
        , androidx.recyclerview.widget.RecyclerView listView
        , androidx.constraintlayout.widget.ConstraintLayout listContainer
        , com.ctetin.expandabletextviewlibrary.ExpandableTextView expandableText
        , android.widget.TextView counterText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.counterText = counterText;
        this.ivRemove = ivRemove;
        this.ivCopy = ivCopy;
        this.ivShare = ivShare;
        this.ivShareMany = ivShareMany;
        this.listView = listView;
        this.ivAvatar = ivAvatar;
        this.listContainer = listContainer;
        this.expandableText = expandableText;
    }
}
