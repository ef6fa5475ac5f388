/*
 * Empty final class with no members of its own.
 */
package app.template.edit.model;

public final class TemplateEvents {
}
