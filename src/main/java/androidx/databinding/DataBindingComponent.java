package androidx.databinding;

/**
 * Component handed to the bindings; this library's binding adapters are static, so it has no
 * members.
 */
public interface DataBindingComponent {
}
