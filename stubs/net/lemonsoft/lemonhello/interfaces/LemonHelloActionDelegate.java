// Stand-in for the LemonHello dialog library (not served by any registry): what an action button
// does when tapped. CheckNewVersion's install action may throw FileNotFoundException.
package net.lemonsoft.lemonhello.interfaces;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;

import java.io.FileNotFoundException;

public interface LemonHelloActionDelegate {

    void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction)
            throws FileNotFoundException;
}
