package tracking.attach.info;

import kotlin.Metadata;

@Metadata
public interface AttachBounds {

    String getIdentifier();

    float getWidthRatio();

    float getHeightRatio();
}
