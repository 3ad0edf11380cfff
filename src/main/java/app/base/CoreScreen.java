/*
 * Declares CoreScreen as a subclass of CoreScreenBase that adds no members of its own.
 */
package app.base;

import core.CoreScreenBase;

public class CoreScreen extends CoreScreenBase {

}
