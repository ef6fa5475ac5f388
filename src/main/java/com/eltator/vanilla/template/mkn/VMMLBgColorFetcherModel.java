/*
 * Minimal holder that reads only the background colour out of a nested template, returning null
 * when that nested object is absent.
 */
package com.eltator.vanilla.template.mkn;

/**
 * 类描述: 获取包中的底背景色
 */
public class VMMLBgColorFetcherModel {
    private TemplateModel template;

    public String getBgColor() {
        return template != null ? template.bgColor : null;
    }

    public static class TemplateModel {
        private String bgColor;

        private TemplateModel() {
        }
    }
}
