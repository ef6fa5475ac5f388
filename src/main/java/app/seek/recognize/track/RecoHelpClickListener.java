package app.seek.recognize.track;

/**
 * Single-method callback, so it can be implemented with a lambda.
 */
@i.c_2
public interface RecoHelpClickListener {
    void onRecoHelpClick();
}
