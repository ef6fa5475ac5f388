/*
 * Adds nothing to MKNPosParam; it inherits every field, default and final accessor unchanged.
 */
package com.eltator.vanilla.template.mkn.model.param;


public final class MKNTexPosParam extends MKNPosParam {
}
