/*
 * Exercises the two content providers and the label provider directly, without widgets. Each test
 * gets new providers, rereads the example device and rebuilds both trees, so it starts from
 * freshly read signals. The local check helper mirrors SignalSelection.check without flagging or
 * refreshing and drives two kinds of clash: pin signals against GPIO pins, and mux settings on the
 * same port and bit.
 */
package model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.junit.Before;
import org.junit.Test;

import caldezo.CaldeZoConfig;
import caldezo.Peripheral;
import caldezo.Signal;

/**
 * The signal tree built from the example device: peripherals UART0 (TXD, RXD, CTS), SPI0 (SCK,
 * MOSI, MISO) and CLOCK (CLKOUT, PLL_LOCK); GPIO ports A (PA0-PA3) and B (PB0, PB1).
 */
public class SignalTreeTest {

    private SignalSelectionContentProvider peripherals = new SignalSelectionContentProvider(false);
    private SignalSelectionContentProvider gpios = new SignalSelectionContentProvider(true);

    @Before
    public void load() throws Exception {
        CaldeZoConfig.getInstance().load("example/device.csv");
        // Loading twice checks that load replaces the lists: appended duplicates would break the
        // root counts of 3 and 2 below.
        CaldeZoConfig.getInstance().load("example/device.csv");
        // Providers load after the configuration, the order createViewer relies on.
        peripherals.load();
        gpios.load();
    }

    private static SignalNode node(SignalSelectionContentProvider provider, int peripheral, int signal) {
        Object peripheralNode = provider.getElements(null)[peripheral];
        return (SignalNode) provider.getChildren(peripheralNode)[signal];
    }

    /**
     * Both providers get the conflict check, as in the application, since a clash can show up in
     * the other tree.
     */
    private void check(SignalNode node, boolean checked) {
        peripherals.conflictCheck(node, checked);
        gpios.conflictCheck(node, checked);
    }

    @Test
    public void deviceFileFillsBothTrees() {
        Object[] roots = peripherals.getElements(null);
        assertEquals(3, roots.length);
        assertEquals("UART0", ((PeripheralNode) roots[0]).getName());
        // A peripheral label adds its description in brackets; UART0 has none and shows the bare
        // name.
        assertEquals("SPI0 [Serial peripheral]", ((PeripheralNode) roots[1]).getName());
        assertEquals(3, peripherals.getChildren(roots[1]).length);
        assertSame(roots[1], peripherals.getParent(node(peripherals, 1, 2)));
        assertFalse(peripherals.hasChildren(node(peripherals, 1, 2)));

        Object[] ports = gpios.getElements(null);
        assertEquals(2, ports.length);
        assertEquals("GPIO [Port B]", ((PeripheralNode) ports[1]).getName());
        assertEquals(2, gpios.getChildren(ports[1]).length);
        assertEquals("PB1", node(gpios, 1, 1).getName());
    }

    @Test
    public void signalLabelShowsItsKind() {
        assertEquals("PA0", node(gpios, 0, 0).getName());
        // Labels by kind: mux signals show port, mux and bit; pin-only signals port and GPIO pin;
        // Input Tap signals a prefix, bit and pin; a full pin signal all four; a GPIO just its
        // name.
        assertEquals("PLL_LOCK (Port: C, Mux: 3, Bit: 5)", node(peripherals, 2, 1).getName());
        assertEquals("CLKOUT (Port: B, GPIO pin: 0)", node(peripherals, 2, 0).getName());
        assertEquals("CTS (Input Tap - Port: A, Bit: 2, GPIO pin: 2)", node(peripherals, 0, 2).getName());
        assertEquals("MISO (Input Tap - Port: A, Bit: 3, GPIO pin: 3)", node(peripherals, 1, 2).getName());
        assertEquals("TXD (Port: A, Mux: 1, Bit: 0, GPIO pin: 0)", node(peripherals, 0, 0).getName());
    }

    @Test
    public void imageShowsConflictOverInputTap() {
        SignalSelectionLabelProvider labels = new SignalSelectionLabelProvider();
        Image container = labels.getImage(peripherals.getElements(null)[0]);
        Image input = labels.getImage(node(peripherals, 0, 2));
        Image plain = labels.getImage(node(peripherals, 0, 0));
        // Checking GPIO PA2 puts CTS, an input tap, into conflict, so its image changes.
        check(node(gpios, 0, 2), true);
        Image conflict = labels.getImage(node(peripherals, 0, 2));
        // Conflict images are one shared instance, the four kinds are distinct, and dispose
        // releases them.
        assertSame(conflict, labels.getImage(node(peripherals, 1, 1)));
        assertEquals(4, new HashSet<Image>(Arrays.asList(container, input, plain, conflict)).size());
        labels.dispose();
        assertTrue(conflict.isDisposed());
    }

    @Test
    public void selectChecksOnlyFullyMatchingSignals() {
        Peripheral uart = new Peripheral("UART0", "");
        uart.addSignal(new Signal("TXD", "A", "0", "1", "0"));
        uart.addSignal(new Signal("RXD", "A", "1", "2", "1"));
        // CTS matches the device but is not flagged, and RXD is flagged with mux 2, so only TXD is
        // expected back.
        uart.addSignal(new Signal("CTS", "A", "2", "Input Tap", "2"));
        uart.getSignalList().get(0).setSelected(true);
        uart.getSignalList().get(1).setSelected(true);
        // A flag outside the saved list is expected to be cleared by select.
        node(peripherals, 1, 1).getSignal().setSelected(true);
        Vector<Peripheral> selectList = new Vector<Peripheral>();
        selectList.add(uart);

        assertArrayEquals(new Object[] { node(peripherals, 0, 0) }, peripherals.select(selectList));
        assertTrue(node(peripherals, 0, 0).getSignal().isSelected());
        assertFalse(node(peripherals, 0, 1).getSignal().isSelected());
        assertFalse(node(peripherals, 0, 2).getSignal().isSelected());
        assertFalse(node(peripherals, 1, 1).getSignal().isSelected());
    }

    @Test
    public void pinSignalAndGpioClashBothWays() {
        SignalNode txd = node(peripherals, 0, 0);
        SignalNode pa0 = node(gpios, 0, 0);
        // A checked pin signal marks its GPIO pin conflicting and unavailable while staying clear
        // itself; unchecking undoes both.
        check(txd, true);
        assertTrue(pa0.isConflict());
        assertFalse(pa0.getSignal().isAvailable());
        assertFalse(txd.isConflict());
        check(txd, false);
        assertFalse(pa0.isConflict());
        assertTrue(pa0.getSignal().isAvailable());

        // The other direction: a checked GPIO pin marks the signals on it, here TXD and SPI0's
        // SCK, as conflicting.
        check(pa0, true);
        assertTrue(txd.isConflict());
        assertTrue(node(peripherals, 1, 0).isConflict());
        assertFalse(pa0.getSignal().isAvailable());
        assertFalse(pa0.isConflict());
        check(pa0, false);
        assertFalse(txd.isConflict());
        assertTrue(pa0.getSignal().isAvailable());
    }

    @Test
    public void muxClashOnSamePortAndBit() {
        SignalNode txd = node(peripherals, 0, 0);
        SignalNode sck = node(peripherals, 1, 0);
        // TXD and SCK share port and bit, so checking TXD gives SCK exactly one mux conflict,
        // while RXD stays clear.
        check(txd, true);
        assertEquals(1, sck.getMuxConflictList().size());
        assertFalse(node(peripherals, 0, 1).isConflict());
        check(txd, false);
        assertFalse(sck.isConflict());
    }
}
