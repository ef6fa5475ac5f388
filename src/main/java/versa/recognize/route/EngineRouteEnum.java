package versa.recognize.route;

/**
 * Model gears an {@link AbsEngineRoute} chooses between, best first. The app's routes use A to E
 * (DeviceEngineSelector); HumanModelLoader picks its asset by ordinal, A being ordinal 4, so the
 * order stays as declared.
 */
public enum EngineRouteEnum {
    SSSS, SSS, SS, S, A, B, C, D, E
}
