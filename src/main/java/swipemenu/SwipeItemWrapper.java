package swipemenu;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * One list row: the adapter's content view with its swipe menu laid out just beyond its right
 * edge. Swiping left shifts both by the same offset, which uncovers the menu; the offset runs from
 * 0 (closed) to the menu's width (open).
 */
public class SwipeItemWrapper extends FrameLayout {

    private View contentView;
    private SwipeLayout menuView;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private int position;
    private float offset;
    private float offsetAtDown;

    public SwipeItemWrapper(View contentView, SwipeLayout menuView, Interpolator closeInterpolator,
                            Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        // A wrapper built by the list takes the list's layout params; the content fills its width.
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Content first and menu second, so the menu is drawn over the content where the two
        // overlap.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menu is measured again after super, once the row height is final. Its width is
        // unspecified, so it takes its natural width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is as tall as the row's content.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // Placed just past the right edge, off screen until the offset shifts it in.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), getMeasuredHeight());
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeLayout getMenuView() {
        return menuView;
    }

    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    public int getPosition() {
        return position;
    }

    public boolean isOpen() {
        // Any offset above 0 counts as open, even in the middle of a swipe.
        return offset > 0;
    }

    /**
     * Remembers the offset at the start of a swipe, which later swipe distances are taken from.
     */
    public void startSwipe() {
        offsetAtDown = offset;
    }

    /**
     * Moves by the distance swiped left since startSwipe (negative for right), within the menu.
     */
    public void swipe(float distance) {
        // Clamped to the range 0 to menu width; e.g. from 0 with a 150 px menu, a 200 px swipe
        // stops at 150.
        setOffset(Math.max(0, Math.min(menuView.getWidth(), offsetAtDown + distance)));
    }

    /**
     * Ends a swipe: open when more than half of the menu shows, else closed.
     */
    public void endSwipe() {
        // For example, with a 150 px menu an offset of 80 opens and one of 75 closes.
        if (offset > menuView.getWidth() / 2f) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothOpenMenu() {
        animateTo(menuView.getWidth(), openInterpolator);
    }

    public void smoothCloseMenu() {
        animateTo(0, closeInterpolator);
    }

    /**
     * Closes at once, without animation, as a recycled row must be.
     */
    public void reset() {
        // Running animations are cancelled first, or they would go on moving the row after the
        // reset.
        contentView.animate().cancel();
        menuView.animate().cancel();
        setOffset(0);
    }

    private void animateTo(float target, Interpolator interpolator) {
        // offset jumps to the target at once, so isOpen shows the end state while the animation
        // runs.
        offset = target;
        // Both views move by the same amount, so the menu stays against the content's right edge.
        contentView.animate().translationX(-target).setInterpolator(interpolator).setDuration(200);
        menuView.animate().translationX(-target).setInterpolator(interpolator).setDuration(200);
    }

    private void setOffset(float newOffset) {
        offset = newOffset;
        // A negative translation moves left, which uncovers the menu.
        contentView.setTranslationX(-offset);
        menuView.setTranslationX(-offset);
    }
}
