/*
 * An empty public class: no fields, methods or constructors declared.
 */
package core;

public class ScreenBase {
}
