package w2;

// Stand-in for the ads SDK's initialisation status, given to c_2 listeners once start-up is done.
public class b_2 {
}
