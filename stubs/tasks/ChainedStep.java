// Stand-in for the ads SDK's continuation: function turns the antecedent task into outcome's value.
package tasks;

import java.util.function.Function;

public class ChainedStep {
    public final Function<AsyncResult, Object> function;
    public final AsyncResult outcome = new AsyncResult();

    public ChainedStep(Function<AsyncResult, Object> function) {
        this.function = function;
    }
}
