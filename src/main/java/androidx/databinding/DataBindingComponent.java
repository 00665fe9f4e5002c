package androidx.databinding;

/**
 * What the data-binding generator makes for an app whose layouts use no binding adapters: an empty
 * component interface, the type the binding classes and the mappers take.
 */
public interface DataBindingComponent {
}
