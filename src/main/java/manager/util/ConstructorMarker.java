package manager.util;

/**
 * Marks the synthetic constructor of a companion object; it holds nothing.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
