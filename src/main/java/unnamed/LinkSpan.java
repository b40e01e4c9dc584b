package unnamed;

import android.text.style.ClickableSpan;

/**
 * A clickable part of a text; the screen gives its onClick(View).
 */
public abstract class LinkSpan extends ClickableSpan {
}
