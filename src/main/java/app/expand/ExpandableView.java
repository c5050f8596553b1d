package app.expand;

/**
 * A View that can be expanded and collapsed, whose state ExpandableHelper keeps.
 */
public interface ExpandableView {
}
