/*
 * Stand-in for the data-binding runtime's DataBindingComponent: the object a binding is created
 * with and hands on to the bindings of its included layouts. The app defines no binding adapters,
 * so nothing is ever called on it.
 */
package android.databinding;

public interface DataBindingComponent {
}
