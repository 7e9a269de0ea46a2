/*
 * Tests createShell on the example device with a real Display: a simulated user check, a restored
 * saved selection, and the error path that yields no shell.
 */
package caldezo;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PartInitException;
import org.junit.Test;

import model.SignalNode;

public class SignalSelectionTest {

    private Display display = Display.getDefault();

    /**
     * Shell children follow creation order in createShell: tree 0 holds peripherals, tree 1 GPIO
     * ports.
     */
    private static TreeItem item(Shell shell, int tree, int peripheral, int signal) {
        return ((Tree) shell.getChildren()[tree]).getItem(peripheral).getItem(signal);
    }

    @Test
    public void checkingASignalMarksTheClashInTheOtherTree() {
        Shell shell = SignalSelection.createShell(display, new String[] { "example/device.csv" });
        TreeItem txd = item(shell, 0, 0, 0);
        TreeItem pa0 = item(shell, 1, 0, 0);
        Image before = pa0.getImage();
        // setChecked alone fires no listener, so a Selection event with detail CHECK is sent the
        // way a user click reaches the CheckboxTreeViewer.
        txd.setChecked(true);
        Event event = new Event();
        event.item = txd;
        event.detail = SWT.CHECK;
        txd.getParent().notifyListeners(SWT.Selection, event);

        assertTrue(((SignalNode) txd.getData()).getSignal().isSelected());
        assertTrue(((SignalNode) pa0.getData()).isConflict());
        // After the refresh the GPIO pin shows a different image, the conflict one.
        assertNotSame(before, pa0.getImage());
        shell.dispose();
    }

    @Test
    public void savedSelectionIsChecked() {
        Shell shell = SignalSelection.createShell(display,
                new String[] { "example/device.csv", "example/selection.csv" });
        assertTrue(item(shell, 0, 0, 0).getChecked());
        assertFalse(item(shell, 0, 0, 1).getChecked());
        assertTrue(item(shell, 1, 1, 1).getChecked());
        assertTrue(((SignalNode) item(shell, 1, 0, 0).getData()).isConflict());
        shell.dispose();
    }

    @Test
    public void errorsGoToStandardOutputWithoutShell() throws Exception {
        Path file = Files.createTempFile("device", ".csv");
        Files.write(file, "UART0,,TXD,A,0,1,0\nUART0,,RXD,A,1,1\n".getBytes());
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush capture of standard output, restored in finally along with deleting the temp
        // file even if an assertion fails.
        System.setOut(new PrintStream(buffer, true));
        try {
            assertNull(SignalSelection.createShell(display, new String[] { file.toString() }));
            // Shows that logError prints the message, a colon and the exception's message.
            ErrorLog.logError("Cannot open view", new PartInitException("no part"));
        }
        finally {
            System.setOut(out);
            Files.delete(file);
        }
        assertEquals("Cannot load " + file + ", line 2: 6 fields instead of 7\nCannot open view: no part\n",
                buffer.toString());
    }
}
