/*
 * Empty public class that declares no fields and no methods beyond the implicit default
 * constructor.
 */
package app.data.model;

public class Placeholder {
}
