// Stand-in for the ads SDK's initialisation status, given to c_2 listeners once start-up is done.
package w2;

public class b_2 {
}
