/*
 * An action that is a command of the application rather than a change of a document.
 */
package jApp;

import javax.swing.AbstractAction;

public abstract class Command extends AbstractAction
{
  public Command( String name ) { super(name); }
}
