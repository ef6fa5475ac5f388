package app.draft.use.events;

/**
 * Empty marker event; DraftUseBus forwards it to finishListener.onUseFinished.
 */
public class DraftUseCancelEvent {
}
