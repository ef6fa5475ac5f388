/*
 * Maps each aspect-ratio constant to its string value; for example, Proportion16_9 gives "16_9"
 * and ProportionFree gives "free".
 */
package com.eltator.vanilla.statistics.module;

public enum ProportionChannel{//："16_9","1_1","3_4","4_3","9_16","6_7","free"
    Proportion16_9("16_9"),
    Proportion1_1("1_1"),
    Proportion3_4("3_4"),
    Proportion4_3("4_3"),
    Proportion9_16("9_16"),
    Proportion6_7("6_7"),
    ProportionFree("free"),
    ;

    private final String value;

    ProportionChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
