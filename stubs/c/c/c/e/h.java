package c.c.c.e;

/**
 * Stand-in for a component factory of Firebase's component runtime (its obfuscated name).
 */
public interface h {

    Object a(a_2 container);
}
