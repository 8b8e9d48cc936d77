// Stand-in for the ads SDK's posted task that loads HTML markup into an engine.
package app.task;

import internal.JavascriptEngine;

public class HtmlLoadTask extends DeferredTask {
    public HtmlLoadTask(JavascriptEngine engine, String html) {
        super(engine, html);
    }
}
