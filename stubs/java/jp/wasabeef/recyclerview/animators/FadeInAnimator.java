// Stand-in for recyclerview-animators' FadeInAnimator (written for this build; only an androidx
// build is served): the support library's DefaultItemAnimator already fades added items in and
// removed items out, and moves and changes items as usual.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class FadeInAnimator extends DefaultItemAnimator {
}
