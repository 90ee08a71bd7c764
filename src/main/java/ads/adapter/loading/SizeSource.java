/*
 * Reports a width, a height and whether something is visible.
 */
package ads.adapter.loading;

public interface SizeSource {
    int getWidth();

    boolean isVisible();

    int getHeight();
}
