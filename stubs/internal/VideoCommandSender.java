// Stand-in for the ads SDK's video command sender: commands go to the ad's WebView.
package internal;

public class VideoCommandSender {
    public EngineWebView commandSink;
}
