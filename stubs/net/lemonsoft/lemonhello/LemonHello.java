// Stand-in for the LemonHello dialog library (not served by any registry): builds the message
// dialogs the code shows with getWarningHello(title, content).addAction(...).show(context).
package net.lemonsoft.lemonhello;

public class LemonHello {

    /** A warning message with the given title and content and, as yet, no action buttons. */
    public static LemonHelloInfo getWarningHello(String title, String content) {
        return new LemonHelloInfo(title, content);
    }
}
