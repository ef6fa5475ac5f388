/*
 * Declares an interface with no members and no behavior of its own.
 */
package anime.apply;

public interface AnimeHost {
}
