/*
 * Empty class with no fields or methods.
 */
package app.album.fragment.listener;

public class Placeholder {
}
