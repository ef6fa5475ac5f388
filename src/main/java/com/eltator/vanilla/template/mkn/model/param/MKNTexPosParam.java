package com.eltator.vanilla.template.mkn.model.param;

import i.c_2;

@c_2
public final class MKNTexPosParam extends MKNPosParam {
}
