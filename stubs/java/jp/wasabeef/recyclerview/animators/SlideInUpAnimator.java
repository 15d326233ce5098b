// Stand-in for recyclerview-animators' SlideInUpAnimator (written for this build; only an androidx
// build is served): added items slide up into place from one item height below it; removals,
// moves and changes are the support library's DefaultItemAnimator's.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SlideInUpAnimator extends DefaultItemAnimator {

    private final List<RecyclerView.ViewHolder> adding = new ArrayList<>();

    /**
     * The slide starts at once and false is returned, where the library queues the add for
     * runPendingAnimations and also fades the item in from alpha 0.
     */
    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        final View view = holder.itemView;
        view.setTranslationY(view.getHeight());
        adding.add(holder);
        dispatchAddStarting(holder);
        view.animate().translationY(0).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setListener(null);
                view.setTranslationY(0);
                if (adding.remove(holder)) {
                    dispatchAddFinished(holder);
                    if (!isRunning()) {
                        dispatchAnimationsFinished();
                    }
                }
            }
        }).start();
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        item.itemView.animate().cancel();
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(adding)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !adding.isEmpty() || super.isRunning();
    }
}
