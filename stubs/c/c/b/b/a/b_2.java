package c.c.b.b.a;

/**
 * Stand-in for the ad listener of Google's mobile ads SDK (its obfuscated name).
 */
public class b_2 {

    // The ad was closed.
    public void a() {
    }
}
