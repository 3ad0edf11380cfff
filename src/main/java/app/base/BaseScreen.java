/*
 * Declares BaseScreen as a subclass of ScreenBase that adds no members of its own.
 */
package app.base;

import core.ScreenBase;

public class BaseScreen extends ScreenBase {

}
