package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of the expandable-text layout. Every field is final and set once by the
 * constructor.
 */
public abstract class ExpandableTextBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageOne;
    @NonNull
    public final android.widget.TextView counterText;
    @NonNull
    public final android.widget.ImageView imageThree;
    @NonNull
    public final android.widget.ImageView imageTwo;
    @NonNull
    public final android.widget.ImageView imageFive;
    @NonNull
    public final android.widget.ImageView imageSix;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final android.widget.ImageView imageFour;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout listContainer;
    @NonNull
    public final com.ctetin.expandabletextviewlibrary.ExpandableTextView expandableText;

    /**
     * Parameter order is the contract with subclasses, which pass views by slot. Six ImageView
     * parameters in a row mean a reorder still compiles but binds the wrong images.
     */
    public ExpandableTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageOne
        , android.widget.ImageView imageTwo
        , android.widget.ImageView imageThree
        , android.widget.ImageView imageFour
        , android.widget.ImageView imageFive
        , android.widget.ImageView imageSix
        , android.widget.LinearLayout listLayout
        , androidx.recyclerview.widget.RecyclerView listView
        , androidx.constraintlayout.widget.ConstraintLayout listContainer
        , com.ctetin.expandabletextviewlibrary.ExpandableTextView expandableText
        , android.widget.TextView counterText
    ) {
        // The superclass is initialised before any final view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.counterText = counterText;
        this.imageThree = imageThree;
        this.imageTwo = imageTwo;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.listView = listView;
        this.imageFour = imageFour;
        this.listContainer = listContainer;
        this.expandableText = expandableText;
    }
}
