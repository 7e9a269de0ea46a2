/*
 * Reports a message to the user. When SWT has a default display with an active shell, the text
 * appears in a modal dialog with the error icon and an OK button. Otherwise it is printed to
 * standard output.
 */
package caldezo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PartInitException;

public class ErrorLog {

    public static void logInfo(String message) {
        Display display = Display.getDefault();
        // The dialog needs an active shell as its parent, so without one the message falls back to
        // the console.
        if ((display == null) || (display.getActiveShell() == null)) {
            System.out.println(message);
            return;
        }
        MessageBox messageBox = new MessageBox(display.getActiveShell(),
                SWT.ICON_ERROR | SWT.OK);
        messageBox.setText("Pin Multiplexing Error");
        messageBox.setMessage(message);
        messageBox.open();
    }
    
    /**
     * Appends the exception's message after a colon and sends the result through logInfo, so it
     * gets the same dialog or console handling.
     */
    public static void logError(String message, PartInitException e) {
        logInfo(message + ": " + e.getMessage());
    }
    
    
}
