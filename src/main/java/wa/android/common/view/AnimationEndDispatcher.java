/*
 * Forwards the end of a view animation to a SlideMenuView hide listener by calling onHidden; start
 * and repeat events are ignored.
 */
package wa.android.common.view;

import android.view.animation.Animation;

class AnimationEndDispatcher implements Animation.AnimationListener {
    private final SlideMenuView.HideListener listener;
    final SlideMenuView owner;

    AnimationEndDispatcher(SlideMenuView slideMenuView, SlideMenuView.HideListener hideListener) {
        owner = slideMenuView;
        listener = hideListener;
    }

    public void onAnimationEnd(Animation animation) {
        // A null listener is allowed, and then nobody is told.
        if (listener != null)
            listener.onHidden();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
