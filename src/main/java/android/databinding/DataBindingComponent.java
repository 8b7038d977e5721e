package android.databinding;

/**
 * The component the binding classes take. The binding compiler generates it per app (empty when
 * the app declares no instance binding adapters); it is not part of the binding library's jar.
 */
public interface DataBindingComponent {
}
