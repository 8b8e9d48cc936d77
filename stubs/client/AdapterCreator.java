// Stand-in for the ads SDK's mediation adapter creator; there are no adapters here.
package client;

public class AdapterCreator {
}
