/*
 * Builds and runs a window of two checkbox trees over the device held by the CaldeZoConfig
 * singleton, the peripheral tree first and the GPIO tree second. createShell loads the device,
 * flags the signals of an optional saved selection and lets each tree's provider turn them into
 * checked nodes. Every check on a signal node goes through check, which sets the signal's flag,
 * runs both providers' conflict checks and refreshes both trees.
 */
package caldezo;

import java.io.IOException;
import java.util.Vector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import model.SignalNode;
import model.SignalSelectionContentProvider;
import model.SignalSelectionLabelProvider;

/**
 * Opens the signal selection window. args[0] is a device description file, args[1] an optional
 * saved selection in the same format.
 */
public class SignalSelection {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = createShell(display, args);
        if (shell != null) {
            shell.open();
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }
        // Reached both after the window closes and when createShell returned null, so a failed
        // load ends the program.
        display.dispose();
    }

    /**
     * Builds the window with the peripheral tree and the GPIO tree, with the saved selection
     * checked. Returns null when a file can't be loaded, after reporting it.
     */
    public static Shell createShell(Display display, String[] args) {
        Vector<Peripheral> selectList = new Vector<Peripheral>();
        try {
            CaldeZoConfig.getInstance().load(args[0]);
            if (args.length > 1) {
                // The saved selection is only read, not loaded, so it leaves the singleton's lists
                // alone and serves just as a pattern to match.
                selectList = CaldeZoConfig.read(args[1]);
            }
        }
        catch (IOException e) {
            ErrorLog.logInfo("Cannot load " + e.getMessage());
            return null;
        }
        // Every saved signal is flagged because select, as SignalTreeTest shows, returns nodes
        // only for flagged saved signals that match.
        for (Peripheral peripheral : selectList) {
            for (Signal signal : peripheral.getSignalList()) {
                signal.setSelected(true);
            }
        }
        Shell shell = new Shell(display);
        shell.setText("Signal Selection");
        shell.setLayout(new FillLayout());
        // Final so the listeners can reach both viewers; creation order also fixes the Tree order
        // in the shell, index 0 peripherals and index 1 GPIO.
        final CheckboxTreeViewer[] viewers = { createViewer(shell, false), createViewer(shell, true) };
        Vector<Object> selectedNodes = new Vector<Object>();
        for (CheckboxTreeViewer viewer : viewers) {
            Object[] nodes = getProvider(viewer).select(selectList);
            viewer.setCheckedElements(nodes);
            for (Object node : nodes) {
                selectedNodes.add(node);
            }
            viewer.addCheckStateListener(new ICheckStateListener() {
                @Override
                public void checkStateChanged(CheckStateChangedEvent event) {
                    // Checks on peripheral or port nodes change no signal.
                    if (event.getElement() instanceof SignalNode) {
                        check(viewers, event.getChecked(), event.getElement());
                    }
                }
            });
        }
        // Conflicts for the saved selection are computed only once both trees hold their checked
        // nodes, so clashes across the trees are seen.
        check(viewers, true, selectedNodes.toArray());
        shell.setSize(1000, 600);
        return shell;
    }

    private static CheckboxTreeViewer createViewer(Shell shell, boolean gpio) {
        CheckboxTreeViewer viewer = new CheckboxTreeViewer(shell);
        viewer.setContentProvider(new SignalSelectionContentProvider(gpio));
        viewer.setLabelProvider(new SignalSelectionLabelProvider());
        // Runs after createShell has loaded the configuration, the same order SignalTreeTest uses.
        getProvider(viewer).load();
        viewer.setInput(CaldeZoConfig.getInstance());
        viewer.expandAll();
        return viewer;
    }

    private static SignalSelectionContentProvider getProvider(CheckboxTreeViewer viewer) {
        return (SignalSelectionContentProvider) viewer.getContentProvider();
    }

    /**
     * GPIO and pin signals clash across the two trees, mux settings within the peripheral tree, so
     * both trees are checked and refreshed to show the conflict icons.
     */
    private static void check(CheckboxTreeViewer[] viewers, boolean checked, Object... nodes) {
        // Each signal's flag is set before the conflict checks, and both providers check every
        // node because clashes cross trees.
        for (Object node : nodes) {
            ((SignalNode) node).getSignal().setSelected(checked);
            for (CheckboxTreeViewer viewer : viewers) {
                getProvider(viewer).conflictCheck((SignalNode) node, checked);
            }
        }
        // One refresh after the loop redraws the checks and conflict icons for all nodes.
        for (CheckboxTreeViewer viewer : viewers) {
            viewer.refresh();
        }
    }
}
