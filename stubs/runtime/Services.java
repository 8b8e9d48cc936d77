// Stand-in for the ads SDK's service registry.
package runtime;

import common.AdUtils;
import common.Launcher;
import internal.ErrorConfig;

public final class Services {
    public static final Services INSTANCE = new Services();

    public final AdUtils adUtils = new AdUtils();
    public final ErrorConfig errorConfig = new ErrorConfig();
    public final Launcher launcher = new Launcher();
    public final ContextHolder contextHolder = new ContextHolder();
    public final Clock clock = new Clock();
}
