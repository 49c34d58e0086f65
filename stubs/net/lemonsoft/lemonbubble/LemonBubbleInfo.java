// Stand-in for the LemonBubble library (not served by any registry): what one bubble shows, a
// round progress, a right mark or an error mark, and its title.
package net.lemonsoft.lemonbubble;

public class LemonBubbleInfo {

    static final String ROUND_PROGRESS = null;
    static final String RIGHT = "\u2714";
    static final String ERROR = "\u2716";

    /** The mark shown above the title; null shows a spinning progress instead. */
    final String mark;
    private String title;

    LemonBubbleInfo(String mark, String title) {
        this.mark = mark;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
