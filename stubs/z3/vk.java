// Stand-in for the ads SDK's start-up flags: a and b (off) choose initialisation on x00.a or x00.b.
package z3;

import internal.Flag;

public class vk {
    public static final Flag a = new Flag(false);
    public static final Flag b = new Flag(false);
}
