package controls;

import static org.junit.Assert.*;

import com.genexus.Application;
import com.genexus.uifactory.swt.SWTUIFactory;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The README's controls panel, driven by posted clicks and moves.
 */
public class ControlsTest
{
	private Display display = SWTUIFactory.getDisplay();
	private ControlsExample panel = new ControlsExample();
	private Shell shell;

	@Before
	public void open()
	{
		panel.execute();
		shell = (Shell) panel.getFrame().getUIPeer();
		waitFor(() -> false, 500);
	}

	@After
	public void close()
	{
		shell.dispose();
	}

	private void waitFor(BooleanSupplier done, int millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.timerExec(20, () -> {});
	}

	private void post(int type, Control control, int x, int y)
	{
		Event event = new Event();
		event.type = type;
		event.button = 1;
		Point p = control.toDisplay(new Point(x, y));
		event.x = p.x;
		event.y = p.y;
		display.post(event);
	}

	private void click(Control control, int x, int y)
	{
		post(SWT.MouseMove, control, x, y);
		post(SWT.MouseDown, control, x, y);
		post(SWT.MouseUp, control, x, y);
	}

	@Test
	public void aClickedRadioItemGivesItsKeyEvenAfterTheWindowCloses()
	{
		click((Control) panel.radSize.getItem(3).getUIPeer(), 8, 8);
		waitFor(() -> panel.radSize.getIntValue() == 3, 3000);
		assertEquals(3, panel.radSize.getIntValue());
		shell.close();
		assertEquals(3, panel.radSize.getIntValue());
	}

	@Test
	public void aClickedTreeItemIsTheValueAndItemsGoUnderTheRootAfterRemoveAll()
	{
		Vector events = new Vector();
		panel.treRegion.addItemListener(e -> events.add(e.getSource()));
		Tree tree = (Tree) panel.treRegion.getIComponent().getUIPeer();
		Rectangle south = tree.getItems()[0].getItems()[1].getBounds();
		click(tree, south.x + 10, south.y + south.height / 2);
		waitFor(() -> events.size() > 0, 3000);
		assertEquals("S", panel.treRegion.getValue());
		assertSame(tree, events.get(0));
		panel.treRegion.removeAllItems();
		panel.treRegion.addItem("E", "East");
		assertEquals(1, tree.getItems()[0].getItemCount());
	}

	@Test
	public void theScrollBarTakesItsValueWithinTheRangeGivenAndReportsMoves()
	{
		assertEquals(150, panel.scrRows.getValue());
		panel.scrRows.setValues(250, 1, 0, 300);
		assertEquals(250, panel.scrRows.getValue());
		int[] seen = {-1};
		panel.scrRows.addAdjustmentListener(value -> seen[0] = value);
		ScrollBar bar = (ScrollBar) panel.scrRows.getUIPeer();
		bar.setSelection(40);
		bar.notifyListeners(SWT.Selection, new Event());
		assertEquals(40, seen[0]);
	}

	@Test
	public void thePanelShowsALightweightsTooltipAndClosingTheWindowCleansThePanelUp()
	{
		Control composite = (Control) panel.GXPanel1.getIPanel().getUIPeer();
		post(SWT.MouseMove, composite, 28, 188);
		waitFor(() -> false, 200);
		post(SWT.MouseMove, composite, 30, 190);
		waitFor(() -> composite.getToolTipText() != null, 3000);
		assertEquals("A lightweight label's tooltip", composite.getToolTipText());
		boolean[] cleaned = {false};
		Application.addCleanup(() -> cleaned[0] = true);
		shell.close();
		assertTrue(cleaned[0]);
	}
}
