// Stand-in for the LemonHello dialog library (not served by any registry): the title, content and
// actions of one message dialog. show() uses one shared view, so a newer message replaces the
// one it shows; showNew() opens the message in a view of its own, over any other.
package net.lemonsoft.lemonhello;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LemonHelloInfo {

    private static LemonHelloView sharedView;

    private final String title;
    private final String content;
    private final List<LemonHelloAction> actions = new ArrayList<>();

    LemonHelloInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public LemonHelloInfo addAction(LemonHelloAction action) {
        actions.add(action);
        return this;
    }

    public void show(Context context) {
        if (sharedView == null) {
            sharedView = new LemonHelloView();
        }
        sharedView.showHello(context, this);
    }

    public void showNew(Context context) {
        new LemonHelloView().showHello(context, this);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<LemonHelloAction> getActions() {
        return actions;
    }
}
