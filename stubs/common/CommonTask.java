// Stand-in for the ads SDK's executor task: launches a request.
package common;

public class CommonTask implements Runnable {
    private final LaunchRequest request;

    public CommonTask(LaunchRequest request, int kind) {
        this.request = request;
    }

    @Override
    public void run() {
        runtime.Services.INSTANCE.launcher.launch(request.context, request.data, request.options);
    }
}
