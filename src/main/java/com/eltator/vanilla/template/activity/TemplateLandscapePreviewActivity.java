/*
 * Keeps all of TemplatePreviewActivity's behaviour and adds no members of its own.
 */
package com.eltator.vanilla.template.activity;

public final class TemplateLandscapePreviewActivity extends TemplatePreviewActivity {
}
