// Stand-in for the LemonHello dialog library (not served by any registry): one button of a
// message dialog, its title, title colour and the delegate called when it is tapped.
package net.lemonsoft.lemonhello;

import android.graphics.Color;

import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

public class LemonHelloAction {

    private final String title;
    private final int titleColor;
    private final LemonHelloActionDelegate delegate;

    public LemonHelloAction(String title, LemonHelloActionDelegate delegate) {
        this(title, Color.rgb(0, 122, 255), delegate);
    }

    public LemonHelloAction(String title, int titleColor, LemonHelloActionDelegate delegate) {
        this.title = title;
        this.titleColor = titleColor;
        this.delegate = delegate;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public LemonHelloActionDelegate getDelegate() {
        return delegate;
    }
}
