/*
 * Turns a two-finger pinch into a new ruler zoom scale on the shared ScaleModel. When a second
 * finger goes down it records the starting distance, scale and cursor time. Each move then
 * rescales from that baseline, notifies the model's listener and redraws, returning INTERCEPT
 * while a pinch is active.
 */
package app.seek.scale;

import android.view.MotionEvent;

import video.seek.module.BaseSeekModule;

public class PinchZoomToucher extends BaseSeekModule<ScaleModel, RulerDrawer, PinchZoomToucher> implements ScaleToucher {
    public float startX, startY;
    public float secondX, secondY;
    public float startDistance;
    public float startScale;
    public long startTime;
    public boolean pinching = false;

    @Override
    public TYPE handleTouch(MotionEvent touchEvent) {
        switch (touchEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = touchEvent.getX();
                startY = touchEvent.getY();
                pinching = false;
                break;
            // The baseline is always taken from pointers 0 and 1, whichever finger triggered this
            // event.
            case MotionEvent.ACTION_POINTER_DOWN:
                startX = touchEvent.getX(0);
                startY = touchEvent.getY(0);
                secondX = touchEvent.getX(1);
                secondY = touchEvent.getY(1);
                pinching = true;
                startDistance = (float) Math.sqrt(Math.pow(secondX - startX, 2) + Math.pow(secondY - startY, 2));
                startScale = presenter.scale;
                startTime = dataSource.getCursorTime();
                return TYPE.INTERCEPT;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                startTime = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && touchEvent.getPointerCount() > 1) {
                    float pinchDistance = (float) Math.sqrt(Math.pow(touchEvent.getX(0) - touchEvent.getX(1), 2)
                            + Math.pow(touchEvent.getY(0) - touchEvent.getY(1), 2));
                    ScaleModel presenter = this.presenter;
                    // Scale shrinks as the fingers spread and is clamped to 0.008333334..40:
                    // starting at scale 1 with the fingers 200 px apart, spreading them to 400 px
                    // gives 1 * 200 / 400 = 0.5.
                    float newScale = Math.min(40, Math.max(0.008333334f, startScale * startDistance / pinchDistance));
                    // Reports the cursor time captured when the pinch began, not the current one.
                    long scaleChangeStartTime = startTime;
                    presenter.scale = newScale;
                    if (presenter.listener != null) {
                        presenter.listener.onTimeScalerChanged(scaleChangeStartTime);
                    }
                    seekView.invalidate();
                    return TYPE.INTERCEPT;
                }
        }
        // Moves outside a pinch, and all other actions, return DONE.
        return TYPE.DONE;
    }

    @Override
    public void reset() {
        pinching = false;
    }
}
