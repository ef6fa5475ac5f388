/*
 * Exposes the resource ids that a professional feature applies.
 */
package com.eltator.library.video.bean.professional;

import java.util.List;

public interface IProfessionalAnchor {
    public List<String> getApplyResourceIds();
}
