/*
 * Turns single taps on RecyclerView rows into callbacks carrying the tapped row view and its
 * adapter position. Each event passing through onInterceptTouchEvent goes to a GestureDetector
 * whose only override reports single-tap-up. Nothing is ever intercepted, so scrolling and the
 * rows still receive every event.
 */
package confere.ncemeeti.nginyo.urcity.subclasses;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TapItemTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private ItemClickListener listener;

    public TapItemTouchListener(Context context, final ItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because the condition short-circuits, events over empty space, or with no listener set,
        // never reach the detector.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e))
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
