package c.c.b.b.a;

/**
 * Stand-in for the base banner view of Google's mobile ads SDK (its obfuscated name). There is no
 * ad server, so destroy, pause and resume have nothing to act on.
 */
public class f {

    // destroy
    public void a() {
    }

    // pause
    public void b() {
    }

    // resume
    public void c() {
    }
}
